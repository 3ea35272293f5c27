package com.welvafen.apollo.api.model;

import java.io.Serializable;

/**
 * One recorded video of an entry's list (VodData, MoreAuthorRec, AttentionData, MoreLatestLive):
 * the same fields as the other video entries. Gson sets the public fields; origUrl is the address
 * played. duration and initialSize arrive as strings.
 */
public class InnerVod implements Serializable {

    private static final long serialVersionUID = 1L;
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
}
