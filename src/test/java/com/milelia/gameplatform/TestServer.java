package com.milelia.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milelia.devserver.DevServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's server for a test class: a local server on 127.0.0.1 that the app is pointed at (system
 * property gameplatform.server), answering each path with JSON and keeping what was asked of it.
 * Start it in @BeforeClass, stop it in @AfterClass.
 */
public final class TestServer {

    /** The JSON for one request: its query and its url-decoded form body ("" where none; a multipart body as it came). */
    public interface Reply {
        String json(String query, String form);
    }

    private final HttpServer server;
    private final Map<String, List<String>> queries = new ConcurrentHashMap<>();
    private final Map<String, List<String>> bodies = new ConcurrentHashMap<>();

    private TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    /** Starts on a free port and points the app at it. */
    public static TestServer start() {
        try {
            TestServer testServer = new TestServer();
            testServer.server.start();
            System.setProperty("gameplatform.server", testServer.url());
            return testServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper, its clock going, while the app waits for this server, until done holds or about 10 s have passed. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        waitUntil(true, done);
    }

    /** As waitUntil(done); with moveClock false the looper runs only what is due, its clock standing (countdowns a test reads). */
    public static void waitUntil(boolean moveClock, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            if (moveClock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
        }
    }

    /** The object storage for a test: the server stand-in on storage, as the HTTP proxy the storage's host is reached through. */
    public static DevServer startObjectStorage(File storage) throws IOException {
        DevServer oss = DevServer.start(storage, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", oss.url().substring(oss.url().lastIndexOf(':') + 1));
        return oss;
    }

    public static void stopObjectStorage(DevServer oss) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        oss.stop();
    }

    /** Answers the app's object-storage sign (uploads go under dir, the bucket at the plain-http oss.example) and its keys from the sts address. */
    public void answerObjectStorageSign(String dir) {
        answer("/api/v1.30/oss/get-sign-new", "{\"cd\":0,\"msg\":\"ok\",\"dir\":\"" + dir + "\","
                + "\"host\":\"http://img.example\",\"bucketName\":\"bkt\",\"endpoint\":\"http://oss.example\"}");
        answer("/api/v1.30/oss/get-sts", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\","
                + "\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers requests to path (and below it, where no longer path is answered) with json. */
    public void answer(String path, String json) {
        answer(path, (query, form) -> json);
    }

    public void answer(String path, Reply reply) {
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getQuery();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                read.write(chunk, 0, n);
            }
            // a multipart body (file uploads) is kept as it came: its bytes are no url encoding
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String form = contentType != null && contentType.startsWith("multipart/")
                    ? read.toString("UTF-8") : URLDecoder.decode(read.toString("UTF-8"), "UTF-8");
            queries(path).add(query);
            bodies(path).add(exchange.getRequestMethod() + " " + form);
            byte[] body = reply.json(query, form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
    }

    /** Every query asked of path, in order (null for none); the list follows later requests. */
    public List<String> queries(String path) {
        return queries.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    /** The last query asked of path, or null before any request. */
    public String query(String path) {
        List<String> all = queries(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Every request to path as "METHOD form", e.g. "POST a=1&b=中文", in order. */
    public List<String> bodies(String path) {
        return bodies.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    /** The last request to path as "METHOD form", or null before any request. */
    public String body(String path) {
        List<String> all = bodies(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("gameplatform.server");
    }
}
