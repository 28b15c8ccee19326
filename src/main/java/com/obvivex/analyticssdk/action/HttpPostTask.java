/*
 * Sends one POST on the calling thread and turns the outcome into exactly one listener call. A 200
 * response body becomes onComplete, any other status becomes onFail, and an IOException at any
 * step becomes onError. The connection is disconnected on every path.
 */
package com.obvivex.analyticssdk.action;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs one POST request with a MessagePack body and reports the outcome to the listener.
 */
class HttpPostTask implements Runnable {
    final HttpHelper helper;
    final String url;
    final byte[] body;
    final HttpListener listener;

    HttpPostTask(HttpHelper helper, String url, byte[] body, HttpListener listener) {
        this.helper = helper;
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        URL reqUrl;
        HttpURLConnection con = null;
        try {
            reqUrl = new URL(url);
            HttpHelper.trustAllHosts();

            // Only https URLs are opened as HttpsURLConnection, because the cast would fail for a
            // plain http connection.
            if (reqUrl.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) reqUrl.openConnection();
                https.setHostnameVerifier(HttpHelper.DO_NOT_VERIFY);
                con = https;
            } else {
                con = (HttpURLConnection) reqUrl.openConnection();
            }
            con.setRequestMethod("POST");
            // Waits 15 s to connect and 25 s for each read. A timeout is an IOException and so
            // ends in onError.
            con.setConnectTimeout(15000);
            con.setReadTimeout(25000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-msgpack");
            Locale locale = HttpHelper.getServerLocale();
            // Built from the shared server locale, so the default Locale.CHINA sends "zh-CN".
            con.setRequestProperty("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
            // Streams the body without buffering it, which requires writing exactly body.length
            // bytes.
            con.setFixedLengthStreamingMode(body.length);

            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();

            int code = con.getResponseCode();
            // Any status other than 200, including other 2xx codes, is reported through onFail,
            // and the response body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onFail(code, con.getResponseMessage());
                }
                return;
            }
            InputStream in = con.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len;
            // Copies the response in 1024-byte chunks until the stream reports its end.
            while ((len = bis.read(temp)) != -1) {
                baos.write(temp, 0, len);
            }
            bis.close();
            in.close();
            if (listener != null) {
                // Decodes the body as UTF-8 whatever charset the server declares.
                listener.onComplete(baos.toString("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                // This also covers a malformed URL. The message passed on can be null.
                listener.onError(e.getMessage());
            }
        } finally {
            if (con != null) {
                // Runs after the early return for a non-200 status as well.
                con.disconnect();
            }
        }
    }
}
