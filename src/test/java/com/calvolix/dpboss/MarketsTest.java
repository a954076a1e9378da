/*
 * Covers the home market list and the game menu a market opens: row texts, colours and countdowns
 * for each market state, and the Session values a tap on a running market leaves. It also checks
 * the GameCategory tiles, which of them the open time disables, and market replies that arrive
 * after the home screen is gone. It holds the static helpers row, text, colour and tap, which
 * KalyanGamesTest imports for its own list and view checks. The server clock sets each market's
 * state, while the countdown text runs on the device's clock.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Activity.CommonActivitie.GameCategory;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.kalyanGames.*;
import com.calvolix.dpboss.Adapters.AdapterMarketNames;
import com.calvolix.dpboss.Utils.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class MarketsTest extends AppTest {

    static View row(RecyclerView rv, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Measuring and laying out the list at 1000 by 5000 pixels makes it create and bind its
        // rows so findViewHolderForAdapterPosition finds them; a row beyond that height would have
        // no holder, and reading itemView would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(5000, exactly));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int colour(View parent, int id) {
        // Returns the colour the TextView currently draws with, for comparison against resource
        // colours.
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    /** A finger's tap: unlike performClick, it goes through the view's clickable state. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (1, 1), 50 ms apart, form one tap; idling afterwards runs the click the
        // view posts on release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListsMarketsAndRunningOneOpensGameCategory() {
        loggedInUser(500);
        // With the server clock at 11:00 the four rows come back as closed, running, running and
        // holiday.
        server.setClock(LocalDateTime.of(2025, 3, 3, 11, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);

        View closed = row(rv, 0);
        assertEquals("KALYAN MORNING", text(closed, R.id.name));
        // The open time is shown in 24-hour form and the close time with AM/PM.
        assertEquals("09:00", text(closed, R.id.open_time));
        assertEquals("10:00 AM", text(closed, R.id.close_time));
        assertEquals("Betting is Closed", text(closed, R.id.status));
        assertEquals(main.getColor(R.color.md_red_600), colour(closed, R.id.status));
        assertEquals("Closed", text(closed, R.id.playnow));
        assertEquals("Play When Available", text(closed, R.id.time));
        View holiday = row(rv, 3);
        assertEquals("Today Is Holiday", text(holiday, R.id.status));
        assertEquals(main.getColor(R.color.md_yellow_900), colour(holiday, R.id.status));
        assertEquals("Holiday", text(holiday, R.id.playnow));

        // The countdown runs on the device's clock, against the close time 05:45 PM.
        View running = row(rv, 1);
        assertEquals("05:45 PM", text(running, R.id.close_time));
        // Within two seconds either side of 17:45 the outcome depends on timing, so neither branch
        // is checked there.
        if (LocalTime.now().isBefore(LocalTime.of(17, 44, 58))) {
            assertEquals("Betting is Running", text(running, R.id.status));
            assertEquals(main.getColor(R.color.md_green_900), colour(running, R.id.status));
            assertEquals("Play Now", text(running, R.id.playnow));
            assertEquals(main.getColor(R.color.md_green_900), colour(running, R.id.time));
            assertTrue(text(running, R.id.time).matches("Time : \\d\\d:\\d\\d:\\d\\d"));
        } else if (LocalTime.now().isAfter(LocalTime.of(17, 45, 2))) {
            assertEquals("Time's up!", text(running, R.id.time));
            assertEquals("Market Closed", text(running, R.id.status));
        }

        // A running row writes market id, open/close flag and name to Session before starting
        // GameCategory; opcl "1" is expected at 11:00.
        running.performClick();
        assertEquals(GameCategory.class.getName(), nextStarted(main).getComponent().getClassName());
        Session session = new Session(main);
        assertEquals("2", session.getMid());
        assertEquals("1", session.getOpcl());
        assertEquals("KALYAN", session.getMarketName());
        closed.performClick();
        // A closed row starts nothing.
        assertNull(nextStarted(main));
    }

    @Test
    public void rowBoundAgainDropsTheOldMarketsCountdown() {
        loggedInUser(500);
        server.setClock(LocalDateTime.of(2025, 3, 3, 11, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        // KALYAN NIGHT runs, and counts down on the device's clock until 11:30 PM.
        View row = row(rv, 2);
        assertEquals("Betting is Running", text(row, R.id.status));
        // As a scroll does, its row is bound again for the holiday market.
        AdapterMarketNames adapter = (AdapterMarketNames) rv.getAdapter();
        // Binding position 2's holder to position 3 reuses the view as a scroll would. Idling
        // three seconds lets any countdown tick still tied to KALYAN NIGHT run, and such a tick
        // would overwrite the time text.
        adapter.bindViewHolder((AdapterMarketNames.MarketViewHolder) rv.findViewHolderForAdapterPosition(2), 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("KALYAN SUNDAY", text(row, R.id.name));
        assertEquals("Play When Available", text(row, R.id.time));
        assertEquals("Today Is Holiday", text(row, R.id.status));
    }

    /**
     * Fills Session with market 2 as a home-list tap would, except opcl, which is left as it is.
     */
    private GameCategory gameCategory(int hour) {
        loggedInUser(500);
        server.setClock(LocalDateTime.of(2025, 3, 3, hour, 0));
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setMid("2");
        session.setmarketname("KALYAN");
        return Robolectric.buildActivity(GameCategory.class).setup().get();
    }

    @Test
    public void gameCategoryTilesOpenTheirGames() {
        GameCategory menu = gameCategory(10);
        assertEquals("KALYAN", text(menu.getWindow().getDecorView(), R.id.title));
        int[] tiles = {R.id.all_in_one, R.id.single, R.id.single_bulk, R.id.jodi_bulk, R.id.singlepatti,
                R.id.doublepatti, R.id.tripepatti, R.id.sp_motor, R.id.dp_motor, R.id.odd_even,
                R.id.twodigitpanel, R.id.red_bracket};
        Class<?>[] games = {AllInOneGame.class, SingleGame.class, SingleBulkDigitGame.class, JodiBulkGame.class,
                SinglePanaGame.class, DoublePanaGame.class, TripleBulkDigitGame.class, SpMoterGame.class,
                DpMotorGame.class, OddEvenGame.class, TwoDisitPanel.class, RedBracketGame.class};
        for (int i = 0; i < tiles.length; i++) {
            // tap rather than performClick, so an unclickable tile would start nothing; at 10:00
            // every tile is expected to be live.
            tap(menu.findViewById(tiles[i]));
            assertEquals(games[i].getName(), nextStarted(menu).getComponent().getClassName());
        }
    }

    @Test
    public void openTimePassedDisablesJodiBulkTwoDigitPanelAndRedBracket() {
        GameCategory menu = gameCategory(16);
        ImageView jodiBulk = menu.findViewById(R.id.jodi_bulk);
        // Tiles are disabled only after the market reply, so the test polls on the first one
        // before checking all three.
        waitFor(() -> !jodiBulk.isClickable());
        for (int id : new int[]{R.id.jodi_bulk, R.id.twodigitpanel, R.id.red_bracket}) {
            ImageView tile = menu.findViewById(id);
            assertFalse(tile.isClickable());
            // A disabled tile is both unclickable and tinted by a colour filter; the enabled
            // single tile has no filter.
            assertNotNull(tile.getColorFilter());
            tap(tile);
            assertNull(nextStarted(menu));
        }
        ImageView single = menu.findViewById(R.id.single);
        assertNull(single.getColorFilter());
        tap(single);
        assertEquals(SingleGame.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void marketRepliesAfterLeavingHomeAreDropped() throws Exception {
        loggedInUser(500);
        new Session(RuntimeEnvironment.getApplication()).setAllowDelhiGame("1");
        answerWithHttpError();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With Delhi games allowed in Session, this view is clicked while every request answers
        // with an HTTP error.
        main.get().findViewById(R.id.dehli_games).performClick();
        // The activity is torn down while its requests may still be pending; waiting a real second
        // lets the failed replies arrive afterwards, and the test passes if handling them does not
        // crash.
        main.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(main.get().isDestroyed());
    }
}
