/*
 * Gson shape for a reply describing one item: status from BaseResponse, the item's details in ret,
 * and per-entry data in ret.list. CheckLive and Check are non-static inner classes, so Java
 * serialization of either also writes the objects enclosing it.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * BaseResponse is not Serializable, so Java serialization keeps ret but not code and msg, which
 * read back as 0 and null.
 */
public class CheckLiveData extends ApolloResponse.BaseResponse implements Serializable {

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
        /**
         * Each Check can hold both video fields and stream fields; a key missing from an entry
         * leaves that field null.
         */
        public List<Check> list;
        /**
         * Same-named nested class as in CheckOLiveData. A video's entries (livetype "4") fill the
         * video fields such as vid and origUrl, a live's (livetype "3") the last four.
         */
        public class Check implements Serializable{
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
            public String sliveid;
            public String sroomid;
            public String shttppullurl;
            public String ndid;
        }

    }
}
