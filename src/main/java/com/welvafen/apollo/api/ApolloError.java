/*
 * Maps numeric error codes, taken from server JSON bodies or HTTP statuses, to constants that
 * carry a string resource for the user-facing message. valueOf finds a constant by code and falls
 * back to a default, and getMsg prefers a custom message stored on the constant over that
 * resource.
 */
package com.welvafen.apollo.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvafen.apollo.R;

public enum ApolloError {

    ERROR_COMMON_UNKNOWN_ERROR(1, R.string.common_unknown_error),
    ERROR_COMMON_NETWORK_ERROR(2, R.string.common_network_error),
    ERROR_COMMON_PARA_ERROR(120, R.string.common_param_error),
    ERROR_COMMON_S_ERROR(500, R.string.common_response_error),
    ERROR_COMMON_o_ERROR(630, R.string.common_sava_fail__error),
    ERROR_COMMON_VOILD(999, R.string.common_invalid_login_error),
    ERROR_COMMON_V(1210, R.string.common_invalid_code_error),
    ERROR_COMMON_DOCTOR_INFO_ERROR(1410, R.string.common_doctor_info_error),
    ERROR_COMMON_WANGY_A_ERROR(540, R.string.common_wangy_a_error),
    ERROR_COMMON_CHANNAL_INFO_ERROR(1910, R.string.common_channal_info_error),
    ERROR_COMMON_WANGYI_CALLBACK_ERROR(543, R.string.common_wangy_callback_error),
    /**
     * Shares code 630 with ERROR_COMMON_o_ERROR, which is declared earlier, so valueOf(630)
     * returns that constant and never this one.
     */
    ERROR_COMMON_DATA_SAVE_ERROR(630, R.string.common_data_save_error),
    ERROR_COMMON_CANNEL_ERROR(2130, R.string.common_cannel_error),
    ERROR_COMMON_PLAY_CLOSE_ERROR(2150, R.string.common_play_close_error),
    ERROR_COMMON_CLICK_NUM_ERROR(610, R.string.common_click_num_error);



    private int mCode;
    private int mMsg;
    /**
     * The custom message and throwable live on an enum constant, one instance per JVM, so a value
     * set by one caller is seen by every later user until it is set again.
     */
    private String mCustomMsg;
    private Throwable mThrowable;

    public void setCustomMsg(String mCustomMsg) {
        this.mCustomMsg = mCustomMsg;
    }

    /**
     * A msg of 0 means no resource; getMsg then returns an empty string unless a custom message is
     * set.
     */
    ApolloError(int code) {
        this(code, 0);
    }

    ApolloError(int code, int msg) {
        this(code, msg, null);
    }

    ApolloError(int code, int msg, Throwable t) {
        mCode = code;
        mMsg = msg;
        mThrowable = t;
    }

    public void setThrowable(Throwable t) {
        this.mThrowable = t;
    }

    public int getCode() {
        return mCode;
    }


    public static ApolloError valueOf(int code) {
        return valueOf(code, ERROR_COMMON_UNKNOWN_ERROR);
    }


    public static ApolloError valueOf(int code, ApolloError defaultError) {
        // Linear scan in declaration order; the first constant with a matching code wins.
        for (ApolloError e : values()) {
            if (e.getCode() == code) {
                return e;
            }
        }

        //没找到对应的code
        return defaultError;
    }

    @NonNull
    public String getMsg(Context mContext) {
        // A non-empty custom message overrides the resource; a null or empty one falls back to it.
        if (!TextUtils.isEmpty(mCustomMsg)) {
            return mCustomMsg;
        }
        return mMsg != 0 ? mContext.getString(mMsg) : "";
    }

    public int getMsgRes() {
        return mMsg;
    }
}
