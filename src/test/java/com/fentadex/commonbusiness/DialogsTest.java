/*
 * Drives four of the library's dialogs inside a host activity from BusinessHost and checks each by
 * its visible effect: which button closes it, what text it shows, what it hands its listener or
 * which screen it starts. The photo and notice dialogs close on their buttons, the shake dialog
 * reacts only to readings fed through Robolectric's shadow sensor manager, and the SMS input
 * dialog's resend timer runs by advancing the main looper's clock. The contact check ends in the
 * app details settings intent.
 */
package com.fentadex.commonbusiness;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.choosephoto.ChoosePhotoDialog;
import com.fentadex.commonbusiness.contactupload.ContactHelper;
import com.fentadex.commonbusiness.defense.scouts.ShakeDialog;
import com.fentadex.commonbusiness.quincy.dialog.NoticeInfo;
import com.fentadex.commonbusiness.quincy.dialog.QuincyDialog;
import com.fentadex.commonbusiness.usercenter.withdraw.InputDialog;
import com.fentadex.logistics.lib_common_business.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's small dialogs, each doing its one job for its caller. */
public class DialogsTest extends BusinessHost {

    @Test
    public void thePhotoSourceAndNoticeDialogsCloseOnTheirButtons() {
        CommonActivity host = hostFor(null);
        List<String> chosen = new ArrayList<>();
        ChoosePhotoDialog photo = new ChoosePhotoDialog(host);
        // Only the album button is clicked below, so the list must hold just "album"; a "camera"
        // entry would mean the wrong callback fired.
        photo.setOnActionListener(new ChoosePhotoDialog.OnActionListener() {
            public void onTakePhoto(Dialog d) {
                chosen.add("camera");
            }

            public void onChooseFromAlbum(Dialog d) {
                chosen.add("album");
            }

            public void onCancel(Dialog d) {
            }
        });
        photo.show();
        photo.findViewById(R.id.btn_choose_from_album).performClick();
        assertFalse(photo.isShowing());
        assertEquals(Arrays.asList("album"), chosen);

        // Gson fills NoticeInfo from the title, content and button keys, and the assertion after
        // show expects those three strings, in that order, as the dialog's first three texts.
        QuincyDialog notice = new QuincyDialog(host, new Gson().fromJson("{\"title\":\"春节停运通知\",\"content\":\"2月9日起暂停发车\",\"button\":\"知道了\"}", NoticeInfo.class));
        notice.show();
        assertEquals(Arrays.asList("春节停运通知", "2月9日起暂停发车", "知道了"), texts(notice).subList(0, 3));
        notice.findViewById(R.id.button).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void onlyAShakeClosesTheScoutDialog() {
        CommonActivity host = hostFor(null);
        SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // Registering an accelerometer gives the dialog a sensor to listen on; without it there is
        // no accelerometer for the dialog to register with.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeDialog.show(host, 102);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("行为异常，请摇动手机解锁。"));
        // The first two readings, the second moving x and y by 5 and z from 9.8 to 14.8, must
        // leave the dialog open; only the third, which moves x by 9, y by 5 and z by 10.8 from the
        // second, closes it.
        shake(shadow, 0, 0, 9.8f);
        shake(shadow, 5, 5, 14.8f);
        assertTrue(dialog.isShowing());
        shake(shadow, 14, 10, 4f);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondCodeIsAskedOnlyAfterSixtySeconds() {
        CommonActivity host = hostFor(null);
        List<String> codes = new ArrayList<>();
        InputDialog input = new InputDialog(host);
        input.setOnSendSmsClickClickListener(() -> codes.add("send"));
        // The second argument receives the entered code. The list must end as "send" from the send
        // listener and then the code, although no confirm button is clicked.
        input.showDialog("138****0000", codes::add);
        TextView send = input.findViewById(R.id.send_sms_btn);
        send.performClick();
        // Two seconds after the tap the button is still disabled and shows its countdown; after
        // sixty more, sixty-two in all, it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重发"));
        ((TextView) input.findViewById(R.id.password_PI)).setText("482913");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals(Arrays.asList("send", "482913"), codes);
    }

    @Test
    public void withoutContactsTheCheckLeadsToTheAppSettings() {
        CommonActivity host = hostFor(null);
        // The check returns a string, and here it returns "0" and leaves open a dialog pointing
        // the user to the device settings.
        assertEquals("0", ContactHelper.hasContact(host, 1));
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog).contains("请在设备的设置中允许访问手机通讯录"));
        click(dialog.getWindow().getDecorView(), "确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }

    /**
     * Builds a new accelerometer reading with the given x, y and z and sends it through the shadow
     * manager to the listeners registered with it.
     */
    private static void shake(ShadowSensorManager sensors, float x, float y, float z) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }
}
