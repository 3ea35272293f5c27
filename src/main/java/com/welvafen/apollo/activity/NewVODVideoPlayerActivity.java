/*
 * Maps a latest-video entry onto VODPlayerActivity's play, taking the first list video's origUrl
 * and passing the entry's nid on to the view count.
 */
package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.MoreLatestLiveData;

import java.io.Serializable;

/**
 * Plays a latest video (NewDetailActivity): "data" is a MoreLatestLiveData.MoreLatestLive.
 */
public class NewVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        MoreLatestLiveData.MoreLatestLive d = (MoreLatestLiveData.MoreLatestLive) data;
        play(d.slivetitle, has(d.list) ? d.list.get(0).origUrl : null, d.svideoname, d.nldbid, d.livetype, d.nid);
    }
}
