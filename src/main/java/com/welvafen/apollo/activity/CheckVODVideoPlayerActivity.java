package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.CheckLiveData;

import java.io.Serializable;

/**
 * Plays a password room's video (CommandActivity, livetype "4"): "data" is a CheckLiveData.CheckLive.
 */
public class CheckVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        CheckLiveData.CheckLive d = (CheckLiveData.CheckLive) data;
        play(d.slivetitle, has(d.list) ? d.list.get(0).origUrl : null, d.svideoname, d.nldbid, d.livetype, null);
    }
}
