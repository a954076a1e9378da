/*
 * Drives the app's fund screens with Robolectric against the test server and checks what each
 * screen shows and sends. The screens covered are the fund cards, manual and UPI deposits, UPI and
 * bank withdrawals, and the transaction histories and passbook. Helpers type into fields, click,
 * and let the main looper run, so posted work finishes before assertions. Others wait for the next
 * started screen or read list rows after forcing a layout. Each test first stores a logged-in user
 * and session settings through user(), since the screens read them when they are created. The UPI
 * payment answer is reset after every test.
 */
package com.calvolix.dpboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.calvolix.dpboss.Activity.CommonActivitie.AddCoinUpiActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.PaymentRequest;
import com.calvolix.dpboss.Activity.CommonActivitie.TransActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.WebViewComonFragment;
import com.calvolix.dpboss.Activity.CommonActivitie.WidthHistoryActivity;
import com.calvolix.dpboss.Activity.CommonActivitie.Withdraw;
import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Adapters.AdapterTransHistory;
import com.calvolix.dpboss.Fragments.MyPassbookFragment;
import com.calvolix.dpboss.Model.TransModel.TransData;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on AppTest for the shared server, loggedInUser, waitFor, nextStarted and lastToast.
 */
public class FundsTest extends AppTest {

    /**
     * Puts the UPI payment answer back to FAILURE so a SUCCESS set by one test cannot pay in the
     * next. A test that sets no answer, like the first UPI submit in
     * upiRefusalsAndUnpaidAnswersSendNothing, therefore expects the "Failed" toast.
     */
    @After
    public void unpaid() {
        EasyUpiPayment.setTestAnswer(TransactionStatus.FAILURE);
    }

