package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.ApolloResponse;

import java.io.Serializable;

/**
 * Plays one of the user's own videos (MyLiveActivity): "data" is a ApolloResponse.PersonalLivingBean.PersonalData.
 */
public class MyVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        ApolloResponse.PersonalLivingBean.PersonalData d = (ApolloResponse.PersonalLivingBean.PersonalData) data;
        play(d.slivetitle, has(d.list) ? d.list.get(0).origUrl : null, d.svideoname, d.nldbid, d.livetype, null);
    }
}
