/*
 * Gson model of one behaviour-collection task, read-only after parsing, with an id, the longest
 * collection time and the most records to keep.
 */
package com.fentadex.commonbusiness.defense.scouts;

import com.google.gson.annotations.SerializedName;

/**
 * 一次行为采集任务：采集时长和最多采集的条数
 */
public class Scout {

    /**
     * Fields are set only by Gson, so a missing field stays 0.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("maximum")
    private int maximum;

    @SerializedName("durationMillis")
    private long durationMillis;

    public long getId() {
        return id;
    }

    public int getMaximum() {
        return maximum;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
