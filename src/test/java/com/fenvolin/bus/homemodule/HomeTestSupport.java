package com.fenvolin.bus.homemodule;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/** Backend stand-in on 127.0.0.1 with the clients pointed at it (at a fixed time of day), and waiting. */
final class HomeTestSupport {
    /** 人民广场, the central stop of the stand-in's data. */
    static final double LNG = 107.016;
    /**
     * LAT and LNG differ enough that a swapped pair is easy to spot.
     */
    static final double LAT = 33.065;

    private HomeTestSupport() {
    }

    static BackendStandIn backend() {
        // The default clock sets the time of day that the live-bus positions in the tests are
        // based on.
        return backend("2026-12-12T01:00:00Z");
    }

    static BackendStandIn backend(String instant) {
        BackendStandIn backend = BackendStandIn.start();
        // Each setting is a class name, a public static field and a backend key. getField finds
        // only public fields, and set(null, …) needs a static one.
        for (String[] setting : BackendStandIn.CLIENT_SETTINGS) {
            try {
                Field field = Class.forName(setting[0]).getField(setting[1]);
                field.set(null, backend.url(setting[2]));
            } catch (ReflectiveOperationException absent) {
                // a client that is not built here
            }
        }
        // A fixed UTC clock makes live-bus positions the same on every run.
        backend.setClock(Clock.fixed(Instant.parse(instant), ZoneOffset.UTC));
        return backend;
    }

    /** The next start of that service (others, such as the map SDK's location service, are skipped), or null. */
    static Intent nextStarted(ContextWrapper context, Class<?> service) {
        Intent intent;
        // This drains the queue: other services taken off before the match are gone for later
        // calls.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each try runs main-thread tasks due within 20 ms, then sleeps so background replies can
        // land. A null result counts as false.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
