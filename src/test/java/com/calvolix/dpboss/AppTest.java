package com.calvolix.dpboss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;
import com.calvolix.dpboss.Utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Starts the server replacement for each test and points ApiClient at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    private HttpServer failing;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("dpboss.baseUrl", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** From now on every call is answered with HTTP 500 and an empty body. */
    protected void answerWithHttpError() throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("dpboss.baseUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** A user on the server with this balance, logged in on the device as the login screen leaves it. */
    protected ApiServer.User loggedInUser(long coin) {
        ApiServer.User user = server.addUser("Test User", "9876543210", "secret", coin);
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setUserId(user.userId);
        session.setLgn("YES");
        session.setKeyMinBet("10");
        return user;
    }

    /** Runs the main looper until the condition holds, as replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
