/*
 * Displays the notice stored in Session in one TextView. It is read once, when the view is
 * created, so a notice stored later appears only after the view is rebuilt.
 */
package com.calvolix.dpboss.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.R;
import com.calvolix.dpboss.Utils.Session;

/**
 * Shows the notice that the splash screen stored in Session.
 */
public class NotificationFragment extends Fragment {
    Session session;
    TextView notice;

    public NotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        session = new Session(getActivity());
        notice = v.findViewById(R.id.notice);
        notice.setText(session.getNotice());
        return v;
    }
}
