package com.welvafen.apollo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.play.NEVideoView;
import com.welvafen.apollo.util.MyLog;

import java.io.Serializable;
import java.util.List;

/**
 * The recorded-video players: each subclass reads its caller's "data" entry and hands it to
 * play(...), which shows the title, plays the video and counts the view. Close returns.
 */
public abstract class VODPlayerActivity extends BaseActivity {

    public static final String DATA = "data";
    NEVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_player_activity);
        mVideoView = (NEVideoView) findViewById(R.id.vod_video_view);
        findViewById(R.id.vod_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Serializable data = getIntent().getSerializableExtra(DATA);
        if (data == null) {
            MyLog.get().warn("{} no PARAM FOUND", getClass().getSimpleName());
            finish();
            return;
        }
        play(data);
    }

    /**
     * Maps the caller's entry onto play(title, url, svideoname, nldbid, livetype, nid).
     */
    protected abstract void play(Serializable data);

    /**
     * True when the entry holds a video: the first one is played.
     */
    static boolean has(List<?> videos) {
        return videos != null && !videos.isEmpty();
    }

    /**
     * @param url      the recorded video (origUrl of the entry's first video), null if it has none
     * @param livetype the entry's state, sent as addClickNum's status; recorded ("4") when not a number
     * @param nid      addClickNum's nid, null (not sent) when the entry has none
     */
    protected void play(String title, String url, String svideoname, String nldbid, String livetype, String nid) {
        ((TextView) findViewById(R.id.vod_title_tv)).setText(title);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, R.string.vod_no_video, Toast.LENGTH_SHORT).show();
        } else {
            mVideoView.setMediaType("videoondemand");
            mVideoView.setVideoScalingMode(2);
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.setBufferStrategy(1);
        }
        int status = !TextUtils.isEmpty(livetype) && TextUtils.isDigitsOnly(livetype) ? Integer.parseInt(livetype) : 4;
        //顶视频的点击量
        APIService.appolo(mContext).addClickNum(svideoname, nldbid, status, nid).enqueue(new MyCallBack<ApolloResponse.BaseResponse>() {
            @Override
            public void onSuccess(ApolloResponse.BaseResponse response) {
            }

            @Override
            public void onError(ApolloError error) {
                // 999: not logged in
                if (error == ApolloError.ERROR_COMMON_VOILD) {
                    Toast.makeText(mContext, error.getMsg(mContext), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release_resource();
    }
}
