/*
 * Opens a live stream passed in as a serializable LiveData extra. It plays the first list entry's
 * pull URL in NEVideoView and reports a click on that live to the API. Over the video it hosts a
 * two-page pager: page 0 is an empty Fragment and page 1 is a LiveUIFragment built from the same
 * entry. The activity serves as the fragment's callback, hiding the pager on a finish exit and
 * closing on any other exit. A click-count response code of 999 sends the user to LoginActivity.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LiveData;
import com.welvafen.apollo.fragment.LiveUIFragment;
import com.welvafen.apollo.play.NEVideoView;
import com.welvafen.apollo.util.MyLog;

import retrofit2.Call;

/**
 * Plays the live stream of the LiveData's own entry (its list holds that live's one stream), under
 * a two-page pager whose second page is the chat and controls overlay.
 */
public class LiveVideoPlayerActivity extends BaseFragmentActivity implements LiveUIFragment.LiveUICallback {

    /**
     * Intent extra key for the LiveData; without it the activity finishes at once.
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
    /**
     * Set once in onCreate before the pager adapter is attached, because getItem reads it when
     * page 1 is created.
     */
    private LiveData mLivingData;
    /**
     * Only logged in getItem.
     */
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_player_activity);
        ButterKnife.bind(this);

        if (getIntent().hasExtra(DATA)) {
            mLivingData = (LiveData) getIntent().getSerializableExtra(DATA);
        } else {
            MyLog.get().warn("LiveVideoPlayerActivity no PARAM FOUND");
            finish();
            // Returning here keeps the lines below from reading a null mLivingData.
            return;
        }
        // The caller's list position: it does not index the live's own list, whose one entry is used.
        position = getIntent().getIntExtra("position", 0);
        mLiveFinishView.setVisibility(View.GONE);
        mLiveViewInfo.setVisibility(View.GONE);
        mVideoView.setMediaType("livestream");
        mVideoView.setVideoScalingMode(2);
        // Requires a non-empty list; an empty one makes get(0) throw IndexOutOfBoundsException.
        mVideoView.setVideoURI(Uri.parse(mLivingData.getList().get(0).getShttppullurl()));
        mVideoView.setBufferStrategy(0);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        // Opens on the overlay page without animation; swiping to page 0 shows the blank fragment
        // over the video.
        viewpager.setCurrentItem(1, false);

        //顶直播的点击量
        APIService.appolo(mContext).addClickNum(mLivingData.getSvideoname(), mLivingData.getNldbid(), 3, mLivingData.getList().get(0).getNdid()).enqueue( new MyCallBack<ApolloResponse.BaseResponse>() {
            @Override
            public void onFailure(Call<ApolloResponse.BaseResponse> call, Throwable t) {

            }

            @Override
            public void onSuccess(ApolloResponse.BaseResponse response) {
                // On code 999 the activity shows the code, opens LoginActivity and finishes.
                // Failures and errors are ignored.
                if (response.code==999)
                {
                    Toast.makeText(LiveVideoPlayerActivity.this,String.valueOf(response.code),Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LiveVideoPlayerActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(ApolloError error) {

            }
        });
        // These values are only logged.
        NotificationType chatRoomMemberExit = NotificationType.ChatRoomMemberExit;
        Log.e("TIAN", "+chatRoomMemberExit.getValue()+++++" + chatRoomMemberExit.getValue());
        NotificationType chatRoomCommonAdd = NotificationType.ChatRoomCommonAdd;
        Log.e("TIAN", "+chatRoomCommonAdd.getValue()+++++" + chatRoomCommonAdd.getValue());
    }

    @OnClick(R.id.return_main_btn)
    void onReturnClick() {
        finish();
    }

    @Override
    public boolean onFlashLightSwitch() {
        // A viewer has no camera to control, and page 1 hides this button through
        // showFlashLightBtn = false.
        return false;
    }

    @Override
    public boolean onCameraSwitch() {
        return false;
    }

    @Override
    public void onExit(LiveUIFragment.ExitType exitType) {
        // ExitFinish keeps the activity open and swaps the pager for the finish view; any other
        // exit type closes it.
        if (exitType == LiveUIFragment.ExitType.ExitFinish) {
            viewpager.setVisibility(View.GONE);
            mLiveFinishView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player after the base class finishes its teardown.
        mVideoView.release_resource();
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for any position above 1, which getCount (2) never requests.
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new Fragment();
                    break;
                case 1:
                    LiveUIFragment ui = new LiveUIFragment();
                    ui.setLiveUICallback(LiveVideoPlayerActivity.this);
                    LiveUIFragment.Params params = new LiveUIFragment.Params();
                    // The room and publisher come from the live's own (one) entry.
                    params.chatRoomId = mLivingData.getList().get(0).getSroomid();
                    Log.e("TINA","++position++"+position);
                    Log.e("TINA","++++"+params.chatRoomId);
                    // TextUtils.isEmpty treats null as empty, so sdname is used when nickname is
                    // null or "".
                    if (TextUtils.isEmpty(mLivingData.getNickname())) {
                        params.nickName = mLivingData.getSdname();
                    } else {
                        params.nickName = mLivingData.getNickname();
                    }
                    params.livePublisherId = mLivingData.getList().get(0).getSliveid();
                    params.showCameraBtn = false;
                    params.showFlashLightBtn = false;

                    Bundle b = new Bundle();
                    // Params reach the fragment as a Serializable argument, while the callback is
                    // set directly on the instance.
                    b.putSerializable("params", params);
                    ui.setArguments(b);
                    f = ui;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
