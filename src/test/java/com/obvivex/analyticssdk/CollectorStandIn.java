/*
 * A loopback HTTP server for the SDK tests: it stores the body of each POST to /collect, and the
 * tests poll those bodies with bodyContaining inside waitFor.
 */
package com.obvivex.analyticssdk;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local collector for the tests: keeps every POST /collect body and answers 200. */
public final class CollectorStandIn {
    /**
     * Filled on the server thread and read on the test thread; CopyOnWriteArrayList iterates a
     * snapshot, so an add mid-loop cannot break it.
     */
    public final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public CollectorStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            boolean collect = "POST".equals(exchange.getRequestMethod()) && "/collect".equals(exchange.getRequestURI().getPath());
            if (collect) bodies.add(body.toByteArray());
            byte[] answer = "{}".getBytes("UTF-8");
            // Every answer carries {}; only POST /collect gets 200, anything else 404 and is not
            // kept.
            exchange.sendResponseHeaders(collect ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** True once some collected body holds the text (MessagePack keeps strings as plain UTF-8). */
    public byte[] bodyContaining(String... texts) throws IOException {
        for (byte[] body : bodies) {
            String raw = new String(body, "ISO-8859-1");
            boolean all = true;
            for (String text : texts) all &= raw.contains(new String(text.getBytes("UTF-8"), "ISO-8859-1"));
            if (all) return body;
        }
        return null;
    }

    public static int freePort() throws IOException {
        // Binds port 0, reads the port given and closes the socket, leaving that port unbound for
        // the caller.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void waitFor(String what, long timeoutMs, Check check) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The check runs first and then every 100 ms; an exception from it ends the wait.
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    public interface Check {
        boolean ok() throws Exception;
    }
}
