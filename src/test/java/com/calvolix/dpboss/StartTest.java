/*
 * Runs the splash screen against the test server. With a network, it saves the controller settings
 * into the Session and starts LoginActivity only after two more seconds of main-looper time.
 * Without a network, it shows a toast and neither stores the settings nor moves on.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calvolix.dpboss.Activity.CommonActivitie.LoginActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.SplashActivity;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashStoresSettingsThenOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Session session = new Session(splash.get());
        // The remaining settings are read only after the UPI id appears, which is taken as the
        // sign that the whole set has been saved.
        waitFor(() -> session.getUpiid() != null);
        assertEquals("10", session.getKeyMinBet());
        assertEquals("100", session.getMinimumdeposit());
        assertEquals("1", session.getAllowDelhiGame());
        assertEquals("<p>No agents.</p>", session.getAgentPolicy());
        assertEquals("0", session.getIsAgentAllowed());
        // Nothing has started yet. The move to login waits for two seconds of main-looper time,
        // which the next line supplies.
        assertNull(nextStarted(splash.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(splash.get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineSplashSaysSoAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears both the default network and the active network info, so the splash's
        // connectivity check sees no connection.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds is longer than the two the online case needs to open login, so the lack of
        // a next activity is not a matter of timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("No internet connection", lastToast());
        assertNull(nextStarted(splash));
        assertNull(new Session(splash).getUpiid());
    }
}
