/*
 * Defines the phone brand names as string constants, one per maker, each spelled in the exact case
 * written here.
 */
package com.ixdetor.lib_common.message.push.badge;

/**
 * The constants do not share one casing: VIVO and SAMSUNG are lowercase and LENOVO is all caps, so
 * an exact equals check against any of them must match that case.
 */
public class MobileBrand {

    // Huawei品牌手机
    public static final String HUAWEI = "Huawei";

    // OPPO品牌手机
    public static final String OPPO = "OPPO";

    // Xiaomi品牌手机
    public static final String XIAOMI = "Xiaomi";

    // YULONG品牌手机
    public static final String YULONG = "YuLong";

    // Sony品牌手机
    public static final String SONY = "Sony";

    // Meizu品牌手机
    public static final String MEIZU = "Meizu";

    // LG品牌手机
    public static final String LG = "LG";

    // 联想
    public static final String LENOVO = "LENOVO";

    // 中兴
    public static final String ZTE = "ZTE";

    // VIVO品牌
    public static final String VIVO = "vivo";

    // 三星
    public static final String SAMSUNG = "samsung";

    // 乐视
    public static final String LETV = "Letv";


}
