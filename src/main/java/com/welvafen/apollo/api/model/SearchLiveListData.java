/*
 * Response shape for a live-session search. It holds the inherited base response plus ret, a list
 * of matched sessions with anchor fields, the line-wrap flags and the echoed keyword. Each session
 * carries a nested list of stream entries with room, live and url fields, all public Strings.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class SearchLiveListData extends ApolloResponse.BaseResponse implements Serializable {

    public List<SearchList> ret;

    /**
     * Shares its simple name with SearchListData.SearchList but is a separate type; its nested
     * list holds stream fields rather than video fields.
     */
    public class SearchList implements Serializable{
        public String sdname;
        public String nldbid;
        public String dcreatetime;
        public String pwdcheck;
        public String livetype;  //record,living
        public String svideoname;
        public String headportrait;
        public String dendtime;
        public String nclicknum;
        public String slivetitle;
        public String dcreatedate;
        public String nickname;
        public String simageurl;
        public String searchInfo; //客户端传入的查询关键字
        public String nameLenFlag;  //nickname字段是否需要折行处理的标识(1是，0否）
        public String titleLenFlag;  //slivetitle字段是否需要折行处理的标识(1是，0否）
        public String docid;
        public List<SearchSubList> list;

        /**
         * A non-static inner class, so every instance is tied to an enclosing SearchList.
         */
        public class SearchSubList implements Serializable{

            public String shlspullprl;
            public String shttppullurl;
            public String sliveid;
            public String nonlinenum;
            public String ndid;
            public String spushurl;
            public String sroomname;
            public String stime;
            public String sroomid;
            public String srtmppullurl;

        }
    }
}
