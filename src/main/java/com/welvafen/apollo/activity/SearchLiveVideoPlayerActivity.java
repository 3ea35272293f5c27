package com.welvafen.apollo.activity;

/**
 * Plays a search hit's live (SearchActivity, livetype "3"). "data" is a SearchListData.SearchList,
 * with the same field names as CheckLiveData.CheckLive, so it is played the same way. The
 * "livetype" and "positon" extras are not needed: "positon" indexes the search hits, not the
 * hit's entries, and the first entry is played.
 */
public class SearchLiveVideoPlayerActivity extends CheckLiveVideoPlayerActivity {
}
