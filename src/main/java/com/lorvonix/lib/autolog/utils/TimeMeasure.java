/*
 * Registry of named accumulators: get returns the one instance kept for a name, creating it on
 * first use. add sums a duration and counts the call under the instance's own lock, so toString
 * always reports a matching count and total.
 */
package com.lorvonix.lib.autolog.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称累计耗时(纳秒)与次数
 */
public class TimeMeasure {

    private static final Map<String, TimeMeasure> MEASURES = new HashMap<>();

    public static TimeMeasure get(String name) {
        // Locking the shared map keeps two threads from each creating an instance for the same
        // name.
        synchronized (MEASURES) {
            TimeMeasure measure = MEASURES.get(name);
            if (measure == null) {
                measure = new TimeMeasure(name);
                MEASURES.put(name, measure);
            }
            return measure;
        }
    }

    private final String name;
    private long total;
    private long count;

    private TimeMeasure(String name) {
        this.name = name;
    }

    public synchronized void add(long time) {
        total += time;
        count++;
    }

    @Override
    public synchronized String toString() {
        return name + ": " + count + " times, " + total + " ns";
    }
}
