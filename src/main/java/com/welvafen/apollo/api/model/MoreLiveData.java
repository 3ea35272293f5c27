/*
 * Gson shape for a list reply in which each MoreLive carries a listing's fields behind private
 * accessors and a public list of MoreLiveList entries. A MoreLiveList combines stream fields with
 * video fields, so one type can hold either kind of data, and keys absent from an entry leave
 * their fields null. The nesting is two inner classes deep: each entry keeps a reference to its
 * MoreLive, and that to the MoreLiveData. Java serialization of one entry therefore writes the
 * whole chain.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Status comes from BaseResponse, so a 999 reaches onError. Entries under ret are MoreLive.
 */
public class MoreLiveData extends ApolloResponse.BaseResponse implements Serializable {

    /**
     * BaseResponse is not Serializable, so Java serialization keeps ret but not code and msg,
     * which read back as 0 and null.
     */
    public List<MoreLive> ret;

    public class MoreLive implements Serializable {

        private String nickname;
        private String nclicknum;
        private String dcreatedate;
        private String docid;
        private String pwdcheck;
        /**
         * Kept as a String, so it is compared as text; LiveData keeps the same key as a boolean.
         */
        private String nextFlag;
        /**
         * Public while every other field here is private, so callers can reach it directly or
         * through getList and setList; both paths share the same list object.
         */
        public List<MoreLiveList> list;
        private String livetype;
        private String headportrait;
        private String nldbid;
        private String svideoname;
        private String slivetitle;
        /**
         * sliveid, stime, ndid and sroomname hold stream data at the listing level, separate from
         * the same keys inside each MoreLiveList.
         */
        private String sliveid;
        private String simageurl;
        private String stime;
        private String ndid;
        private String sdname;
        private String sroomname;
        private String ntype;
        private String nid;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        /**
         * Returns the stored list itself, so edits by a caller change this item.
         */
        public List<MoreLiveList> getList() {
            return list;
        }

        /**
         * Keeps the caller's list without copying; later edits to that list change this item too.
         */
        public void setList(List<MoreLiveList> list) {
            this.list = list;
        }

        public String getSdname() {
            return sdname;
        }

        public void setSdname(String sdname) {
            this.sdname = sdname;
        }

        public String getNdid() {
            return ndid;
        }

        public void setNdid(String ndid) {
            this.ndid = ndid;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getSimageurl() {
            return simageurl;
        }

        public void setSimageurl(String simageurl) {
            this.simageurl = simageurl;
        }

        public String getSliveid() {
            return sliveid;
        }

        public void setSliveid(String sliveid) {
            this.sliveid = sliveid;
        }

        public String getSlivetitle() {
            return slivetitle;
        }

        public void setSlivetitle(String slivetitle) {
            this.slivetitle = slivetitle;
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

        public String getNtype() {
            return ntype;
        }

        public void setNtype(String ntype) {
            this.ntype = ntype;
        }

        public String getSroomname() {
            return sroomname;
        }

        public void setSroomname(String sroomname) {
            this.sroomname = sroomname;
        }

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

        public String getNclicknum() {
            return nclicknum;
        }

        public void setNclicknum(String nclicknum) {
            this.nclicknum = nclicknum;
        }

        public String getDcreatedate() {
            return dcreatedate;
        }

        public void setDcreatedate(String dcreatedate) {
            this.dcreatedate = dcreatedate;
        }

        public String getNextFlag() {
            return nextFlag;
        }

        public void setNextFlag(String nextFlag) {
            this.nextFlag = nextFlag;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public void setHeadportrait(String headportrait) {
            this.headportrait = headportrait;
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


        /**
         * Non-static inner class of MoreLive; the first group of fields holds room and stream
         * data, the second video data.
         */
        public class MoreLiveList implements Serializable {

            public String sliveid;
            public String stime;


            public String sroomname;
            public String nonlinenum;
            public String sroomid;
            public String spushurl;
            public String ndid;
            public String srtmppullurl;
            public String shttppullurl;
            public String shlspullprl;

            /**
             * Video fields; any key absent from an entry leaves its field null, so readers check
             * which group is filled before using it.
             */
            public String typeName;
            public String initialSize;
            public String duration;
            public String vid;
            public String downloadOrigUrl;
            public String orig_video_key;
            public String typeId;
            public String videoName;

            public String updateTime;
            public String status;
            public String createTime;
            public String origUrl;
            public String video_name;
        }

    }

}
