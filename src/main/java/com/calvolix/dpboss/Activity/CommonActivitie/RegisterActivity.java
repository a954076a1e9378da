/*
 * Collects the sign-up fields, checks them on submit and posts a register request. On a "success"
 * status it stores the returned user id and IP address in Session and shows a welcome dialog that
 * cannot be cancelled; its Play button marks the session as logged in and opens MainActivity. The
 * referral field is shown only when the session's referral-allow value is "1". The checks stop at
 * the first failing field and mark it with an error. The referral and agent codes are sent without
 * any check.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.Model.Register.RegisterModel;
import com.calvolix.dpboss.Model.Register.RegisterRequest;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    EditText name,mobile,password,refcode,mpin,agentCode;
    String strName,strMob,strPass,strRefcode,strMpin,stragent_Code;
    TextView submit;
    Session session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initlize();
    }
    private void initlize() {
        session = new Session(this);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        refcode = findViewById(R.id.refcode);
        submit = findViewById(R.id.submit);
        mpin = findViewById(R.id.mpin);
        agentCode = findViewById(R.id.agentCode);
        // Compared without regard to case; when hidden, the referral field's text is still read
        // and sent.
        if(session.getRefallow().equalsIgnoreCase("1")){
            refcode.setVisibility(View.VISIBLE);
        }else {
            refcode.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strName = name.getText().toString();
                strMob = mobile.getText().toString();
                strPass = password.getText().toString();
                strRefcode = refcode.getText().toString();
                strMpin = mpin.getText().toString();
                stragent_Code = agentCode.getText().toString();
                // A first gate on exact emptiness shows a toast; whitespace-only values pass this
                // gate and are caught by the trim checks below, which set an error on the field
                // instead.
                if (strName.isEmpty() || strMob.isEmpty() || strPass.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Please fill all data proper", Toast.LENGTH_SHORT).show();
                } else {
                    // The checks run in the order M-PIN, name, mobile, password, so only the first
                    // failing field gets an error; only blankness of the M-PIN is checked here.
                    if(strMpin.isEmpty() || strMpin.trim().equalsIgnoreCase("")){
                        mpin.setError("Please Fill M-PIN 4 Digit Only");
                    }else {
                        if (strName.isEmpty() || strName.trim().equalsIgnoreCase("")) {
                            name.setError("Please Fill name");
                        } else {
                            // The number must be exactly 10 characters: "98765" fails on length,
                            // ten spaces fail the trim check, and ten letters would pass because
                            // characters are not checked.
                            if (strMob.isEmpty() || strMob.trim().equalsIgnoreCase("") || strMob.length() != 10) {
                                mobile.setError("Please Fill Correct Mobile Number");
                            } else {
                                if (strPass.isEmpty() || strPass.trim().equalsIgnoreCase("")) {
                                    password.setError("Please Fill Password");
                                } else {
                                    checkData(strName, strMob, strPass, strRefcode,strMpin,stragent_Code);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    private void checkData(String strName, String strMob, String strPass, String strRefcode,String mpin,String agentCode) {
        // The arguments follow RegisterRequest's constructor order, starting with the "register"
        // action and the API key.
        RegisterRequest registerRequest = new RegisterRequest("register", "YOUR_API_KEY", strName, strMob, strPass, strRefcode,mpin,agentCode);

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        Log.d("TAG", "RegisterReq: sending register request");

        apiInterface.regUs(registerRequest).enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // A non-2xx response or an empty body gets a generic toast; a 2xx body with any
                // other status shows the server's own message.
                if (response.isSuccessful() && response.body() != null) {
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        // The id and address are stored before the dialog, so they are already in
                        // Session when NextPage starts MainActivity.
                        session.setUserId(response.body().getData().getUserId());
                        session.setIpadd(response.body().getData().getIpadd());
                        alertDailog("Welcome "+response.body().getData().getName(),"Welcome to trusted "+getResources().getString(R.string.app_name)+" Application Play with trust");
                    }else {
                        Toast.makeText(RegisterActivity.this,response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable throwable) {
                // Network or conversion failure: the message is logged and shown in a long toast,
                // and the form stays open for another try.
                Log.d("TAG", "onFailure: "+throwable.getMessage());
                Toast.makeText(RegisterActivity.this, "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

    }
    public void alertDailog(String title,String message){
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) blocks Back and outside taps, so Play, which leads to NextPage,
            // is the only way to dismiss the dialog.
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            NextPage();
                        }
                    })
                    .create()
                    .show();

        }
    }
    public void NextPage(){
        // The login flag is set before MainActivity starts, and this screen finishes so Back does
        // not return to the form.
        session.setLgn("YES");
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        finish();
    }
}
