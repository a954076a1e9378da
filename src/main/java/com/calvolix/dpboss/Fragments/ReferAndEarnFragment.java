/*
 * Referral screen that loads the user's profile through ProfileDataHelper, then shows a welcome
 * line with the name and the referral code, and offers two actions. Tapping the code copies it to
 * the clipboard. Tapping share opens a chooser with a text that holds the code, a slogan and a
 * download link. Nothing is filled in or made clickable until the profile call succeeds.
 */
package com.calvolix.dpboss.Fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

public class ReferAndEarnFragment extends Fragment {
    Session session;

    public ReferAndEarnFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_earn, container, false);
        session = new Session(getActivity());

        // The inflated view is passed along because the callback looks up its TextViews inside it
        // rather than through fields.
        getProfile(v);
        return v;
    }

    public void getProfile(View v) {
        ProfileDataHelper.getProfileData(getActivity(), session.getUserId(), new ProfileDataHelper.MarketDataCallback() {
            @Override
            public void onSuccess(final ProfileData profileData) {
                TextView code, share, detailstxt;
                code = v.findViewById(R.id.code);
                share = v.findViewById(R.id.share);
                detailstxt = v.findViewById(R.id.detailstxt);
                detailstxt.setText("Welcome \n " + profileData.getName() + "\n REFER APP TO YOUR FRIENDS AND EARN CASH PRIZES ");
                code.setText(profileData.getRefcode());
                // Listeners are attached only after a successful load, so until then tapping share
                // or the code does nothing.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareApp(profileData.getRefcode(), "Trust is our Quality and 100% withdrawal guarantee");
                    }
                });
                code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // "refCode" is only the clip's label; pasting yields just the code.
                        ClipData clip = ClipData.newPlainText("refCode", profileData.getRefcode());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getActivity(), "Referral Code Copied Successfully", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {
                // Skips the toast once the fragment is detached, when getActivity would return
                // null.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void shareApp(String refCode, String shrTxt) {

        String shareText = null;
        // The share subject is the app's name, read through its label resource id.
        int applicationNameId = getActivity().getApplicationInfo().labelRes;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
        // Example: refCode AB12 gives "Use my Referral code to get bonus\n AB12\n", then shrTxt, a
        // space and the download link.
        shareText = "Use my Referral code to get bonus\n " + refCode + '\n' + shrTxt;
        String downloadUrl = "https://downloads.example/app/play.apk";
        i.putExtra(Intent.EXTRA_TEXT, shareText + " " + downloadUrl);
        startActivity(Intent.createChooser(i, "Share link:"));
    }

}
