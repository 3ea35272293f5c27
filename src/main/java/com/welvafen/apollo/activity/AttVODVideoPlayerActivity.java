package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.MoreAttentionData;

import java.io.Serializable;

/**
 * Plays a hot video (AttDetailActivity), with the "nid" extra: "data" is a MoreAttentionData.AttentionData.
 */
public class AttVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        MoreAttentionData.AttentionData d = (MoreAttentionData.AttentionData) data;
        play(d.slivetitle, has(d.list) ? d.list.get(0).origUrl : null, d.svideoname, d.nldbid, d.livetype, getIntent().getStringExtra("nid"));
    }
}
