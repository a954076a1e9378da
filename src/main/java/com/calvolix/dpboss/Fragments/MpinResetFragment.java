/*
 * Sets a new four-digit M-PIN for the user whose id Session holds. A submit tap checks both
 * fields, and updateMpin then sends an MpinRequest with the UPDTMPIN action and writes the
 * server's reply message into the message view. The answer arrives asynchronously, so both
 * callbacks first check isAdded and ignore a result that comes after the fragment has left its
 * activity.
 */
package com.calvolix.dpboss.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.Mpin.MpinRequest;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Constant;
import com.calvolix.dpboss.Utils.Session;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new 4-digit M-PIN. Both fields must hold 4 digits and match before anything is sent;
 * the server's message is shown under the button.
 */
public class MpinResetFragment extends Fragment {
    EditText new_mpin, confirm_mpin;
    TextView submit, message;
    Session session;

    public MpinResetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mpin_reset, container, false);
        session = new Session(getActivity());
        new_mpin = v.findViewById(R.id.new_mpin);
        confirm_mpin = v.findViewById(R.id.confirm_mpin);
        submit = v.findViewById(R.id.submit);
        message = v.findViewById(R.id.message);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strMpin = new_mpin.getText().toString();
                String strConfirm = confirm_mpin.getText().toString();
                // The whole text must be exactly four ASCII digits, with no trimming. So "123",
                // "12a4" or "1234 " are refused, and only the first failing check sets an error.
                if (!strMpin.matches("\\d{4}")) {
                    new_mpin.setError("Please Fill M-PIN 4 Digit Only");
                } else if (!strConfirm.equals(strMpin)) {
                    confirm_mpin.setError("M-PIN does not match");
                } else {
                    updateMpin(strMpin);
                }
            }
        });
        return v;
    }

    private void updateMpin(String mpin) {
        MpinRequest request = new MpinRequest(Constant.UPDTMPIN, Constant.API_KEY, session.getUserId(), mpin);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.updateMpin(request).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Once the fragment is detached, getActivity() can return null and the message
                // view no longer belongs to a live screen.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The server's message is shown whatever its status, so acceptance and
                    // rejection texts both appear in the same view.
                    message.setText(response.body().getMessage());
                } else {
                    Toast.makeText(getActivity(), "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Failed to update M-PIN: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
