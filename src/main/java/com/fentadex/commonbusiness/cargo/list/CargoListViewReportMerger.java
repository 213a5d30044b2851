/*
 * Buffers cargo view records built from string maps, stamps each with AdjustTime when it is
 * created, and flushes the buffer once it holds 20 entries or whenever collect is called. The
 * SerializedName annotations give the Gson field names.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

public class CargoListViewReportMerger {

    /**
     * put calls collect once the buffer reaches this size.
     */
    private static final int REPORT_MERGE_SIZE = 20;

    private ArrayDeque<Report> mDeque = new ArrayDeque<>();

    private int mAppType;
    private String mAppVerName;
    private String mPageName;
    private Gson gson = new Gson();

    public CargoListViewReportMerger(int appType, String appVerName, String pageName) {

        this.mAppType = appType;
        this.mAppVerName = appVerName;
        this.mPageName = pageName;
    }

    public static class Report {
        @SerializedName("cargo_id")
        private String cargoId;
        @SerializedName("tab_name")
        private String tab;
        @SerializedName("floor_name")
        private String floor;
        @SerializedName("inner_index")
        private String innerIndex;
        @SerializedName("adjust_time")
        private long timeMillis;

        /**
         * A missing key leaves its field null; the time is read when the record is built, not
         * taken from the map.
         */
        Report(@NonNull Map<String, String> map) {
            cargoId = map.get("cargo_id");
            tab = map.get("tab_name");
            floor = map.get("floor_name");
            innerIndex = map.get("inner_index");
            timeMillis = AdjustTime.get();
        }
    }

    public void put(@NonNull Map<String, String> map) {
        Report report = new Report(map);
        mDeque.add(report);
        // Because the check is >=, the 20th put flushes and the deque starts empty again.
        if (mDeque.size() >= REPORT_MERGE_SIZE) {
            collect();
        }
    }

    public void collect() {
        if (mDeque.isEmpty()) {
            return;
        }
        // The snapshot keeps insertion order and is taken before the deque is cleared for new
        // puts.
        ArrayList<Report> reportList = new ArrayList<>();
        reportList.addAll(mDeque);
        mDeque.clear();
    }
}
