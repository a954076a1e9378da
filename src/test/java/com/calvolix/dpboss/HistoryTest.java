/*
 * Places bets through the app's Kalyan and Delhi game screens, declares results on the test
 * server, and checks the balances and the four bid and win history screens. Bets are placed with
 * playSingle or playDehli. The server clock is fixed first so the listed times are known, and
 * declareResult or declareDehliResult settles the bets. History screens are opened the way a user
 * does, through the drawer and a card, and read row by row after a forced layout. Two tests check
 * that history lists redraw only while their screen exists, and what happens when the server is
 * down.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.DehliGames.GameScreen;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.GameHistory.BidHistory;
import com.calvolix.dpboss.Activity.GameHistory.DehliBidHistory;
import com.calvolix.dpboss.Activity.GameHistory.DehliWinHistory;
import com.calvolix.dpboss.Activity.GameHistory.WinHistory;
import com.calvolix.dpboss.Activity.kalyanGames.SingleGame;
import com.calvolix.dpboss.Adapters.AdapterBidHistory;
import com.calvolix.dpboss.Model.BidHistoryModel.BidHistoryData;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses AppTest's shared server and helpers: loggedInUser, waitFor, nextStarted and lastToast.
 */
public class HistoryTest extends AppTest {

    /** Bets coins on digits through SingleGame on Kalyan market 2; pairs are digit, coins. */
    private void playSingle(int... digitCoins) {
        // The market id and name must be in the session before the game screen is built, since the
        // screen reads them when it is created.
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        session.setmarketname("KALYAN");
        // Taken before the screen exists so the wait below counts only the bids this call adds.
        int before = server.bids().size();
        SingleGame game = Robolectric.buildActivity(SingleGame.class).setup().get();
        Spinner openClose = game.findViewById(R.id.openCloseSpinner);
        // The open/close spinner gets its adapter only after the market data arrives, so coins are
        // typed after that.
        waitFor(() -> openClose.getAdapter() != null);
        // Arguments come in digit, coins pairs, so their count must be even; an odd count fails
        // when reading the missing coins value.
        for (int i = 0; i < digitCoins.length; i += 2) {
            // Each digit has an input named coin plus the digit, found by resource name.
            int id = game.getResources().getIdentifier("coin" + digitCoins[i], "id", game.getPackageName());
            ((EditText) game.findViewById(id)).setText(String.valueOf(digitCoins[i + 1]));
        }
        game.findViewById(R.id.submitBtn).performClick();
        // One bid is stored per pair; for example, (3, 20, 7, 50) waits for two new bids.
        waitFor(() -> server.bids().size() == before + digitCoins.length / 2);
    }

