/*
 * Keeps user details inherited from UserInfo plus a user name and status in one cached instance.
 * get(Context) builds that instance once, from Gson JSON in a private preference file when the
 * userInfo key exists and as an empty object otherwise. Setters and updateUserInfo change it only
 * in memory, and save(Context) writes it back. Static helpers separately keep a state string, a
 * boolean and a long in three other preference files. Transient fields are left out of the JSON,
 * so they do not survive a restart.
 */
package com.welvafen.apollo.api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvafen.apollo.util.MyLog;

import java.io.Serializable;
import java.util.List;

public class LocalUserInfo extends UserInfo implements Serializable {

    private static final long serialVersionUID = -4536461498135822178L;
    private static final String PREFERENCE_NAME = "local_preference";
    private static final String USER_INFO = "userInfo";
    /**
     * Set by get; once set, later get calls return it without reading preferences, whatever
     * Context they pass. Being static, it is not part of the saved JSON.
     */
    private static LocalUserInfo me;
    /**
     * Transient, so Gson leaves the preferences handle out of the saved JSON.
     */
    private transient SharedPreferences sp;
    /**
     * These transient fields are kept in memory only: save skips them, and an instance loaded from
     * JSON does not take them from it.
     */
    private transient LiveStreamInfo liveStreamInfo;
    private transient ApolloResponse.RecommandData recommandData;
    private transient List<ApolloResponse.PersonalLivingBean.PersonalData> personalData;
    private transient Boolean isLogedIn = false;

    /**
     * Uses the separate "state" file. commit writes before returning, so a following getState sees
     * the value.
     */
    public static void saveState(Context ctx, String state) {
        SharedPreferences sp = ctx.getSharedPreferences("state", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("state", state);
        et.commit();
    }

    /**
     * Falls back to an empty string when nothing has been saved.
     */
    public static String getState(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("state", Context.MODE_PRIVATE);
        return sharedPreferences.getString("state", "");

    }



    public static void saveFirst(Context ctx, boolean isfirst) {
        SharedPreferences sp = ctx.getSharedPreferences("isfirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("first", isfirst);
        et.commit();
    }

    /**
     * Returns false until saveFirst has stored a value.
     */
    public static boolean getFirst(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("isfirst", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first", false);

    }
    public static void saveFirstTime(Context ctx, long firstTime) {
        SharedPreferences sp = ctx.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putLong("first_time", firstTime);
        et.commit();
    }

    /**
     * Returns 0 until saveFirstTime has stored a value.
     */
    public static long getFirstTime(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("first_time", 0);

    }

    /**
     * Example: on a run with no stored userInfo key, a new empty LocalUserInfo is cached. After
     * save(ctx) and a process restart, the stored JSON is parsed into the cache instead.
     */
    public static LocalUserInfo get(Context ctx) {
        if (me == null) {
            SharedPreferences p = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (p.contains(USER_INFO)) {
                String str = p.getString(USER_INFO, null);
                MyLog.get().debug("Local userinfo loaded");
                me = new Gson().fromJson(str, LocalUserInfo.class);
            } else {
                me = new LocalUserInfo();
            }
        }
        return me;
    }

    /**
     * Clears every key in local_preference, the stored userInfo included, but leaves this object
     * and the instance cached by get unchanged.
     */
    public void clearData(Context context) {
        getSp(context).edit().clear().commit();
    }

    /**
     * Not transient, so both fields go into the JSON written by save.
     */
    private String userName;
    private String status;
    /**
     * Returns this so setters chain, e.g. get(ctx).setUserName(n).setStatus(s), with save(ctx)
     * called last since it returns nothing.
     */
    public LocalUserInfo setUserName(String name) {
        userName = name;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Writes the auToken field inherited from UserInfo; the change stays in memory until save.
     */
    public LocalUserInfo setAuToken(String autoken) {
        auToken = autoken;
        return this;
    }

    public LocalUserInfo setApnid(String apnid) {
        apNid = apnid;
        return this;
    }

    public LocalUserInfo setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    @Override
    public String getRealName() {
        // TextUtils.isEmpty covers both null and "", so callers get null in either case.
        return TextUtils.isEmpty(realName) ? null : realName;
    }


    @Override
    public String getAuToken() {
        return auToken;
    }

    public String getApnid() {
        return apNid;
    }

    /**
     * The handle from the first call is kept, and later calls ignore their Context.
     */
    public SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public Boolean getIsLogedIn() {
        return isLogedIn;
    }

    public void setIsLogedIn(Boolean isLogedIn) {
        this.isLogedIn = isLogedIn;
    }

    public boolean hasLoginHistory() {
        // True only when both apNid and auToken are non-empty; e.g. a token with no apNid gives
        // false.
        return !TextUtils.isEmpty(getApnid()) && !TextUtils.isEmpty(getAuToken());
    }

    /**
     * Gson skips static and transient fields, so the JSON holds the inherited fields plus userName
     * and status. commit writes synchronously under userInfo, where a later cold get(ctx) reads
     * it.
     */
    public void save(Context ctx) {
        String str = new Gson().toJson(this);
        getSp(ctx).edit().putString(USER_INFO, str).commit();
    }

    public LocalUserInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public LocalUserInfo updateUserInfo() {
        return this;
    }

    /**
     * Copies five fields through userInfo's getters, overwriting them even with null values. A
     * null argument leaves everything as it was. userName and status are not touched, and nothing
     * is stored until save is called.
     */
    public LocalUserInfo updateUserInfo(@Nullable UserInfo userInfo) {
        if (userInfo != null) {
            this.realName = userInfo.getRealName();
            this.yxAccount = userInfo.getYXAccount();
            this.yxToken = userInfo.getYXToken();
            this.auToken = userInfo.getAuToken();
            this.apNid = userInfo.getApNid();
        }

        return this;
    }

    public void setLiveStreamInfo(LiveStreamInfo liveStreamInfo) {
        this.liveStreamInfo = liveStreamInfo;
    }

    public LiveStreamInfo getLiveStreamInfo() {
        return liveStreamInfo;
    }

    public ApolloResponse.RecommandData getRecommandData() {
        return recommandData;
    }

    public void setRecommandData(ApolloResponse.RecommandData recommandData) {
        this.recommandData = recommandData;
    }

    public List<ApolloResponse.PersonalLivingBean.PersonalData> getPersonalLiving() {
        return personalData;
    }

    public void setPersonalLivingBean(List<ApolloResponse.PersonalLivingBean.PersonalData> personalData) {
        this.personalData = personalData;
    }
}
