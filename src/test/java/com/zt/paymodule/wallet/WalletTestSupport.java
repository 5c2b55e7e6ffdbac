package com.zt.paymodule.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zt.paymodule.PayTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** Backend stand-in with every client pointed at it, a signed-in user, launching and waiting. */
final class WalletTestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private WalletTestSupport() {
    }

    /** Starts the stand-in (once per JVM), points the clients at it and signs a user in. */
    static void signedIn(String userId) {
        PayTestSupport.backend();
        PayTestSupport.login(userId);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClassName changes the intent it is given, so the caller's intent carries this
        // component after the call.
        return Robolectric.buildActivity(screen, intent.setClassName("com.fenvolin.jalrodexBus", screen.getName())).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The next screen the activity started (its class name), or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // following screen or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String toast() {
        // With no toast shown, String.valueOf turns the null text into "null", not an empty
        // string.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until the condition holds (gateway answers come from OkHttp threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        PayTestSupport.waitFor(condition);
    }

    /**
     * An opened wallet account for the amount rules, on 127.0.0.1: answers the gateway paths
     * set in {@link #answers} (by path end), every other path "not opened" like the stand-in.
     */
    static final class Account implements AutoCloseable {
        /**
         * The test thread writes answers while the server thread reads them, hence a concurrent
         * map.
         */
        final Map<String, String> answers = new ConcurrentHashMap<>();
        private final HttpServer server;

        Account() throws Exception {
            // Port 0 lets the system pick a free port; url() reads back the real one.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String answer = "{\"resultCode\":\"10001\",\"resultMsg\":\"账户未开通\",\"body\":[]}";
                // If several keys end the path, the last one iterated wins, and this map has no
                // fixed order, so keep path ends distinct.
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        answer = e.getValue();
                    }
                }
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // The length is in UTF-8 bytes; the Chinese default text takes three bytes per
                // character, so the string length would be too short.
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

        @Override
        public void close() {
            // stop(0) returns without waiting for requests still being answered.
            server.stop(0);
        }
    }
}
