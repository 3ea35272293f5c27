/*
 * Gson shape for a list of live detail entries under ret. It does not extend BaseResponse, so any
 * code or msg in the reply is dropped.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class LivingDetailData {
    public List<LivingData> ret;

    public static class LivingData implements Serializable {

        private static final long serialVersionUID = -3951451157035481286L;

        /**
         * ndid, nonlinenum, nldbid and ntype are ints here, unlike the String fields of similar
         * types. A missing key leaves 0, and a non-numeric value makes Gson fail the whole parse.
         */
        public int ndid;


        public int nonlinenum;
        public String stime;

        public String sliveid;
        public String sroomid;

        public String srtmppullurl;
        public String shttppullurl;

        public int nldbid;
        public String svideoname;

        public int ntype;
        public String sroomname;
        public String slivetitle;
        public String simageurl;
        public String shlspullprl;

    }
}
