/*
 * Gson-mapped shapes for the server's JSON replies, with no logic of their own; callers read the
 * public fields directly. Most reply types extend BaseResponse for the shared code and msg and add
 * one payload field, often named ret, whose type is declared beside it. RecommendResponse,
 * PersonalLivingResponse, GetInfoResponse and LiveStreamResponse use other payload names instead.
 * Under Gson's default naming a field's name is the JSON key it is filled from, so renaming a
 * field changes parsing unless @SerializedName pins the key, as on userInfo.
 */
package com.welvafen.apollo.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApolloResponse {

    /**
     * Every subclass inherits code and msg, so a reply's status is read the same way whatever its
     * payload type. If the reply has no code key, code keeps the int default 0.
     */
    public static class BaseResponse {
        public int    code;
        public String msg;
    }


    public static class AuthCodeResponseData {

        public String phoneNum;
        public String status;
        @SerializedName("info")
        public UserInfo userInfo;
    }

    public static class AuthCodeResponse extends BaseResponse {
        public AuthCodeResponseData ret;
    }

    public static class CreateLiveStreamResponse extends BaseResponse {
        public LiveStreamInfo ret;
    }

    /**
     * Adds nothing to BaseResponse, so only code and msg are read from this reply.
     */
    public static class CloseLiveStreamResponse extends BaseResponse {
    }

    /**
     * Declared without static, unlike most of its neighbours, so each instance belongs to an
     * enclosing ApolloResponse; liveInfo has package access only.
     */
    public class LiveStreamResponse extends BaseResponse {
        LiveStreamInfo liveInfo;
    }

    public static class RenewTokenResponseData {
        public String auToken;

    }

    /**
     * Also non-static; its ret carries the single auToken string from RenewTokenResponseData.
     */
    public class RenewTokenResponse extends BaseResponse{
        public  RenewTokenResponseData ret;
    }

    public static class CloseResponseData {
        public String clickNum;
    }

    public static class CloseResponse extends BaseResponse {
        public CloseResponseData ret;
    }

    public static class getLivingDetailResponse extends BaseResponse {
    }

    public static class RecommendResponse extends BaseResponse {
        /**
         * The payload key here is recommendBean, not ret. Its value is a RecommendBean, which
         * carries its own code, msg and a ret of RecommandData, so this reply has two status
         * pairs.
         */
        public RecommendBean recommendBean;
    }

    public static class PersonalLivingResponse extends BaseResponse {
        /**
         * The key Gson matches is this field name exactly as spelled.
         */
        public PersonalLivingBean presonalLivingBean;
    }

    /**
     * Its code and msg come from BaseResponse, so MyCallBack hands a refused call to onError.
     * GetInfoResponse wraps it again under "info".
     */
    public static class PersonalInfo extends BaseResponse implements Serializable{
        /**
         * BaseResponse is not Serializable, so Java serialization of a PersonalInfo writes ret but
         * not code and msg; a deserialized copy has code 0 and msg null. PersonalRet is a
         * non-static inner class, so serializing it also writes its enclosing PersonalInfo.
         */
        public PersonalRet ret;
        public class PersonalRet implements Serializable{
            public String nickname;
            public String sex;
            public String sdname;
            public String sdtitle;
            public String headportrait;
            public String shospitalname;
            public String sumnum;
            public String simageurl;
            public String auToken;
            public String apNid;
            public String sccid;
            public String spushurl;
            public String sphonenum;
            public String sbreastplateurl;
            public String stoken;
            public String sallowpepart;
            public String sroomid;
        }
    }

    public static class GetInfoResponse extends BaseResponse {
        /**
         * Holds a whole PersonalInfo, so the status is present twice: this object's code and msg,
         * and info.code and info.msg.
         */
        public PersonalInfo info;
    }
    public static class RecommendBean extends BaseResponse implements Serializable {

        /**
         * Same Java serialization rule as PersonalInfo: ret is written, the inherited code and msg
         * are not.
         */
        public RecommandData ret;

    }

    /**
     * Declares code and msg itself instead of extending BaseResponse, and ret here is a list.
     * PersonalData and Personal are nested inner classes, so each level keeps a reference to the
     * level above it.
     */
    public class PersonalLivingBean implements Serializable {


            public int code;
            public String msg;
            public List<PersonalData> ret;

            public class PersonalData implements Serializable {
                public List<Personal> list;

                public String nextFlag;
                public String dcreatedate;
                public String nickname;
                public String sdname;
                public String pwdcheck;
                public String simageurl;
                public String nclicknum;
                public String nldbid;
                public String svideoname;
                public String slivetitle;
                public String livetype;
                public String livevideopwd;

                public class Personal implements Serializable{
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

    /**
     * Five lists parsed from one reply; the field names, including the capitalised LiveHot, are
     * the JSON keys. Any list whose key is absent stays null, not empty.
     */
    public static class RecommandData implements Serializable {
        public List<PopularList> popularAnchorList;
        public List<LiveData> LiveHot;
        public List<VodData> latestVideos;
        public List<VodData> hotVideos;
        public List<VodData> recommendList;

    }

}
