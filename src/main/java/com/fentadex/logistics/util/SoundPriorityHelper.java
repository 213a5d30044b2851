/*
 * Throttles notification sounds below Android 7.0. A sound is allowed only if no sound of the same
 * or higher priority was allowed in the last 20 seconds, and the static map records the last
 * allowed time for each priority.
 */
package com.fentadex.logistics.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoundPriorityHelper {

    public static final int PRIORITY_CARGO = 1;
    public static final int PRIORITY_IM = 2;

    private static final int PLAY_SOUND_INTERVAL = 20000;//当前较高的优先级20秒就不响了
    private static Map<Integer,Long> map=new HashMap<>();

    

    public static boolean canPlaySound(int priority){
        // From Android 7.0 the method returns true at once and records nothing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //在android7.0以上设备，声音依赖通知，会有提示音，所以需要自己播放提示音
           return true;
        }

        long now=System.currentTimeMillis();
        // Example: cargo (1) is allowed at t=0 and IM (2) at t=5s, because IM ignores the lower
        // cargo entry. Cargo at t=10s then sees the IM time and is refused until t=25s.
        long higherPriorityMaxSoundTime=getHigherPriorityMaxSoundTime(priority);
        if(now-higherPriorityMaxSoundTime>=PLAY_SOUND_INTERVAL){
            map.put(priority,now);
            return true;
        }
        return false;
    }

    private static long getHigherPriorityMaxSoundTime(int priority) {
        long max=0;
        Set<Integer> integers=map.keySet();
        for (Integer p:integers){
            if (p>=priority&&map.get(p)>=max){
                max=map.get(p);
            }
        }

        return max;
    }

}
