package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 地点查询（city 表），包含已废弃的地点；只要有效地点时用 ValidPlaceManager
 */
public class PlaceManager {

    private static final String TABLE = "city";

    @SuppressLint("StaticFieldLeak")
    private static volatile PlaceManager sInstance;

    protected final Context context;

    protected PlaceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlaceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PlaceManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaceManager(context);
                }
            }
        }
        return sInstance;
    }

    public static PlaceManager getInstance() {
        return getInstance(ContextUtil.get());
    }

    public static PlaceManager get() {
        return getInstance();
    }

    /**
     * 为 true 时只查询未废弃的地点
     */
    protected boolean validOnly() {
        return false;
    }

    private SQLiteDatabase db() {
        return PlaceDatabaseHelper.initPlaceDatabase(context);
    }

    private List<Place> query(String selection, String[] args, String orderBy) {
        if (validOnly()) {
            selection = "(" + selection + ") AND deleted = 0";
        }
        List<Place> places = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE, null, selection, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                places.add(Place.fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return places;
    }

    /**
     * 未知的 code 返回 null
     */
    public Place getPlace(int code) {
        List<Place> places = query("code = ?", new String[]{String.valueOf(code)}, null);
        return places.isEmpty() ? null : places.get(0);
    }

    /**
     * 按全称或简称查找，同名时优先市级；找不到时返回 code 为 -1、状态为 "-1" 的地点
     */
    public Place getPlace(String name) {
        if (!TextUtils.isEmpty(name)) {
            List<Place> places = query("name = ? OR short_name = ?", new String[]{name, name},
                    "CASE depth WHEN 2 THEN 0 ELSE depth END");
            if (!places.isEmpty()) {
                return places.get(0);
            }
        }
        return Place.unknown(name);
    }

    public String getPlaceName(int code) {
        Place place = getPlace(code);
        return place == null ? "" : place.getName();
    }

    public String getPlaceShortName(int code) {
        Place place = getPlace(code);
        return place == null ? "" : place.getShortName();
    }

    /**
     * 上级地点，省或未知地点返回 null
     */
    public Place getParent(Place place) {
        if (place == null || place.getParentCode() <= 0) {
            return null;
        }
        return getPlace(place.getParentCode());
    }

    /**
     * 上级地点，没有上级时返回地点本身
     */
    public Place getParentCity(Place place) {
        Place parent = getParent(place);
        return parent != null ? parent : place;
    }

    public List<Place> getChildren(int parentCode) {
        return query("parent_code = ?", new String[]{String.valueOf(parentCode)}, "code");
    }

    /**
     * 指定层级、指定上级下的地点，如 getCityList(1, 0) 为全部省份
     */
    public List<Place> getCityList(int depth, int parentCode) {
        return query("depth = ? AND parent_code = ?",
                new String[]{String.valueOf(depth), String.valueOf(parentCode)}, "code");
    }

    /**
     * 从省到该地点的直系链，最后一个是地点本身
     */
    public List<Place> getLinealPlaceList(Place place) {
        LinkedList<Place> list = new LinkedList<>();
        Place current = place;
        while (current != null && list.size() < 4) {
            list.addFirst(current);
            current = getParent(current);
        }
        return list;
    }

    /**
     * 从省到该地点的全称，以 separator 连接，相邻同名（直辖市）只保留一个，如 "浙江省 杭州市 西湖区"
     */
    public String getFullPlaceNameWithProvince(int code, String separator) {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (Place place : getLinealPlaceList(getPlace(code))) {
            String name = place.getName();
            if (TextUtils.isEmpty(name) || name.equals(last)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(name);
            last = name;
        }
        return sb.toString();
    }
}