    /** Places a jodi through GameScreen's jodi tab and stake dialog, then andar/bahar on its haruf tab. */
    private void playDehli(String jodi, int jodiCoins, int andar, int bahar, int harufCoins) {
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("1");
        session.setmarketname("DELHI BAZAR");
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        // Idles so the jodi grid is filled before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.recyclerView_history);
        grid.measure(0, 0);
        // The tall layout binds enough cells that the holder at the jodi's position exists.
        // Parsing "05" gives position 5.
        grid.layout(0, 0, 1000, 20000);
        grid.findViewHolderForAdapterPosition(Integer.parseInt(jodi)).itemView.performClick();
        // Tapping a jodi cell opens a stake dialog; its amount is typed and confirmed before the
        // bet is placed.
        Dialog stake = ShadowDialog.getLatestDialog();
        ((EditText) stake.findViewById(R.id.entertheamount)).setText(String.valueOf(jodiCoins));
        stake.findViewById(R.id.button4).performClick();
        screen.findViewById(R.id.place_a_bet).performClick();
        // The waits for exactly 1 and then 3 bids assume no earlier bids on the server in this
        // test.
        waitFor(() -> server.bids().size() == 1);

        screen.findViewById(R.id.haruf_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Andar and bahar inputs are found by name from the digit, and both get the same coins.
        int aa = screen.getResources().getIdentifier("aa" + andar, "id", screen.getPackageName());
        int bb = screen.getResources().getIdentifier("bb" + bahar, "id", screen.getPackageName());
        ((EditText) screen.findViewById(aa)).setText(String.valueOf(harufCoins));
        ((EditText) screen.findViewById(bb)).setText(String.valueOf(harufCoins));
        screen.findViewById(R.id.checkout).performClick();
        screen.findViewById(R.id.place_a_bet).performClick();
        waitFor(() -> server.bids().size() == 3);
    }

    /** Opens a history screen as a user does: drawer's game history item, then the card. */
    private <T extends Activity> T open(int card, Class<T> screen) {
        // Fails the test at once if the card opens a different screen.
        Intent intent = cardIntent(card);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the card's own intent so it receives the same extras it would
        // in the app.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent cardIntent(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.game_history).performClick();
        // The card is waited for because it appears only after the game history item is clicked.
        waitFor(() -> main.findViewById(card) != null);
        main.findViewById(card).performClick();
        return nextStarted(main);
    }

    /** Each listed row as "market|game type|number|amount|date time|win line or -". */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // A manual measure and layout make the list bind rows without a window; 5000 pixels fits
        // every row these tests list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The win line is read only when its view is visible; otherwise the row ends with "-".
            boolean win = row.findViewById(R.id.win_amount_view).getVisibility() == View.VISIBLE;
            rows.add(text(row, R.id.bazar) + "|" + text(row, R.id.game) + "|" + text(row, R.id.bet) + "|"
                    + text(row, R.id.amount) + "|" + text(row, R.id.time) + "|" + (win ? text(row, R.id.bid_status) : "-"));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bidHistoryListsEveryKalyanBidWonOrLost() {
        ApiServer.User user = loggedInUser(1000);
        // All bids in this test get this time, which the rows show day first.
        server.setClock(LocalDateTime.of(2024, 5, 10, 12, 0));
        playSingle(3, 20, 7, 50);
        server.declareResult("2", "139-36-358");
        // Starts at 1000, loses the 70 staked (20 plus 50), and gains the 200 the result credits.
        assertEquals(1000 - 70 + 200, user.coin);
        List<String> rows = rows(open(R.id.bid_history, BidHistory.class));
        assertEquals(2, rows.size());
        // Both bids are listed, and neither row shows a win line; contains is used because the
        // order is not checked.
        assertTrue(rows.contains("KALYAN|Jodi|3|20|10-05-2024 12:00:00|-"));
        assertTrue(rows.contains("KALYAN|Jodi|7|50|10-05-2024 12:00:00|-"));
    }

    @Test
    public void winHistoryShowsOnlyWonKalyanBidsSettledOnce() {
        ApiServer.User user = loggedInUser(1000);
        // After the open time only Close can be played, and it is settled on the close digit.
        server.setClock(LocalDateTime.of(2024, 5, 10, 16, 0));
        playSingle(3, 20, 6, 30);
        // Declaring the same result twice must not pay twice, and the market-1 result must not
        // touch these market-2 bids.
        server.declareResult("2", "139-36-358");
        server.declareResult("2", "139-36-358");
        server.declareResult("1", "146-16-358");
        // 50 is staked (20 plus 30) and 300 is credited once: 1000 - 50 + 300.
        assertEquals(1000 - 50 + 300, user.coin);
        // Only the bid on 6 is listed, with its win amount.
        assertEquals(List.of("KALYAN|Jodi|6|30|10-05-2024 16:00:00|Win Amount : 300"),
                rows(open(R.id.winning_history, WinHistory.class)));
    }

    @Test
    public void dehliBidHistoryListsJodiAndHarufBids() {
        loggedInUser(1000);
        server.setClock(LocalDateTime.of(2024, 5, 10, 11, 30));
        playDehli("05", 10, 3, 7, 20);
        server.declareDehliResult("1", "37");
        List<String> rows = rows(open(R.id.bid_dehli_history, DehliBidHistory.class));
        // Rows are listed newest first: bahar, then andar, then the jodi, which shows "05" as 5.
        assertEquals(List.of("DELHI BAZAR|Bahar|7|20|10-05-2024 11:30:00|-",
                "DELHI BAZAR|Andar|3|20|10-05-2024 11:30:00|-",
                "DELHI BAZAR|Jodi|5|10|10-05-2024 11:30:00|-"), rows);
    }

    @Test
    public void dehliWinHistoryShowsWinAmountsNotTheLosingJodi() {
        ApiServer.User user = loggedInUser(1000);
        server.setClock(LocalDateTime.of(2024, 5, 10, 11, 30));
        playDehli("05", 10, 3, 4, 20);
        server.declareDehliResult("1", "37");
        // 50 is staked (jodi 10, andar 20, bahar 20) and 180 is credited: 1000 - 50 + 180.
        assertEquals(1000 - 50 + 180, user.coin);
        // Only the winning andar bid appears; the losing jodi and bahar are not listed.
        assertEquals(List.of("DELHI BAZAR|Andar|3|20|10-05-2024 11:30:00|Win Amount : 180"),
                rows(open(R.id.dehli_winning_history, DehliWinHistory.class)));
    }

    @Test
    public void historyWithServerDownSaysSoAndListsNothing() {
        loggedInUser(1000);
        // The card's intent is taken before the server stops.
        Intent intent = cardIntent(R.id.winning_history);
        server.stop();
        WinHistory screen = Robolectric.buildActivity(WinHistory.class, intent).setup().get();
        waitFor(() -> lastToast() != null && lastToast().startsWith("Failed to fetch market data: "));
        // After the failed fetch the list never gets an adapter.
        assertNull(((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter());
    }

    /** Counts the adapter's redraws of its whole list. */
    private static int[] redraws(RecyclerView.Adapter<?> adapter) {
        // Returned as an array so the caller can read the count after later idling.
        int[] count = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    @Test
    public void bidListRedrawsOnlyWhileShownAndTakesAListAlone() {
        loggedInUser(1000);
        ActivityController<BidHistory> controller =
                Robolectric.buildActivity(BidHistory.class, cardIntent(R.id.bid_history)).setup();
        BidHistory screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        int[] shown = redraws(list.getAdapter());
        int[] neverShown = redraws(new AdapterBidHistory(screen, new ArrayList<>(), "0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idle seconds gave the shown list at least two full redraws, while an adapter never
        // attached got none.
        assertTrue(shown[0] >= 2);
        assertEquals(0, neverShown[0]);

        // A list alone shows plain bid rows; a missing list is an empty one.
        BidHistoryData bid = new BidHistoryData();
        bid.setMarketName("KALYAN");
        bid.setGameNumber("3");
        bid.setBetAmount("20");
        // A win value of "0" keeps the win line hidden, so the row ends with "-".
        bid.setWinValue("0");
        bid.setGameType("1");
        bid.setGameDate("2024-05-10");
        bid.setGameTime("12:00:00");
        // The one-argument adapter shows plain bid rows from the list alone.
        list.setAdapter(new AdapterBidHistory(List.of(bid)));
        assertEquals(List.of("KALYAN|Jodi|3|20|10-05-2024 12:00:00|-"), rows(screen));
        // A null list counts as zero rows.
        assertEquals(0, new AdapterBidHistory(null).getItemCount());

        int[] alone = redraws(list.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(alone[0] >= 1);
        // Destroying the screen must stop the periodic redraws even for the replacement adapter.
        controller.pause().stop().destroy();
        // Resetting after destroy means only redraws after the screen is gone are counted.
        alone[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, alone[0]);
    }
}
