/*
 * Drives the bid screens of one market end to end under Robolectric. Each test opens a game screen
 * through open, which logs a user in, fixes the server clock and fills Session as the home list
 * would. It then types numbers and amounts, clicks, and reads back the screen, the toasts, the
 * result dialog and what the server recorded. The server's bid list, read through bids, and the
 * user's coin count are the state checked after a submit. Hour 10 falls before the market's open
 * time and hour 16 after it, which decides whether Open is offered. Failures are forced with
 * answerWithHttpError once setup is done.
 */
package com.calvolix.dpboss;

import static com.calvolix.dpboss.MarketsTest.row;
import static com.calvolix.dpboss.MarketsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.kalyanGames.AllInOneGame;
import com.calvolix.dpboss.Activity.kalyanGames.JodiBulkGame;
import com.calvolix.dpboss.Activity.kalyanGames.SingleBulkDigitGame;
import com.calvolix.dpboss.Activity.kalyanGames.SingleGame;
import com.calvolix.dpboss.Activity.kalyanGames.TwoDisitPanel;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class KalyanGamesTest extends AppTest {
    /**
     * Set by open to the user it logs in; tests read its coin count after a submit to check what
     * was charged.
     */
    private ApiServer.User user;

    /** Market 2 (KALYAN, 15:45 to 17:45) picked on the home list at the given hour, as its card leaves Session. */
    private <T extends Activity> T open(Class<T> game, long coin, int hour) {
        user = loggedInUser(coin);
        server.setClock(LocalDateTime.of(2025, 3, 3, hour, 0));
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        session.setmarketname("KALYAN");
        // Hours before 15 leave opcl "1" and later hours "2", matching how the tests pair hour 10
        // with Open and hour 16 with Close.
        session.setOpcl(hour < 15 ? "1" : "2");
        T activity = Robolectric.buildActivity(game).setup().get();
        // SingleGame keeps its open/close choice in openCloseSpinner and the other screens use
        // R.id.type; findViewById gives null when the screen has no such view, which the wait
        // below allows for.
        Spinner spinner = activity.findViewById(game == SingleGame.class ? R.id.openCloseSpinner : R.id.type);
        // Setup only starts the requests. A balance equal to coin shows the profile reply has
        // arrived, and a spinner adapter shows the market reply has, so no test acts on a
        // half-loaded screen. For open(X, 1000, 10) this waits until balance reads "1000".
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.balance).equals(String.valueOf(coin))
                && (spinner == null || spinner.getAdapter() != null));
        return activity;
    }

    /**
     * Sets the text without idling the looper, so nothing the change posts runs until a later
     * click.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so toasts and list updates are in
        // place when the next assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View byName(Activity a, String id) {
        // Looks an id up by its resource name, so numbered views such as "coin3" or "title42" can
        // be reached from built strings.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Waits for the result dialog, checks it, presses Thanks and checks that MainActivity opens. */
    private static void resultDialog(Activity game, String title, String message) {
        // The dialog appears only after the save reply, so this polls instead of reading it at
        // once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the positive button is what must start MainActivity and finish the game screen,
        // as the two checks after it confirm.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** The recorded bids as "number:gameType:openClose:points", in number order. */
    private Map<String, String> bids() {
        // A TreeMap keeps keys in number order, and the map equals a Map.of with the same pairs
        // whatever order the bids arrived in; two bids on one number would leave only the last.
        Map<String, String> out = new TreeMap<>();
        for (ApiServer.Bid b : server.bids()) {
            // Every recorded bid must carry the market id that open put in Session.
            assertEquals("2", b.marketId);
            out.put(b.number, b.gameType + ":" + b.openClose + ":" + b.points);
        }
        return out;
    }

    @Test
    public void allInOneGamePlacesItsBids() {
        // Number "5" is recorded as game type 1 and "123" as type 3, both with Open because hour
        // 10 is before the open time.
        AllInOneGame game = open(AllInOneGame.class, 1000, 10);
        type(game, R.id.number, "5");
        type(game, R.id.amount, "20");
        click(game, R.id.validate);
        type(game, R.id.number, "123");
        type(game, R.id.amount, "30");
        click(game, R.id.validate);
        // The running total adds each validated row: 20 + 30 = 50.
        assertEquals("Total Coins: 50", text(game.getWindow().getDecorView(), R.id.totalamount));
        click(game, R.id.submit);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        assertEquals(Map.of("5", "1:Open:20", "123", "3:Open:30"), bids());
        // The server charges the whole sum: 1000 - 50 = 950.
        assertEquals(950, user.coin);
    }

    @Test
    public void singleGamePlacesItsBids() {
        SingleGame game = open(SingleGame.class, 1000, 10);
        ((EditText) byName(game, "coin3")).setText("20");
        ((EditText) byName(game, "coin7")).setText("50");
        // Typing in two digit fields is enough for the count to read 2; no add button is involved.
        assertEquals("Total Bids: 2", text(game.getWindow().getDecorView(), R.id.bid_number));
        click(game, R.id.submitBtn);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        assertEquals(Map.of("3", "1:Open:20", "7", "1:Open:50"), bids());
        // 1000 - (20 + 50) = 930.
        assertEquals(930, user.coin);
    }

    @Test
    public void singleBulkDigitGamePlacesItsBids() {
        SingleBulkDigitGame game = open(SingleBulkDigitGame.class, 1000, 10);
        type(game, R.id.amount, "10");
        // Each click adds the amount again to that digit, so two clicks on 3 make 20, shown as "3
        // (20)".
        byName(game, "title3").performClick();
        byName(game, "title3").performClick();
        byName(game, "title5").performClick();
        byName(game, "title8").performClick();
        // A long click clears digit 8: its label drops back to "8" and no bid for 8 reaches the
        // server.
        byName(game, "title8").performLongClick();
        assertEquals("3 (20)", ((TextView) byName(game, "title3")).getText().toString());
        assertEquals("8", ((TextView) byName(game, "title8")).getText().toString());
        click(game, R.id.submit);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        assertEquals(Map.of("3", "1:Open:20", "5", "1:Open:10"), bids());
        // Bids are 20 on 3 and 10 on 5, so 1000 - 30 = 970.
        assertEquals(970, user.coin);
    }

    @Test
    public void jodiBulkGamePlacesItsBids() {
        JodiBulkGame game = open(JodiBulkGame.class, 1000, 10);
        type(game, R.id.amount, "25");
        // The leading zero of "07" survives as part of the number, and jodi bids carry game type
        // 2.
        byName(game, "title07").performClick();
        byName(game, "title42").performClick();
        byName(game, "title42").performClick();
        assertEquals("42 (50)", ((TextView) byName(game, "title42")).getText().toString());
        click(game, R.id.submit);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        assertEquals(Map.of("07", "2:Open:25", "42", "2:Open:50"), bids());
        // 25 on 07 plus 50 on 42 is 75, so 925 remain.
        assertEquals(925, user.coin);
    }

    @Test
    public void twoDigitPanelBidsOnEveryPanaHoldingBothDigits() {
        TwoDisitPanel game = open(TwoDisitPanel.class, 1000, 10);
        type(game, R.id.number, "12");
        type(game, R.id.amount, "10");
        click(game, R.id.add);
        RecyclerView rv = game.findViewById(R.id.recyclerview);
        // Digits 1 and 2 with each third digit 0 to 9 give ten panas; 112 and 122 repeat a digit
        // and are recorded as type 4, the others as type 3.
        String[] panas = {"120", "112", "122", "123", "124", "125", "126", "127", "128", "129"};
        assertEquals(panas.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < panas.length; i++) {
            assertEquals(panas[i], text(row(rv, i), R.id.digit));
        }
        // Deleting row 3 ("123") moves "124" up into its place, and the totals drop to 9 bids of
        // 10 = 90 coins.
        row(rv, 3).findViewById(R.id.delete).performClick();
        assertEquals("124", text(row(rv, 3), R.id.digit));
        View screen = game.getWindow().getDecorView();
        assertEquals("Total Coins: 90", text(screen, R.id.totalamount));
        assertEquals("Total Bids: 9", text(screen, R.id.bid_number));
        click(game, R.id.submit);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        Map<String, String> bids = bids();
        // Only four of the nine are spot-checked; 1000 - 90 = 910 shows the rest were charged too.
        assertEquals(9, bids.size());
        assertEquals("3:Open:10", bids.get("120"));
        assertEquals("4:Open:10", bids.get("112"));
        assertEquals("4:Open:10", bids.get("122"));
        assertEquals("3:Open:10", bids.get("129"));
        assertEquals(910, user.coin);
    }

    @Test
    public void twoDigitPanelRefusesOtherInputAndLeavesTriplesOut() {
        TwoDisitPanel game = open(TwoDisitPanel.class, 1000, 10);
        RecyclerView rv = game.findViewById(R.id.recyclerview);
        type(game, R.id.number, "12");
        // The amount field is still empty here, so the missing-coins message comes first.
        click(game, R.id.add);
        assertEquals("Please enter digits and coins", lastToast());
        // With an amount present, a three-digit entry is refused with its own message and adds
        // nothing.
        type(game, R.id.number, "123");
        type(game, R.id.amount, "10");
        click(game, R.id.add);
        assertEquals("Please enter exactly two digits", lastToast());
        assertEquals(0, rv.getAdapter().getItemCount());
        // Amount 10 is still typed from before; "00" yields 100 to 900 but leaves out the triple
        // "000", hence 9 rows.
        type(game, R.id.number, "00");
        click(game, R.id.add);
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals("100", text(row(rv, 0), R.id.digit));
        assertEquals("900", text(row(rv, 8), R.id.digit));
    }

    @Test
    public void allInOneGameTypesEachNumberAndRefusesJodiAfterOpenTime() {
        // At hour 16 the open time has passed, so the type spinner holds only Close.
        AllInOneGame game = open(AllInOneGame.class, 1000, 16);
        Spinner spinner = game.findViewById(R.id.type);
        assertEquals(1, spinner.getCount());
        assertEquals("Close", spinner.getSelectedItem());
        // Single digit 7 is type 1, 138 type 3, 112 and 166 type 4 and 555 type 5; none of these
        // has a digit smaller than the one before it.
        for (String n : new String[]{"7", "138", "112", "166", "555"}) {
            type(game, R.id.number, n);
            type(game, R.id.amount, "10");
            click(game, R.id.validate);
        }
        // A two-digit jodi is refused once the open time has passed.
        type(game, R.id.number, "45");
        type(game, R.id.amount, "10");
        click(game, R.id.validate);
        assertEquals("Time Over For Jodi Game", lastToast());
        // 121 and 321 have a falling digit and 1234 has four digits; each is refused with the same
        // message.
        for (String bad : new String[]{"121", "321", "1234"}) {
            type(game, R.id.number, bad);
            type(game, R.id.amount, "10");
            click(game, R.id.validate);
            assertEquals("Invalid number series", lastToast());
        }
        // The amount still reads 10, so the empty number alone triggers this message.
        type(game, R.id.number, "");
        click(game, R.id.validate);
        assertEquals("Please enter number and coins", lastToast());
        // Refused entries never reached the list, so only the five valid ones are submitted.
        click(game, R.id.submit);
        resultDialog(game, "Submitted Game", "Game Played successfully!");
        assertEquals(Map.of("7", "1:Close:10", "138", "3:Close:10", "112", "4:Close:10", "166", "4:Close:10",
                "555", "5:Close:10"), bids());
    }

    @Test
    public void amountsUnderTenAreRefused() {
        SingleGame single = open(SingleGame.class, 1000, 10);
        ((EditText) byName(single, "coin2")).setText("20");
        ((EditText) byName(single, "coin4")).setText("9");
        // One field at 9 blocks the whole submit, and coin2 keeps its 20.
        click(single, R.id.submitBtn);
        assertEquals("Minimum 10 coins required for each input", lastToast());
        assertEquals("20", ((EditText) byName(single, "coin2")).getText().toString());

        // Built directly rather than through open, so it reuses the session and clock already set;
        // the check runs on the tile click, before anything is sent.
        SingleBulkDigitGame bulk = Robolectric.buildActivity(SingleBulkDigitGame.class).setup().get();
        type(bulk, R.id.amount, "5");
        byName(bulk, "title4").performClick();
        assertEquals("Minimum 10 coins required", lastToast());
        // A refused click leaves the label without its "(amount)" suffix.
        assertEquals("4", ((TextView) byName(bulk, "title4")).getText().toString());

        JodiBulkGame jodi = Robolectric.buildActivity(JodiBulkGame.class).setup().get();
        type(jodi, R.id.amount, "9");
        byName(jodi, "title33").performClick();
        assertEquals("Minimum 10 coins required", lastToast());
        assertEquals("33", ((TextView) byName(jodi, "title33")).getText().toString());
    }

    @Test
    public void afterOpenTimeTheGamesOfferCloseOnly() {
        // Each open call logs in afresh at hour 16; SingleGame's spinner id differs, as in open.
        for (Class<? extends Activity> game : List.of(SingleGame.class, SingleBulkDigitGame.class, TwoDisitPanel.class)) {
            Activity a = open(game, 1000, 16);
            Spinner spinner = a.findViewById(game == SingleGame.class ? R.id.openCloseSpinner : R.id.type);
            // The class name in the message tells which screen failed.
            assertEquals(game.getSimpleName(), 1, spinner.getCount());
            assertEquals("Close", spinner.getSelectedItem());
        }
        // Session still holds opcl "2" from the last open call, yet at hour 10 both choices are
        // expected back with Open selected.
        server.setClock(LocalDateTime.of(2025, 3, 3, 10, 0));
        TwoDisitPanel early = Robolectric.buildActivity(TwoDisitPanel.class).setup().get();
        Spinner spinner = early.findViewById(R.id.type);
        waitFor(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getCount());
        assertEquals("Open", spinner.getSelectedItem());
    }

    @Test
    public void shortBalanceIsAnsweredWithTheErrorDialog() {
        // A balance of 15 against a 20-coin bid: the refusal comes back as the error dialog, which
        // still leads back to MainActivity.
        SingleGame game = open(SingleGame.class, 15, 10);
        ((EditText) byName(game, "coin1")).setText("20");
        click(game, R.id.submitBtn);
        resultDialog(game, "Error", "Insufficient balance");
        // Nothing is recorded and nothing is charged.
        assertTrue(server.bids().isEmpty());
        assertEquals(15, user.coin);
    }

    @Test
    public void gamesWaitForTheMarketDataBeforeReadingOpenClose() throws Exception {
        loggedInUser(1000);
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        session.setmarketname("KALYAN");
        session.setOpcl("1");
        // Every request from here on fails, including the market and profile requests that each
        // screen starts during setup.
        answerWithHttpError();
        AllInOneGame allInOne = Robolectric.buildActivity(AllInOneGame.class).setup().get();
        SingleGame single = Robolectric.buildActivity(SingleGame.class).setup().get();
        SingleBulkDigitGame bulk = Robolectric.buildActivity(SingleBulkDigitGame.class).setup().get();
        TwoDisitPanel panel = Robolectric.buildActivity(TwoDisitPanel.class).setup().get();
        // The market and the profile request of each screen have failed.
        waitFor(() -> ShadowToast.shownToastCount() == 8);

        // Each screen then refuses the action with the same message instead of using an open/close
        // choice it never received.
        type(allInOne, R.id.number, "5");
        type(allInOne, R.id.amount, "20");
        click(allInOne, R.id.validate);
        assertEquals("Market data not loaded yet", lastToast());
        // The refused row is not added to the list.
        assertEquals(0, ((RecyclerView) allInOne.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        ((EditText) byName(single, "coin3")).setText("20");
        click(single, R.id.submitBtn);
        assertEquals("Market data not loaded yet", lastToast());

        type(bulk, R.id.amount, "10");
        byName(bulk, "title3").performClick();
        click(bulk, R.id.submit);
        assertEquals("Market data not loaded yet", lastToast());

        type(panel, R.id.number, "12");
        type(panel, R.id.amount, "10");
        // Only the message after submit is checked, whatever the add did.
        click(panel, R.id.add);
        click(panel, R.id.submit);
        assertEquals("Market data not loaded yet", lastToast());
    }

    @Test
    public void emptySubmitsAndAmountsTooLargeAreRefused() {
        // Each screen comes through its own open call, so its profile and market replies are in
        // before the checks.
        AllInOneGame allInOne = open(AllInOneGame.class, 1000, 10);
        click(allInOne, R.id.submit);
        assertEquals("Please add a bid first", lastToast());

        SingleGame single = open(SingleGame.class, 1000, 10);
        click(single, R.id.submitBtn);
        assertEquals("Please add a bid first", lastToast());
        // 99999999999 is above Integer.MAX_VALUE (2147483647); the screen answers with a
        // valid-amount message.
        type(single, R.id.coin4, "99999999999");
        click(single, R.id.submitBtn);
        assertEquals("Please enter a valid amount", lastToast());

        SingleBulkDigitGame bulk = open(SingleBulkDigitGame.class, 1000, 10);
        click(bulk, R.id.submit);
        assertEquals("Please add a bid first", lastToast());

        JodiBulkGame jodi = open(JodiBulkGame.class, 1000, 10);
        type(jodi, R.id.amount, "99999999999");
        byName(jodi, "title42").performClick();
        // The oversized amount is refused on the tile click, so the label stays "42" and the later
        // submit finds no bid.
        assertEquals("Please enter a valid coin amount", lastToast());
        assertEquals("42", ((TextView) byName(jodi, "title42")).getText().toString());
        click(jodi, R.id.submit);
        assertEquals("Please add a bid first", lastToast());

        TwoDisitPanel panel = open(TwoDisitPanel.class, 1000, 10);
        type(panel, R.id.number, "12");
        type(panel, R.id.amount, "99999999999");
        click(panel, R.id.add);
        // On this screen an oversized amount gets the same message as a missing one and adds no
        // row.
        assertEquals("Please enter digits and coins", lastToast());
        click(panel, R.id.submit);
        assertEquals("Please add a bid first", lastToast());
        // None of the refused submits reached the server.
        assertTrue(server.bids().isEmpty());
    }

    @Test
    public void aFailedSaveIsShownKeepsTheBidsAndSubmitWaitsForTheReply() throws Exception {
        // All five screens get a pending bid while the server still answers normally; errors are
        // switched on only after that.
        AllInOneGame allInOne = open(AllInOneGame.class, 1000, 10);
        type(allInOne, R.id.number, "5");
        type(allInOne, R.id.amount, "20");
        click(allInOne, R.id.validate);
        type(allInOne, R.id.number, "123");
        type(allInOne, R.id.amount, "30");
        click(allInOne, R.id.validate);
        SingleGame single = open(SingleGame.class, 1000, 10);
        ((EditText) byName(single, "coin3")).setText("20");
        SingleBulkDigitGame bulk = open(SingleBulkDigitGame.class, 1000, 10);
        type(bulk, R.id.amount, "10");
        byName(bulk, "title3").performClick();
        JodiBulkGame jodi = open(JodiBulkGame.class, 1000, 10);
        type(jodi, R.id.amount, "25");
        byName(jodi, "title07").performClick();
        TwoDisitPanel panel = open(TwoDisitPanel.class, 1000, 10);
        type(panel, R.id.number, "12");
        type(panel, R.id.amount, "10");
        click(panel, R.id.add);

        answerWithHttpError();
        // AllInOneGame shows the server's message bare, while the other screens prefix it with
        // "Submission failed: ".
        submitFails(allInOne, R.id.submit, "Internal Server Error");
        // The failed save keeps both rows and their 50-coin total, so the bids can be submitted
        // again.
        assertEquals(2, ((RecyclerView) allInOne.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Total Coins: 50", text(allInOne.getWindow().getDecorView(), R.id.totalamount));
        submitFails(single, R.id.submitBtn, "Submission failed: Internal Server Error");
        assertEquals("20", ((EditText) byName(single, "coin3")).getText().toString());
        assertEquals("Total Bids: 1", text(single.getWindow().getDecorView(), R.id.bid_number));
        submitFails(bulk, R.id.submit, "Submission failed: Internal Server Error");
        submitFails(jodi, R.id.submit, "Submission failed: Internal Server Error");
        submitFails(panel, R.id.submit, "Submission failed: Internal Server Error");
        assertTrue(server.bids().isEmpty());
    }

    /** Submit is off while the save is on its way; the failure is shown and submit is on again. */
    private static void submitFails(Activity game, int submitId, String toast) {
        View submit = game.findViewById(submitId);
        submit.performClick();
        // Read right after the click without idling the looper, so it sees the button while the
        // request is still pending.
        assertFalse(game.getClass().getSimpleName(), submit.isEnabled());
        // The button coming back on marks the failure as handled; only then is the toast read.
        waitFor(submit::isEnabled);
        assertEquals(game.getClass().getSimpleName(), toast, lastToast());
    }

    @Test
    public void jodiBulkGameWorksUnderALocaleWithOtherDigits() {
        // The default locale is global to the JVM, so it is saved here and restored in finally for
        // the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            JodiBulkGame game = open(JodiBulkGame.class, 1000, 10);
            type(game, R.id.amount, "25");
            byName(game, "title07").performClick();
            // Under this locale the label and the recorded number still read "07" and "25" in
            // ASCII digits.
            assertEquals("07 (25)", ((TextView) byName(game, "title07")).getText().toString());
            click(game, R.id.submit);
            resultDialog(game, "Submitted Game", "Game Played successfully!");
            assertEquals(Map.of("07", "2:Open:25"), bids());
        } finally {
            Locale.setDefault(before);
        }
    }
}
