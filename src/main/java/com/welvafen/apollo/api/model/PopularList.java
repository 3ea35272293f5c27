/*
 * Serializable holder for one entry of a popular-anchor list: an id plus the anchor's nickname,
 * avatar address and the title and text of an introduction, all kept as Strings and read or
 * replaced only through getter and setter pairs.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes older serialized instances unreadable.
 */
public class PopularList implements Serializable {

    private String docid;
    private String nickname; // 主播昵称
    private String headportraiturl; // 主播头像
    private String sdtitle; //介绍标题
    private String sdname;// 介绍内容

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadportraiturl() {
        return headportraiturl;
    }

    public void setHeadportraiturl(String headportraiturl) {
        this.headportraiturl = headportraiturl;
    }

    public String getSdtitle() {
        return sdtitle;
    }

    public void setSdtitle(String sdtitle) {
        this.sdtitle = sdtitle;
    }

    public String getSdname() {
        return sdname;
    }

    public void setSdname(String sdname) {
        this.sdname = sdname;
    }
}
