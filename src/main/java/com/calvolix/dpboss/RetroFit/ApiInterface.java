/*
 * Declares the Retrofit calls the app makes to its backend. Every method posts a JSON body to the
 * same relative path, so the server tells operations apart by the body itself, such as the route
 * value carried by ProfileRequest and SevenUpDownRequest. Each method returns an unstarted Call
 * that the caller runs with enqueue or execute, and the declared model type is what the response
 * body is decoded into.
 */
package com.calvolix.dpboss.RetroFit;

import com.calvolix.dpboss.Activity.GameHistory.TransRequest;
import com.calvolix.dpboss.Model.BaseModel;
import com.calvolix.dpboss.Model.BidHistoryModel.BidHistoryModel;
import com.calvolix.dpboss.Model.BidHistoryModel.BidRequest;
import com.calvolix.dpboss.Model.DehliMarketModel.DehliMarketModel;
import com.calvolix.dpboss.Model.GameModel.GameModel;
import com.calvolix.dpboss.Model.Login.LoginModel;
import com.calvolix.dpboss.Model.Login.LoginRequest;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.MarketRequestNew;
import com.calvolix.dpboss.Model.Mpin.MpinRequest;
import com.calvolix.dpboss.Model.PlayGame.GameDataRequest;
import com.calvolix.dpboss.Model.Profile.ProfileModel;
import com.calvolix.dpboss.Model.Profile.ProfileRequest;
import com.calvolix.dpboss.Model.Register.RegisterModel;
import com.calvolix.dpboss.Model.Register.RegisterRequest;
import com.calvolix.dpboss.Model.SettingsModel.SettingsRequest;
import com.calvolix.dpboss.Model.SettingsModel.SttingsModel;
import com.calvolix.dpboss.Model.SevenUpDownModel.SevenUpDownModel;
import com.calvolix.dpboss.Model.SevenUpDownModel.SevenUpDownRequest;
import com.calvolix.dpboss.Model.TransModel.TransModel;
import com.calvolix.dpboss.Model.WitdhModel.WitdhdrawModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * The path has no leading slash, so Retrofit resolves it beneath the base URL's path rather
     * than replacing it.
     */
    @POST("public/api.php")
    Call<LoginModel> logUs(@Body LoginRequest loginRequest);

    @POST("public/api.php")
    Call<RegisterModel> regUs(@Body RegisterRequest registerRequest);

    @POST("public/api.php")
    Call<TransModel> getTrans(@Body TransRequest transRequest);
    @POST("public/api.php")
    Call<TransModel> updateToken(@Body ProfileRequest profileRequest);

    /**
     * The two getMarkets overloads differ only in body type; Java picks one at compile time from
     * the argument, and both decode into MarketModel.
     */
    @POST("public/api.php")
    Call<MarketModel> getMarkets(@Body MarketRequestNew request);
    @POST("public/api.php")
    Call<MarketModel> getMarkets(@Body MarketRequest request);

    @POST("public/api.php")
    Call<DehliMarketModel> getDehliMarket(@Body MarketRequest request);

    @POST("public/api.php")
    Call<BidHistoryModel> getBids(@Body BidRequest bidRequest);

    /**
     * Takes a prebuilt OkHttp RequestBody, so the caller supplies the serialized content and its
     * media type instead of the converter.
     */
    @POST("public/api.php")
    Call<GameModel> placeGame(@Body RequestBody requestBody);

    /**
     * Reuses TransRequest as its body, so withdrawals and transaction lookups share one request
     * shape.
     */
    @POST("public/api.php")
    Call<WitdhdrawModel> sendWithdrawal(@Body TransRequest transRequest);

    @POST("public/api.php")
    Call<BaseModel> saveGameData(@Body GameDataRequest request);
    @POST("public/api.php")
    Call<ProfileModel> getProfile(@Body ProfileRequest request);
    @POST("public/api.php")
    Call<SevenUpDownModel> getSevenupDown(@Body SevenUpDownRequest request);

    @POST("public/api.php")
    Call<SttingsModel> setting(@Body SettingsRequest request);

    @POST("public/api.php")
    Call<BaseModel> updateMpin(@Body MpinRequest request);
}