    /** A logged-in user with the settings the splash screen stores. */
    private ApiServer.User user(long coin) {
        // Builds the account on the server with the given balance before the session values are
        // written, so every screen built afterwards sees both.
        ApiServer.User user = loggedInUser(coin);
        Session session = new Session(RuntimeEnvironment.getApplication());
        session.setUpiid("dpboss@upi");
        // A minimum deposit of 100 is what produces "Minimum deposit required is: 100" for amounts
        // such as 99 or 50.
        session.setMinimumdeposit("100");
        // A minimum withdrawal of 500 is what produces "Minimum Withdrawal is 500" for 499.
        session.setMinimumwith("500");
        // Stored for the how-it-works page that AddCoinUpiActivity shows in its fragment.
        session.setHwitwork("<p>How it works</p>");
        return user;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    private static void click(Activity a, int id) {
        // Idling the main looper after the click runs work the click posted, such as validation
        // errors, toasts and started intents, before the caller asserts.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity a) {
        Intent next = nextStarted(a);
        // Gives null when no screen was started, which the refusal tests assert.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits for the next screen and returns its class name. */
    private static String awaitStarted(Activity a) {
        // A one-element array holds the name because the polling lambda cannot assign a local
        // variable. Each poll both checks and records the started screen.
        String[] name = new String[1];
        waitFor(() -> (name[0] = started(a)) != null);
        return name[0];
    }

    /** Each row of a list as "amount|date time|remark|status". */
    private static String rows(RecyclerView rv) {
        waitFor(() -> rv.getAdapter() != null);
        // Measuring and laying out by hand makes the RecyclerView bind rows without a window.
        // Without it getChildCount stays 0 and the result is empty. The 5000-pixel height fits
        // every row these tests list.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            for (int id : new int[]{R.id.amount, R.id.date, R.id.remark, R.id.suctxt}) {
                // Fields are joined with "|" and the status field ends the row with a newline, so
                // two rows read "a|b|c|d\ne|f|g|h\n".
                out.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.suctxt ? "\n" : "|");
            }
        }
        return out.toString();
    }

    private MainActivity mainAfterClicking(int id) {
        // The fund cards live on MainActivity, so the screen is fully set up before the card or
        // drawer item is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, id);
        return main;
    }

    @Test
    public void fundCardsOpenTheirScreens() {
        user(0);
        MainActivity main = mainAfterClicking(R.id.funds);
        // Cards and expected screens are parallel arrays; entry i of one must match entry i of the
        // other.
        int[] cards = {R.id.add_fund, R.id.add_fund_upi, R.id.withdraw_fund, R.id.fund_deposit_history, R.id.fund_withdraw_history};
        Class<?>[] screens = {PaymentRequest.class, AddCoinUpiActivity.class, Withdraw.class, TransActivity.class, WidthHistoryActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // All five clicks use the same MainActivity, so each started() call must report the
            // screen opened by that card.
            click(main, cards[i]);
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void addFundSendsAmountWithReferenceAndOpensHistory() {
        // The account starts at 1000, so the 500 deposit is credited at once and leaves 1500.
        ApiServer.User u = user(1000);
        PaymentRequest pay = Robolectric.buildActivity(PaymentRequest.class).setup().get();
        assertEquals("dpboss@upi", ((TextView) pay.findViewById(R.id.upi_id)).getText().toString());
        type(pay, R.id.amount, "500");
        type(pay, R.id.reference, "UTR778899");
        click(pay, R.id.submit);
        // Waits because the request runs off the main thread; the history screen opens only after
        // the server answers.
        assertEquals(TransActivity.class.getName(), awaitStarted(pay));
        assertTrue(pay.isFinishing());
        assertEquals(1500, u.coin);
        ApiServer.Transaction t = server.transactions().get(0);
        // Type "1" marks a deposit, and "2" marks a withdrawal in the withdrawal tests.
        assertEquals("1", t.type);
        assertEquals(500, t.value);
        assertTrue(t.remark, t.remark.contains("UTR778899"));
    }

    @Test
    public void addFundRefusesBadFormsAndShowsServerRefusal() {
        user(0);
        PaymentRequest pay = Robolectric.buildActivity(PaymentRequest.class).setup().get();
        // Submitting an empty form stops at the amount check. Later submits walk through the other
        // checks in order: minimum, then reference.
        click(pay, R.id.submit);
        assertEquals("Amount is required.", error(pay, R.id.amount).toString());
        type(pay, R.id.amount, "99");
        type(pay, R.id.reference, "UTR1");
        click(pay, R.id.submit);
        assertEquals("Minimum deposit required is: 100", error(pay, R.id.amount).toString());
        type(pay, R.id.amount, "100");
        type(pay, R.id.reference, "");
        click(pay, R.id.submit);
        assertEquals("Reference number is required.", error(pay, R.id.reference).toString());
        // None of the refused forms reached the server.
        assertTrue(server.transactions().isEmpty());

        // Points the session at an id the server refuses, so the form passes every local check and
        // the refusal comes from the server.
        new Session(pay).setUserId("999");
        type(pay, R.id.reference, "UTR1");
        click(pay, R.id.submit);
        // The failure toast comes back asynchronously, so this polls instead of asserting
        // directly.
        waitFor(() -> "Deposit request failed".equals(lastToast()));
        assertNull(started(pay));
        assertTrue(server.transactions().isEmpty());
    }

    @Test
    public void paidUpiDepositFromPresetAmountOpensHistory() {
        ApiServer.User u = user(0);
        AddCoinUpiActivity upi = Robolectric.buildActivity(AddCoinUpiActivity.class).setup().get();
        // Waiting for the wallet to show the loaded balance of 0 ensures the screen has finished
        // its first server call before the tile is clicked.
        waitFor(() -> "0".contentEquals(((TextView) upi.findViewById(R.id.wallet)).getText()));
        // This tile fills the amount field with 500, as the next line checks.
        click(upi, R.id.panchso);
        assertEquals("500", ((EditText) upi.findViewById(R.id.amount)).getText().toString());
        EasyUpiPayment.setTestAnswer(TransactionStatus.SUCCESS);
        click(upi, R.id.submit);
        // A paid UPI deposit opens the withdrawal history screen, not TransActivity as the manual
        // deposit does.
        assertEquals(WidthHistoryActivity.class.getName(), awaitStarted(upi));
        // The balance goes from 0 to 500 with the fixed remark checked below.
        assertEquals(500, u.coin);
        ApiServer.Transaction t = server.transactions().get(0);
        assertEquals("1", t.type);
        assertEquals("Payment Deposited Using Android Upi", t.remark);
    }

    @Test
    public void upiRefusalsAndUnpaidAnswersSendNothing() {
        user(0);
        AddCoinUpiActivity upi = Robolectric.buildActivity(AddCoinUpiActivity.class).setup().get();
        // An empty amount marks the field and also shows the generic invalid-amount toast.
        click(upi, R.id.submit);
        assertEquals("Amount is required.", error(upi, R.id.amount).toString());
        assertEquals("Invalid amount. Please try again.", lastToast());

        type(upi, R.id.amount, "500");
        click(upi, R.id.submit);
        // With the FAILURE answer left by the previous test, the payment reports "Failed" and
        // nothing is sent.
        assertEquals("Failed", lastToast());
        EasyUpiPayment.setTestAnswer(TransactionStatus.SUBMITTED);
        click(upi, R.id.submit);
        // A SUBMITTED answer is reported as pending and also sends nothing, which the empty
        // transaction list at the end confirms.
        assertEquals("Pending | Submitted", lastToast());

        // A too small amount after an earlier valid one must not pay the earlier amount.
        EasyUpiPayment.setTestAnswer(TransactionStatus.SUCCESS);
        type(upi, R.id.amount, "50");
        click(upi, R.id.submit);
        assertEquals("Minimum deposit required is: 100", error(upi, R.id.amount).toString());
        assertEquals("Invalid amount. Please try again.", lastToast());
        assertNull(started(upi));
        assertTrue(server.transactions().isEmpty());
    }

    @Test
    public void howItWorksShowsContentPage() {
        user(0);
        // Typed as AppCompatActivity only to reach the support fragment manager.
        AppCompatActivity upi = Robolectric.buildActivity(AddCoinUpiActivity.class).setup().get();
        click(upi, R.id.how_it_works);
        Fragment shown = upi.getSupportFragmentManager().findFragmentById(R.id.fragment_container_dep);
        assertTrue(shown instanceof WebViewComonFragment);
        // The content switch in the session selects which stored page the web view fragment shows;
        // here it is the how-it-works page.
        assertEquals("HWWORK", new Session(upi).getContentSwitch());
    }

    private Withdraw withdrawWithMethod(int position) {
        // The caller must have stored a user with a nonzero balance first, because the wait below
        // only ends once the balance text is no longer "0".
        Withdraw w = Robolectric.buildActivity(Withdraw.class).setup().get();
        waitFor(() -> !"0".contentEquals(((TextView) w.findViewById(R.id.amount)).getText()));
        ((Spinner) w.findViewById(R.id.coursesspinner)).setSelection(position);
        // Idling lets the spinner's selection callback run; the callback switches between the UPI
        // box and the bank layout.
        shadowOf(Looper.getMainLooper()).idle();
        return w;
    }

    @Test
    public void upiWithdrawalTakesBalanceAndOpensHistory() {
        ApiServer.User u = user(1000);
        // Position 4 selects UPI and position 5 selects bank transfer, as the visibility checks in
        // the two tests show.
        Withdraw w = withdrawWithMethod(4);
        assertEquals(View.VISIBLE, w.findViewById(R.id.upibox).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.bankLay).getVisibility());
        assertEquals("Enter Your Valid UPI ID", ((TextView) w.findViewById(R.id.upitx)).getText().toString());
        type(w, R.id.labelname, "Ravi");
        type(w, R.id.entertheamount, "1000");
        type(w, R.id.upinumber, "ravi@upi");
        type(w, R.id.etConfirmUpi, "ravi@upi");
        click(w, R.id.withdrawbtn);
        assertEquals(WidthHistoryActivity.class.getName(), awaitStarted(w));
        // Withdrawing the full 1000 leaves 0, and the request is stored with status "0".
        assertEquals(0, u.coin);
        ApiServer.Transaction t = server.transactions().get(0);
        assertEquals("2", t.type);
        assertEquals(1000, t.value);
        assertEquals("0", t.status);
        assertEquals("Ravi has requested UPI ID number = ravi@upi", t.details);
    }

    @Test
    public void withdrawalChecksMarkTheFieldAndSendNothing() {
        ApiServer.User u = user(1000);
        Withdraw w = withdrawWithMethod(4);
        // Checks run in a fixed order and stop at the first failure: name, amount, UPI id, then
        // its confirmation. This test fills fields in the same order.
        click(w, R.id.withdrawbtn);
        assertEquals("Input Banking Name", error(w, R.id.labelname).toString());
        type(w, R.id.labelname, "Ravi");
        // Each pair is typed amount and expected error. A fractional amount is refused as invalid,
        // 499 is under the 500 minimum, and 1001 exceeds the 1000 balance loaded at start.
        String[][] cases = {{"", "Enter the amount"}, {"600.5", "Enter a valid amount"},
                {"499", "Minimum Withdrawal is 500"},
                {"1001", "You don't have sufficient balance. Available balance is 1000"}};
        for (String[] c : cases) {
            type(w, R.id.entertheamount, c[0]);
            click(w, R.id.withdrawbtn);
            assertEquals(c[1], error(w, R.id.entertheamount).toString());
        }
        type(w, R.id.entertheamount, "600");
        click(w, R.id.withdrawbtn);
        assertEquals("Enter valid receiver mobile number", error(w, R.id.upinumber).toString());
        type(w, R.id.upinumber, "ravi@upi");
        // The confirmation differs from the UPI id by one character, so the mismatch check fires.
        type(w, R.id.etConfirmUpi, "ravi@up");
        click(w, R.id.withdrawbtn);
        assertEquals("Confirm Receiver Mobile Number", error(w, R.id.etConfirmUpi).toString());
        assertTrue(server.transactions().isEmpty());

        // The balance fell on the server after the screen loaded it: the server refuses.
        u.coin = 100;
        // The screen still checks against the 1000 it loaded, so 600 passes locally and only the
        // server can refuse it.
        type(w, R.id.etConfirmUpi, "ravi@upi");
        click(w, R.id.withdrawbtn);
        // Skips the toast shown on selecting the method, whose text ends with "Transfer Selected",
        // and waits for the server's answer.
        waitFor(() -> lastToast() != null && !lastToast().endsWith("Transfer Selected"));
        assertNull(started(w));
        assertTrue(server.transactions().isEmpty());
        // The refused request left the server balance untouched.
        assertEquals(100, u.coin);
    }

    @Test
    public void bankWithdrawalChecksItsFieldsThenSendsTheAccount() {
        ApiServer.User u = user(800);
        // Position 5 is the bank transfer method.
        Withdraw w = withdrawWithMethod(5);
        assertEquals(View.VISIBLE, w.findViewById(R.id.bankLay).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.upibox).getVisibility());
        type(w, R.id.labelname, "Ravi");
        type(w, R.id.entertheamount, "500");
        int[] fields = {R.id.bank_name, R.id.umbi41, R.id.bankaccountnumber, R.id.etConfirmBankAccount};
        String[] values = {"State Bank", "SBIN0001", "1234567890", "1234567890"};
        String[] errors = {"Enter Bank Name", "Enter IFSC Code", "Enter valid account number", "Confirm Account Number"};
        // Each pass submits with field i still empty and expects that field's error with nothing
        // sent, then fills it. The next pass therefore reaches the next check.
        for (int i = 0; i < fields.length; i++) {
            click(w, R.id.withdrawbtn);
            assertEquals(errors[i], error(w, fields[i]).toString());
            assertTrue(server.transactions().isEmpty());
            type(w, fields[i], values[i]);
        }
        click(w, R.id.withdrawbtn);
        assertEquals(WidthHistoryActivity.class.getName(), awaitStarted(w));
        // 800 minus the 500 withdrawn leaves 300.
        assertEquals(300, u.coin);
        assertEquals("Ravi has requested Account Number = 1234567890, Bank Name = State Bank, IFSC Code = SBIN0001",
                server.transactions().get(0).details);
    }

    /** A deposit then a withdrawal, made on the server through the app's client. */
    private void depositThenWithdraw(ApiServer.User u) throws Exception {
        // Setting the server clock before each call gives the two transactions distinct
        // timestamps. The histories are expected to list them newest first.
        server.setClock(LocalDateTime.of(2024, 3, 5, 10, 15, 0));
        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        // The deposit is sent through the same client method as the withdrawal; the first argument
        // selects the operation, and this call takes six arguments instead of five.
        api.sendWithdrawal(new TransRequest("pluscoin", "YOUR_APP_KEY", u.userId, "700", "Ref 11", "")).execute();
        server.setClock(LocalDateTime.of(2024, 3, 6, 18, 30, 5));
        api.sendWithdrawal(new TransRequest("witdhrawrequest", "YOUR_API_KEY", u.userId, "600", "Ravi")).execute();
    }

    @Test
    public void historiesListTheRows() throws Exception {
        ApiServer.User u = user(0);
        depositThenWithdraw(u);
        TransActivity all = Robolectric.buildActivity(TransActivity.class).setup().get();
        // The full history lists the withdrawal above the deposit, shows the date day first, and
        // labels both rows Success.
        assertEquals("600|06-03-2024 18:30:05|Withdraw request|Success\n700|05-03-2024 10:15:00|Ref 11|Success\n",
                rows(all.findViewById(R.id.recyclerview)));
        WidthHistoryActivity withdrawals = Robolectric.buildActivity(WidthHistoryActivity.class).setup().get();
        // The withdrawal-only history lists just the withdrawal and shows it as Pending.
        assertEquals("600|06-03-2024 18:30:05|Withdraw request|Pending\n",
                rows(withdrawals.findViewById(R.id.recyclerview)));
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
    public void transactionListRedrawsOnlyWhileShownAndTakesAListAlone() {
        user(0);
        ActivityController<TransActivity> controller = Robolectric.buildActivity(TransActivity.class).setup();
        TransActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The adapter is attached only after the first load, so the observer can be registered
        // only once it exists.
        waitFor(() -> list.getAdapter() != null);
        int[] shown = redraws(list.getAdapter());
        int[] neverShown = redraws(new AdapterTransHistory(screen, new ArrayList<>(), "0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idle seconds gave the shown list at least two full redraws, while an adapter never
        // attached to a list got none.
        assertTrue(shown[0] >= 2);
        assertEquals(0, neverShown[0]);

        // A list alone shows its rows as Success; a missing list is an empty one.
        TransData deposit = new TransData();
        deposit.setTransactionValue("700");
        deposit.setTransactionRemark("Ref 11");
        deposit.setTrDate("2024-03-05");
        deposit.setTrTime("10:15:00");
        // The one-argument adapter takes a list alone and shows its row as Success, with the date
        // converted to day-first.
        list.setAdapter(new AdapterTransHistory(List.of(deposit)));
        assertEquals("700|05-03-2024 10:15:00|Ref 11|Success\n", rows(list));
        // A null list counts as zero rows.
        assertEquals(0, new AdapterTransHistory(null).getItemCount());

        int[] alone = redraws(list.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(alone[0] >= 1);
        // Destroying the screen must stop the periodic redraws even for the replacement adapter.
        controller.pause().stop().destroy();
        // Resetting after destroy means only redraws that happen after the screen is gone are
        // counted.
        alone[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, alone[0]);
    }

    @Test
    public void passbookFromDrawerListsAllTransactions() throws Exception {
        ApiServer.User u = user(0);
        depositThenWithdraw(u);
        // The passbook is opened from the drawer item and shown as a fragment in MainActivity's
        // container.
        MainActivity main = mainAfterClicking(R.id.passbook_nav);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof MyPassbookFragment);
        // The passbook lists the same rows, newest first, as the full transaction history.
        assertEquals("600|06-03-2024 18:30:05|Withdraw request|Success\n700|05-03-2024 10:15:00|Ref 11|Success\n",
                rows(shown.getView().findViewById(R.id.recycler)));
    }

    @Test
    public void twentyFiveThousandTileFillsThatAmount() {
        user(0);
        AddCoinUpiActivity upi = Robolectric.buildActivity(AddCoinUpiActivity.class).setup().get();
        // This tile fills the amount field with 25000.
        click(upi, R.id.pachees);
        assertEquals("25000", ((EditText) upi.findViewById(R.id.amount)).getText().toString());
    }
}
