/*
 * Drives the KALYAN betting screens under Robolectric against the server held by AppTest. The
 * screens are driven by entering amounts and numbers, tapping grid cells or pressing Add, and then
 * submitting. Each test starts from open, which fixes the server clock, logs in a user with 1000
 * coins and writes the market id, Open/Close phase and market name into the Session before the
 * activity is built. The view helpers lay out a RecyclerView, find a cell by the first line of its
 * text and click it or its row's delete button, and submit confirms the success dialog. The checks
 * compare the screen's totals, the bids the server recorded as sorted strings and the coins the
 * user has left. The failure cases turn the server's answers into HTTP errors and read the toasts.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.kalyanGames.DoublePanaGame;
import com.calvolix.dpboss.Activity.kalyanGames.DpMotorGame;
import com.calvolix.dpboss.Activity.kalyanGames.OddEvenGame;
import com.calvolix.dpboss.Activity.kalyanGames.RedBracketGame;
import com.calvolix.dpboss.Activity.kalyanGames.SinglePanaGame;
import com.calvolix.dpboss.Activity.kalyanGames.SpMoterGame;
import com.calvolix.dpboss.Activity.kalyanGames.TripleBulkDigitGame;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The seven pana, motor, odd/even and bracket games, each placing its bids through save_game. */
public class PanaGamesTest extends AppTest {
    /**
     * The number balance() looks up. The coin checks assume the user logged in by open() has this
     * number.
     */
    private static final String MOBILE = "9876543210";

