/*
 * Sets a launcher badge count by reflection: it reads the Notification's declared field
 * extraNotification, looks up that object's setMessageCount(int) and invokes it with number, so
 * the count travels with this notification.
 */
package com.ixdetor.lib_common.message.push.badge;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米桌面角标：数字附在通知对象上(MIUI 的 extraNotification.setMessageCount)，随通知显示
 */
public class BadgeNumberManagerXiaoMi {

    public static void setBadgeNumber(Notification notification, int number) {
        try {
            // getDeclaredField searches only the runtime class itself, so if the field is absent
            // the exception is caught below and only its stack trace is printed.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);
        } catch (Exception e) {
            // 非 MIUI 系统没有该字段
            e.printStackTrace();
        }
    }
}
