/*
 * Plays one live stream and lays a swipeable page of live controls over it. onCreate reads the
 * serialized live entry from the "data" extra and finishes at once if it is absent. It then starts
 * the video view on the entry's pull URL, installs a two-page pager opened on the controls page,
 * and sends a click count for this live to the API. The pager's LiveUIFragment calls back into
 * onExit and the switch methods, and onDestroy releases the video view.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.MoreLiveData;
import com.welvafen.apollo.fragment.LiveUIFragment;
import com.welvafen.apollo.play.NEVideoView;
import com.welvafen.apollo.util.MyLog;

import retrofit2.Call;

public class MoreLiveVideoPlayerActivity extends BaseFragmentActivity implements LiveUIFragment.LiveUICallback {

    /**
     * Intent extra key under which callers pass a serialized MoreLiveData.MoreLive.
     */
    public static final String DATA = "data";
    @BindView(R.id.live_video_view)
    NEVideoView mVideoView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.live_finish_view)
    View mLiveFinishView;
    @BindView(R.id.live_view_info)
    View mLiveViewInfo;

    MoreLiveData.MoreLive mLivingData;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_player_activity);
        ButterKnife.bind(this);

        // Everything below reads mLivingData: the URL, the click request and the pager page. The
        // return after finish() keeps them from running without it.
        if (getIntent().hasExtra(DATA)) {
            mLivingData = (MoreLiveData.MoreLive) getIntent().getSerializableExtra(DATA);
        } else {
            MyLog.get().warn("LiveVideoPlayerActivity no PARAM FOUND");
            finish();
            return;
        }
        // The "position" extra is the caller's list position; the stream URL and the chat room id
        // come from the live's own list, whose one entry is used.
        position=getIntent().getIntExtra("position",0);
        mLiveFinishView.setVisibility(View.GONE);
        mLiveViewInfo.setVisibility(View.GONE);

        mVideoView.setMediaType("livestream");
        mVideoView.setVideoScalingMode(2);
        mVideoView.setVideoURI(Uri.parse(mLivingData.getList().get(0).shttppullurl));
        mVideoView.setBufferStrategy(0);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        // Page 1 holds the live UI. Opening on it without animation leaves the empty page 0 to
        // swipe back to.
        viewpager.setCurrentItem(1, false);
        // The reply is ignored on success. A transport failure is dropped too, since onFailure is
        // overridden with an empty body. On an error the message is toasted, and code 999 opens
        // LoginActivity and closes this player.
        APIService.appolo(mContext).addClickNum(mLivingData.getSvideoname(),mLivingData.getNldbid(),3,mLivingData.getNdid()).enqueue(new MyCallBack<ApolloResponse.BaseResponse>() {
            @Override
            public void onFailure(Call<ApolloResponse.BaseResponse> call, Throwable t) {
            }

            @Override
            public void onSuccess(ApolloResponse.BaseResponse response) {

            }

            @Override
            public void onError(ApolloError error) {
                Toast.makeText(MoreLiveVideoPlayerActivity.this, error.getMsg(MoreLiveVideoPlayerActivity.this), Toast.LENGTH_SHORT).show();
                if (error.getCode()==999){
                    startActivity(new Intent(MoreLiveVideoPlayerActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.return_main_btn)
    void onReturnClick() {
        finish();
    }

    @Override
    public boolean onCameraSwitch() {
        return false;
    }

    @Override
    public boolean onFlashLightSwitch() {
        return false;
    }


    @Override
    public void onExit(LiveUIFragment.ExitType type) {
        // ExitFinish keeps the activity open and swaps the pager for the finished-live view. Any
        // other exit type closes the player.
        if (type == LiveUIFragment.ExitType.ExitFinish) {
            viewpager.setVisibility(View.GONE);
            mLiveFinishView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release_resource();
    }

    /**
     * Exactly two pages: 0 is a plain empty Fragment, and 1 is the LiveUIFragment built from
     * mLivingData.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions outside 0 and 1 return null, and getCount keeps the pager from asking for
            // them.
            Fragment rtn = null;
            switch (position) {
                case 0:
                    rtn = new Fragment();
                    break;
                case 1:
                    LiveUIFragment fragment = new LiveUIFragment();
                    fragment.setLiveUICallback(MoreLiveVideoPlayerActivity.this);
                    LiveUIFragment.Params params = new LiveUIFragment.Params();
                    params.chatRoomId = mLivingData.getList().get(0).sroomid;
                    params.nickName=mLivingData.getSdname();
                    params.livePublisherId = mLivingData.getSliveid();
                    params.showCameraBtn = false;
                    params.showFlashLightBtn = false;
                    // Params go in as a fragment argument, so a fragment recreated by the
                    // FragmentManager still finds them.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", params);
                    fragment.setArguments(bundle);
                    rtn = fragment;
                    break;
                default:
                    break;
            }
            return rtn;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
