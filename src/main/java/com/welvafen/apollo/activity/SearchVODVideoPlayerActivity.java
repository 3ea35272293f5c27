package com.welvafen.apollo.activity;

import com.welvafen.apollo.api.model.SearchListData;

import java.io.Serializable;

/**
 * Plays a search hit's video (SearchActivity, livetype "4"): "data" is a SearchListData.SearchList.
 */
public class SearchVODVideoPlayerActivity extends VODPlayerActivity {

    @Override
    protected void play(Serializable data) {
        SearchListData.SearchList d = (SearchListData.SearchList) data;
        play(d.slivetitle, has(d.list) ? d.list.get(0).origUrl : null, d.svideoname, d.nldbid, d.livetype, null);
    }
}
