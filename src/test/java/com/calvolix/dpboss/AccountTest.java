/*
 * Robolectric tests that drive the login, register and forgot screens: each builds an activity,
 * types into its fields, clicks submit, then checks the dialog, toast, next started activity and
 * Session values, against the AppTest server whose users a test can add and edit. ApiClient
 * delivers replies through the main looper, so tests wait with waitFor or settle before asserting,
 * and press a dialog button before checking effects tied to that click.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.ForgotActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.LoginActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.RegisterActivity;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class AccountTest extends AppTest {
    private final Session session = new Session(RuntimeEnvironment.getApplication());

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * setup() runs the activity through create, start and resume so the views exist before
     * filling; the helper returns right after the click without waiting for any reply.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, R.id.mobile, mobile);
        fill(a, R.id.password, password);
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    private static RegisterActivity register(String name, String mobile, String password, String mpin) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(a, R.id.name, name);
        fill(a, R.id.mobile, mobile);
        fill(a, R.id.password, password);
        fill(a, R.id.mpin, mpin);
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    /**
     * The reply arrives asynchronously, so this waits for some dialog; if one was already shown it
     * returns at once, which is why the blocked-then-warned test waits for a different dialog.
     */
    private static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper after the click runs work queued by the button's handler, such as
     * storing the login flag and starting the next activity.
     */
    private static void press(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles long enough for a reply to arrive, had anything been sent. */
    private static void settle() {
        // Thirty rounds of 10 ms looper time plus 10 ms real sleep give about 300 ms: the sleep
        // lets a reply arrive and the idle runs its callback.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String started(Activity a) {
        // Throws NullPointerException when nothing was started; tests expecting no navigation call
        // nextStarted directly and assert null.
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void loginShowsWelcomeAndPlayOpensMain() {
        ApiServer.User user = server.addUser("Asha", "9000000001", "pw", 0);
        LoginActivity a = login("9000000001", "pw");
        AlertDialog d = dialog();
        assertEquals("Welcome Back Asha", shadowOf(d).getTitle().toString());
        // The login flag is still unset while the welcome dialog is open; it becomes YES only
        // after the button is pressed.
        assertNull(session.getLgn());
        press(d);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("YES", session.getLgn());
        assertEquals(user.userId, session.getUserId());
    }

    @Test
    public void warnedStatusContinuesButBlockedStaysOnLogin() {
        ApiServer.User user = server.addUser("Ravi", "9000000002", "pw", 0);
        // Status 3 is the temporary block; its dialog offers Contact to admin and leaves the user
        // on the login screen with no flag stored.
        user.status = "3";
        user.reason = " misuse";
        LoginActivity a = login("9000000002", "pw");
        AlertDialog d = dialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("Your Account Temporary Blocked"));
        assertEquals("Contact to admin", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(d);
        assertNull(nextStarted(a));
        assertNull(session.getLgn());

        // Editing the same server user changes the next reply; the latest-dialog lookup would
        // still return d, hence waiting for another one.
        user.status = "2";
        a = login("9000000002", "pw");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        AlertDialog warned = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warned).getMessage().toString().startsWith("User Got A Warning By Admin"));
        press(warned);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("YES", session.getLgn());
    }

    @Test
    public void loginChecksMarkFieldAndSendNothing() {
        server.addUser("Asha", "9000000001", "pw", 0);
        // Nine digits, one short of the ten used elsewhere, so the mobile field gets an error.
        LoginActivity a = login("900000000", "pw");
        assertNotNull(error(a, R.id.mobile));
        fill(a, R.id.mobile, "9000000001");
        // Three spaces must still be flagged, so the check cannot rest on length alone.
        fill(a, R.id.password, "   ");
        a.findViewById(R.id.submit).performClick();
        assertNotNull(error(a, R.id.password));
        // After settle, no dialog and no stored user id show that neither failing input led to a
        // handled reply.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(session.getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() {
        server.addUser("Asha", "9000000001", "pw", 0);
        LoginActivity a = login("9000000001", "nope");
        waitFor(() -> lastToast() != null);
        assertEquals("Wrong mobile number or password", lastToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextStarted(a));
        assertNull(session.getUserId());
    }

    @Test
    public void storedLoginFlagSkipsLoginScreen() {
        // Storing YES before the activity is built makes LoginActivity forward straight to
        // MainActivity and finish during setup.
        session.setLgn("YES");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotLinkOpensForgotWhoseSubmitReturnsToLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.forgot).performClick();
        assertEquals(ForgotActivity.class.getName(), started(a));

        // ForgotActivity is built separately rather than from the intent the link fired; only that
        // intent's class name is checked.
        ForgotActivity f = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        fill(f, R.id.mobile, "9000000001");
        f.findViewById(R.id.submit).performClick();
        AlertDialog d = dialog();
        assertEquals("Password Requested", shadowOf(d).getTitle().toString());
        press(d);
        assertEquals(LoginActivity.class.getName(), started(f));
        assertTrue(f.isFinishing());
    }

    @Test
    public void registerStoresUserAndPlayOpensMain() {
        // Refallow "1" makes the referral field visible on the register screen, and "0" in the
        // next test hides it.
        session.setRefallow("1");
        RegisterActivity a = register("Meena", "9000000003", "pw", "4321");
        assertEquals(View.VISIBLE, a.findViewById(R.id.refcode).getVisibility());
        AlertDialog d = dialog();
        assertEquals("Welcome Meena", shadowOf(d).getTitle().toString());
        ApiServer.User user = server.user("9000000003");
        assertEquals("4321", user.mpin);
        // The user id is stored once registration succeeds, before the button, while the login
        // flag waits for it.
        assertEquals(user.userId, session.getUserId());
        assertNull(session.getLgn());
        press(d);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("YES", session.getLgn());
    }

    @Test
    public void registerChecksAndHiddenReferralField() {
        session.setRefallow("0");
        RegisterActivity a = register("", "9000000003", "pw", "4321");
        assertEquals(View.GONE, a.findViewById(R.id.refcode).getVisibility());
        // This toast is checked without waiting, so the empty-name check runs synchronously within
        // the click.
        assertEquals("Please fill all data proper", lastToast());
        fill(a, R.id.name, "Meena");
        fill(a, R.id.mpin, "");
        a.findViewById(R.id.submit).performClick();
        assertNotNull(error(a, R.id.mpin));
        fill(a, R.id.mpin, "4321");
        fill(a, R.id.mobile, "900000000");
        a.findViewById(R.id.submit).performClick();
        assertNotNull(error(a, R.id.mobile));
        settle();
        assertNull(server.user("900000000"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void duplicateMobileIsRefused() {
        server.addUser("Asha", "9000000001", "pw", 0);
        session.setRefallow("1");
        RegisterActivity a = register("Other", "9000000001", "pw2", "1111");
        waitFor(() -> lastToast() != null);
        assertEquals("Mobile number already registered", lastToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(session.getUserId());
        assertEquals("Asha", server.user("9000000001").name);
        assertNull(nextStarted(a));
    }
}
