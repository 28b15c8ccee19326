/*
 * Builds the OkHttp client and Retrofit instance for the store host in the same way as
 * SanguoshaApiProvider. It sets 10-second timeouts, turns off redirects, logs full bodies and
 * installs a TLS 1.2 socket factory. It also adds a header interceptor that posts a
 * LoginTokenExpiredNotify on EventBus for every 401. Beyond that provider, it also logs a line
 * before every request and another when a token expires.
 */
package com.calnelor.baselib.present;

import android.os.Build;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.calnelor.baselib.ApiUrls;
import com.calnelor.baselib.model.LoginTokenExpiredNotify;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo;
import com.milelia.gameplatform.support.log.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;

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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.greenrobot.eventbus.EventBus;

public class ShopApiProvider {
    /**
     * Used for connect, read and write separately, each allowed up to 10 seconds.
     */
    private static final int TIMEOUT_SECONDS = 10;

    public OkHttpClient.Builder createClientBuilder() {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only a lone X509TrustManager is accepted; any other result throws and the catch
            // below leaves trustManager null.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
        }

        // Redirects are not followed, so a 3xx is returned as is. The logging interceptor comes
        // first, so it runs before the header interceptor below and logs requests without those
        // headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(createLogInterceptor())
                .sslSocketFactory(createSslSocketFactory(), trustManager);

        builder.hostnameVerifier(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                if ("https://store.example".equals(hostname)) {
                    return true;
                } else {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            }
        });


        // 为每个请求添加设备与登录信息请求头，返回 401 时发送登录过期通知
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The push client id is cached in AppConfig once PushManager returns a non-empty
                // one; until then each request asks again.
                String getuiCid = AppConfig.getuiClientId;
                if (TextUtils.isEmpty(getuiCid)) {
                    getuiCid = PushManager.getInstance().getClientid(AppConfig.appContext);
                    if (!TextUtils.isEmpty(getuiCid)) {
                        AppConfig.getuiClientId = getuiCid;
                    }
                }

                // addHeader appends, so a header already present on the incoming request is sent
                // twice; an empty push id becomes an empty header value.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("DEVICE-ID", AppConfig.deviceId)
                        .addHeader("APP-VERSION", DeviceInfo.getVersionName())
                        .addHeader("APP-SYSTEM", "Android")
                        .addHeader("SANGUOSHA-TOKEN", AppConfig.token)
                        .addHeader("PHONE-MODEL", Build.MANUFACTURER + " " + Build.MODEL)
                        .addHeader("GETUI-CLIENT-ID", TextUtils.isEmpty(getuiCid) ? "" : getuiCid)
                        .build();


                // Logged before every request, whatever its headers or outcome.
                LogUtils.i("ttt","Authorization");
                Response response = chain.proceed(request);
                // Fires for every 401 response, so each concurrent failing request posts its own
                // notification.
                if (isTokenExpired(response)) {
                    LogUtils.i("Mira","token已过期，需要重新登录");
                    LoginTokenExpiredNotify token = new LoginTokenExpiredNotify();
                    EventBus.getDefault().post(token);
                }
                // Returned even after a 401, so Retrofit still sees the error response.
                return response;
            }
        });

        return builder;
    }

    /**
     * Only HTTP status 401 counts; an error code carried inside the JSON body does not.
     */
    private boolean isTokenExpired(Response response) {
        return response.code() == 401;
    }

    public Retrofit createRetrofit(OkHttpClient okHttpClient) {
        // Every response goes through the GsonHelper adapters via GsonResponseConverter. Retrofit
        // throws unless ApiUrls.server returns an http or https URL whose path ends in a slash.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUrls.server("https://store.example"))
                .client(okHttpClient)
                .build();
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
            // If TLSv1.2 is unavailable, the catch below leaves ssf null.
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // 使用系统默认的密钥与信任管理器
            ctx.init(null, null, null);
            ssf = ctx.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Null only when the context could not be created or initialized.
        return ssf;
    }

    public HttpLoggingInterceptor createLogInterceptor() {
        // BODY logs headers and full bodies of every request and response through LogUtils.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.d("ttt", "OkHttp====Message:" + message);
            }
        });
        logging.setLevel(logLevel);
        return logging;
    }

}
