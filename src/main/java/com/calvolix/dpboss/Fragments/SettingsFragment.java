/*
 * Fills the profile screen. onCreateView binds the name, mobile and coin views, and getProfile
 * then asks ProfileDataHelper for the user whose id Session holds. When the callback succeeds, the
 * three values are copied into those views. A failure shows the helper's message as a toast, but
 * only while the fragment is still added to its activity.
 */
package com.calvolix.dpboss.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.ProfileDataHelper;
import com.calvolix.dpboss.Utils.Session;

/**
 * Profile screen: the user's name, mobile and coin balance, filled in from the profile.
 */
public class SettingsFragment extends Fragment {
    Session session;
    TextView name, mobile, coin;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        session = new Session(getActivity());
        name = v.findViewById(R.id.name);
        mobile = v.findViewById(R.id.mobile);
        coin = v.findViewById(R.id.coin);
        getProfile();
        return v;
    }

    /**
     * Reads session and writes the three views, so it works only after onCreateView has assigned
     * them.
     */
    public void getProfile() {
        ProfileDataHelper.getProfileData(getActivity(), session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(ProfileData profileData) {
                name.setText(profileData.getName());
                mobile.setText(profileData.getMob());
                // The coin balance is shown exactly as the profile gives it, with no formatting.
                coin.setText(profileData.getCoin());
            }

            @Override
            public void onFailure(String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
