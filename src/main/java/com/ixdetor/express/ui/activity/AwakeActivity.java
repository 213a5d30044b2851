/*
 * Handles an incoming VIEW intent by reading the "url" query parameter of its data URI and opening
 * that address in WebviewActivity when it passes the checks below. The activity then closes
 * itself.
 */
package com.ixdetor.express.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AwakeActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awakeInstall();
    }

    private void awakeInstall() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            String url;
            if (uri != null){
                // Uri returns the parameter value already decoded; a missing parameter gives null,
                // which the empty check below treats like "".
                url = uri.getQueryParameter("url");
            }else{
                url = "";
            }

            // With no usable target there is nothing to open, so the activity closes without
            // showing anything.
            if (TextUtils.isEmpty(url)){
                finish();
                return;
            }
            // uri cannot be null here, because a null uri left url empty and returned above.
            String jumpUrl = uri.toString();
            try {
                // If decoding fails, the raw URI string is kept and still checked below.
                jumpUrl = URLDecoder.decode(jumpUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("AwakeActivity", "URLDecoder error");
            }
            String targetScheme = Uri.parse(url).getScheme();
            // All four conditions must hold. The incoming link must start with "http", the target
            // must use http or https, and InitUtil.isFrontPageHost must accept the target's host.
            if (!TextUtils.isEmpty(jumpUrl)
                    && (jumpUrl.startsWith("http") || jumpUrl.startsWith("https"))
                    && ("http".equalsIgnoreCase(targetScheme) || "https".equalsIgnoreCase(targetScheme))
                    && InitUtil.isFrontPageHost(url)) {
                Intent targetIntent = new Intent(this, WebviewActivity.class);
                targetIntent.putExtra("url", url);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(targetIntent);
            }
            finish();
        }
    }
}
