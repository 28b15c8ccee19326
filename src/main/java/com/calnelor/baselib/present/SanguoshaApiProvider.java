package com.calnelor.baselib.present;

import android.os.Build;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.calnelor.baselib.model.LoginTokenExpiredNotify;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo2;
import com.milelia.gameplatform.support.log.LogUtils;

import j.b0;
import j.d0;
import j.f0;
import j.m0.a;
import j.w;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import m.u;
import m.z.a.h_2;

import org.greenrobot.eventbus.EventBus;

public class SanguoshaApiProvider {
    private static final int TIMEOUT_SECONDS = 10;

    public b0.a createClientBuilder() {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
        }

        b0.a builder = new b0.a()
                .j0(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .R0(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .k(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .t(false)
                .u(false)
                .c(createLogInterceptor())
                .Q0(createSslSocketFactory(), trustManager);

        builder.Z(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                if ("https://api.example".equals(hostname)) {
                    return true;
                } else {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            }
        });


        // 为每个请求添加设备与登录信息请求头，返回 401 时发送登录过期通知
        builder.c(new w() {
            @Override
            public f0 a(w.a chain) throws IOException {

                String getuiCid = AppConfig.getuiClientId;
                if (TextUtils.isEmpty(getuiCid)) {
                    getuiCid = PushManager.getInstance().getClientid(AppConfig.appContext);
                    if (!TextUtils.isEmpty(getuiCid)) {
                        AppConfig.getuiClientId = getuiCid;
                    }
                }

                d0 request = chain.T()
                        .n()
                        .a("DEVICE-ID", AppConfig.deviceId)
                        .a("APP-VERSION", DeviceInfo2.getVersionName())
                        .a("APP-SYSTEM", "Android")
                        .a("SANGUOSHA-TOKEN", AppConfig.token)
                        .a("PHONE-MODEL", Build.MANUFACTURER + " " + Build.MODEL)
                        .a("GETUI-CLIENT-ID", TextUtils.isEmpty(getuiCid) ? "" : getuiCid)
                        .b();

                f0 response = chain.e(request);
                if (isTokenExpired(response)) {
                    LoginTokenExpiredNotify token = new LoginTokenExpiredNotify();
                    EventBus.getDefault().q(token);
                }

                return response;
            }
        });
        return builder;
    }

    private boolean isTokenExpired(f0 response) {
        return response.u0() == 401;
    }

    public u createRetrofit(b0 okHttpClient) {
        u retrofit = new u.b()
                .b(GsonConverterFactory.create(GsonHelper.createGson()))
                .a(h_2.d())
                .c("https://api.example")
                .j(okHttpClient)
                .f();

        return retrofit;
    }

    public SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        X509TrustManager X509tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // 使用系统默认的密钥与信任管理器
            ctx.init(null, null, null);
            ssf = ctx.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return ssf;
    }

    public a createLogInterceptor() {
        a.a_2 logLevel = a.a_2.BODY;
        a logging = new a(new a.b() {
            @Override
            public void log(String message) {
                LogUtils.d("ttt", "OkHttp====Message:" + message);
            }
        });
        logging.h(logLevel);
        return logging;
    }
}
