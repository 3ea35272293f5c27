package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The payload sits in ret and is read as public fields. There are no accessors.
 */
public class PopularPersonalData extends ApolloResponse.BaseResponse implements Serializable {

    public PopularPersonal ret;

    /**
     * These are non-static inner classes, so each instance holds a hidden reference to its
     * enclosing PopularPersonalData. Serializing one also serializes that outer object.
     */
    public class PopularPersonal implements Serializable{

        public DocInfo docInfo;

        public List<DocLiveList> docLiveList;
    }

    public class DocInfo implements Serializable {
        /**
         * nickname : 主播昵称
         * sdname : 主播身份
         * sallowpepart : 主播介绍
         * headportrait : 主播头像
         */
        public String nickname;
        public String sdname;
        public String sallowpepart;
        public String headportrait;
        public String sdtitle; // 主播职称
    }

    public class DocLiveList implements Serializable {

        /**
         * nldbid : id
         * slivetitle : 标题
         * dcreatedate : 日期
         * sdname : 简介
         * nclicknum : 观看人数
         * pwdcheck : 0为不需密码，1为需要密码（进房间弹框用）
         * svideoname : 房间id（云帐号获取）
         * nickname : 主播昵称
         * livetype : 状态判断（living/loop/record）
         * simageurl : 主播封面
         * nextFlag :
         * list : 视频列表
         */
        public String nldbid;
        public String slivetitle;
        public String dcreatedate;
        public String sdname;
        public String nclicknum;
        public String pwdcheck;
        public String svideoname;
        public String nickname;
        public String livetype;
        public String simageurl;
        /**
         * Here nextFlag is text, unlike the boolean in VodData, so test it by comparing strings.
         */
        public String nextFlag;
        public List<DocSubList> list;
    }

    public class DocSubList implements Serializable {
        /**
         * video_name : 隋唐演义01
         * orig_video_key : 5cf7c32fd8bc433f96edf8bff778c7d4
         * downloadOrigUrl :
         * origUrl :
         * vid : 03ccef7bf110465ea495864c507ace4c
         * typeName :
         * updateTime : 2018-01-02 17:31:05
         * createTime : 2018-01-02 17:10:00
         * duration : 133551
         * status :
         * typeId :
         * videoName : 隋唐演义01
         * initialSize : 1365675259
         */
        public String video_name;
        public String orig_video_key;
        public String downloadOrigUrl;
        public String origUrl;
        public String vid;
        public String typeName;
        public String updateTime;
        public String createTime;
        /**
         * duration and initialSize arrive as strings and must be parsed before any arithmetic.
         */
        public String duration;
        public String status;
        public String typeId;
        public String videoName;
        public String initialSize;
    }
}
