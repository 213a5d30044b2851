/*
 * Broadcast receiver that logs Wi-Fi on/off state changes. On network state changes that carry
 * both a BSSID and a WifiInfo, it logs their details and passes the SSID and BSSID to
 * doUploadWifStateTask. Both action checks run for each broadcast, but an intent has one action,
 * so at most one branch matches. All log output goes through printLog to LogUtil.d, tagged with
 * this class's name.
 */
package com.fentadex.commonbusiness.wifistate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String macAddr;
        String ssid;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Defaults to -1 when the extra is absent; -1 matches no case, so only the raw value
            // is logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            printLog("wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    printLog("wifiState:wifi已经关闭");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    printLog("wifiState:wifi 正在关闭");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    printLog("wifiState:wifi 已经打开");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    printLog("wifiState:wifi正在开启");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    printLog("wifiState:wifi 未知状态");
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
            // Broadcasts missing either the BSSID or the WifiInfo extra are ignored.
            if (bssid != null && wifiInfo != null) {
                printLog("bssid : " + bssid);
                Bundle bundle = intent.getExtras();
                printBundle(bundle);
                printLog("wifi info " + wifiInfo.toString());
                ssid = wifiInfo.getSSID();
                wifiInfo.getMacAddress();
                // The BSSID, not the WifiInfo MAC, is what is passed on as macAddr.
                macAddr = bssid;
                doUploadWifStateTask(ssid, macAddr);
            }
        }
    }

    private void doUploadWifStateTask(String ssid, String macAddr) {

    }

    /**
     * Builds one line per extra. The Wi-Fi state key is read with getInt and every other key with
     * the generic get, so values render through string concatenation, with null printed as "null".
     */
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(WifiManager.EXTRA_WIFI_STATE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Prefixes each message with "==>" under the class-name tag.
     */
    private void printLog(String message) {
        LogUtil.d(NetworkConnectChangedReceiver.class.getName(), "==>" + message);
    }
}
