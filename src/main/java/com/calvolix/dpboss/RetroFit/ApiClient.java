package com.calvolix.dpboss.RetroFit;

import android.os.Handler;
import android.os.Looper;

import com.calvolix.dpboss.Utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The base URL is the system property
 * "dpboss.baseUrl" when one is set, else Constant.BASE_URL. Callbacks are delivered on the main
 * looper, since every caller touches views from them.
 */
public class ApiClient {

    public static Retrofit getRetrofit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("dpboss.baseUrl", Constant.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
