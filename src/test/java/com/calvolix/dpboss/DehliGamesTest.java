/*
 * Robolectric tests for the Delhi games: the home tile that lists Delhi markets, and the
 * GameScreen where jodi, crossing and haruf bids are built and placed against the per-test server.
 * gameScreen logs a user in with a given balance and stores market id 1 and its name in Session,
 * as a tap on a market tile would, before building the screen. Bids are built with clicks, typed
 * fields and stake dialogs, then placed with place_a_bet. Results are checked on the server side
 * through placedBids and the user's remaining coins. A successful placement ends with MainActivity
 * started, which placeAndWait detects without consuming it, so tests can still read it with
 * nextStarted.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.DehliGames.GameScreen;
import com.calvolix.dpboss.Adapters.AdapterDehliMarketNames;
import com.calvolix.dpboss.Adapters.AdapterMarketNames;
import com.calvolix.dpboss.Fragments.CrossingFragment;
import com.calvolix.dpboss.Fragments.HarufFragment;
import com.calvolix.dpboss.Fragments.JodiFragment;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

public class DehliGamesTest extends AppTest {

    /**
     * Set by gameScreen so tests can look up the same user's balance on the server afterwards.
     */
    private ApiServer.User user;

    /** A logged-in user in front of the Delhi game screen of DELHI BAZAR, as its tile leaves it. */
    private GameScreen gameScreen(long coin) {
        user = loggedInUser(coin);
        Session session = new Session(RuntimeEnvironment.getApplication());
        // Market id 1 appears as the @1 suffix of every placed bid checked below.
        session.setMid("1");
        session.setmarketname("DELHI BAZAR");
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        // Runs anything the screen posted while starting, before tests look up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // A RecyclerView creates no view holders until it is measured and laid out; a 1000 by 5000
        // pixel area gives the tested positions holders, so findViewHolderForAdapterPosition
        // returns non-null for them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a jodi cell and returns the stake dialog it opens. */
    private static Dialog tapJodi(RecyclerView grid, int number) {
        // The position is the jodi number itself: the grid has 100 cells, and tapping position 42
        // opens the dialog for 42.
        grid.findViewHolderForAdapterPosition(number).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void stake(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.entertheamount)).setText(amount);
        // button4 confirms the amount typed into entertheamount; the idle lets the result reach
        // the screen's total.
        dialog.findViewById(R.id.button4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> placedBids() {
        // Each bid becomes number/gameType/points@marketId, with D appended when it is flagged as
        // Delhi; for example, a 50-coin jodi on 20 in market 1 reads 20/1/50@1D.
        return server.bids().stream()
                .map(b -> b.number + "/" + b.gameType + "/" + b.points + "@" + b.marketId + (b.dehli ? "D" : ""))
                .collect(Collectors.toList());
    }

    private void placeAndWait(Activity screen) {
        click(screen, R.id.place_a_bet);
        // peekNextStartedActivity leaves the intent queued, so the test can still take it with
        // nextStarted; the wait ends once the success reply has started MainActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    private MainActivity homeWithMarkets(String allowDehli) {
        loggedInUser(0);
        // The allow flag decides whether the Delhi tile opens the market list ("1") or only shows
        // a coming-soon toast ("0").
        new Session(RuntimeEnvironment.getApplication()).setAllowDelhiGame(allowDehli);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView[] rv = new RecyclerView[1];
        // The one-element array lets the lambda keep the view it looked up; the wait ends when the
        // home market list has its adapter.
        waitFor(() -> (rv[0] = main.findViewById(R.id.recyclerview)) != null
                && rv[0].getAdapter() instanceof AdapterMarketNames);
        // Clears anything started while loading, so later checks see only what a tap starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void delhiTileListsMarketsAndOpensOnlyARunningOne() {
        // The server clock is fixed at 15:30 so that each market's status is the same on every
        // run.
        server.setClock(LocalDateTime.of(2024, 5, 6, 15, 30));
        MainActivity main = homeWithMarkets("1");
        click(main, R.id.dehli_games);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.degli_m_recyclerview)).getAdapter() instanceof AdapterDehliMarketNames);
        // The Delhi list fills its own RecyclerView and leaves the home market list's adapter in
        // place.
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() instanceof AdapterMarketNames);
        RecyclerView rv = laidOut(main, R.id.degli_m_recyclerview);
        assertEquals(3, rv.getAdapter().getItemCount());
        View bazar = rv.findViewHolderForAdapterPosition(0).itemView;
        View ganesh = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("DELHI BAZAR", text(bazar, R.id.name));
        assertEquals("Betting is Closed", text(bazar, R.id.status));
        assertEquals("Betting is Running", text(ganesh, R.id.status));
        assertEquals("Today Is Holiday", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.status));

        // Only the running market opens: tapping the closed one starts nothing, while tapping SHRI
        // GANESH starts GameScreen and stores its id 2 and its name in Session.
        bazar.performClick();
        assertNull(nextStarted(main));
        ganesh.performClick();
        assertEquals(GameScreen.class.getName(), nextStarted(main).getComponent().getClassName());
        Session session = new Session(main);
        assertEquals("2", session.getMid());
        assertEquals("SHRI GANESH", session.getMarketName());
    }

    @Test
    public void delhiTileRefusedWhenNotAllowed() {
        MainActivity main = homeWithMarkets("0");
        click(main, R.id.dehli_games);
        // The refusal is immediate, before any reply, and the home list keeps its adapter.
        assertEquals("Dehli Game Coming Soon", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() instanceof AdapterMarketNames);
    }

    @Test
    public void delhiCardRecycledForAClosedMarketOpensNothingAndListStopsWithTheScreen() {
        server.setClock(LocalDateTime.of(2024, 5, 6, 15, 30));
        loggedInUser(0);
        new Session(RuntimeEnvironment.getApplication()).setAllowDelhiGame("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.dehli_games);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.degli_m_recyclerview)).getAdapter() instanceof AdapterDehliMarketNames);
        shadowOf(main).clearNextStartedActivities();
        RecyclerView rv = laidOut(main, R.id.degli_m_recyclerview);
        AdapterDehliMarketNames adapter = (AdapterDehliMarketNames) rv.getAdapter();
        AdapterDehliMarketNames.MarketViewHolder ganesh =
                (AdapterDehliMarketNames.MarketViewHolder) rv.findViewHolderForAdapterPosition(1);
        // As a scroll does, the running market's card is bound again for the holiday, then the closed one.
        for (int position : new int[]{2, 0}) {
            // bindViewHolder reuses the holder that showed the running market; the click after
            // each rebind must follow the newly bound market's status, so neither the holiday
            // market nor the closed one opens.
            adapter.bindViewHolder(ganesh, position);
            ganesh.itemView.performClick();
            assertNull(nextStarted(main));
        }

        int[] redraws = new int[1];
        // Counts whole-list redraws; three seconds of looper time must bring at least two, so the
        // list refreshes itself repeatedly while shown.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(redraws[0] >= 2);
        // After destroy the same three seconds bring none, so the refresh stops with the screen.
        controller.pause().stop().destroy();
        redraws[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, redraws[0]);
    }

    @Test
    public void jodiTotalSentIsTheSumOfTheJodisSentAfterARemoveAndARaisedMinimum() {
        GameScreen screen = gameScreen(1000);
        Session session = new Session(RuntimeEnvironment.getApplication());
        // A minimum of 1 lets the first jodi be staked with a single coin.
        session.setKeyMinBet("1");
        click(screen, R.id.place_a_bet);
        // With no bids yet, the button refuses with a toast and sends nothing.
        assertEquals("Please add a bid first", lastToast());
        stake(tapJodi(laidOut(screen, R.id.recyclerView_history), 10), "1");
        stake(tapJodi(laidOut(screen, R.id.recyclerView_history), 20), "50");
        stake(tapJodi(laidOut(screen, R.id.recyclerView_history), 30), "40");
        // Tapping a staked cell reopens its dialog, and removeItemButton drops jodi 10, so the
        // total becomes 50 + 40 = 90.
        tapJodi(laidOut(screen, R.id.recyclerView_history), 10).findViewById(R.id.removeItemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90", text(screen.getWindow().getDecorView(), R.id.total_amount));
        // The minimum is raised (settings read again) before the bet is placed: jodi 30 is left out.
        session.setKeyMinBet("45");
        // Raising the minimum to 45 only now filters the placed bids: the 50 on jodi 20 is sent
        // and the 40 on jodi 30 is not, so the balance falls from 1000 to 950.
        placeAndWait(screen);
        assertEquals(List.of("20/1/50@1D"), placedBids());
        assertEquals(950, server.user(user.mobile).coin);
    }

    @Test
    public void gameScreenShowsTheMarketAndOneGameAtATime() {
        GameScreen screen = gameScreen(0);
        assertEquals("DELHI BAZAR", text(screen.getWindow().getDecorView(), R.id.title));
        // The jodi game is the one shown first.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.game_container) instanceof JodiFragment);
        click(screen, R.id.crossing_tab);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.game_container) instanceof CrossingFragment);
        click(screen, R.id.haruf_tab);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.game_container) instanceof HarufFragment);
        // Switching tabs replaces the fragment in game_container instead of adding another one.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jodiStakesArePlacedAndTaken() {
        GameScreen screen = gameScreen(1000);
        RecyclerView grid = laidOut(screen, R.id.recyclerView_history);
        assertEquals(100, grid.getAdapter().getItemCount());
        stake(tapJodi(grid, 37), "50");
        stake(tapJodi(grid, 5), "20");
        assertEquals("70", text(screen.getWindow().getDecorView(), R.id.total_amount));
        placeAndWait(screen);
        // Bids are sent in the order they were staked, 37 before 5, and the 70-coin total comes
        // off the 1000 balance, leaving 930.
        assertEquals(List.of("37/1/50@1D", "5/1/20@1D"), placedBids());
        assertEquals(930, server.user(user.mobile).coin);
        assertEquals("Bid placed successfully", lastToast());
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void stakeDialogRefusesEmptyAndBelowMinimumAndRemoves() {
        GameScreen screen = gameScreen(1000);
        RecyclerView grid = laidOut(screen, R.id.recyclerView_history);
        Dialog dialog = tapJodi(grid, 42);
        // The dialog header shows the tapped number.
        assertEquals("42", text(dialog.getWindow().getDecorView(), R.id.betnum));
        stake(dialog, "");
        assertEquals("Please enter Amount First", lastToast());
        stake(dialog, "9");
        // loggedInUser stores a minimum of 10, so 9 is refused, the dialog stays open and nothing
        // is added.
        assertEquals("Please enter Minimum 10 Coins for play this number", lastToast());
        assertTrue(dialog.isShowing());
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.total_amount));
        stake(dialog, "10");
        assertFalse(dialog.isShowing());
        assertEquals("10", text(screen.getWindow().getDecorView(), R.id.total_amount));

        laidOut(screen, R.id.recyclerView_history);
        // Tapping a staked cell again opens its dialog with the stake filled in; removing it
        // closes the dialog and takes the 10 back off the total.
        dialog = tapJodi(grid, 42);
        assertEquals("10", ((EditText) dialog.findViewById(R.id.entertheamount)).getText().toString());
        dialog.findViewById(R.id.removeItemButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.total_amount));
    }

    @Test
    public void crossingMakesEveryPairRemovesRowsAndPlaces() {
        GameScreen screen = gameScreen(1000);
        click(screen, R.id.crossing_tab);
        click(screen, R.id.save_bdtn);
        assertEquals("Please enter both crossing number and coin value", lastToast());
        // Crossing number 12 with 10 coins makes every ordered pair of its digits: 11, 12, 21 and
        // 22. That gives four rows at 10 each, a total of 40, with 11 first and 21 third.
        type(screen, R.id.crossing_number, "12");
        type(screen, R.id.crossing_into_price, "10");
        click(screen, R.id.save_bdtn);
        RecyclerView rows = laidOut(screen, R.id.recyclerView);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("11", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.combinationTextView));
        assertEquals("21", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.combinationTextView));
        assertEquals("40", text(screen.getWindow().getDecorView(), R.id.total_amount));

        // Removing row 0 drops 11, leaving 30; the three remaining pairs are placed, and 970 coins
        // remain.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeItemButton).performClick();
        assertEquals("30", text(screen.getWindow().getDecorView(), R.id.total_amount));
        placeAndWait(screen);
        assertEquals(List.of("12/1/10@1D", "21/1/10@1D", "22/1/10@1D"), placedBids());
        assertEquals(970, server.user(user.mobile).coin);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void harufCheckoutArmsPlaceABetWithAndarAndBahar() {
        GameScreen screen = gameScreen(1000);
        click(screen, R.id.haruf_tab);
        type(screen, R.id.aa3, "10");
        type(screen, R.id.bb7, "25");
        // place_a_bet has no listener until checkout, which totals the filled boxes, 10 + 25 = 35.
        assertFalse(screen.findViewById(R.id.place_a_bet).hasOnClickListeners());
        click(screen, R.id.checkout);
        assertEquals("35", text(screen.getWindow().getDecorView(), R.id.total_amount));
        placeAndWait(screen);
        // The aa boxes send game type 2 and the bb boxes type 3, each using the digit of its box
        // as the number.
        assertEquals(List.of("3/2/10@1D", "7/3/25@1D"), placedBids());
        assertEquals(965, server.user(user.mobile).coin);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void shortBalanceIsRefusedWithTheServersMessage() {
        // 50 coins against a balance of 20: the server's refusal message is shown, no bid is
        // stored and nothing is started.
        GameScreen screen = gameScreen(20);
        click(screen, R.id.haruf_tab);
        type(screen, R.id.aa1, "50");
        click(screen, R.id.checkout);
        click(screen, R.id.place_a_bet);
        waitFor(() -> "Insufficient balance".equals(lastToast()));
        assertTrue(server.bids().isEmpty());
        assertEquals(20, server.user(user.mobile).coin);
        assertNull(nextStarted(screen));
    }

    /** Runs the main looper a while longer, so replies already on their way are delivered. */
    private static void settle() {
        // A second of wall time keeps waitFor idling the looper, so any reply still on its way is
        // delivered before the checks.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void emptyBetsAndAmountsTooLargeAreRefused() {
        GameScreen screen = gameScreen(1000);
        click(screen, R.id.crossing_tab);
        click(screen, R.id.place_a_bet);
        assertEquals("Please add a bid first", lastToast());

        click(screen, R.id.haruf_tab);
        click(screen, R.id.checkout);
        click(screen, R.id.place_a_bet);
        assertEquals("Please add a bid first", lastToast());
        // Eleven nines exceed Integer.MAX_VALUE (2147483647), and checkout refuses the amount with
        // a toast.
        type(screen, R.id.aa3, "99999999999");
        click(screen, R.id.checkout);
        assertEquals("Please enter a valid amount", lastToast());
        // settle lets any stray request finish, so the empty bid list and the full balance show
        // that nothing was sent.
        settle();
        assertTrue(server.bids().isEmpty());
        assertEquals(1000, server.user(user.mobile).coin);
        assertNull(nextStarted(screen));
    }

    @Test
    public void placeABetIsHeldUntilTheReplyAndAnHttpErrorIsShown() throws Exception {
        GameScreen screen = gameScreen(1000);
        click(screen, R.id.crossing_tab);
        // Crossing number 1 makes the single pair 11, so one bid of 10 is expected.
        type(screen, R.id.crossing_number, "1");
        type(screen, R.id.crossing_into_price, "10");
        click(screen, R.id.save_bdtn);
        View place = screen.findViewById(R.id.place_a_bet);
        place.performClick();
        // The button is disabled as soon as the request leaves, so the extra tap below places
        // nothing more: one bid and 990 coins remain.
        assertFalse(place.isEnabled());
        MarketsTest.tap(place);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        settle();
        assertEquals(List.of("11/1/10@1D"), placedBids());
        assertEquals(990, server.user(user.mobile).coin);

        click(screen, R.id.haruf_tab);
        type(screen, R.id.aa1, "10");
        click(screen, R.id.checkout);
        View harufPlace = screen.findViewById(R.id.place_a_bet);
        // From here every request fails with HTTP 500; the error reply shows its toast and enables
        // the button again.
        answerWithHttpError();
        harufPlace.performClick();
        assertFalse(harufPlace.isEnabled());
        waitFor(() -> lastToast() != null && lastToast().startsWith("Error Code or Message : "));
        assertTrue(harufPlace.isEnabled());
    }

    @Test
    public void betRepliesAfterLeavingTheGameAreDropped() throws Exception {
        GameScreen screen = gameScreen(1000);
        click(screen, R.id.crossing_tab);
        type(screen, R.id.crossing_number, "12");
        type(screen, R.id.crossing_into_price, "10");
        click(screen, R.id.save_bdtn);
        screen.findViewById(R.id.place_a_bet).performClick();
        // Switching to haruf before the reply arrives: the four crossing bids still reach the
        // server, but their reply must not start MainActivity from the page that was left.
        screen.findViewById(R.id.haruf_tab).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> server.bids().size() == 4);
        settle();

        type(screen, R.id.aa1, "10");
        click(screen, R.id.checkout);
        answerWithHttpError();
        screen.findViewById(R.id.place_a_bet).performClick();
        // The failing haruf request is abandoned the same way; only the 40 crossing coins were
        // spent, leaving 960, and no screen was started.
        screen.findViewById(R.id.jodi_tab).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertEquals(960, server.user(user.mobile).coin);
        assertNull(nextStarted(screen));
    }
}