    /** Opens the game as the KALYAN card (open 15:45, close 17:45) leaves the session, at this hour. */
    private <T extends Activity> T open(Class<T> game, int hour, int minute) {
        server.setClock(LocalDateTime.of(2024, 5, 6, hour, minute));
        loggedInUser(1000);
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        // The phase is set from minutes since midnight against 15:45, which is 945. At 12:00 that
        // is 720, giving "1". At 16:00 it is 960, giving "2", and the Close-only DP motor test
        // relies on that.
        session.setOpcl(hour * 60 + minute >= 15 * 60 + 45 ? "2" : "1");
        session.setmarketname("KALYAN");
        T activity = Robolectric.buildActivity(game).setup().get();
        Spinner type = activity.findViewById(R.id.type);
        TextView balance = activity.findViewById(R.id.balance);
        // Returns only once the profile shows 1000 coins and, for screens with a type spinner, the
        // Open/Close list has an adapter. Screens without R.id.type get null from findViewById and
        // skip the second half of the check.
        waitFor(() -> "1000".equals(balance.getText().toString())
                && (type == null || type.getAdapter() != null));
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void layout(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // Forces a measure and layout at a fixed 1000×8000 size so the RecyclerView binds rows
        // that can be searched. The tall height lets many rows be bound at once rather than one
        // phone screen's worth.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
    }

    /** The listed view showing this text (a tapped pana adds its coins on a second line). */
    private static TextView shown(View root, String text) {
        // Only the text before the first newline is compared, so a tapped cell showing "128\n(20)"
        // still matches "128". The search is depth-first, and the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().split("\n")[0])) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a pana in the family grids (its cell is the clickable parent of the number). */
    private static void tapPana(Activity activity, String pana) {
        layout(activity, R.id.singlePanaRecyclerView);
        TextView cell = shown(activity.findViewById(R.id.singlePanaRecyclerView), pana);
        assertNotNull("pana " + pana + " listed", cell);
        ((View) cell.getParent()).performClick();
    }

    /** Taps the delete button of the row whose first column shows this text. */
    private static void deleteRow(Activity activity, String digit) {
        layout(activity, R.id.recyclerview);
        // The delete button is looked up under the same parent as the matched text, so it is the
        // one belonging to that row and not another row's.
        TextView cell = shown(activity.findViewById(R.id.recyclerview), digit);
        assertNotNull("row " + digit + " listed", cell);
        ((View) cell.getParent()).findViewById(R.id.delete).performClick();
    }

    /** Submits, waits for the result dialog and confirms it; the button opens MainActivity. */
    private void submit(Activity activity) {
        click(activity, R.id.submit);
        // The click only starts the request and the result dialog shows up later, so the latest
        // dialog is polled until one exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Played successfully!", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the button's handler has run before the
        // started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The bids the server recorded, as "number type open/close points", sorted. */
    private List<String> recorded() {
        // Sorting makes the comparison independent of the order in which a game sent its bids. For
        // example, a type 3 bid on 128 in the open phase for 20 coins reads "128 3 Open 20".
        return server.bids().stream()
                .map(b -> b.number + " " + b.gameType + " " + b.openClose + " " + b.points)
                .sorted().collect(Collectors.toList());
    }

    private long balance() {
        return server.user(MOBILE).coin;
    }

    @Test
    public void singlePanaAddsTapsPerPana() {
        SinglePanaGame game = open(SinglePanaGame.class, 12, 0);
        type(game, R.id.amount, "10");
        tapPana(game, "128");
        // Two taps at 10 add up on the same pana, so 128 carries 20. At 20, 246 carries 20 as
        // well, giving a total of 20 + 20 = 40 and leaving 1000 − 40 = 960.
        tapPana(game, "128");
        type(game, R.id.amount, "20");
        tapPana(game, "246");
        assertEquals("Total Coins: 40", ((TextView) game.findViewById(R.id.totalamount)).getText().toString());
        submit(game);
        assertEquals(Arrays.asList("128 3 Open 20", "246 3 Open 20"), recorded());
        assertEquals(960, balance());
    }

    @Test
    public void singlePanaCellKeepsShowingItsStakeWhenRedrawn() {
        SinglePanaGame game = open(SinglePanaGame.class, 12, 0);
        type(game, R.id.amount, "10");
        tapPana(game, "128");
        tapPana(game, "128");
        // A new amount redraws every grid.
        type(game, R.id.amount, "20");
        // The label must still read (20), which is the 10 + 10 already staked on 128, after the
        // grid has been redrawn for the new amount.
        layout(game, R.id.singlePanaRecyclerView);
        assertEquals("128\n(20)", shown(game.findViewById(R.id.singlePanaRecyclerView), "128").getText().toString());
    }

    @Test
    public void doublePanaFamilyTwoHoldsThreeThreeSix() {
        DoublePanaGame game = open(DoublePanaGame.class, 12, 0);
        ((Spinner) game.findViewById(R.id.type)).setSelection(1);
        // With the spinner's second entry selected, the bids go in as Close, as the recorded
        // strings show. Two panas at 10 each leave 980.
        type(game, R.id.amount, "10");
        tapPana(game, "336");
        tapPana(game, "118");
        submit(game);
        assertEquals(Arrays.asList("118 4 Close 10", "336 4 Close 10"), recorded());
        assertEquals(980, balance());
    }

    @Test
    public void tripleBulkSumsTapsAndLongPressClears() {
        TripleBulkDigitGame game = open(TripleBulkDigitGame.class, 12, 0);
        type(game, R.id.amount, "10");
        // Tapping 7 twice stakes 20 on 777 and tapping 1 stakes 10 on 111. The long press then
        // removes the 3 just tapped, so two bids totalling 30 remain and the balance falls to 970.
        click(game, R.id.title7);
        click(game, R.id.title7);
        click(game, R.id.title1);
        click(game, R.id.title3);
        game.findViewById(R.id.title3).performLongClick();
        assertEquals("Total Bids: 2", ((TextView) game.findViewById(R.id.bid_number)).getText().toString());
        submit(game);
        assertEquals(Arrays.asList("111 5 Open 10", "777 5 Open 20"), recorded());
        assertEquals(970, balance());
    }

    @Test
    public void spMotorBidsEveryThreeDigitPick() {
        SpMoterGame game = open(SpMoterGame.class, 12, 0);
        // Each choice of three of the four digits, kept in order, gives 123, 124, 134 and 234.
        // Deleting 134 leaves 3 × 10 = 30.
        type(game, R.id.number, "1234");
        type(game, R.id.amount, "10");
        click(game, R.id.add);
        deleteRow(game, "134");
        assertEquals("Total Coins: 30", ((TextView) game.findViewById(R.id.totalamount)).getText().toString());
        submit(game);
        assertEquals(Arrays.asList("123 3 Open 10", "124 3 Open 10", "234 3 Open 10"), recorded());
        assertEquals(970, balance());
    }

    @Test
    public void dpMotorAfterOpenTimeBidsDoublePanasOnClose() {
        // At 16:00 the 15:45 open has passed, so the spinner offers one entry and the bids go in
        // as Close. The digits 1 and 2 give the double panas 112 and 122, and 2 × 15 = 30 comes
        // off the balance.
        DpMotorGame game = open(DpMotorGame.class, 16, 0);
        assertEquals(1, ((Spinner) game.findViewById(R.id.type)).getAdapter().getCount());
        type(game, R.id.number, "12");
        type(game, R.id.amount, "15");
        click(game, R.id.add);
        submit(game);
        assertEquals(Arrays.asList("112 4 Close 15", "122 4 Close 15"), recorded());
        assertEquals(970, balance());
    }

    @Test
    public void motorGamesSendTheOpenCloseEachBidWasMadeWith() {
        SpMoterGame sp = open(SpMoterGame.class, 12, 0);
        type(sp, R.id.number, "123");
        type(sp, R.id.amount, "10");
        click(sp, R.id.add);
        ((Spinner) sp.findViewById(R.id.type)).setSelection(1);
        // The spinner switch applies only to bids added after it, so 123 stays Open and 456 goes
        // in as Close. The amount field still holds 10.
        type(sp, R.id.number, "456");
        click(sp, R.id.add);
        click(sp, R.id.submit);
        // Submitting without submit() means the test waits on the server's bid count instead of a
        // dialog. The count is 2 here, and 6 once the DP motor screen adds 112 and 122 as Open and
        // 334 and 344 as Close.
        waitFor(() -> server.bids().size() == 2);
        DpMotorGame dp = open(DpMotorGame.class, 12, 0);
        type(dp, R.id.number, "12");
        type(dp, R.id.amount, "15");
        click(dp, R.id.add);
        ((Spinner) dp.findViewById(R.id.type)).setSelection(1);
        type(dp, R.id.number, "34");
        click(dp, R.id.add);
        click(dp, R.id.submit);
        waitFor(() -> server.bids().size() == 6);
        assertEquals(Arrays.asList("112 4 Open 15", "122 4 Open 15", "123 3 Open 10", "334 4 Close 15",
                "344 4 Close 15", "456 3 Close 10"), recorded());
    }

    @Test
    public void motorGamesWaitForTheMarketData() throws Exception {
        loggedInUser(1000);
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        session.setOpcl("1");
        session.setmarketname("KALYAN");
        // No clock is set, and the errors are switched on before either screen is built, so their
        // first requests fail.
        answerWithHttpError();
        List<Activity> games = Arrays.asList(Robolectric.buildActivity(SpMoterGame.class).setup().get(),
                Robolectric.buildActivity(DpMotorGame.class).setup().get());
        // The market and the profile request of each screen have failed.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        for (Activity game : games) {
            type(game, R.id.number, "123");
            type(game, R.id.amount, "10");
            click(game, R.id.add);
            // With no market loaded, Add is refused and no row is made, which is why the following
            // submit finds nothing to send.
            assertEquals("Market data not loaded yet", lastToast());
            click(game, R.id.submit);
            assertEquals("Please add a bid first", lastToast());
        }
    }

    @Test
    public void motorGamesRefuseAnAmountTooLargeAndShowAFailedSave() throws Exception {
        List<Activity> games = Arrays.asList(open(SpMoterGame.class, 12, 0), open(DpMotorGame.class, 12, 0));
        for (Activity game : games) {
            type(game, R.id.number, "123");
            // Eleven digits is above 2,147,483,647, the maximum of a Java int. The screen has to
            // refuse it and keep its bid list empty.
            type(game, R.id.amount, "99999999999");
            click(game, R.id.add);
            assertEquals("Please enter a valid amount", lastToast());
            assertEquals(0, ((RecyclerView) game.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            type(game, R.id.amount, "10");
            // A valid 10 is added so that each screen has a bid to submit in the failure loop
            // below.
            click(game, R.id.add);
        }
        answerWithHttpError();
        for (Activity game : games) {
            View submit = game.findViewById(R.id.submit);
            submit.performClick();
            // The button is disabled from the moment of the click and enabled again once the
            // failed reply is handled. After that, the toast carries the server's status text.
            assertFalse(submit.isEnabled());
            waitFor(submit::isEnabled);
            assertEquals("Submission failed: Internal Server Error", lastToast());
        }
        // Neither failed save may leave a bid on the server.
        assertEquals(0, server.bids().size());
    }

    @Test
    public void oddEvenBidsEveryEvenDigitAndDeletesTheRowTapped() {
        OddEvenGame game = open(OddEvenGame.class, 12, 0);
        // Choosing even and pressing Add makes one row each for 0, 2, 4, 6 and 8. Deleting 0 and 8
        // leaves three rows and 30 coins, so the balance is 970.
        click(game, R.id.even_check);
        type(game, R.id.amount, "10");
        click(game, R.id.add);
        deleteRow(game, "0");
        deleteRow(game, "8");
        assertEquals("Total Bids: 3", ((TextView) game.findViewById(R.id.bid_number)).getText().toString());
        submit(game);
        assertEquals(Arrays.asList("2 1 Open 10", "4 1 Open 10", "6 1 Open 10"), recorded());
        assertEquals(970, balance());
    }

    @Test
    public void redBracketBidsTheWholeHalfBracketAsJodis() {
        RedBracketGame game = open(RedBracketGame.class, 12, 0);
        type(game, R.id.amount, "10");
        // Add fills the ten jodis whose two digits differ by 5: 05, 16, 27, 38, 49, 50, 61, 72, 83
        // and 94, each labelled "Digit: NN". Dropping 05 leaves 9 × 10 = 90, so 910 remains.
        click(game, R.id.add);
        deleteRow(game, "Digit: 05");
        submit(game);
        assertEquals(Arrays.asList("16 2 Open 10", "27 2 Open 10", "38 2 Open 10", "49 2 Open 10",
                "50 2 Open 10", "61 2 Open 10", "72 2 Open 10", "83 2 Open 10", "94 2 Open 10"), recorded());
        assertEquals(910, balance());
    }

    @Test
    public void singlePanaClearDropsThePanasWholeBid() {
        SinglePanaGame game = open(SinglePanaGame.class, 12, 0);
        type(game, R.id.amount, "10");
        tapPana(game, "128");
        type(game, R.id.amount, "20");
        tapPana(game, "246");
        // A long press on the 128 cell drops its whole 10-coin stake, leaving only 246 at 20.
        layout(game, R.id.singlePanaRecyclerView);
        ((View) shown(game.findViewById(R.id.singlePanaRecyclerView), "128").getParent()).performLongClick();
        assertEquals("Total Coins: 20", ((TextView) game.findViewById(R.id.totalamount)).getText().toString());
        assertEquals("Total Bids: 1", ((TextView) game.findViewById(R.id.bid_number)).getText().toString());
        submit(game);
        assertEquals(Arrays.asList("246 3 Open 20"), recorded());
        assertEquals(980, balance());
    }

    @Test
    public void tripleBulkSendsTheZeroPanaAsThreeDigits() {
        TripleBulkDigitGame game = open(TripleBulkDigitGame.class, 12, 0);
        type(game, R.id.amount, "10");
        // The 0 button is expected to reach the server as the three-digit "000", not as "0".
        click(game, R.id.title0);
        submit(game);
        assertEquals(Arrays.asList("000 5 Open 10"), recorded());
    }

    @Test
    public void oddEvenSendsEachRowsOwnOpenOrClose() {
        OddEvenGame game = open(OddEvenGame.class, 12, 0);
        type(game, R.id.amount, "10");
        click(game, R.id.odd_check);
        // The amount of 10 is typed once and reused. Odd rows are added under Open, then even rows
        // after switching the spinner to its second entry, so each row keeps the phase it was
        // added with.
        click(game, R.id.add);
        ((Spinner) game.findViewById(R.id.type)).setSelection(1);
        click(game, R.id.even_check);
        click(game, R.id.add);
        submit(game);
        assertEquals(Arrays.asList("0 1 Close 10", "1 1 Open 10", "2 1 Close 10", "3 1 Open 10", "4 1 Close 10",
                "5 1 Open 10", "6 1 Close 10", "7 1 Open 10", "8 1 Close 10", "9 1 Open 10"), recorded());
    }

    /** The five games, opened at noon, in the order the cases below use. */
    private List<Activity> openFiveGames() {
        // Every call goes through open(), so every screen is built at noon in the open phase. The
        // list order lines up with the refusals list in the test that uses it.
        return Arrays.asList(open(SinglePanaGame.class, 12, 0), open(DoublePanaGame.class, 12, 0),
                open(TripleBulkDigitGame.class, 12, 0), open(OddEvenGame.class, 12, 0), open(RedBracketGame.class, 12, 0));
    }

    /** Places one bid of this amount the way each game takes it (a pana, a digit, or Add). */
    private static void bid(Activity game, String amount) {
        type(game, R.id.amount, amount);
        // Each game gets one fixed target: pana 128 for single, pana 118 for double and 7 for
        // triple bulk. Odd/even and red bracket take Add with whatever selection they start with.
        if (game instanceof SinglePanaGame) tapPana(game, "128");
        else if (game instanceof DoublePanaGame) tapPana(game, "118");
        else if (game instanceof TripleBulkDigitGame) click(game, R.id.title7);
        else click(game, R.id.add);
    }

    @Test
    public void gamesRefuseAnAmountTooLargeAndAnEmptySubmit() {
        List<Activity> games = openFiveGames();
        // This list matches openFiveGames by index. The single and double pana screens, triple
        // bulk, odd/even and red bracket each word the refusal in their own way.
        List<String> refusals = Arrays.asList("Please enter a valid amount", "Please enter a valid amount",
                "Please enter a valid coin amount", "Please enter coin value", "Please enter a valid coin amount");
        for (int i = 0; i < games.size(); i++) {
            Activity game = games.get(i);
            bid(game, "99999999999");
            CharSequence error = ((EditText) game.findViewById(R.id.amount)).getError();
            assertEquals(game.getClass().getSimpleName(), refusals.get(i),
                    game instanceof OddEvenGame ? String.valueOf(error) : lastToast());
            click(game, R.id.submit);
            assertEquals(game.getClass().getSimpleName(), "Please add a bid first", lastToast());
        }
        // Runs pending main-thread work before checking that no bid reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.bids().size());
    }

    @Test
    public void gamesReportAFailedSubmitAndMarketDataNotLoaded() throws Exception {
        List<Activity> games = openFiveGames();
        for (Activity game : games) {
            bid(game, "10");
        }
        answerWithHttpError();
        for (Activity game : games) {
            View submit = game.findViewById(R.id.submit);
            submit.performClick();
            assertFalse(game.getClass().getSimpleName() + " submit disabled while sending", submit.isEnabled());
            // The test waits for the failure toast rather than polling the button, because the
            // button's state is what is asserted afterwards.
            waitFor(() -> lastToast().startsWith("Submission failed: "));
            assertTrue(game.getClass().getSimpleName() + " submit enabled again", submit.isEnabled());
        }

        // Opened now, each game's market request fails and its Open/Close list stays empty.
        for (Class<? extends Activity> type : Arrays.asList(SinglePanaGame.class, DoublePanaGame.class,
                TripleBulkDigitGame.class, OddEvenGame.class)) {
            // Cleared for each screen so that showedToast sees only the toasts from the screen
            // built next.
            ShadowToast.reset();
            Activity game = Robolectric.buildActivity(type).setup().get();
            // Waits until this screen has shown its failed-response toast before bidding.
            waitFor(() -> ShadowToast.showedToast("Response not successful"));
            bid(game, "10");
            // Odd/even already refuses at Add, while the other games refuse at submit. Red bracket
            // is left out of this loop.
            if (!(game instanceof OddEvenGame)) {
                click(game, R.id.submit);
            }
            assertEquals(type.getSimpleName(), "Market data not loaded yet", lastToast());
        }
    }
}
