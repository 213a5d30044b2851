/*
 * Region record read from Gson JSON or from a city-table Cursor row, and written back as
 * ContentValues. The table's deleted column becomes the status string and back again. Equality and
 * hashing use only the numeric code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 行政区划（city 表的一行）：省 depth 1，市 depth 2，区县 depth 3。
 * 状态 "-1" 表示已废弃的地点。
 */
public class Place implements Serializable {

    private static final String STATUS_NORMAL = "1";
    private static final String STATUS_INVALID = "-1";

    @SerializedName("code")
    private int code;
    @SerializedName("parentCode")
    private int parentCode;
    @SerializedName("name")
    private String name;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("depth")
    private int depth;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("updateTime")
    private long updateTime;
    /**
     * Starts as normal; JSON may replace it, and fromCursor and unknown set it by their own rules.
     */
    @SerializedName("status")
    private String status = STATUS_NORMAL;

    public Place(int code, int parentCode, String name, String shortName, int depth, double lat, double lon) {
        this.code = code;
        this.parentCode = parentCode;
        this.name = name;
        this.shortName = shortName;
        this.depth = depth;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * 由 city 表的当前行构建
     */
    static Place fromCursor(Cursor cursor) {
        // Each column lookup throws IllegalArgumentException if the cursor lacks that column, so
        // the query must select all nine columns read here.
        Place place = new Place(
                cursor.getInt(cursor.getColumnIndexOrThrow("code")),
                cursor.getInt(cursor.getColumnIndexOrThrow("parent_code")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("short_name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("depth")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("lat")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("lon")));
        place.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
        // Any non-zero deleted value maps to status -1 and zero maps to 1, the reverse of
        // getContentValues.
        place.status = cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) != 0 ? STATUS_INVALID : STATUS_NORMAL;
        return place;
    }

    /**
     * 未知地点：code 为 -1，状态为 "-1"
     */
    static Place unknown(String name) {
        // Code -1 makes every unknown place equal to every other unknown place, whatever its name.
        Place place = new Place(-1, -1, name, name, 0, 0.0, 0.0);
        place.status = STATUS_INVALID;
        return place;
    }

    /**
     * city 表的列
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("parent_code", parentCode);
        values.put("name", name == null ? "" : name);
        // A null short name falls back to name, and a null name to an empty string, so neither
        // text column is ever written as null.
        values.put("short_name", shortName == null ? (name == null ? "" : name) : shortName);
        values.put("depth", depth);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("update_time", updateTime);
        // Any status other than -1, including null, is written as not deleted, because
        // isStatusNormal only tests for -1.
        values.put("deleted", isStatusNormal() ? 0 : 1);
        return values;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getParentCode() {
        return parentCode;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getDepth() {
        return depth;
    }

    public String getStatus() {
        return status;
    }

    public boolean isStatusNormal() {
        // A null status counts as normal because equals is called on the constant, not on status.
        return !STATUS_INVALID.equals(status);
    }

    /**
     * 以 code 判断是否同一地点
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Places with the same code but different names or depth are equal, which decides
        // membership in sets and maps keyed by Place.
        return o instanceof Place && ((Place) o).code == code;
    }

    @Override
    public int hashCode() {
        // Matches equals by returning the code itself, so equal places always share a hash.
        return code;
    }

    @Override
    public String toString() {
        return "Place{code=" + code + ", name=" + name + ", depth=" + depth + "}";
    }
}
