/*
 * Gson shape for a status reply whose ret lists MoreAuthorRec items. Unlike the public-field
 * shapes beside it, MoreAuthorRec keeps every field private behind a getter and setter pair. Gson
 * still fills those fields, since it reads and writes fields directly rather than calling
 * accessors.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

//推荐的主播
public class MoreAuthorRecData extends ApolloResponse.BaseResponse implements Serializable {

    /**
     * Stays null when the reply has no ret key, and Java serialization keeps it but not the
     * inherited code and msg.
     */
    public List<MoreAuthorRec> ret;

    /**
     * Non-static inner class, so each item carries a reference to its MoreAuthorRecData, and
     * serializing one item writes that object with all its items.
     */
    public class MoreAuthorRec implements Serializable {
        private String sdname;
        private String nclicknum;
        private String simageurl;
        private String svideoname;
        private String slivetitle;
        private String nldbid;
        /**
         * Holds InnerVod entries. If the item has no list key, it stays null and getList returns
         * null.
         */
        private List<InnerVod> list;
        private String nid;

        public String getSdname() {
            return sdname;
        }

        public void setSdname(String sdname) {
            this.sdname = sdname;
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
         * Returns the stored list itself, so edits by a caller change this item.
         */
        public List<InnerVod> getList() {
            return list;
        }

        public void setList(List<InnerVod> list) {
            this.list = list;
        }
    }

}
