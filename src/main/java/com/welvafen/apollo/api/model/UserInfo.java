/*
 * Holds a user's ids, real name and tokens; Gson's @SerializedName maps the wire keys stoken,
 * sdname and sccid onto differently named fields, while apNid and auToken keep their own names.
 */
package com.welvafen.apollo.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    protected String apNid;

    @SerializedName("stoken")
    protected String yxToken;

    @SerializedName("sdname")
    protected String realName;

    @SerializedName("sccid")
    protected String yxAccount;

    /**
     * There are no setters, so values come only from deserialization, subclasses or same-package
     * code.
     */
    protected String auToken;

    public String getYXAccount() {
        return yxAccount;
    }

    public String getRealName() {
        return realName;
    }

    public String getYXToken() {
        return yxToken;
    }

    public String getAuToken(){ return auToken; }

    public String getApNid(){ return apNid; }
}
