/*
 * Keeps user and server-supplied settings on disk across restarts in one private SharedPreferences
 * file, opened once per instance. Every value is a String. Each getter reads its key with
 * pref.getString, and each setter writes through the shared editor and commits before returning.
 * So a read right after a write in the same process sees the new value. resetData writes null to
 * most keys in one commit. The min-bet pair is different: it saves asynchronously and reads back
 * an empty string when the key is absent.
 */
package com.calvolix.dpboss.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    /**
     * Used only in the constructor to open the preferences file. No method reads it after that.
     */
    Context _context;
    /**
     * Name of the preferences file. Every Session built from any Context of this app shares the
     * same file, so changing this string leaves all previously saved values unreachable.
     */
    private static final String PREF_NAME = "saraapp";
    private static final String LGN = "chck";
    private static final String UNAME = "Uname";
    private static final String WHTSP = "whtsap";
    private static final String CLINGNUM = "clingnum";
    private static final String MINDEPO = "minimumdeposit";
    private static final String MINWITH = "minimumwith";
    private static final String TELGRP = "teleGroup";
    private static final String WHTGRP = "WhatsapGrp";
    private static final String APPVERSION = "app_version";
    private static final String UPIID = "upiid";
    private static final String PPLCY = "privacy_policy";
    private static final String HTPLY = "how_to_play";
    private static final String GMRT = "game_rates";
    private static final String AGPOLCY = "agent_policy";
    private static final String AGALLOW = "is_agentallowed";
    private static final String ALWDHLI = "allowdehligame";
    private static final String ALWBMB = "allowbombaygame";
    private static final String ALWSTRLN = "allowstarline";
    private static final String ALJCPT = "allowjackpot";
    private static final String ALCLGM = "allowcolorgame";
    private static final String ALSEVNUPDWN = "allow7updown";
    private static final String ALWDRGNTGR = "allowdragontiger";
    /**
     * Read handle for the file. Getters query it directly and see whatever the platform already
     * holds in memory, including values committed a moment earlier by another Session.
     */
    SharedPreferences pref;
    /**
     * A single editor is kept for the object's whole life. Edits queue on it until commit or
     * apply, so every setter pairs its put with a commit. A put left without one would be flushed
     * by whichever later setter on this instance commits next.
     */
    SharedPreferences.Editor editor;
    private static final String MNAME = "mname";
    private static final String MID = "marktid";
    private static final String OPCL = "opcl";
    private static final String UserId = "UserId";
    private static final String ISAGENT = "isagent";
    private static final String IPADD = "ipadd";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String YTLNK = "ytblink";
    private static final String SETMOB = "setmob";

    private static final String GAMERULES = "gamerule";
    private static final String CONTENT_SWITCH = "cntntswtch";
    private static final String HWITWORK = "hwitwork";
    private static final String REFALLOW = "is_allow_reffral";
    private static final String NOTICE = "notice";

    public Session(Context _context) {
        this._context = _context;
        // MODE_PRIVATE limits the file to this app's own user id.
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Empties the signed-in state and the cached server settings together in one commit, so no
     * reader sees only half the keys emptied. CONTENT_SWITCH and KEY_MIN_BET are not written here,
     * so their values survive a reset.
     */
    public void resetData() {
        // The platform treats putting null the same as remove. After the commit, each getter for
        // these keys returns its default of null.
        editor.putString(UserId, null);
        editor.putString(IPADD, null);
        editor.putString(LGN, null);
        editor.putString(SETMOB, null);
        editor.putString(UNAME, null);
        editor.putString(OPCL, null);
        editor.putString(MNAME, null);
        editor.putString(MID, null);
        editor.putString(ALWBMB, null);
        editor.putString(ALWSTRLN, null);
        editor.putString(ALJCPT, null);
        editor.putString(ALCLGM, null);
        editor.putString(ALSEVNUPDWN, null);
        editor.putString(ALWDRGNTGR, null);
        editor.putString(YTLNK, null);
        editor.putString(ISAGENT, null);
        editor.putString(WHTSP, null);
        editor.putString(CLINGNUM, null);
        editor.putString(MINDEPO, null);
        editor.putString(MINWITH, null);
        editor.putString(TELGRP, null);
        editor.putString(WHTGRP, null);
        editor.putString(APPVERSION, null);
        editor.putString(UPIID, null);
        editor.putString(PPLCY, null);
        editor.putString(HTPLY, null);
        editor.putString(GMRT, null);
        editor.putString(AGPOLCY, null);
        editor.putString(AGALLOW, null);
        editor.putString(ALWDHLI, null);
        editor.putString(GAMERULES, null);
        editor.putString(NOTICE, null);
        editor.putString(HWITWORK, null);
        editor.putString(REFALLOW, null);
        // commit writes to disk before returning, blocking the calling thread for the length of
        // the write.
        editor.commit();
    }

    /**
     * Every getter below follows this pattern: a missing key yields null, not an empty string, so
     * callers that compare or parse the result need a null check first.
     */
    public String getRefallow() {
        return pref.getString(REFALLOW, null);
    }

    public void setRefallow(String Refallow) {
        editor.putString(REFALLOW, Refallow);
        editor.commit();
    }

    public String getNotice() {
        return pref.getString(NOTICE, null);
    }

    public void setNotice(String notice) {
        editor.putString(NOTICE, notice);
        editor.commit();
    }

    public String getHwitwork() {
        return pref.getString(HWITWORK, null);
    }

    public void setHwitwork(String hwitwork) {
        editor.putString(HWITWORK, hwitwork);
        editor.commit();
    }

    public String getGamerules() {
        return pref.getString(GAMERULES, null);
    }

    public void setGamerules(String gamerules) {
        editor.putString(GAMERULES, gamerules);
        editor.commit();
    }

    /**
     * resetData does not clear this key, so its value persists across a reset until a later
     * setContentSwitch overwrites it.
     */
    public String getContentSwitch() {
        return pref.getString(CONTENT_SWITCH, null);
    }

    public void setContentSwitch(String contentSwitch) {
        editor.putString(CONTENT_SWITCH, contentSwitch);
        editor.commit();
    }

    /**
     * Stored under its own key, separate from UNAME and UserId. resetData clears all three
     * together.
     */
    public String getMob() {
        return pref.getString(SETMOB, null);
    }

    public void setMob(String setmob) {
        editor.putString(SETMOB, setmob);
        editor.commit();
    }

    public String getLgn() {
        return pref.getString(LGN, null);
    }

    public void setLgn(String Lgn) {
        editor.putString(LGN, Lgn);
        editor.commit();
    }

    public String getUname() {
        return pref.getString(UNAME, null);
    }

    public void setUname(String Uname) {
        editor.putString(UNAME, Uname);
        editor.commit();
    }

    public String getOpcl() {
        return pref.getString(OPCL, null);
    }

    public void setOpcl(String Opcl) {
        editor.putString(OPCL, Opcl);
        editor.commit();
    }

    public String getMarketName() {
        return pref.getString(MNAME, null);
    }

    /**
     * Writes MNAME, the same key getMarketName reads. The lowercase method name differs from its
     * getter, but the pair still round-trips.
     */
    public void setmarketname(String marketName) {
        editor.putString(MNAME, marketName);
        editor.commit();
    }

    public String getMid() {
        return pref.getString(MID, null);
    }

    public void setMid(String MiD) {
        editor.putString(MID, MiD);
        editor.commit();
    }

    /**
     * Returns null both before sign-in and after resetData, so a null result cannot tell those two
     * states apart.
     */
    public String getUserId() {
        return pref.getString(UserId, null);
    }

    public void setUserId(String userId) {
        editor.putString(UserId, userId);
        editor.commit();
    }

    public String getIpadd() {
        return pref.getString(IPADD, null);
    }

    public void setIpadd(String ipaddrs) {
        editor.putString(IPADD, ipaddrs);
        editor.commit();
    }

    public String getIsagent() {
        return pref.getString(ISAGENT, null);
    }

    public void setIsagent(String isagent) {
        editor.putString(ISAGENT, isagent);
        editor.commit();
    }

    public String getWhtsap() {
        return pref.getString(WHTSP, null);
    }

    public void setWhtsap(String whtsap) {
        editor.putString(WHTSP, whtsap);
        editor.commit();
    }

    public String getClingnum() {
        return pref.getString(CLINGNUM, null);
    }

    public void setClingnum(String clingnum) {
        editor.putString(CLINGNUM, clingnum);
        editor.commit();
    }

    public String getMinimumdeposit() {
        return pref.getString(MINDEPO, null);
    }

    public void setMinimumdeposit(String minimumdeposit) {
        editor.putString(MINDEPO, minimumdeposit);
        editor.commit();
    }

    public String getMinimumwith() {
        return pref.getString(MINWITH, null);
    }

    public void setMinimumwith(String minimumwith) {
        editor.putString(MINWITH, minimumwith);
        editor.commit();
    }

    public String getTeleGroup() {
        return pref.getString(TELGRP, null);
    }

    public void setTeleGroup(String teleGroup) {
        editor.putString(TELGRP, teleGroup);
        editor.commit();
    }

    public String getWhatsapGrp() {
        return pref.getString(WHTGRP, null);
    }

    public void setWhatsapGrp(String whatsapGrp) {
        editor.putString(WHTGRP, whatsapGrp);
        editor.commit();
    }

    public String getAppVersion() {
        return pref.getString(APPVERSION, null);
    }

    public void setAppVersion(String appVersion) {
        editor.putString(APPVERSION, appVersion);
        editor.commit();
    }

    public String getUpiid() {
        return pref.getString(UPIID, null);
    }

    public void setUpiid(String upiid) {
        editor.putString(UPIID, upiid);
        editor.commit();
    }

    public String getPrivacyPolicy() {
        return pref.getString(PPLCY, null);
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        editor.putString(PPLCY, privacyPolicy);
        editor.commit();
    }

    public String getHowToPlay() {
        return pref.getString(HTPLY, null);
    }

    public void setHowToPlay(String howToPlay) {
        editor.putString(HTPLY, howToPlay);
        editor.commit();
    }

    public String getGameRates() {
        return pref.getString(GMRT, null);
    }

    public void setGameRates(String gameRates) {
        editor.putString(GMRT, gameRates);
        editor.commit();
    }

    public String getAgentPolicy() {
        return pref.getString(AGPOLCY, null);
    }

    public void setAgentPolicy(String agentPolicy) {
        editor.putString(AGPOLCY, agentPolicy);
        editor.commit();
    }

    public String getIsAgentAllowed() {
        return pref.getString(AGALLOW, null);
    }

    public void setIsAgentAllowed(String isAgentAllowed) {
        editor.putString(AGALLOW, isAgentAllowed);
        editor.commit();
    }

    /**
     * Each allow flag is a free-form String. Nothing here checks its contents, so callers decide
     * which value means allowed and must handle null for an unset flag.
     */
    public String getAllowDelhiGame() {
        return pref.getString(ALWDHLI, null);
    }

    public void setAllowDelhiGame(String allowDelhiGame) {
        editor.putString(ALWDHLI, allowDelhiGame);
        editor.commit();
    }




    public String getAllowBombayGame() {
        return pref.getString(ALWBMB, null);
    }

    public void setAllowBombayGame(String allowBombayGame) {
        editor.putString(ALWBMB, allowBombayGame);
        editor.commit();
    }

    public String getAllowStarline() {
        return pref.getString(ALWSTRLN, null);
    }

    public void setAllowStarline(String allowStarline) {
        editor.putString(ALWSTRLN, allowStarline);
        editor.commit();
    }

    public String getAllowJackpot() {
        return pref.getString(ALJCPT, null);
    }

    public void setAllowJackpot(String allowJackpot) {
        editor.putString(ALJCPT, allowJackpot);
        editor.commit();
    }

    public String getAllowColorGame() {
        return pref.getString(ALCLGM, null);
    }

    public void setAllowColorGame(String allowColorGame) {
        editor.putString(ALCLGM, allowColorGame);
        editor.commit();
    }

    public String getAllow7UpDown() {
        return pref.getString(ALSEVNUPDWN, null);
    }

    public void setAllow7UpDown(String allow7UpDown) {
        editor.putString(ALSEVNUPDWN, allow7UpDown);
        editor.commit();
    }

    public String getAllowDragonTiger() {
        return pref.getString(ALWDRGNTGR, null);
    }

    public void setAllowDragonTiger(String allowDragonTiger) {
        editor.putString(ALWDRGNTGR, allowDragonTiger);
        editor.commit();
    }

    public String getYtblink() {
        return pref.getString(YTLNK, null);
    }

    public void setYtblink(String ytblink) {
        editor.putString(YTLNK, ytblink);
        editor.commit();
    }

    /**
     * Declared apart from the other keys and handled differently. resetData does not touch it, and
     * its setter and getter break the commit and null-default pattern used elsewhere.
     */
    private static final String KEY_MIN_BET = "minBet";

    public void setKeyMinBet(String minBet) {
        editor.putString(KEY_MIN_BET, minBet);
        // apply updates memory at once and writes to disk in the background, unlike the commit in
        // the other setters. A getKeyMinBet right after still returns the new value, but a process
        // kill before the background write can lose it.
        editor.apply();
    }

    public String getKeyMinBet() {
        // Defaults to an empty string rather than null, so callers cannot use null to detect an
        // unset minimum. Any numeric parse of the result has to handle the empty case.
        return pref.getString(KEY_MIN_BET, "");
    }

}
