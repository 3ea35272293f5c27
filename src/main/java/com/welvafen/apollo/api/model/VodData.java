/*
 * Serializable holder for one video or live entry. It keeps the anchor's id, portrait and identity
 * text, the session's ids, title, cover, view count, state and password flag, a list of InnerVod
 * items, and a boolean for showing more. Each field sits behind a plain getter and setter, with no
 * checks or defaults beyond Java's null and false.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class VodData implements Serializable {

    /**
     * This fixed id keeps data written before a compatible field change readable; change it only
     * when old serialized instances should be rejected.
     */
    private static final long serialVersionUID = -7610642967327683663L;
    private String docid;
    private String pwdcheck;//0为不需密码，1为需要密码（进房间弹框用）
    private String livetype; //状态判断（living. loop. record）
    private String headportrait;//头像
    private String sdname; // 主播身份
    /**
     * Unlike the text flags here this is a boolean, so an absent value reads as false, which means
     * no more items are shown.
     */
    private boolean nextFlag;  // 是否需要显示更多
    /**
     * The count is text, so parse it before doing arithmetic.
     */
    private String nclicknum; // 观看人数
    private String simageurl;  // 直播头图
    private String svideoname; // 房间id（和云的码一致）
    private String slivetitle; // 直播标题
    private String nid;
    private String nldbid;
    private List<InnerVod> list;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getPwdcheck() {
        return pwdcheck;
    }

    public void setPwdcheck(String pwdcheck) {
        this.pwdcheck = pwdcheck;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getSdname() {
        return sdname;
    }

    public void setSdname(String sdname) {
        this.sdname = sdname;
    }

    public boolean isNextFlag() {
        return nextFlag;
    }

    public void setNextFlag(boolean nextFlag) {
        this.nextFlag = nextFlag;
    }

    public String getNclicknum() {
        return nclicknum;
    }

    public void setNclicknum(String nclicknum) {
        this.nclicknum = nclicknum;
    }

    public String getSimageurl() {
        return simageurl;
    }

    public void setSimageurl(String simageurl) {
        this.simageurl = simageurl;
    }

    public String getSvideoname() {
        return svideoname;
    }

    public void setSvideoname(String svideoname) {
        this.svideoname = svideoname;
    }

    public String getSlivetitle() {
        return slivetitle;
    }

    public void setSlivetitle(String slivetitle) {
        this.slivetitle = slivetitle;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getNldbid() {
        return nldbid;
    }

    public void setNldbid(String nldbid) {
        this.nldbid = nldbid;
    }

    /**
     * The stored list is returned as is, and setList keeps the caller's list as is, so a change
     * made through either one is seen by both.
     */
    public List<InnerVod> getList() {
        return list;
    }

    public void setList(List<InnerVod> list) {
        this.list = list;
    }

}
