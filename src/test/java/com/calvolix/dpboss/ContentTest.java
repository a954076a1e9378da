/*
 * Robolectric tests that drive the app's content screens against the per-test server from AppTest:
 * drawer pages shown in a WebView, the refer page, share and chat links, push messages handled by
 * the messaging service, and the Ludo page. Most tests log a user in and may run the splash so
 * Session holds the server's settings. They then build MainActivity and wait until its profile
 * reply has filled the header before clicking. Started activities are read back with nextStarted
 * and toasts with lastToast. Replies from the server are pumped with waitFor, while purely local
 * clicks need only one idle of the main looper.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.AddCoinUpiActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.SplashActivity;
import com.calvolix.dpboss.Activity.ludo.LudoGame;
import com.calvolix.dpboss.Utils.MyFirebaseMessagingService;
import com.calvolix.dpboss.Utils.Session;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

public class ContentTest extends AppTest {

    /** Runs the splash as the app starts, so Session holds the server's settings. */
    private Session settingsLoaded() {
        // Building the splash with setup() runs it through to resume, which starts the settings
        // request; a non-null UPI id is taken as the sign that the reply has been stored, so
        // callers can then compare screen content with Session values.
        Session session = new Session(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(() -> session.getUpiid() != null);
        return session;
    }

    /** The main screen once its profile reply has filled the header. */
    private MainActivity mainScreen(ApiServer.User user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header's mobile number matching the server user signals that the profile reply has
        // arrived; clicking earlier would race that reply.
        waitFor(() -> user.mobile.equals(((TextView) main.findViewById(R.id.mobile)).getText().toString()));
        return main;
    }

    private static ShadowWebView shownPage(Activity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        // The idle runs whatever the click posted to the main looper, such as a fragment
        // transaction, before the WebView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Each page reuses the view with id webview, so the shadow reports only the latest load,
        // and a URL load and a loadDataWithBaseURL call are recorded separately.
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static Intent sent(Intent chooser) {
        // Shares go through a chooser; this assertion checks that before the wrapped send intent
        // is taken from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void drawerContentPagesShowTheirSettingOrTheChart() {
        ApiServer.User user = loggedInUser(0);
        Session session = settingsLoaded();
        MainActivity main = mainScreen(user);
        assertEquals("https://video.example/how-to-play", shownPage(main, R.id.videos).getLastLoadedUrl());
        // Game rates are loaded as an HTML string, not a URL, so the last loaded URL stays null;
        // how-to-play shows the rules text from Session unchanged, and the chart is the server
        // base URL plus public/chart.php.
        ShadowWebView rates = shownPage(main, R.id.game_rate);
        assertTrue(rates.getLastLoadDataWithBaseURL().data.startsWith("<h3>Game rates</h3>"));
        assertEquals("text/html", rates.getLastLoadDataWithBaseURL().mimeType);
        assertNull(rates.getLastLoadedUrl());
        assertEquals(session.getGamerules(), shownPage(main, R.id.how_to_play).getLastLoadDataWithBaseURL().data);
        assertEquals(System.getProperty("dpboss.baseUrl") + "public/chart.php",
                shownPage(main, R.id.chart).getLastLoadedUrl());
    }

    /** Records the process-wide WebView debugging switch, which Robolectric's own shadow drops. */
    @Implements(WebView.class)
    public static class DebugSwitchShadow extends ShadowWebView {
        /**
         * Null means the switch was never called; the field is static, so it outlives each
         * activity and each test.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugSwitchShadow.class)
    public void ludoLeavesWebViewDebuggingOffInABuildThatIsNotDebuggable() {
        // Reset because the static field can keep a value from an earlier test in the same
        // process.
        DebugSwitchShadow.debugging = null;
        LudoGame ludo = Robolectric.buildActivity(LudoGame.class).setup().get();
        // The test build is not debuggable, so the expected outcome is that LudoGame never calls
        // the switch at all, not that it calls it with false.
        assertEquals(0, ludo.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        assertNull(DebugSwitchShadow.debugging);
    }

    @Test
    public void depositHowItWorksShowsItsPage() {
        loggedInUser(0);
        Session session = settingsLoaded();
        AddCoinUpiActivity deposit = Robolectric.buildActivity(AddCoinUpiActivity.class).setup().get();
        ShadowWebView page = shownPage(deposit, R.id.how_it_works);
        // Guards against a pass where both the setting and the page data are null.
        assertNotNull(session.getHwitwork());
        assertEquals(session.getHwitwork(), page.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void referShowsCodeCopiesItAndSharesIt() {
        ApiServer.User user = loggedInUser(0);
        MainActivity main = mainScreen(user);
        main.findViewById(R.id.refer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = main.findViewById(R.id.code);
        // The code text is filled by a separate profile request for this page, so it is polled
        // rather than checked after a single idle.
        waitFor(() -> user.refcode.equals(code.getText().toString()));
        // A click on the code copies it as the first clip item and shows a confirmation toast.
        code.performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(user.refcode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral Code Copied Successfully", lastToast());
        main.findViewById(R.id.share).performClick();
        Intent send = sent(nextStarted(main));
        assertEquals("DP Boss", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text starts with the fixed sentence, a newline, a space, the code and another
        // newline; anything after that is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Use my Referral code to get bonus\n " + user.refcode + "\n"));
    }

    @Test
    public void referWithoutProfileSaysSoAndKeepsPlaceholder() {
        // User id 404 has no account on the server, so every profile request fails with the
        // server's unknown-user error.
        new Session(RuntimeEnvironment.getApplication()).setUserId("404");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.refer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = main.findViewById(R.id.code);
        // Two failed profile replies for the main screen's header, the third for this page.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Error: Unknown user", lastToast());
        // The layout's placeholder text stays, and clicking it copies nothing, so the clipboard
        // has no primary clip at all.
        assertEquals("Code", code.getText().toString());
        code.performClick();
        assertNull(main.getSystemService(ClipboardManager.class).getPrimaryClip());
    }

    @Test
    public void mainLinksOpenShareTelegramGroupWhatsappGroupAndSupport() {
        ApiServer.User user = loggedInUser(0);
        settingsLoaded();
        MainActivity main = mainScreen(user);
        main.findViewById(R.id.share_now).performClick();
        // share_now sends the same referral text as the refer page, also wrapped in a chooser.
        assertTrue(sent(nextStarted(main)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Use my Referral code to get bonus"));
        main.findViewById(R.id.telegram_group).performClick();
        // The link targets come from the settings stored by the splash, which is why
        // settingsLoaded runs before the main screen is built.
        assertEquals("https://t.me/examplegroup", nextStarted(main).getDataString());
        main.findViewById(R.id.whatsapp_group).performClick();
        assertEquals("https://chat.whatsapp.com/ExampleGroupInvite", nextStarted(main).getDataString());
        main.findViewById(R.id.support).performClick();
        assertEquals("https://wa.me/919000000001", nextStarted(main).getDataString());
    }

    @Test
    public void whatsappLinksWithNoAppToOpenThemSaySo() {
        ApiServer.User user = loggedInUser(0);
        settingsLoaded();
        MainActivity main = mainScreen(user);
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no installed activity resolves, so both chat links take their failure paths, each with
        // its own toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.whatsapp_group).performClick();
        assertEquals("WhatsApp is not installed on your device.", lastToast());
        main.findViewById(R.id.support).performClick();
        assertEquals("Unable to open WhatsApp chat.", lastToast());
    }

    @Test
    public void homeContactsOpenChatsAndSevenUpDownIsComingSoon() {
        ApiServer.User user = loggedInUser(0);
        settingsLoaded();
        MainActivity main = mainScreen(user);
        TextView whatsapp = main.findViewById(R.id.whatsapp_number);
        // The displayed number is used unchanged in both chat links below.
        assertEquals("919000000001", whatsapp.getText().toString());
        whatsapp.performClick();
        assertEquals("https://wa.me/919000000001", nextStarted(main).getDataString());
        main.findViewById(R.id.tele_num).performClick();
        assertEquals("https://t.me/919000000001", nextStarted(main).getDataString());
        main.findViewById(R.id.sevenupdown).performClick();
        assertEquals("7 UP & Down Coming Soon", lastToast());
    }

    @Test
    public void pushNotificationPostsCustomViewOpeningMain() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms the manifest routes the messaging event action to this service, so real pushes
        // reach onMessageReceived.
        assertEquals(MyFirebaseMessagingService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(event, 0).get(0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A notification-only message with no data map is posted as a notification whose custom
        // RemoteViews are inflated below to read the title and subtitle.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Result out", "KALYAN 123-60-578")));
        List<Notification> posted = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        View view = posted.get(0).contentView.apply(service, new FrameLayout(service));
        assertEquals("Result out", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("KALYAN 123-60-578", ((TextView) view.findViewById(R.id.notification_subtitle)).getText().toString());
        // The saved intent behind the PendingIntent shows that tapping the notification opens
        // MainActivity.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void depositPushShowsDialogOnMainScreen() {
        loggedInUser(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data-only message with category deposit, while MainActivity is open, produces a dialog
        // with the message text and no notification.
        service.onMessageReceived(new RemoteMessage(Map.of("category", "deposit", "message", "500 coins added"), null));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("500 coins added", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void otherDataMessagesAndClosedMainScreenShowNoDialog() {
        loggedInUser(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Category withdraw shows no dialog; after the main screen is destroyed even a deposit
        // message shows none.
        service.onMessageReceived(new RemoteMessage(Map.of("category", "withdraw", "message", "paid"), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.pause().stop().destroy();
        service.onMessageReceived(new RemoteMessage(Map.of("category", "deposit", "message", "500 coins added"), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ludoPageIsDeclaredAndLoadsTheGame() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LudoGame.class);
        // Resolving the explicit intent proves LudoGame is declared in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0));
        LudoGame ludo = Robolectric.buildActivity(LudoGame.class, start).setup().get();
        WebView web = ludo.findViewById(R.id.webView);
        assertEquals("https://games.example/ludo/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void profileAndPassbookRepliesAfterLeavingAreDropped() throws Exception {
        loggedInUser(0);
        // Every request now fails with HTTP 500, so the replies for the three pages all take their
        // error paths.
        answerWithHttpError();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        for (int item : new int[]{R.id.refer, R.id.profile, R.id.passbook_nav}) {
            main.findViewById(item).performClick();
            // Runs each fragment transaction at once, so every page has started its request before
            // the screen is destroyed.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // waitFor keeps idling the main looper for a second after destroy; a late reply that
        // touched the destroyed screen and threw on that looper would fail the test here.
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(main.isDestroyed());
    }
}
