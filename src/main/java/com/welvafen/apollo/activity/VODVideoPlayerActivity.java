package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.VodData;

import java.io.Serializable;

/**
 * Plays a home feed video (HomeFragment): "data" is a VodData.
 */
public class VODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        VodData d = (VodData) data;
        play(d.getSlivetitle(), has(d.getList()) ? d.getList().get(0).origUrl : null, d.getSvideoname(), d.getNldbid(), d.getLivetype(), d.getNid());
    }
}
