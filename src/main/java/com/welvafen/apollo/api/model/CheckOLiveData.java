/*
 * Same outer shape as CheckLiveData, but each Check in ret.list holds only stream data such as
 * room ids, push and pull URLs, an online count and a time.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class CheckOLiveData extends ApolloResponse.BaseResponse implements Serializable {
    public CheckLive ret;
    public class CheckLive implements Serializable{
        public String docid;
        public String svideoname;
        public String slivetitle;
        public String sdname;
        public String nldbid;
        public String simageurl;
        public String headportrait;
        public String nickname;
        public String nclicknum;
        public String  livetype;
        public List<Check> list;
        /**
         * Compared with CheckLiveData.Check it adds srtmppullurl, spushurl, sroomname, nonlinenum,
         * stime and shlspullprl and has no video fields.
         */
        public class Check implements Serializable{
            public String sliveid;
            public String srtmppullurl;
            public String spushurl;
            public String sroomname;
            public String sroomid;
            public String nonlinenum;
            public String stime;
            public String ndid;
            public String shttppullurl;
            public String shlspullprl;
        }
    }
}
