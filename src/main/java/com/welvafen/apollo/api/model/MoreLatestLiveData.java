/*
 * Gson shape for a status reply whose ret lists MoreLatestLive items. Each item has the fields of
 * MoreAttentionData.AttentionData except nstatus, plus nid, dfinishtime, nstate and nextFlag, all
 * kept as Strings.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Status comes from BaseResponse, so a 999 reaches onError.
 */
public class MoreLatestLiveData extends ApolloResponse.BaseResponse implements Serializable {
    public List<MoreLatestLive> ret;

    public class MoreLatestLive implements Serializable {
        public List<InnerVod> list;
        public String nid;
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
        public String dcreatedate;


        public String svideoname;
        public String simageurl;
        public String nickname;
        public String slivetitle;
        public String docid;
        public String dfinishtime;
        public String nstate;
        /**
         * A String here, whereas LiveData holds the same key as a boolean.
         */
        public String nextFlag;
    }
}
