package com.calvolix.dpboss.Activity.CommonActivitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvolix.dpboss.R;

public class WebViewComonFragment extends Fragment {

    public WebViewComonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_comon, container, false);
    }
}
