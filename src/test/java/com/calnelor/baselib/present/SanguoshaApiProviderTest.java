/*
 * Tests the OkHttp client built by SanguoshaApiProvider against a local JDK HttpServer. Each test
 * fills AppConfig's static device, token and push-client ids and registers an EventBus subscriber
 * in setUp. It then makes one GET and inspects what the server's handler captured, including the
 * request headers it recorded. The status field lets a test make the server answer 401 and check
 * that LoginTokenExpiredNotify is posted. tearDown unregisters the subscriber, stops the server
 * and clears the statics so they do not carry into other tests.
 */
package com.calnelor.baselib.present;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calnelor.baselib.model.LoginTokenExpiredNotify;
import com.calnelor.baselib.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client of SanguoshaApiProvider adds the device and login headers to every request and posts a
 * LoginTokenExpiredNotify when the server answers 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SanguoshaApiProviderTest {
    private HttpServer server;
    /**
     * The server's handler runs on a server thread, so the status written by the test thread is
     * declared volatile to be visible there.
     */
    private volatile int status = 200;
    /**
     * Filled on the server thread and read on the test thread, hence a concurrent map.
     */
    private final Map<String, String> lastHeaders = new ConcurrentHashMap<>();
    private final Subscriber subscriber = new Subscriber();

    public static class Subscriber {
        /**
         * Events are appended on the thread that posts them; the assertions assume this has
         * happened by the time get returns.
         */
        final List<LoginTokenExpiredNotify> expired = new ArrayList<>();

        @Subscribe
        public void onTokenExpired(LoginTokenExpiredNotify notify) {
            expired.add(notify);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The client reads these statics when it builds each request, so they must be set before
        // get is called.
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.deviceId = "device-1";
        AppConfig.token = "token-1";
        AppConfig.getuiClientId = "cid-1";
        // Port 0 lets the system pick a free port, which get reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only headers that are present are stored, so a header the client leaves out reads
            // back as null in the assertions.
            for (String name : new String[]{"DEVICE-ID", "SANGUOSHA-TOKEN", "APP-SYSTEM", "GETUI-CLIENT-ID", "APP-VERSION", "PHONE-MODEL"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                if (value != null) {
                    lastHeaders.put(name, value);
                }
            }
            // A small JSON body with cd 0 stands in for a normal API answer; the same body is also
            // sent with 401.
            byte[] body = "{\"cd\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The status chosen by the test is sent with the exact body length, so the client
            // reads a complete response.
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // The EventBus default instance outlives the test, so a subscriber left registered would
        // keep receiving other tests' events.
        EventBus.getDefault().unregister(subscriber);
        server.stop(0);
        AppConfig.deviceId = null;
        AppConfig.token = null;
        AppConfig.getuiClientId = null;
    }

    private int get() throws Exception {
        // A new client comes from createClientBuilder each time, so it carries the provider's
        // headers and 401 handling.
        OkHttpClient client = new SanguoshaApiProvider().createClientBuilder().build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1.50/discuss/index")
                .build();
        // try-with-resources closes the response and frees its connection once the code has been
        // read.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void everyRequestCarriesDeviceAndLoginHeaders() throws Exception {
        // The call must succeed first, so the captured headers come from a completed request.
        assertEquals(200, get());

        assertEquals("device-1", lastHeaders.get("DEVICE-ID"));
        assertEquals("token-1", lastHeaders.get("SANGUOSHA-TOKEN"));
        assertEquals("Android", lastHeaders.get("APP-SYSTEM"));
        assertEquals("cid-1", lastHeaders.get("GETUI-CLIENT-ID"));
        // Only presence is checked, since the phone model value depends on the device the test
        // runs as.
        assertEquals(true, lastHeaders.containsKey("PHONE-MODEL"));
        // A 200 answer must post no token-expired event.
        assertEquals(0, subscriber.expired.size());
    }

    @Test
    public void unauthorizedAnswerPostsTokenExpired() throws Exception {
        // Set before the request, so the handler sends 401 for this call.
        status = 401;

        assertEquals(401, get());

        // Exactly one event was posted for the single 401 answer.
        assertEquals(1, subscriber.expired.size());
    }
}
