/*
 * Tests the screen a logged-in user lands on: the header filled from the profile reply and
 * refreshed on resume, the push token sent to the server and the topic subscriptions, and the
 * drawer and bottom bar swapping fragments in fragment_container. It also covers back handling
 * after recreation, logout, the M-PIN reset form and the settings and notice pages. Each test
 * starts from loggedInUser and a fresh MainActivity, then reads either the views or what the
 * server stored on the user.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.LoginActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.WebViewComonFragment;
import com.calvolix.dpboss.Fragments.FundsFragment;
import com.calvolix.dpboss.Fragments.HomeFragment;
import com.calvolix.dpboss.Fragments.MpinResetFragment;
import com.calvolix.dpboss.Fragments.MyBidFragment;
import com.calvolix.dpboss.Fragments.MyPassbookFragment;
import com.calvolix.dpboss.Fragments.NotificationFragment;
import com.calvolix.dpboss.Fragments.ReferAndEarnFragment;
import com.calvolix.dpboss.Fragments.SettingsFragment;
import com.calvolix.dpboss.Utils.Session;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

public class MainScreenTest extends AppTest {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets the fragment transaction commit, so the returned fragment is the
     * one now shown.
     */
    private static Fragment open(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void headerAndBalanceComeFromProfileAndRefreshOnResume() {
        ApiServer.User user = loggedInUser(250);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The balance arrives with the profile reply, so it is polled; name and number are checked
        // only after it has arrived.
        waitFor(() -> text(a, R.id.balance).equals("250"));
        assertEquals("Test User", text(a, R.id.navname));
        assertEquals("9876543210", text(a, R.id.mobile));
        // Changing the server's copy and cycling pause and resume shows the screen asks again on
        // resume instead of keeping the first value.
        user.coin = 400;
        c.pause().resume();
        waitFor(() -> text(a, R.id.balance).equals("400"));
    }

    @Test
    public void tokenReachesServerAndAllTopicSubscriptionsComplete() {
        ApiServer.User user = loggedInUser(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token the Firebase instance hands out is the value the server must end up storing
        // for this user.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> token.equals(user.token));
        // Comparing the whole list as text checks the six topics, their order and that none is
        // logged twice.
        assertEquals("[Subscribed to topic: general, Subscribed to topic: promo, Subscribed to topic: sevenupdown, "
                        + "Subscribed to topic: dragontiger, Subscribed to topic: dehli, Subscribed to topic: color]",
                ShadowLog.getLogsForTag("Subscribe").stream().map(l -> l.msg).collect(Collectors.toList()).toString());
    }

    @Test
    public void drawerAndBottomBarOpenTheirFragments() {
        loggedInUser(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session session = new Session(a);
        // Pairs of clicked view id and expected fragment class; drawer and bottom bar ids lead to
        // the same fragments, for example game_history and my_bids both to MyBidFragment.
        Object[][] items = {
                {R.id.funds_nav, FundsFragment.class}, {R.id.home, HomeFragment.class},
                {R.id.game_history, MyBidFragment.class}, {R.id.mpin, MpinResetFragment.class},
                {R.id.passbook_nav, MyPassbookFragment.class}, {R.id.refer, ReferAndEarnFragment.class},
                {R.id.profile, SettingsFragment.class}, {R.id.not_view, NotificationFragment.class},
                {R.id.my_bids, MyBidFragment.class}, {R.id.passbook, MyPassbookFragment.class},
                {R.id.funds, FundsFragment.class}, {R.id.homenav, HomeFragment.class}};
        for (Object[] item : items) {
            assertEquals(item[1], open(a, (Integer) item[0]).getClass());
        }
        // These four pages share one web view fragment and differ only by the content key each
        // leaves in Session.
        int[] pages = {R.id.videos, R.id.game_rate, R.id.how_to_play, R.id.chart};
        String[] keys = {"VIDEO", "GAMERATE", "GAMERULE", "GAMECHART"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(WebViewComonFragment.class, open(a, pages[i]).getClass());
            assertEquals(keys[i], session.getContentSwitch());
        }
    }

    @Test
    public void homeSurvivesRecreationOnceAndBackOnItLeaves() {
        loggedInUser(0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating must not stack a second home fragment, so the back stack stays empty.
        c.recreate();
        MainActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // With home showing and nothing stacked, back finishes the activity instead of swapping
        // the fragment.
        a.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() {
        loggedInUser(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.logout).performClick();
        Session session = new Session(a);
        // Logout clears the user id and marks the session as logged out before starting
        // LoginActivity.
        assertNull(session.getUserId());
        assertEquals("NO", session.getLgn());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mpinResetPostsTheNewPinAndShowsServerMessage() {
        ApiServer.User user = loggedInUser(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = open(a, R.id.mpin);
        ((EditText) f.getView().findViewById(R.id.new_mpin)).setText("2468");
        ((EditText) f.getView().findViewById(R.id.confirm_mpin)).setText("2468");
        f.getView().findViewById(R.id.submit).performClick();
        TextView message = f.getView().findViewById(R.id.message);
        // The message view fills only when the server replies, so it is polled.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("M-PIN updated", message.getText().toString());
        assertEquals("2468", user.mpin);
    }

    @Test
    public void mpinMustBeFourDigitsAndConfirmed() throws Exception {
        ApiServer.User user = loggedInUser(0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = open(a, R.id.mpin);
        EditText pin = f.getView().findViewById(R.id.new_mpin);
        EditText confirm = f.getView().findViewById(R.id.confirm_mpin);
        pin.setText("12a4");
        confirm.setText("12a4");
        // A pin with a letter is flagged on the pin field, and a mismatched pair on the confirm
        // field.
        f.getView().findViewById(R.id.submit).performClick();
        assertNotNull(pin.getError());
        pin.setText("1234");
        confirm.setText("4321");
        f.getView().findViewById(R.id.submit).performClick();
        assertNotNull(confirm.getError());
        // Real time passes and the looper is idled so that any request sent despite the errors
        // could answer; the empty message and the unset server pin show none was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) f.getView().findViewById(R.id.message)).getText().toString());
        assertNull(user.mpin);
    }

    @Test
    public void settingsShowsProfileAndBellShowsNotice() {
        loggedInUser(730);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice is put in Session after setup, so the bell page has to read it when opened
        // rather than at activity start.
        new Session(a).setNotice("Withdrawals are paid within 24 hours.");
        Fragment settings = open(a, R.id.profile);
        TextView coin = settings.getView().findViewById(R.id.coin);
        waitFor(() -> coin.getText().toString().equals("730"));
        assertEquals("Test User", ((TextView) settings.getView().findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) settings.getView().findViewById(R.id.mobile)).getText().toString());

        Fragment notice = open(a, R.id.not_view);
        assertEquals("Withdrawals are paid within 24 hours.",
                ((TextView) notice.getView().findViewById(R.id.notice)).getText().toString());
    }
}
