/*
 * Records a manual deposit. The screen shows the UPI id stored in Session and checks the typed
 * amount against Session's minimum deposit. It then checks that a reference number is present and
 * sends one TransRequest asynchronously through Retrofit. On a "success" status it opens
 * TransActivity and closes itself. Any other answer or a network failure leaves the screen open
 * with a toast, and Session supplies every stored value used here (UPI id, minimum deposit, user
 * id).
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Model.WitdhModel.WitdhdrawModel;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Constant;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add fund by hand: the user pays the UPI id shown here from any app, then sends the amount and
 * the payment's reference number with "pluscoin".
 */
public class PaymentRequest extends AppCompatActivity {
    TextView upi_id, submit;
    EditText edtamt, reference;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        initl();
    }

    private void initl() {
        session = new Session(PaymentRequest.this);
        upi_id = findViewById(R.id.upi_id);
        edtamt = findViewById(R.id.amount);
        reference = findViewById(R.id.reference);
        submit = findViewById(R.id.submit);

        // The UPI id is read from Session once, when the screen is built, so it shows whatever was
        // stored there before this activity opened.
        upi_id.setText(session.getUpiid());

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edtAmount = edtamt.getText().toString().trim();
                String refNo = reference.getText().toString().trim();
                // The checks run in order: empty amount, amount below the minimum, empty
                // reference. Only the first failing one sets an error. Both sides are compared as
                // ints, so with a minimum of "500" a typed "200" gives 200 < 500 and the minimum
                // error.
                if (edtAmount.isEmpty()) {
                    edtamt.setError("Amount is required.");
                } else if (Integer.parseInt(edtAmount) < Integer.parseInt(session.getMinimumdeposit())) {
                    edtamt.setError("Minimum deposit required is: " + session.getMinimumdeposit());
                } else if (refNo.isEmpty()) {
                    reference.setError("Reference number is required.");
                } else {
                    // The amount goes on as the typed text, and the reference is wrapped into the
                    // remark, so a reference "ABC123" is sent as "Payment Reference No = ABC123".
                    sendDepRequest(edtAmount, "Payment Reference No = " + refNo);
                }
            }
        });
    }

    private void sendDepRequest(String coins, String remark) {
        // The request carries the PLSCOIN action, the user id from Session, the amount as coins
        // and the remark. Its last argument is an empty string.
        TransRequest request = new TransRequest(Constant.PLSCOIN, "YOUR_APP_KEY", session.getUserId(), coins, remark, "");

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<WitdhdrawModel> call = apiInterface.sendWithdrawal(request);
        call.enqueue(new Callback<WitdhdrawModel>() {
            @Override
            public void onResponse(Call<WitdhdrawModel> call, Response<WitdhdrawModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The status is compared ignoring case, so "Success" also counts. This screen
                    // is finished after TransActivity starts, so Back does not return to the
                    // filled-in form.
                    if ("success".equalsIgnoreCase(response.body().getStatus())) {
                        startActivity(new Intent(PaymentRequest.this, TransActivity.class));
                        finish();
                    } else {
                        Toast.makeText(PaymentRequest.this, "Deposit request failed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PaymentRequest.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<WitdhdrawModel> call, Throwable t) {
                Toast.makeText(PaymentRequest.this, "Failed to send deposit request: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
