/*
 * Holds one live stream's ids, push URL, room name, video name, sdname and time, as filled from
 * CreateLiveStreamResponse.ret and kept in memory by LocalUserInfo.
 */
package com.welvafen.apollo.api.model;

public class LiveStreamInfo {
    public String nldbid;
    public String spushurl;
    public String sroomname;
    public String sroomid;
    public String sliveid;
    public String svideoname;
    public String sdname;
    public String stime;
}
