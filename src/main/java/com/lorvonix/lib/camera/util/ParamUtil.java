/*
 * Picks camera parameters from supported lists: the frame rate nearest a target, and the frame
 * size that best covers a target size.
 */
package com.lorvonix.lib.camera.util;

import android.support.annotation.NonNull;

import com.lorvonix.lib.camera.geometry.Size;

import java.util.ArrayList;
import java.util.List;

public class ParamUtil {

    /**
     * 在帧率表中选择目标帧率
     */
    public static int pickFrameRate(List<Integer> frList, int fr) {
        // Returns the closest entry by absolute difference, keeping the first one on ties, or fr
        // itself when the list is empty; e.g. [15, 24, 30] with 25 gives 24.
        int result = fr;
        int limit = Integer.MAX_VALUE;
        for (Integer item : frList) {
            int l = Math.abs(item - fr);
            if (l < limit) {
                limit = l;
                result = item;
            }
        }
        return result;
    }

    /**
     * 用于计算匹配度
     */
    public static double match(float wa, float ha, float wb, float hb) {
        // Share of b's area overlapped by a when both rectangles share a corner: 1280x720 against
        // 1920x1080 gives 921600/2073600, about 0.44.
        return Math.min(wa, wb) * Math.min(ha, hb) / (wb * hb);
    }

    /**
     * 在尺寸表中选择最适帧大小
     */
    public static <T extends Size> T pickUpSize(@NonNull List<T> sizeList, @NonNull Size dst) {
        // Pass one keeps every size covering the largest share of dst; pass two keeps the one
        // whose own area is used most. E.g. dst 1280x720 keeps 1920x1080 and 1280x720 (both 1.0),
        // then picks 1280x720 (1.0 versus 0.44); an empty list gives null.
        List<T> matchSize = new ArrayList<>();
        double rect = 0.0;
        for (T item : sizeList) {
            double r = match(item.width, item.height, dst.width, dst.height);
            if (r > rect) {
                // 当前项匹配度更高，清空集合，仅保留当前项
                rect = r;
                matchSize.clear();
                matchSize.add(item);
            } else if (r == rect) {
                // 匹配度相同，则添加
                matchSize.add(item);
            }
        }
        // 遍历集合中适配帧大小，取到其rect值最大项
        T result = null;
        rect = 0.0;
        for (T item : matchSize) {
            double match = match(dst.width, dst.height, item.width, item.height);
            if (match > rect) {
                rect = match;
                result = item;
            }
        }
        return result;
    }
}
