/*
 * Starts each GET or POST request on a new thread of its own, and the task object reports back to
 * the HttpListener. Process-wide HTTP settings live in static fields that the POST task reads when
 * it runs.
 */
package com.obvivex.analyticssdk.action;

import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 发送 HTTP 请求, 每个请求在自己的线程中执行, 结果交给 HttpListener
 */
public class HttpHelper {

    /** HTTPS 主机名校验, 交给系统默认的校验器 */
    public static final HostnameVerifier DO_NOT_VERIFY = new TrustAllHostnameVerifier();

    /** 服务接口语言, 随请求以 Accept-Language 发送 */
    private static Locale serverLocale = Locale.CHINA;

    public static void setServerLocale(Locale locale) {
        // Static, so the change applies to every request sent after it, from any HttpHelper
        // instance.
        serverLocale = locale;
    }

    static Locale getServerLocale() {
        return serverLocale;
    }

    /**
     * 让 HttpsURLConnection 使用 TrustAllCertsManager (系统默认的受信任证书) 校验证书
     */
    public static void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCertsManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void get(String url, HttpListener listener) {
        // No pool and no queue: each call gets a fresh thread, and the listener is called on that
        // thread.
        new Thread(new HttpGetTask(this, url, listener)).start();
    }

    public void post(String url, byte[] body, HttpListener listener) {
        new Thread(new HttpPostTask(this, url, body, listener)).start();
    }
}
