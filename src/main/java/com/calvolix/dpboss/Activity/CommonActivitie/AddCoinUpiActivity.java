/*
 * Lets the user deposit coins by paying through a UPI app. Preset buttons fill the amount field,
 * and pay() checks that amount against the session's minimum, reads the chosen app from the radio
 * group and starts an EasyUpiPayment request. The activity registers itself as the payment status
 * listener, so onTransactionCompleted routes each result, and only a SUCCESS status calls
 * sendDepRequest, which posts a "pluscoin" TransRequest and opens WidthHistoryActivity when the
 * reply status is "success". The amount field is shared state: pay() writes it and the success
 * path reads it later, so it still holds the value checked for the payment that just finished.
 * getProfile fills the wallet balance at start, and onDestroy detaches the listener.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.WitdhModel.WitdhdrawModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;
import com.calvolix.dpboss.Utils.TransactionIdGenerator;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoinUpiActivity extends AppCompatActivity implements PaymentStatusListener {
    TextView title, hazar ,dohazarnew, panchHajar, dushazar,bishazar, pachees, wallet, panchso, doso, submit;
    EditText edtamt;

    /**
     * Set only by pay(), as the checked input with ".00" appended, e.g. "500" becomes "500.00";
     * the same string is later sent to the server as the coin count on success.
     */
    String amount;
    /**
     * Sent unchanged as the remark of every deposit request made from this screen.
     */
    String remark = "Payment Deposited Using Android Upi";
    LinearLayout upi_gateway,whatsapp,how_it_works;
    /**
     * Chosen in pay() from the checked radio button and passed to the builder's with().
     */
    PaymentApp paymentApp;
    RadioGroup radioAppChoice;
    /**
     * Kept as a field so onDestroy can remove the listener that pay() registered on it.
     */
    private EasyUpiPayment easyUpiPayment;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_money);

        initl();
    }

    /**
     * All views are looked up before any listener is set, because calling setOnClickListener on a
     * field that is still null would throw.
     */
    private void initl() {
        session = new Session(AddCoinUpiActivity.this);
        edtamt = findViewById(R.id.amount);
        upi_gateway = findViewById(R.id.upi_gateway);

        radioAppChoice = findViewById(R.id.radioAppChoice);
        submit = findViewById(R.id.submit);
        wallet = findViewById(R.id.wallet);
        doso= findViewById(R.id.doso);
        panchso= findViewById(R.id.panchso);
        hazar= findViewById(R.id.hazar);
        dohazarnew= findViewById(R.id.dohazarnew);
        panchHajar= findViewById(R.id.panchHajar);
        dushazar= findViewById(R.id.dushazar);
        bishazar= findViewById(R.id.bishazar);
        pachees= findViewById(R.id.pachees);
        whatsapp = findViewById(R.id.whatsapp);
        how_it_works = findViewById(R.id.how_it_works);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                // The group code comes from the session and is appended to the WhatsApp invite
                // URL; if no installed app can handle the VIEW intent, the catch shows a toast
                // instead of crashing.
                whatsappIntent.setData(Uri.parse("https://chat.whatsapp.com/" + session.getWhatsapGrp()));
                whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AddCoinUpiActivity.this, "WhatsApp is not installed on your device.", Toast.LENGTH_SHORT).show();
                }
            }
            });

        how_it_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setContentSwitch("HWWORK");
                loadFragment(new WebViewComonFragment());
            }
        });

        // Each preset button only overwrites the amount field; nothing is paid until submit runs
        // pay(), which checks the value again.
        doso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("200");
            }
        });
        panchso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("500");

            }
        });

        hazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("1000");

            }
        });
        dohazarnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("2000");

            }
        });
        panchHajar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("5000");

            }
        });
        dushazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("10000");

            }
        });
        bishazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("20000");

            }
        });
        pachees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtamt.setText("25000");

            }
        });
        title = findViewById(R.id.title);
        title.setText("Deposit Fund By UPI");
        // Runs asynchronously, so the wallet text changes whenever the helper's callback arrives,
        // not before this method returns.
        getProfile();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

    }

    /**
     * Builds and starts one UPI payment; the payee address, name and merchant code all come from
     * the session, and a single generated id serves as both transaction id and reference id.
     */
    private void pay() {
        String transaction_id = TransactionIdGenerator.generateTransactionId();
        String payeeVpa = session.getUpiid();
        String payeeName =  session.getUname();
        String payeeMerchantCode =  session.getMob();
        String description = "Pay for service";
        String edtAmount = edtamt.getText().toString().trim();
        // Reset on every attempt so an amount from an earlier tap is never reused; it stays null
        // on empty, below-minimum or non-numeric input.
        amount = null;
        try {
            if (edtAmount.isEmpty()) {
                edtamt.setError("Amount is required.");
            } else if (Integer.parseInt(edtAmount) < Integer.parseInt(session.getMinimumdeposit())) {
                edtamt.setError("Minimum deposit required is: " + session.getMinimumdeposit());
            } else {
                amount = edtAmount + ".00";
            }
        } catch (NumberFormatException e) {
            // amount stays null, so the invalid amount toast below answers it
        }

        // getCheckedRadioButtonId returns -1 when nothing is checked, findViewById then returns
        // null, and this whole block is skipped, leaving paymentApp as it was.
        RadioButton radioButton = findViewById(radioAppChoice.getCheckedRadioButtonId());
        if (radioButton != null) {
            // resource ids are not compile-time constants, so they cannot be switch labels
            int selectedId = radioButton.getId();
            if (selectedId == R.id.app_default) {
                paymentApp = PaymentApp.ALL;
                submit.setVisibility(View.VISIBLE);
            } else if (selectedId == R.id.app_amazonpay) {
                paymentApp = PaymentApp.AMAZON_PAY;
                submit.setVisibility(View.VISIBLE);
            } else if (selectedId == R.id.app_bhim_upi) {
                paymentApp = PaymentApp.BHIM_UPI;
                submit.setVisibility(View.VISIBLE);
            } else if (selectedId == R.id.app_google_pay) {
                submit.setVisibility(View.VISIBLE);
                paymentApp = PaymentApp.GOOGLE_PAY;
            } else if (selectedId == R.id.app_phonepe) {
                submit.setVisibility(View.VISIBLE);
                paymentApp = PaymentApp.PHONE_PE;
            } else if (selectedId == R.id.app_paytm) {
                submit.setVisibility(View.VISIBLE);
                paymentApp = PaymentApp.PAYTM;
            } else {
                submit.setVisibility(View.GONE);
                Log.d("TAG", "Unexpected pay: ");
                // A checked button outside the six known ids hides submit and throws; this method
                // does not catch it.
                throw new IllegalStateException("Unexpected value: " + selectedId);
            }
        }

        // The app choice is read even for an invalid amount, but a payment is started only when
        // amount passed the checks above.
        if (amount != null) {
            EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(AddCoinUpiActivity.this)
                    .with(paymentApp)
                    .setPayeeVpa(payeeVpa)
                    .setPayeeName(payeeName)
                    .setTransactionId(transaction_id)
                    .setTransactionRefId(transaction_id)
                    .setPayeeMerchantCode(payeeMerchantCode)
                    .setDescription(description)
                    .setAmount(amount);

            // Any exception from building or starting the payment is shown as a toast; if build()
            // itself throws, easyUpiPayment keeps its previous value.
            try {
                easyUpiPayment = builder.build();
                easyUpiPayment.setPaymentStatusListener(this);
                easyUpiPayment.startPayment();
            } catch (Exception exception) {
                exception.printStackTrace();
                toast("Error: " + exception.getMessage());
            }
        } else {
            Toast.makeText(AddCoinUpiActivity.this, "Invalid amount. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives the result from the UPI app through EasyUpiPayment; SUCCESS credits coins, FAILURE
     * and SUBMITTED only show a toast, and any other status does nothing.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess();
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        toast("Cancelled by user");

    }

    /**
     * Uses the amount set by the pay() call that started this payment, e.g. "500.00", as the coins
     * value of the request.
     */
    private void onTransactionSuccess() {
        toast("Success");
        sendDepRequest(amount,remark);

    }

    private void onTransactionSubmitted() {
        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        toast("Failed");
    }

    private void toast(String message) {
        Toast.makeText(AddCoinUpiActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The null check covers the case where pay() never built a payment, so there is no listener to
     * remove.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (easyUpiPayment != null) {
            easyUpiPayment.removePaymentStatusListener();
        }
    }
    /**
     * Loads the profile for the session's user id and shows its coin value in the wallet view, or
     * the helper's error message as a long toast.
     */
    public void getProfile(){
        ProfileDataHelper.getProfileData(AddCoinUpiActivity.this, session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                wallet.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(AddCoinUpiActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Replaces whatever is in the deposit fragment container and adds the change to the back
     * stack, so Back returns to the previous content.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_dep, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Posts a "pluscoin" request with the user id, amount and remark; a "success" status, in any
     * letter case, opens WidthHistoryActivity and finishes this screen, otherwise it shows the
     * server message, an HTTP-failure toast or the network error.
     */
    private void sendDepRequest(String coins,String remark) {
        TransRequest request = new TransRequest("pluscoin","YOUR_APP_KEY",session.getUserId(),coins,remark,"");


        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<WitdhdrawModel> call = apiInterface.sendWithdrawal(request);
        call.enqueue(new Callback<WitdhdrawModel>() {
            @Override
            public void onResponse(Call<WitdhdrawModel> call, Response<WitdhdrawModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        startActivity(new Intent(AddCoinUpiActivity.this, WidthHistoryActivity.class));
                        finish();
                    }else {
                        Toast.makeText(AddCoinUpiActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(AddCoinUpiActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<WitdhdrawModel> call, Throwable t) {
                Toast.makeText(AddCoinUpiActivity.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }



}
