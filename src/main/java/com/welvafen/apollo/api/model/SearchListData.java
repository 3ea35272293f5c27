/*
 * Response shape for a search request. It holds the inherited base response plus ret, a list of
 * matched entries, each pairing an anchor's profile fields with one session and a nested list of
 * video items. Every field is a public String, so counts, times and flags arrive as text and the
 * caller must parse them.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class SearchListData extends ApolloResponse.BaseResponse implements Serializable {

    /**
     * Stays null until deserialization or a caller fills it, so readers should allow for a missing
     * list as well as an empty one.
     */
    public List<SearchList> ret;

    /**
     * This is a non-static inner class, so each entry keeps a reference to an enclosing
     * SearchListData, and Java serialization of an entry writes that outer object too.
     */
    public class SearchList implements Serializable {
        public String docid;
        public String nickname;
        public String headportrait;
        public String nldbid;
        public String dcreatetime;
        public String dendtime;
        public String nclicknum;
        public String slivetitle;
        public String sdname;
        public String dcreatedate;
        public String pwdcheck;
        public String simageurl;
        public String livetype;//record,living
        public String svideoname;
        public String nameLenFlag;  //nickname字段是否需要折行处理的标识(1是，0否）
        public String titleLenFlag;  //slivetitle字段是否需要折行处理的标识(1是，0否）
        public String searchInfo; //客户端传入的查询关键字
        public List<SearchSubList> list;


        /**
         * Nested one level deeper, so each instance needs an enclosing SearchList as well.
         */
        public class SearchSubList implements Serializable {
            public String video_name;
            public String orig_video_key;
            public String downloadOrigUrl;
            public String origUrl;
            public String vid;
            public String typeName;
            public String updateTime;
            public String createTime;
            public String duration;
            public String status;
            public String typeId;
            public String videoName;
            public String initialSize;
            public String sliveid;
            public String sroomid;
            public String shttppullurl;
            public String ndid;
        }
    }
}
