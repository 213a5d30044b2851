/*
 * Turns a Baidu BDLocation into a LocationInfo. All address, position and motion fields are copied
 * first; then the location type code decides success and the fix type. For failures, it also sets
 * a readable message and a JSON summary of the raw SDK data.
 */
package com.fentadex.logistics.lbs.impl.baidu;

import com.baidu.location.BDLocation;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationTypes;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 百度sdk的定位返回结果到定位信息格式的转换器
 */
class BaiduLocationDataConverter {
    public static final String TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat TIME_FORMAT;

    static {
        TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static LocationInfo baidu2xiwei(BDLocation location) {
        // Fields are copied even for failed fixes, so a failed result may still carry whatever
        // coordinates and address the SDK returned.
        LocationInfo ret = new LocationInfo();
        ret.setAddress(location.getAddrStr());
        ret.setCity(location.getCity());
        ret.setDistrict(location.getDistrict());
        ret.setLatitude(location.getLatitude());
        ret.setLongitude(location.getLongitude());
        ret.setProvince(location.getProvince());
        ret.setStreet(location.getStreet());
        ret.setStreetNumber(location.getStreetNumber());
        ret.setLocationTime(location.getTime());
        ret.setAccuracy(location.getRadius());
        ret.setSpeed(location.getSpeed());
        ret.setDirection(location.getDirection());

        int type = location.getLocType();
        //61为GPS定位结果，161为网络定位结果，其余均视为失败
        if (type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeGpsLocation) {
            ret.setIsSuccess(true);
            if (type == BDLocation.TypeGpsLocation) {
                ret.setLocationType(LocationTypes.TYPE_GPS);
            } else {
                ret.setLocationType(LocationTypes.TYPE_NETWORK);
            }
        } else {
            ret.setIsSuccess(false);
            ret.setLocationType(LocationTypes.TYPE_UNKNOWN);
            String op;
            switch (type) {
                // Codes 63 and 67 share the network-connection hint.
                case 63:
                case 67:
                    op = "定位失败，请检查网络连接是否正常";
                    break;
                // A criteria exception gets the airplane-mode hint; any other failure code gets
                // the generic message.
                case BDLocation.TypeCriteriaException:
                    op = "定位失败，请检查手机手否打开了飞行模式";
                    break;
                default:
                    op = "定位失败";
            }
            // The raw code is appended in parentheses; for example, code 63 gives the network hint
            // followed by "(63)".
            ret.setErrorMessage(op+"("+""+location.getLocType()+")");
            ret.setSdkMessage(generateBaiduSdkMessage(location));
        }
        return ret;
    }

    /**
     * Builds a JSON object with sdk, errorCode, operators and time keys. A JSONException is only
     * printed, and whatever was put so far is still returned.
     */
    private static String generateBaiduSdkMessage(BDLocation location) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", "baidu");
            json.put("errorCode", location.getLocType());
            json.put("operators", location.getOperators());
            json.put("time", location.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
