// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls: the SDK's global setup, keeping the "key=value,..." parameters it was created with.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {

    private static SpeechUtility sUtility;
    private final Map<String, String> params = new HashMap<>();

    private SpeechUtility(String initParams) {
        if (initParams != null) {
            for (String pair : initParams.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String initParams) {
        sUtility = new SpeechUtility(initParams);
        return sUtility;
    }
}
