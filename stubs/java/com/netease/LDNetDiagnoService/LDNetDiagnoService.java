// Stand-in for the NetEase network diagnosis library (com.netease.LDNetDiagnoService), written from the app's calls: diagnoses this machine's network for a domain (connectivity, local IP and DNS servers, DNS lookup, TCP connects to port 80) on a worker thread, reporting text to the listener on the main thread.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;

/**
 * Only a DNS lookup and up to three TCP connects to port 80 for each resolved address are run
 * here, whereas the NetEase library also pings the domain and traces the route to it.
 */
public class LDNetDiagnoService {

    private static final int PORT = 80;
    private static final int CONNECT_TIMES = 3;
    private static final int CONNECT_TIMEOUT_MS = 6000;

    private final Context context;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private String domain;
    private volatile boolean cancelled;
    private Thread worker;

    public LDNetDiagnoService(Context context, String appName, String appVersion, String uid,
                              String deviceId, String domain, LDNetDiagnoListener listener) {
        this.context = context.getApplicationContext();
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.listener = listener;
    }

    public void set_domain(String domain) {
        this.domain = domain;
    }

    /** 本替身只有 Java 实现的探测，没有 JNI 方式可选 */
    public void setIfUseJNICTrace(boolean use) {
    }

    public void setIfUseJNICConn(boolean use) {
    }

    public synchronized void execute() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "LDNetDiagno");
        worker.start();
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled || worker == null) {
            return false;
        }
        cancelled = true;
        if (mayInterruptIfRunning) {
            worker.interrupt();
        }
        return true;
    }

    public void stopNetDialogsis() {
        cancel(true);
    }

    private void diagnose() {
        update("开始诊断...\n");
        update("应用名称:\t" + appName + "\n");
        update("应用版本:\t" + appVersion + "\n");
        update("用户id:\t" + uid + "\n");
        update("机器类型:\t" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL + "\n");
        update("系统版本:\t" + Build.VERSION.RELEASE + "\n");
        update("机器ID:\t" + deviceId + "\n");
        update("诊断域名:\t" + domain + "\n\n诊断结果:\n");

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            update("当前是否联网:\t未联网\n");
            finish();
            return;
        }
        update("当前是否联网:\t已联网\n");
        update("当前联网类型:\t" + info.getTypeName() + "\n");
        update("本地IP:\t" + localIp() + "\n");
        update("本地DNS:\t" + dnsServers(cm) + "\n");

        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (IOException e) {
            update("DNS解析结果:\t解析失败 " + e.getMessage() + " (" + (System.currentTimeMillis() - start) + "ms)\n");
            finish();
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(ips.length() == 0 ? "" : ",").append(address.getHostAddress());
        }
        update("DNS解析结果:\t" + ips + " (" + (System.currentTimeMillis() - start) + "ms)\n\n开始TCP连接测试...\n");

        for (InetAddress address : addresses) {
            if (cancelled) {
                return;
            }
            connectTest(address);
        }
        finish();
    }

    private void connectTest(InetAddress address) {
        update("connect to host " + address.getHostAddress() + ":" + PORT + "...\n");
        long total = 0;
        int ok = 0;
        StringBuilder line = new StringBuilder();
        for (int i = 1; i <= CONNECT_TIMES && !cancelled; i++) {
            long start = System.currentTimeMillis();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT_MS);
                long time = System.currentTimeMillis() - start;
                total += time;
                ok++;
                line.append(i).append("'s time=").append(time).append("ms, ");
            } catch (IOException e) {
                line.append(i).append("'s time=failed(").append(e.getMessage()).append("), ");
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // 关闭失败不影响结果
                }
            }
        }
        line.append(ok > 0 ? "average=" + (total / ok) + "ms\n" : "all failed\n");
        update(line.toString());
    }

    private String localIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 取不到网卡时按未知处理
        }
        return "未知";
    }

    private String dnsServers(ConnectivityManager cm) {
        Network network = cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null || properties.getDnsServers().isEmpty()) {
            return "未知";
        }
        StringBuilder servers = new StringBuilder();
        for (InetAddress server : properties.getDnsServers()) {
            servers.append(servers.length() == 0 ? "" : ",").append(server.getHostAddress());
        }
        return servers.toString();
    }

    private void update(final String text) {
        if (cancelled) {
            return;
        }
        synchronized (log) {
            log.append(text);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.OnNetDiagnoUpdated(text);
                }
            }
        });
    }

    private void finish() {
        final String all;
        synchronized (log) {
            all = log.toString();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.OnNetDiagnoFinished(all);
                }
            }
        });
    }
}
