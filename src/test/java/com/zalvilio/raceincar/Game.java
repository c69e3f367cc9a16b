/*
 * Gives the Robolectric tests three shared helpers. It starts a loopback game server and puts its
 * URL in the raceincar.tokenVerityUrl system property, collects the messages one log tag received,
 * and waits, polling, for work MainActivity does off the main thread.
 */
package com.zalvilio.raceincar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the game server on loopback, the log lines a tag received, and waiting for the login thread. */
final class Game {

    /**
     * LoginTest shows that the app signs requests with this same secret: a server given it accepts
     * the login, and a server given any other refuses it.
     */
    static final String SECRET = "raceincar-client-secret";

    /** Starts the game-server stand-in on a free loopback port and points the app's setting at it. */
    static HttpServer server(String secret) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress().getPort() then reports for
        // the URL.
        HttpServer server = GameServer.start(0, secret);
        System.setProperty("raceincar.tokenVerityUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?ct=index&ac=tokenVerity");
        return server;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unity() {
        return logs("Unity");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, so for about ten seconds. Each round idles the
        // main looper so that results posted to the main thread run and can make done true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition made true by the last idle still counts.
        assertTrue("timed out", done.getAsBoolean());
    }
}
