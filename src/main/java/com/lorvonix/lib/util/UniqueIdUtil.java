/*
 * Derives device identifiers and hands out counters for IDs. genDeviceUniqueId hashes telephony,
 * build, settings and Wi-Fi values into a hex string, which genPushToken truncates and joins with
 * a cleaned account. The counters are static and their getters synchronized on the class, so
 * within one process each sequence advances once per call across threads.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 生成相对唯一码
 */
public class UniqueIdUtil {

    /**
     * Counters start at 0, wrap on overflow and restart with each process.
     */
    private static int sGlobalUniqueIntId = 0;
    private static long sGlobalUniqueLongId = 0;
    /**
     * -1 marks the notification counter as not yet seeded.
     */
    private static int notification_id = -1;

    public static String getDeviceId(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }

    public static String genPushToken(Context ctx, String account) {
        String deviceToken = genDeviceUniqueId(ctx);
        // An MD5 hex digest is 32 characters, so the token keeps its first 28; an empty digest
        // stays empty.
        if (deviceToken.length() >= 28) {
            deviceToken = deviceToken.substring(0, 28);
        }
        // Every "86" is removed, not only a leading one: "+86 1286" becomes " 1286", then " 12",
        // then "12".
        return deviceToken + "_" + account.replace("+86", "")
                .replace("86", "").replace(" ", "");
    }

    public static String genDeviceUniqueId(Context context) {
        context = context.getApplicationContext();
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String m_szImei = TelephonyMgr.getDeviceId();
        // Starting from a String makes each + a concatenation. Each of the 13 build fields adds
        // one digit, the last digit of its length, for 15 characters in all.
        String m_szDevIDShort = "00" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String m_szWLANMAC = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            try {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    m_szWLANMAC = wifiInfo.getMacAddress();
                }
            } catch (Exception e) {
            }
        }
        // A null IMEI, Android ID or MAC is concatenated as the text null.
        String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC;
        String m_szUniqueID = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            if (m != null) {
                m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
                byte p_md5Data[] = m.digest();
                // Each byte is masked to 0–255 and written as two hex digits, with values up to
                // 0xF padded by a leading 0, so 16 bytes give 32 characters.
                for (int i = 0; i < p_md5Data.length; i++) {
                    int b = (0xFF & p_md5Data[i]);
                    if (b <= 0xF)
                        m_szUniqueID += "0";
                    m_szUniqueID += Integer.toHexString(b);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return m_szUniqueID;
    }

    /**
     * 获取一个随机数
     */
    public static long getRandomId() {
        // The generator is reseeded from the clock on every call, so calls within the same
        // millisecond return the same value.
        Random random = new Random(System.currentTimeMillis());
        return random.nextLong();
    }

    /**
     * 可以用来生成全局的唯一IntId
     */
    public synchronized static int getGlobalUniqueIntId() {
        return sGlobalUniqueIntId++;
    }


    /**
     * 可以用来生成全局的唯一LongId
     */
    public synchronized static long getGlobalUniqueLongId() {
        return sGlobalUniqueLongId++;
    }


    /**
     * 生成notificationId
     */
    public synchronized static int getNotificationId() {
        // The first call seeds a random starting point; later calls count up from it and wrap on
        // overflow.
        if (notification_id == -1) {
            notification_id = new Random(System.currentTimeMillis()).nextInt();
        }
        return notification_id++;
    }
}
