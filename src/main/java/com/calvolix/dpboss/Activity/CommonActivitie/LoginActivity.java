/*
 * Signs a user in by mobile number and password, or skips the form when the session already
 * records a login. A valid form goes to checkData, which posts a login request; on success it
 * stores the user id and address in the session and shows a dialog chosen by the account's
 * ipaddstatus. Only statuses "1" and "2" let that dialog continue to NextPage, which marks the
 * session as logged in, opens MainActivity and closes this screen.
 */
package com.calvolix.dpboss.Activity.CommonActivitie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvolix.dpboss.Model.Login.LoginModel;
import com.calvolix.dpboss.Model.Login.LoginRequest;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText mobile, password;
    TextView create, forgot, submit;

    /**
     * These hold the most recently submitted form values and are read into locals when checkData
     * is called.
     */
    String strMob, strPass;

    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initlize looks up views in this layout, so the layout must be set first.
        setContentView(R.layout.activity_login);
        initlize();
    }

    private void initlize() {
        session = new Session(this);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        submit = findViewById(R.id.submit);
        create = findViewById(R.id.create);
        forgot = findViewById(R.id.forgot);

        // The null check comes before the comparison because the flag is absent until NextPage has
        // stored "YES". NextPage finishes this screen, but the rest of initlize still runs and
        // binds the listeners below.
        if ((session.getLgn() != null) && (session.getLgn().equalsIgnoreCase("YES"))) {
            NextPage();
        }

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        // Unlike the register link, this one finishes the login screen, so pressing back from the
        // forgot screen does not return here.
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMob = mobile.getText().toString();
                strPass = password.getText().toString();
                // The length is checked on the untrimmed text, so spaces count: "98765 4321" has
                // ten characters and passes, while a blank entry fails the trim test.
                if (strMob.isEmpty() || strMob.trim().equalsIgnoreCase("") || strMob.length() != 10) {
                    mobile.setError("Please Fill Correct Mobile Number");
                } else if (strPass.isEmpty() || strPass.trim().equalsIgnoreCase("")) {
                    password.setError("Please Fill Correct Password");
                } else {
                    checkData(strMob, strPass);
                }
            }
        });
    }

    private void checkData(String strMob, String strPass) {
        // The action name "login" selects the server operation, followed by the key, the mobile
        // number and the password.
        LoginRequest loginRequest = new LoginRequest("login", "YOUR_API_KEY", strMob, strPass);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.logUs(loginRequest).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The user id and address are saved before the status is examined, so they
                        // stay in the session even for blocked statuses "3" and "4", which never
                        // reach NextPage.
                        session.setUserId(response.body().getData().getUserId());
                        session.setIpadd(response.body().getData().getIpadd());
                        // Only statuses "1" and "2" pass the "1"-or-"2" test in alertDailog's
                        // button handler; "3" and "4" show blocked messages, and anything else,
                        // including an empty string, falls to code "5".
                        if (response.body().getData().getIpaddstatus().equalsIgnoreCase("1")) {
                            alertDailog("Play Now", "1", "Welcome Back " + response.body().getData().getName(), "Welcome Back to trusted " + getResources().getString(R.string.app_name) + " Application. Play with trust");
                        } else if (response.body().getData().getIpaddstatus().equalsIgnoreCase("2")) {
                            alertDailog("Play Now", "2", "Welcome Back " + response.body().getData().getName(), "User Got A Warning By Admin " + getResources().getString(R.string.app_name) + response.body().getData().getIpaddreson());
                        } else if (response.body().getData().getIpaddstatus().equalsIgnoreCase("3")) {
                            alertDailog("Contact to admin", "3", "Welcome Back " + response.body().getData().getName(), "Your Account Temporary Blocked" + getResources().getString(R.string.app_name) + response.body().getData().getIpaddreson());
                        } else if (response.body().getData().getIpaddstatus().equalsIgnoreCase("4")) {
                            alertDailog("Contact to admin", "4", "Your Account Permanent Blocked " + response.body().getData().getName(), "Device Check & Verification " + getResources().getString(R.string.app_name) + response.body().getData().getIpaddreson());
                        } else {
                            alertDailog("Contact to admin", "5", "Welcome Back " + response.body().getData().getName(), "Important Verify" + getResources().getString(R.string.app_name) + "Contact To Admin");
                        }
                    } else {
                        // A non-success login shows the server's message, and the form stays open
                        // for another try.
                        Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle unsuccessful response
                    Toast.makeText(LoginActivity.this, "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Handle the failure
                Toast.makeText(LoginActivity.this, "Failed to fetch market data: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * buttonText is the button label, and ipStatus is the status code deciding whether the button
     * leads into the app.
     */
    public void alertDailog(String buttonText, String ipStatus, String title, String message) {
        // The dialog is shown on this activity and can only be closed through its single button,
        // since setCancelable(false) blocks back and outside taps.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only status 1 and 2 may continue into the app
                        if (ipStatus.equalsIgnoreCase("1") || ipStatus.equalsIgnoreCase("2")) {
                            dialog.dismiss();
                            // Continuing leaves through NextPage, which also records the login
                            // flag.
                            NextPage();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    public void NextPage() {
        // The flag is stored before leaving, so the next launch of this screen skips the form
        // through the check in initlize.
        session.setLgn("YES");
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish removes the login screen, so pressing back from MainActivity does not return to
        // it.
        finish();
    }
}
