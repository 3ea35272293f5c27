/*
 * Bean for one live listing: item fields behind getters and setters plus a list of LiveList
 * entries holding room data and stream URLs. Gson fills the private fields directly by name, while
 * other code goes through the accessors. Both classes are Serializable, and LiveList is a
 * non-static inner class, so each entry carries a reference to its LiveData, whose sdname it reads
 * in getNickname.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class LiveData implements Serializable {

    /**
     * Fixed, so Java serialization does not derive the version from the class shape; stored copies
     * still read back only while field changes stay compatible.
     */
    private static final long serialVersionUID = -5256674986690052725L;
    private String nickname;
    private String nclicknum;
    private String dcreatedate;
    private String docid;
    private String pwdcheck;
    /**
     * A boolean here, while MoreLiveData and MoreLatestLiveData keep nextFlag as a String;
     * isNextFlag reads false when the key is absent.
     */
    private boolean nextFlag;
    /**
     * Null when the reply has no list key; getList then returns null.
     */
    private List<LiveList> list;
    private String livetype;
    private String headportrait;
    private String nldbid;
    private String svideoname;
    private String slivetitle;
    private String sdname;
    private String simageurl;
    private String ntype;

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

    public String getDcreatedate() {
        return dcreatedate;
    }

    public void setDcreatedate(String dcreatedate) {
        this.dcreatedate = dcreatedate;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<LiveList> getList() {
        return list;
    }

    /**
     * Keeps the caller's list without copying; later edits to that list change this object too.
     */
    public void setList(List<LiveList> list) {
        this.list = list;
    }

    public String getNldbid() {
        return nldbid;
    }

    public void setNldbid(String nldbid) {
        this.nldbid = nldbid;
    }

    public String getSvideoname() {
        return svideoname;
    }

    public void setSvideoname(String svideoname) {
        this.svideoname = svideoname;
    }

    public void setSlivetitle(String slivetitle) {
        this.slivetitle = slivetitle;
    }

    public String getSlivetitle() {
        return slivetitle;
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

    public String getSdname() {
        return sdname;
    }

    public void setSdname(String sdname) {
        this.sdname = sdname;
    }

    public String getSimageurl() {
        return simageurl;
    }

    public void setSimageurl(String simageurl) {
        this.simageurl = simageurl;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    /**
     * Stream details for one room: name and id, online count, time, three pull URLs and a push
     * URL. Non-static, so Java serialization of an entry also writes the enclosing LiveData with
     * all its entries.
     */
    public class LiveList implements Serializable {
        private String ndid;
        private String sroomname;
        private String nonlinenum;
        private String stime;
        private String sliveid;
        private String sroomid;
        private String srtmppullurl;
        private String shttppullurl;
        /**
         * The key Gson matches is this field name exactly as spelled.
         */
        private String shlspullprl;
        private String spushurl;

        public String getSpushurl() {
            return spushurl;
        }

        public void setSpushurl(String spushurl) {
            this.spushurl = spushurl;
        }

        public String getNdid() {
            return ndid;
        }

        public void setNdid(String ndid) {
            this.ndid = ndid;
        }

        public String getSrtmppullurl() {
            return srtmppullurl;
        }

        public void setSrtmppullurl(String srtmppullurl) {
            this.srtmppullurl = srtmppullurl;
        }

        public String getShttppullurl() {
            return shttppullurl;
        }

        public void setShttppullurl(String shttppullurl) {
            this.shttppullurl = shttppullurl;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getShlspullprl() {
            return shlspullprl;
        }

        public void setShlspullprl(String shlspullprl) {
            this.shlspullprl = shlspullprl;
        }

        public String getSliveid() {
            return sliveid;
        }

        public void setSliveid(String sliveid) {
            this.sliveid = sliveid;
        }

        // Uses the enclosing LiveData's sdname; an entry Gson built has no enclosing LiveData
        public String getNickname() {
            return LiveData.this != null ? sdname : null;
        }

        public String getSroomname() {
            return sroomname;
        }

        public void setSroomname(String sroomname) {
            this.sroomname = sroomname;
        }

        public String getNonlinenum() {
            return nonlinenum;
        }

        public void setNonlinenum(String nonlinenum) {
            this.nonlinenum = nonlinenum;
        }

        public String getSroomid() {
            return sroomid;
        }

        public void setSroomid(String sroomid) {
            this.sroomid = sroomid;
        }
    }
}
