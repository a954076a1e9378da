/*
 * Fetches a user's profile from the backend asynchronously and reports the outcome through
 * MarketDataCallback. The request carries the profile route, the API key and the user id;
 * Retrofit's enqueue runs it off the calling thread and, on Android, delivers the result on the
 * main thread. Each call ends in exactly one onSuccess or onFailure.
 */
package com.calvolix.dpboss.Utils;

import android.content.Context;

import com.calvolix.dpboss.Model.Profile.ProfileData;
import com.calvolix.dpboss.Model.Profile.ProfileModel;
import com.calvolix.dpboss.Model.Profile.ProfileRequest;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDataHelper {

    public static void getProfileData(Context context, String userID, final MarketDataCallback callback) {
       ProfileRequest profileRequest = new ProfileRequest(Constant.PROFILEROUT,Constant.API_KEY,userID);

        // Make network request using Retrofit
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<ProfileModel> call = apiService.getProfile(profileRequest);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Success needs an HTTP 2xx, a non-null body and a status equal to "success"
                // ignoring case; a 500 reply or a status of "error" goes to onFailure with a
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    if ("success".equalsIgnoreCase(response.body().getStatus())) {

                        ProfileData profileData = response.body().getData();
                        // Pass the profile data to the caller
                        callback.onSuccess(profileData);
                    } else {
                        callback.onFailure("Error: " + response.body().getMessage());
                    }

                } else {
                    callback.onFailure("Response not successful");
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                // Transport errors such as a timeout land here, with the throwable's message
                // appended.
                callback.onFailure("Failed to fetch profile data: " + t.getMessage());
            }
        });
    }

    public interface MarketDataCallback {
        void onSuccess(ProfileData profileData);
        void onFailure(String errorMessage);
    }
}
