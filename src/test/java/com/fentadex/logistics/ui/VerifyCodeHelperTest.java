/*
 * Builds a VerifyCodeHelper on a launched page, using plain views for its fields and the login
 * code type. It checks that construction enables the SMS button, and that
 * requestImageOrSmsVerifyCode sends to the number passed to it rather than the one in the phone
 * field.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.restful.login.VerifyCodeApi;
import com.ixdetor.express.run.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The logistics library's code helper: its start state and a code asked for a given phone. */
public class VerifyCodeHelperTest extends AppHost {

    @Test
    public void aCodeIsAskedForThePhoneGiven() {
        Activity page = launch();
        EditText phone = new EditText(page);
        phone.setText("13300000031");
        TextView sms = new TextView(page);
        // Starts disabled, so the assertion below shows that the constructor is what enables it.
        sms.setEnabled(false);
        VerifyCodeHelper helper = new VerifyCodeHelper(page, sms, new TextView(page), null, phone, new EditText(page),
                new Button(page), VerifyCodeApi.GetCodeType.GET_CODE_LOGIN, 0);
        assertTrue(sms.isEnabled());

        // The field holds ...031 but ...032 is passed, and the server's inbox for ...032 is
        // expected to hold one message.
        helper.requestImageOrSmsVerifyCode("13300000032");
        settle(1500);
        assertEquals(1, server.inbox("13300000032").size());
    }
}
