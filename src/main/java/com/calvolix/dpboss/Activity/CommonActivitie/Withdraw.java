/*
 * Lets a user withdraw coins to a chosen payout account. onCreate binds the views, then getProfile
 * loads the coin balance into ubal asynchronously while setupSpinner installs the payout-method
 * chooser. Picking a method calls showPayoutForm, which shows either the single-ID box or the bank
 * box and replaces the withdraw button's click handler. That handler validates the name, amount,
 * minimum and balance, then the visible box's fields, and passes a text remark to
 * sendWithdrawRequest. The request is posted with Retrofit, and a "success" status opens the
 * withdrawal history and closes this screen.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.WitdhModel.WitdhdrawModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Withdraw extends AppCompatActivity {
    TextView balance;
    Spinner paymentMethodSpinner;
    AppCompatButton withdrawbtn;
    TextView useramountv,ifsccode;
    EditText entertheamount,labelname,bank_name,bankaccountnumber,etIfscCode;
    /**
     * Coin balance as text from the profile; it stays null until the profile callback succeeds,
     * and it is parsed as an integer each time the withdraw button is tapped.
     */
    String ubal;
    Session session;
    TextView name,textView17,textView18;
    TextView titleConfirmBankAccount;
    LinearLayout constraintLayout9, bankLay;

    EditText etConfirmBankAccount;
    TextView upitx;
    ConstraintLayout upibox;
    EditText upinumber;

    TextView confirmUpi;

    EditText etConfirmUpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);

        // Created before getProfile because the profile request and later withdrawals read the
        // user id from it.
        session = new Session(this);
        balance = findViewById(R.id.amount);
        paymentMethodSpinner = findViewById(R.id.coursesspinner);
        withdrawbtn = findViewById(R.id.withdrawbtn);
        constraintLayout9 =  findViewById(R.id.constraintLayout9);
        useramountv = findViewById(R.id.useramountv);
        entertheamount = findViewById(R.id.entertheamount);
        name = findViewById(R.id.name);
        labelname= findViewById(R.id.labelname);
        bankLay = findViewById(R.id.bankLay);
        upibox = findViewById(R.id.upibox);
        textView17 = findViewById(R.id.textView17);
        bankaccountnumber= findViewById(R.id.bankaccountnumber);
        textView18= findViewById(R.id.textView18);
        bank_name= findViewById(R.id.bank_name);
        ifsccode= findViewById(R.id.ifsccode);
        etIfscCode= findViewById(R.id.umbi41);
        titleConfirmBankAccount= findViewById(R.id.titleConfirmBankAccount);
        etConfirmBankAccount= findViewById(R.id.etConfirmBankAccount);

        upitx = findViewById(R.id.upitx);
        upinumber = findViewById(R.id.upinumber);

        confirmUpi = findViewById(R.id.confirmUpi);
        etConfirmUpi = findViewById(R.id.etConfirmUpi);

        // Asynchronous, so the user can reach the withdraw button before ubal is set; the click
        // handler then treats the balance as 0.
        getProfile();
        setupSpinner();

        findViewById(R.id.back).setOnClickListener(view -> {
                finish();
        });
    }



    public void getProfile() {

        // On success with a coin value, both the label and ubal are updated; otherwise the label
        // shows "0" but ubal keeps its previous value, which is null on the first load.
        ProfileDataHelper.getProfileData(this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                if (profileData != null && profileData.getCoin() != null) {
                    // Success: Set the balance in the TextView
                    balance.setText(profileData.getCoin());
                    ubal = profileData.getCoin();
                } else {
                    // Handle case where coin is null or profileData is null
                    balance.setText("0");
                    Toast.makeText(Withdraw.this, "Failed to fetch balance.", Toast.LENGTH_LONG).show();
                }
            }

            // Only a message is shown; the balance label and ubal are left as they were.
            @Override
            public void onFailure(String errorMessage) {
                // Failure: Show error message
                Toast.makeText(Withdraw.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Fills the spinner and routes each real selection to a handler that reconfigures the payout
     * form.
     */
    private void setupSpinner() {
        // Spinner dropdown data
        String[] paymentMethods = {"Select Where you want withdraw", "Phone Pay", "PayTm", "Google Pay", "UPI", "Bank Transfer", "Wallet To Wallet"};

        // The dropdown row at the spinner's current position is painted green and every other row
        // white; the white branch is needed because recycled row views may still carry the green
        // background.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, paymentMethods) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                if (position == paymentMethodSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark)); // Highlight the selected item
                } else {
                    view.setBackgroundColor(getResources().getColor(android.R.color.white)); // Default background
                }
                return view;
            }
        };

        // Rows in the open dropdown use this layout, while the closed spinner keeps
        // custom_spinner_item.
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        paymentMethodSpinner.setAdapter(adapter);

        // Add OnItemSelectedListener to handle selection
        paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedOption = parent.getItemAtPosition(position).toString();

                // Index 0 is the prompt entry, so choosing it shows no form and leaves the
                // withdraw button's last handler in place.
                if (position != 0) {
                    Toast.makeText(Withdraw.this, selectedOption + " Transfer Selected", Toast.LENGTH_SHORT).show();

                    // Switch condition to handle different options
                    switch (selectedOption) {
                        case "Phone Pay":
                            handlePhonePay();
                            break;
                        case "PayTm":
                            handlePayTm();
                            break;
                        case "Google Pay":
                            handleGooglePay();
                            break;
                        case "UPI":
                            handleUPI();
                            break;
                        case "Bank Transfer":
                            handleBankTransfer();
                            break;
                        case "Wallet To Wallet":
                            handleWalletToWallet();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(Withdraw.this, "Nothing Selected", Toast.LENGTH_SHORT).show();
            }
        });

        // Start on the prompt entry
        paymentMethodSpinner.setSelection(0); // Default selection "Select Where you want withdraw"
    }

    // Method to handle Phone Pay option
    private void handlePhonePay() {
        // Phone Pay, PayTm, Google Pay, UPI and wallet transfers all use the single-ID box; only
        // the labels and the remark text differ.
        showPayoutForm("Enter Your Phone Pay Number", "Confirm Your Phone Pay Number", "UPI", "Phone Pay");
    }

    // Method to handle PayTm option
    private void handlePayTm() {
        showPayoutForm("Enter Your PayTm Number", "Confirm Your PayTm Number", "UPI", "PayTm");
    }

    // Method to handle Google Pay option
    private void handleGooglePay() {
        showPayoutForm("Enter Your GooglePay Number", "Confirm Your GooglePay Number", "UPI", "GooglePay");
    }

    // Method to handle UPI option
    private void handleUPI() {
        showPayoutForm("Enter Your Valid UPI ID", "Confirm Your Valid UPI ID", "UPI", "UPI ID");
    }

    // Method to handle Bank Transfer option
    private void handleBankTransfer() {
        // The bank box has its own labels, so the text arguments are empty and are not applied;
        // typedetail is unused on this path.
        showPayoutForm("", "", "BANK", "");
    }

    // Method to handle Wallet To Wallet option
    private void handleWalletToWallet() {
        showPayoutForm("Enter Reciever Register Mobile Number", "Confirm Receiver Register Mobile Number", "UPI", "Receiver Mobile");
    }

    /**
     * upitxDetail and cnfTxt become the two labels of the single-ID box, selected picks the box
     * ("UPI", in any case, for the single-ID box, anything else for the bank box), and typedetail
     * is written into the remark.
     */
    public void  showPayoutForm(String upitxDetail, String cnfTxt, String selected, String typedetail){
        if (selected.equalsIgnoreCase("UPI")){
            bankLay.setVisibility(View.GONE);
            upibox.setVisibility(View.VISIBLE);

            upitx.setText(upitxDetail);
            confirmUpi.setText(cnfTxt);

        } else {
            bankLay.setVisibility(View.VISIBLE);
            upibox.setVisibility(View.GONE);
        }
        // Each call replaces the previous listener, so only the most recently chosen method's
        // typedetail reaches the remark; the handler picks which fields to check from the boxes'
        // visibility, not from selected.
        withdrawbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String bankingName = labelname.getText().toString().trim();
                String coins = entertheamount.getText().toString().trim();

                // Input Validation for common fields (name and amount)
                if (bankingName.isEmpty()) {
                    labelname.setError("Input Banking Name");
                    return;
                }
                if (coins.isEmpty()) {
                    entertheamount.setError("Enter the amount");
                    return;
                }

                // Validate the entered coins to make sure it is a valid integer
                Integer inputCoins;
                try {
                    // Non-numeric text such as "12a", or a value beyond the int range, fails here
                    // and stops the request.
                    inputCoins = Integer.valueOf(coins);  // Convert input string to integer
                } catch (NumberFormatException e) {
                    entertheamount.setError("Enter a valid amount");
                    return;
                }

                // Validate against minimum withdrawal amount from the session
                Integer minWithdraw = Integer.valueOf(session.getMinimumwith());
                // Balance is unknown until the profile has loaded; treat it as zero
                Integer availableBalance = Integer.valueOf(ubal == null ? "0" : ubal);

                // Checks run in order, minimum first: with minimum 500 and balance 1000, an amount
                // of 300 fails the minimum check and an amount of 1500 fails the balance check.
                if (inputCoins < minWithdraw) {
                    entertheamount.setError("Minimum Withdrawal is " + session.getMinimumwith());
                    return;
                }

                // Check if the user has sufficient balance
                if (inputCoins > availableBalance) {
                    entertheamount.setError("You don't have sufficient balance. Available balance is " + ubal);
                    return;
                }


                // Handle UPI Payment (if selected)
                if (upibox.getVisibility() == View.VISIBLE) {
                    String upi = upinumber.getText().toString().trim();
                    String cnfupi = etConfirmUpi.getText().toString().trim();

                    // Validate UPI number input
                    if (upi.isEmpty()) {
                        upinumber.setError("Enter valid receiver mobile number");
                        return;
                    }
                    // The comparison ignores case, so UPI IDs that differ only in letter case are
                    // accepted as matching.
                    if (!upi.equalsIgnoreCase(cnfupi)) {
                        etConfirmUpi.setError("Confirm Receiver Mobile Number");
                        return;
                    }

                    // If everything is valid, send the transaction request
                    sendWithdrawRequest(bankingName, coins, bankingName + " has requested "+typedetail+" number = " + cnfupi);

                }
                // Handle Bank Payment (if selected)
                else if (bankLay.getVisibility() == View.VISIBLE) {
                    String bankname = bank_name.getText().toString().trim();
                    // This local shadows the ifsccode TextView field. The IFSC value is read from
                    // etIfscCode.
                    String ifsccode = etIfscCode.getText().toString().trim();
                    String bnkacnum = bankaccountnumber.getText().toString().trim();
                    String cnfacnum = etConfirmBankAccount.getText().toString().trim();

                    // Validate bank details
                    if (bankname.isEmpty()) {
                        bank_name.setError("Enter Bank Name");
                        return;
                    }
                    if (ifsccode.isEmpty()) {
                        etIfscCode.setError("Enter IFSC Code");
                        return;
                    }
                    if (bnkacnum.isEmpty()) {
                        bankaccountnumber.setError("Enter valid account number");
                        return;
                    }
                    // Account numbers are compared ignoring case, and the confirmed value is the
                    // one written into the remark.
                    if (!bnkacnum.equalsIgnoreCase(cnfacnum)) {
                        etConfirmBankAccount.setError("Confirm Account Number");
                        return;
                    }

                    // If everything is valid, send the bank transaction request
                    sendWithdrawRequest(bankingName, coins, bankingName + " has requested Account Number = " + cnfacnum + ", Bank Name = " + bankname + ", IFSC Code = " + ifsccode);
                }
            }
        });
    }

    /**
     * Posts one withdrawal request per call; repeated taps before the response arrives each send
     * their own request.
     */
    private void sendWithdrawRequest(String name, String coins, String remark) {
        // Use the constructor to create the TransRequest object
        TransRequest withdrawRequest = new TransRequest("witdhrawrequest", "YOUR_API_KEY", session.getUserId(), coins, remark);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<WitdhdrawModel> call = apiInterface.sendWithdrawal(withdrawRequest);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the Toasts and startActivity calls below run there.
        call.enqueue(new Callback<WitdhdrawModel>() {
            @Override
            public void onResponse(Call<WitdhdrawModel> call, Response<WitdhdrawModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WitdhdrawModel witdhdrawModel = response.body();
                    // The status is matched case-insensitively; on success the history screen
                    // opens and finish removes this form from the back stack.
                    if (witdhdrawModel.getStatus().equalsIgnoreCase("success")){
                        startActivity(new Intent(Withdraw.this, WidthHistoryActivity.class));
                        finish();
                    } else {
                        // A server-side rejection, such as one for insufficient funds, shows the
                        // server's own message, and the form stays open for another attempt.
                        Toast.makeText(Withdraw.this, witdhdrawModel.getMessage(), Toast.LENGTH_LONG).show();
                    }


                } else {
                    // Covers HTTP error codes and empty bodies alike, so the user sees no server
                    // detail in these cases.
                    Toast.makeText(Withdraw.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<WitdhdrawModel> call, Throwable throwable) {
                // Failure: Show error message
                Toast.makeText(Withdraw.this, "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
