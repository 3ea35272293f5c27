package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.MoreAuthorRecData;

import java.io.Serializable;

/**
 * Plays an editors' pick (AuthorRecommandActivity); the entry has no livetype: "data" is a MoreAuthorRecData.MoreAuthorRec.
 */
public class AuthorVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        MoreAuthorRecData.MoreAuthorRec d = (MoreAuthorRecData.MoreAuthorRec) data;
        play(d.getSlivetitle(), has(d.getList()) ? d.getList().get(0).origUrl : null, d.getSvideoname(), d.getNldbid(), null, d.getNid());
    }
}
