/*
 * Gson shape for a status reply whose ret lists AttentionData items, each with listing fields and
 * a list of InnerVod entries. AttentionData is a non-static inner class, so Java serialization of
 * an item also writes the enclosing MoreAttentionData.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class MoreAttentionData extends ApolloResponse.BaseResponse implements Serializable {
    /**
     * Stays null when the reply has no ret key.
     */
    public List<AttentionData> ret;

    public class AttentionData implements Serializable {
        public List<InnerVod> list;

        public String dcreatedate;
        public String docid;
        public String nclicknum;

        public String headportrait;
        public String pwdcheck;
        public String nafter;
        public String ntag;
        public String sdname;
        public String nldbid;

        public String dupdate;
        public String nbefore;
        public String livetype;
        public String nstatus;

        public String svideoname;
        public String simageurl;
        public String nickname;
        public String slivetitle;

    }
}
