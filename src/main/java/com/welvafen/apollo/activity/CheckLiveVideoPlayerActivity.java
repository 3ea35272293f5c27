package com.welvafen.apollo.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.welvafen.apollo.api.model.LiveData;

import java.io.Serializable;

/**
 * Plays a password room's live (CommandActivity, livetype "3"). "data" is a CheckLiveData.CheckLive
 * whose list entries carry the live's pull URL and room (sliveid, sroomid, shttppullurl, ndid).
 * Those fields and the outer ones (svideoname, nldbid, nickname, sdname) share their names with
 * LiveData's, so the entry is handed on as LiveData and LiveVideoPlayerActivity plays it as it does
 * the home feed's lives: the first entry's pull URL, the view counted, the chat room joined.
 */
public class CheckLiveVideoPlayerActivity extends LiveVideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Serializable data = getIntent().getSerializableExtra(DATA);
        if (data != null) {
            Gson gson = new Gson();
            getIntent().putExtra(DATA, gson.fromJson(gson.toJson(data), LiveData.class));
        }
        super.onCreate(savedInstanceState);
    }
}
