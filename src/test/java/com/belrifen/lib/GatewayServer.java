/*
 * Lets tests script a reply per path and inspect what the client sent; the handler runs on the
 * server's own thread while the test thread reads the lists.
 */
package com.belrifen.lib;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local server on 127.0.0.1 for the tests: answers each path with the reply set for it and
 * records the paths and bodies it was sent.
 */
class GatewayServer {
    /**
     * Keyed by path without its leading slash, e.g. sdk/cust/register. Concurrent collections are
     * used because the handler thread writes while tests read.
     */
    final Map<String, String> replies = new ConcurrentHashMap<>();
    final List<String> paths = new CopyOnWriteArrayList<>();
    final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    GatewayServer() throws Exception {
        // Port 0 binds a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash so the path matches the keys in replies.
            String path = exchange.getRequestURI().getPath().substring(1);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the whole body before recording it; read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            paths.add(path);
            bodies.add(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            String reply = replies.get(path);
            // Paths with no reply set answer {"resultCode":"99999"}; the status is 200 whatever
            // the body.
            byte[] out = (reply == null ? "{\"resultCode\":\"99999\"}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void stop() {
        server.stop(0);
    }
}
