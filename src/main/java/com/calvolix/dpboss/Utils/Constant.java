/*
 * Shared string constants for network calls: the base URL, route names placed in request bodies,
 * and JSON key names used when building requests by hand.
 */
package com.calvolix.dpboss.Utils;

public class Constant {

    /**
     * The trailing slash lets a relative path such as public/api.php be appended directly.
     */
    public static final String BASE_URL = "https://api.example/";
    /**
     * Same text as the api_key field name in SevenUpDownRequest.
     */
    public static final String AUTH ="api_key";
    public static final String REGAPI ="register";
    public static final String LOGAPI ="login";
    public static final String GETTRANS ="getTransaction";
    public static final String BIDHISTRY ="getBids";
    public static final String PROFILEROUT ="getUserProfile";
    /**
     * Matches the route field name of SevenUpDownRequest.
     */
    public static final String ROUTE ="route";
    /**
     * Passed as the second argument of ProfileRequest in ProfileDataHelper, alongside the route
     * PROFILEROUT.
     */
    public static final String API_KEY ="YOUR_API_KEY";
    public static final String MPN ="mpin";
    public static final String NM ="name";
    public static final String MOB ="mobile";
    public static final String REFcd ="refcode";
    public static final String PS ="password";
    public static final String UPTTOKEN ="updateToken";
    public static final String UPDTMPIN ="updateMpin";
    public static final String SNDWITDH ="witdhrawrequest";
    public static final String DEPREMARK ="Payment Deposited Using Android Upi";
    public static final String MRKTAPISNGL ="get_single_market_data";
    public static final String APPCONTRL ="get_app_controller_data";
    public static final String MRKTAPI ="get_market_data";
    public static final String SUBMITGAME ="save_game";
    public static final String DEHLIMRKTREQ ="dehliGames";
    public static final String DEHLIBIDHIS ="dehli_bid_his";
    public static final String SUBMITDEHLIGAME ="save_dehli_game";
    public static final String PLSCOIN ="pluscoin";
    public static final String SEVENUPDOWN ="sevenupdown";

}
