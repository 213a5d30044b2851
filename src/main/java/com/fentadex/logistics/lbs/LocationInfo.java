/*
 * Mutable record of one location fix or failure. It is filled field by field through setters and
 * persisted as JSON text. toJsonStr writes each field under a fixed key, and fromJson builds a
 * fresh instance from that text, reading absent or JSON-null string fields back as null. Both
 * methods must share the same key constants and defaults for a saved string to round-trip.
 */
package com.fentadex.logistics.lbs;

import com.fentadex.logistics.lbs.utils.JsonGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 定位信息，可序列化为JSON保存
 */
public class LocationInfo {
    /**
     * These keys are shared by toJsonStr and fromJson; renaming one stops previously saved strings
     * from restoring that field.
     */
    private static final String KEY_SUCCESS = "isSuccess";
    private static final String KEY_TYPE = "locationType";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_DIRECTION = "direction";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_STREET = "street";
    private static final String KEY_STREET_NUMBER = "streetNumber";
    private static final String KEY_TIME = "locationTime";
    private static final String KEY_ERROR = "errorMessage";
    private static final String KEY_SDK = "sdkMessage";

    private boolean isSuccess;
    /**
     * Defaults to TYPE_UNKNOWN rather than 0, which matches the fallback fromJson uses for a
     * missing key.
     */
    private int locationType = LocationTypes.TYPE_UNKNOWN;
    private double latitude;
    private double longitude;
    private float accuracy;//精度，单位米
    private float speed;
    private float direction;
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Kept exactly as the string passed to the setter; no parsing or format check happens here.
     */
    private String locationTime;
    private String errorMessage;//定位失败时的提示
    private String sdkMessage;//定位失败时SDK返回的原始信息

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    /**
     * 转为JSON字符串，null字段不写入
     */
    public String toJsonStr() {
        // Float fields are widened to double for the generator, and fromJson narrows them back to
        // float. For example, an accuracy of 12.5f is written as 12.5 and read back as 12.5f.
        return new JsonGenerator()
                .put(KEY_SUCCESS, isSuccess)
                .put(KEY_TYPE, locationType)
                .put(KEY_LATITUDE, latitude)
                .put(KEY_LONGITUDE, longitude)
                .put(KEY_ACCURACY, (double) accuracy)
                .put(KEY_SPEED, (double) speed)
                .put(KEY_DIRECTION, (double) direction)
                .put(KEY_ADDRESS, address)
                .put(KEY_PROVINCE, province)
                .put(KEY_CITY, city)
                .put(KEY_DISTRICT, district)
                .put(KEY_STREET, street)
                .put(KEY_STREET_NUMBER, streetNumber)
                .put(KEY_TIME, locationTime)
                .put(KEY_ERROR, errorMessage)
                .put(KEY_SDK, sdkMessage)
                .generate();
    }

    /**
     * 从{@link #toJsonStr()}生成的字符串还原，格式错误时抛出JSONException
     */
    public static LocationInfo fromJson(String json) throws JSONException {
        // Throws JSONException only when the text is not a JSON object; after that, each field
        // falls back to a default when its key is missing or cannot be converted.
        JSONObject obj = new JSONObject(json);
        LocationInfo info = new LocationInfo();
        // These defaults mirror the field initializers (false, TYPE_UNKNOWN and 0), so a missing
        // key yields the same value as a new instance.
        info.isSuccess = obj.optBoolean(KEY_SUCCESS, false);
        info.locationType = obj.optInt(KEY_TYPE, LocationTypes.TYPE_UNKNOWN);
        info.latitude = obj.optDouble(KEY_LATITUDE, 0);
        info.longitude = obj.optDouble(KEY_LONGITUDE, 0);
        info.accuracy = (float) obj.optDouble(KEY_ACCURACY, 0);
        info.speed = (float) obj.optDouble(KEY_SPEED, 0);
        info.direction = (float) obj.optDouble(KEY_DIRECTION, 0);
        info.address = optString(obj, KEY_ADDRESS);
        info.province = optString(obj, KEY_PROVINCE);
        info.city = optString(obj, KEY_CITY);
        info.district = optString(obj, KEY_DISTRICT);
        info.street = optString(obj, KEY_STREET);
        info.streetNumber = optString(obj, KEY_STREET_NUMBER);
        info.locationTime = optString(obj, KEY_TIME);
        info.errorMessage = optString(obj, KEY_ERROR);
        info.sdkMessage = optString(obj, KEY_SDK);
        return info;
    }

    private static String optString(JSONObject obj, String key) {
        // isNull is true for both a missing key and an explicit JSON null, and both map to Java
        // null. optString alone would return an empty string for a missing key and the text null
        // for a JSON null.
        return obj.isNull(key) ? null : obj.optString(key);
    }
}
