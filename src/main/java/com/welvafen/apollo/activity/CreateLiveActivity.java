/*
 * Lets a user set up and run a camera live broadcast. Once camera and microphone permission are
 * granted, it opens a 1280x720 preview through lsMediaCapture and takes a room title and an
 * optional password. It then asks the server to create a stream, counts down, pushes audio and
 * video to the returned push URL and shows LiveUIFragment in the pager. The created LiveStreamInfo
 * is stored in LocalUserInfo, where the countdown, the pager adapter and onExit read it back.
 * Flags record how far setup got, so closeLiveStream tears down only what started and broadcasts
 * STREAM_FINISH, which StreamObserver turns into the finish view.
 */
package com.welvafen.apollo.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LiveStreamInfo;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.fragment.LiveUIFragment;
import com.welvafen.apollo.util.CameraHelper;
import com.welvafen.apollo.util.KeyboardUtils;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.view.LiveSurfaceView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * @Desc: 创建直播
 */
public class CreateLiveActivity extends BaseFragmentActivity implements LiveUIFragment.LiveUICallback {

    /**
     * Encoder and output settings built by paraSet and passed to initLiveStream; onPause reads its
     * output stream type.
     */
    private lsMediaCapture.LSLiveStreamingParaCtx mLSLiveStreamingParaCtx;
    /**
     * Created in setupLiveStream and set to null by closeLiveStream after uninit, so the later
     * null checks skip any further calls on it.
     */
    protected lsMediaCapture mLSMediaCapture;
    private boolean mLiveStreamingInit;
    /**
     * True only when initLiveStream returned true; it gates startLiveStreaming and the pager, and
     * closeLiveStream's last branch runs only while it is false.
     */
    private boolean mLiveStreamingInitFinished;
    /**
     * True from startLiveStreaming until closeLiveStream; decides whether an exit stops the stream
     * or just finishes the activity.
     */
    private boolean mLiveStreamingOn;
    /**
     * Set once the preview starts, so closeLiveStream knows the preview must be stopped and
     * destroyed.
     */
    private boolean mStartVideoCamera;
    private boolean mTryToStopLivestreaming;
    /**
     * Fixed by setupCaptureResolution before the capture is built; the same size goes to the
     * capture constructor and to the surface view.
     */
    private int mVideoPreviewHeight;
    private int mVideoPreviewWidth;
    private StreamObserver streamObserver;
    /**
     * Kept so onDestroy can cancel a countdown that is still ticking.
     */
    private Subscription mCountdown;
    /**
     * Local flash state; flipped on each toggle and pushed to the camera when a capture exists.
     */
    private boolean mCameraFlashStatus;
    private LiveUIFragment mLiveUIFragment;
    @BindView(R.id.video_view)
    LiveSurfaceView mVideoView;

    /**
     * One intent reused for every stop broadcast; putExtra overwrites the same key each time, so
     * the extra always reflects the latest teardown path.
     */
    private Intent mIntentLiveStreamingStopFinished;
    @BindView(R.id.countdown_animation)
    TextView mCountDownView;
    @BindView(R.id.live_finish_view)
    View mFinishView;
    @BindView(R.id.state_input_name)
    View mInputNameView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.room_title)
    EditText roomTitle;
    @BindView(R.id.total_tv)
    TextView total_tv;
    @BindView(R.id.start_living_btn)
    Button livingBtn;
    @BindView(R.id.comm_tv)
    TextView comm_tv;
    @BindView(R.id.pass_et)
    EditText pass_et;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.lock_iv)
    ImageView lock_iv;
    @BindView(R.id.input_name_close_btn)
    ImageView input_name_close_btn;

    /**
     * Output stream type values compared in onPause; paraSet selects HAVE_AV.
     */
    public static final int HAVE_AUDIO = 0;
    public static final int HAVE_VIDEO = 1;
    public static final int HAVE_AV = 2;
    public static final int RECORD_PICTURE = 1;

    /**
     * Local broadcast actions the StreamObserver listens for; within this class only STREAM_FINISH
     * is sent.
     */
    public static final String STREAM_FINISH = "MSG_STOP_LIVESTREAMING_FINISHED";
    public static final String STREAM_START = "MSG_START_LIVESTREAMING_FINISHED";
    /**
     * onCreate checks these by index 0 and 1, so both entries must stay in place.
     */
    private static String[] permissions = {Manifest.permission.CAMERA, Manifest
            .permission.RECORD_AUDIO};
    private static final int REQUEST_PERMISSION_CODE = 100;

    public CreateLiveActivity() {
        mIntentLiveStreamingStopFinished = new Intent(STREAM_FINISH);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createlive_activity);
        ButterKnife.bind(this);
        final Window window = getWindow();
        // Keeps the screen on for the whole preview and broadcast.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomTitle.setSingleLine(false);
        roomTitle.setHorizontallyScrolling(false);
        // Lets the title wrap over several lines while capping it at 30 characters.
        roomTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // If either permission is missing, setup waits for onRequestPermissionsResult, which
        // restarts the activity so a new onCreate reaches setupLiveStream; with both granted the
        // preview starts at once.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        else
            setupLiveStream();
        // The password option opens only for a non-empty trimmed title: it reveals the password
        // field and underline, swaps the lock icon and focuses the field. A title of "   " trims
        // to empty and shows the prompt toast instead.
        comm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String topic = roomTitle.getText().toString().trim();
                if (!TextUtils.isEmpty(topic)) {
                    pass_et.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    lock_iv.setImageResource(R.drawable.lock);
                    comm_tv.setTextColor(getResources().getColor(R.color.btn_select));
                    pass_et.requestFocus();
                } else {
                    Toast.makeText(CreateLiveActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same trimmed-title check as the password option, so onceliving is only reached from this
        // button with a non-empty room name.
        livingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String topic = roomTitle.getText().toString().trim();
                if (TextUtils.isEmpty(topic)) {
                    Toast.makeText(CreateLiveActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                onceliving();
            }
        });

    }


    /**
     * Order matters: the resolution must exist before the capture is constructed with it, and
     * paraSet needs mLSMediaCapture because it builds the settings as inner objects of it. The
     * preview then opens on the camera position set in paraSet, and the title gets focus and the
     * keyboard.
     */
    private void setupLiveStream() {
        setupCaptureResolution();
        mLSMediaCapture = new lsMediaCapture(new lsMessageHandler(){
            @Override
            public void handleMessage(int msg_type, Object obj) {
                // Capture messages are only logged; none of them changes this activity's state.
                MyLog.get().info("mediaCapture {} {}", msg_type, obj);
            }
        }, mContext, mVideoPreviewWidth, mVideoPreviewHeight, false);
        paraSet();
        // The log folder under external storage is created if absent before setTraceLevel is given
        // its path.
        final String logDir = Environment.getExternalStorageDirectory() + "/log/";
        final File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }

        mLSMediaCapture.setTraceLevel(2, logDir);
        mVideoView.setPreviewSize(mVideoPreviewWidth, mVideoPreviewHeight);
        mLSMediaCapture.startVideoPreview(mVideoView, mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition);
        mStartVideoCamera = true;
        roomTitle.requestFocus();
        KeyboardUtils.showKeyBoard(mContext, roomTitle);
        // The receiver is registered only here, so when permissions are denied none exists;
        // unRegisterBroadcast's null check covers that case.
        registerBroadcast();
    }

    /**
     * Each nested settings object is created as an inner instance of its parent before its fields
     * are set, so the creation lines must come before the assignments. Final values: video
     * 1280x720 at 20 fps and 1,500,000 bit/s; audio mono 16-bit PCM at 44,100 Hz and 64,000 bit/s;
     * HAVE_AV output; hardware encoding off.
     */
    public void paraSet() {
        // 选择推流去向
        mLSLiveStreamingParaCtx = mLSMediaCapture.new LSLiveStreamingParaCtx();

        mLSLiveStreamingParaCtx.eHaraWareEncType = mLSLiveStreamingParaCtx.new HardWareEncEnable();
        mLSLiveStreamingParaCtx.eOutFormatType = mLSLiveStreamingParaCtx.new OutputFormatType();
        mLSLiveStreamingParaCtx.eOutStreamType = mLSLiveStreamingParaCtx.new OutputStreamType();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx = mLSLiveStreamingParaCtx.new LSAudioParaCtx();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec = mLSLiveStreamingParaCtx.sLSAudioParaCtx.new LSAudioCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx = mLSLiveStreamingParaCtx.new LSVideoParaCtx();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new LSVideoCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraPosition();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.interfaceOrientation = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraOrientation();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = 24;
        mLSLiveStreamingParaCtx.sLSQoSParaCtx = mLSLiveStreamingParaCtx.new LSQoSParaCtx();

        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition = 1;
        // onPause reads this to choose between backgrounding the video encoder and stopping audio
        // recording.
        mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType = HAVE_AV;
        mLSLiveStreamingParaCtx.eOutFormatType.outputFormatType = 1;
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.interfaceOrientation.interfaceOrientation = 0;

        mLSLiveStreamingParaCtx.sLSAudioParaCtx.samplerate = 44100;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.bitrate = 64000;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.frameSize = 2048;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.audioEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec.audioCODECType = 0;

        mLSLiveStreamingParaCtx.eHaraWareEncType.hardWareEncEnable = false;
        mLSLiveStreamingParaCtx.sLSQoSParaCtx.qosType = 0;

        mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = 20;
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.bitrate = 1500000;
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec.videoCODECType = 0;
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = 1280;
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = 720;
    }

    /**
     * Goes through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * observer; both stream actions pass the filter.
     */
    private void registerBroadcast() {
        streamObserver = new StreamObserver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(STREAM_FINISH);
        filter.addAction(STREAM_START);
        LocalBroadcastManager.getInstance(this).registerReceiver(streamObserver, filter);
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    private void unRegisterBroadcast() {
        if (streamObserver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(streamObserver);
            streamObserver = null;
        }
    }

    /**
     * The password is not trimmed, so any text, even a single space, sends pwdcheck "1" along with
     * that text; an empty field sends "0" and an empty password. The title is trimmed before being
     * sent.
     */
    public void onceliving() {
        final String roomName = roomTitle.getText().toString().trim();
        String livevideopwd = pass_et.getText().toString();
        String pwdcheck = "0";
        if (!TextUtils.isEmpty(livevideopwd)) {
            pwdcheck = "1";
        }
        KeyboardUtils.hideKeyboard(mContext, roomTitle);
        // Creation is refused unless the chat client reports LOGINED; this return comes before the
        // button is disabled, so it stays usable.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            Toast.makeText(mContext, R.string.error_create_live_stream_fail, Toast.LENGTH_LONG).show();
            MyLog.get().error("NIMClient 未登录 {}", NIMClient.getStatus());
            return;
        }
        // One create request at a time; onError lets the user try again.
        livingBtn.setEnabled(false);
        APIService.appolo(mContext)
                .createLiveStream(roomName, pwdcheck, livevideopwd)
                .enqueue(new MyCallBack<ApolloResponse.CreateLiveStreamResponse>() {
                    @Override
                    public void onSuccess(final ApolloResponse.CreateLiveStreamResponse response) {
                        // Saved before the countdown starts because the countdown's completion
                        // reads the push URL from LocalUserInfo.
                        final LiveStreamInfo liveStreamInfo = response.ret;
                        LocalUserInfo.get(mContext).setLiveStreamInfo(liveStreamInfo);
                        mInputNameView.setVisibility(View.GONE);
                        mCountDownView.setVisibility(View.VISIBLE);
                        input_name_close_btn.setVisibility(View.GONE);
                        playCountdownAnimation();
                        // For response code 999 the login screen opens and this activity finishes;
                        // onDestroy then cancels the countdown just started.
                        if (response.code == 999) {
                            Toast.makeText(mContext, response.msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(CreateLiveActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    // Failure handling is left to MyCallBack's own onFailure.
                    @Override
                    public void onFailure(Call<ApolloResponse.CreateLiveStreamResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onError(ApolloError error) {
                        livingBtn.setEnabled(true);
                        Toast.makeText(mContext, error.getMsg(mContext), Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Finishes directly without the server close request that onExit sends; onDestroy still
     * releases the capture.
     */
    @OnClick(R.id.return_main_btn)
    void onReturnMainBtnClick() {
        finish();
    }

    /**
     * interval emits ticks 0, 1, 2, 3; mapping 3 minus each tick gives 3, 2, 1, 0, and take(4)
     * completes right after 0. Observing on the main thread lets onNext and onCompleted touch
     * views directly.
     */
    protected void playCountdownAnimation() {
        // 3, 2, 1, 0 countdown, one tick per second
        mCountdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return 3L - increaseTime;
                    }
                })
                .take(4)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        mCountDownView.setVisibility(View.GONE);
                        // Uses the push URL saved by onceliving; the returned flag decides whether
                        // streaming and the live page start.
                        boolean initSuccess = mLSMediaCapture.initLiveStream(LocalUserInfo.get(mContext).getLiveStreamInfo().spushurl, mLSLiveStreamingParaCtx);
                        // Init counts as attempted either way; only success marks it finished.
                        if (initSuccess) {
                            mLiveStreamingInit = true;
                            mLiveStreamingInitFinished = true;
                        } else {
                            mLiveStreamingInit = true;
                            mLiveStreamingInitFinished = false;
                        }

                        // Streaming starts only after a successful init, and mLiveStreamingOn then
                        // routes exit and destroy through stopLiveStreaming.
                        if (mLiveStreamingInitFinished) {
                            mLSMediaCapture.startLiveStreaming();
                            mLiveStreamingOn = true;
                        }
                        if (mLiveStreamingInitFinished) {
                            // The pager is filled only now, so page 1's LiveUIFragment can read
                            // the room id and nickname from the saved stream info;
                            // setCurrentItem(1, false) jumps there without animation, leaving page
                            // 0 as an empty page to swipe to.
                            mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                            mViewPager.setCurrentItem(1, false);
                            Toast.makeText(mContext, R.string.live_start, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.error_init_live_stream_fail, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long time) {
                        // Shows "3" at once, then "2", "1" and "0" one second apart.
                        mCountDownView.setText(String.valueOf(time));
                    }

                });
    }

    /**
     * Logs every size reported for the back and front cameras, skipping a null or empty list; the
     * preview size is then set to 1280x720 no matter what the lists contain.
     */
    private void setupCaptureResolution() {
        final CameraHelper cameraHelper = new CameraHelper();
        final List<Camera.Size> backCameraSupportSize = cameraHelper.getCameraSupportSize(Camera.CameraInfo.CAMERA_FACING_BACK);
        final List<Camera.Size> frontCameraSupportSize = cameraHelper.getCameraSupportSize(Camera.CameraInfo.CAMERA_FACING_FRONT);

        if (backCameraSupportSize != null && backCameraSupportSize.size() != 0) {
            for (Camera.Size size : backCameraSupportSize) {
                MyLog.get().info("backCameraSupportSize {}x{}", size.width, size.height);
            }
        }

        if (frontCameraSupportSize != null && frontCameraSupportSize.size() != 0) {
            for (Camera.Size size : frontCameraSupportSize) {
                MyLog.get().info("frontCameraSupportSize {}x{}", size.width, size.height);
            }
        }

        mVideoPreviewWidth = 1280;
        mVideoPreviewHeight = 720;
    }

    /**
     * Example: grants of GRANTED and DENIED set permissionAllGranted to false, show the
     * no-permission toast and finish. When every grant passes, the activity finishes and starts a
     * fresh copy so onCreate runs with the permissions in place. An empty grantResults array
     * leaves the flag true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean permissionAllGranted = true;
            for (int permissionGrant : grantResults) {
                if (permissionGrant != PackageManager.PERMISSION_GRANTED)
                    permissionAllGranted = false;
            }

            if (permissionAllGranted) {
                finish();
                Intent intent = new Intent(this, CreateLiveActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, R.string.error_no_permission, Toast.LENGTH_LONG).show();
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Acts only while a capture exists, streaming is on and mTryToStopLivestreaming is set; AV
        // or video output backgrounds the video encoder, audio-only output stops audio recording.
        if (mLSMediaCapture != null && mTryToStopLivestreaming && mLiveStreamingOn) {
            if (mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_AV || mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_VIDEO) {
                mLSMediaCapture.backgroundVideoEncode();
            } else if (mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType == HAVE_AUDIO) {
                mLSMediaCapture.stopAudioRecord();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
        }
        // Releases whatever capture state setup reached, before the receiver is removed.
        closeLiveStream();
        // A countdown still running would start a stream on the released capture.
        if (mCountdown != null) {
            mCountdown.unsubscribe();
        }
        // Removes the receiver registered in setupLiveStream, if any.
        unRegisterBroadcast();
    }

    @OnClick(R.id.input_name_close_btn)
    void onInputNameCloseBtnClick() {
        onExit(LiveUIFragment.ExitType.ExitClose);
    }

    /**
     * Three cases by progress. Streaming on: stop the stream, stop and destroy the preview if
     * started, uninit with false, broadcast extra 2. Preview only: stop and destroy it, uninit
     * with true, broadcast extra 1. Neither, with init not finished: broadcast extra 1 only.
     * Nulling the capture means a repeat call runs only the last branch, and only if init never
     * finished.
     */
    private void closeLiveStream() {
        MyLog.get().info("closeLiveStream");
        if (mLSMediaCapture != null && mLiveStreamingOn) {
            MyLog.get().info("mLSMediaCapture!=null && mLiveStreamingOn");
            mLSMediaCapture.stopLiveStreaming();
            if (mStartVideoCamera) {
                mLSMediaCapture.stopVideoPreview();
                mLSMediaCapture.destroyVideoPreview();
            }
            mLSMediaCapture.uninitLsMediaCapture(false);
            mLSMediaCapture = null;
            // The extra tells receivers which path ran: 2 after a live stream, 1 otherwise;
            // StreamObserver here checks only the action.
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 2);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntentLiveStreamingStopFinished);
        } else if (mLSMediaCapture != null && mStartVideoCamera) {
            MyLog.get().info("mLSMediaCapture!=null && mStartVideoCamera");
            mLSMediaCapture.stopVideoPreview();
            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(true);
            mLSMediaCapture = null;
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 1);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntentLiveStreamingStopFinished);
        } else if (!mLiveStreamingInitFinished) {
            MyLog.get().info("mLSMediaCapture!=null && mStartVideoCamera");
            mIntentLiveStreamingStopFinished.putExtra("LiveStreamingStopFinished", 1);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntentLiveStreamingStopFinished);
        }
        // Cleared after teardown so onExit and any later call treat the stream as stopped.
        if (mLiveStreamingOn) {
            mLiveStreamingOn = false;
        }
    }

    @Override
    public boolean onCameraSwitch() {
        boolean retFlag = false;
        if (mLSMediaCapture != null) {
            mLSMediaCapture.switchCamera();
            retFlag = true;
        }
        return retFlag;
    }

    @Override
    public boolean onFlashLightSwitch() {
        // The flag flips on every call but reaches the camera only while a capture exists; true is
        // returned in both cases.
        mCameraFlashStatus = !mCameraFlashStatus;
        if (mLSMediaCapture != null)
            mLSMediaCapture.setCameraFlashPara(mCameraFlashStatus);
        return true;
    }

    @Override
    public void onExit(LiveUIFragment.ExitType action) {
        final LiveStreamInfo liveStreamInfo = LocalUserInfo.get(mContext)
                .getLiveStreamInfo();
        if (liveStreamInfo != null) {
            APIService.appolo(mContext)
                    .closeLiveStream(liveStreamInfo.sliveid, liveStreamInfo.nldbid, liveStreamInfo.sroomid,
                            liveStreamInfo.svideoname)
                    .enqueue(new MyCallBack<ApolloResponse.CloseResponse>() {
                        @Override
                        public void onSuccess(ApolloResponse.CloseResponse response) {
                            // Puts clickNum from the close response into the finish view's total
                            // text before teardown.
                            total_tv.setText(response.ret.clickNum);
                            // With streaming on the activity stays open: closeLiveStream
                            // broadcasts STREAM_FINISH and StreamObserver swaps the pager for the
                            // finish view.
                            if (mLiveStreamingOn)
                                closeLiveStream();
                            else
                                finish();
                            if(response.code == 999){
                                startActivity(new Intent(CreateLiveActivity.this,LoginActivity.class));
                                finish();
                            }else {
                                Toast.makeText(CreateLiveActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApolloResponse.CloseResponse> call, Throwable t) {
                            super.onFailure(call, t);
                        }

                        @Override
                        public void onError(ApolloError error) {
                            if (mLiveStreamingOn)
                                closeLiveStream();
                            else
                                finish();
                            if(error.getCode() == 999){
                                startActivity(new Intent(CreateLiveActivity.this,LoginActivity.class));
                                finish();
                            }else {
                                Toast.makeText(CreateLiveActivity.this, error.getMsg(CreateLiveActivity.this), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            if (mLiveStreamingOn)
                closeLiveStream();
            else
                finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button, going through the server close request instead of
        // finishing at once.
        onExit(LiveUIFragment.ExitType.ExitClose);
    }

    /**
     * Two pages, matching getCount: position 0 gives an empty Fragment, position 1 a
     * LiveUIFragment wired back to this activity.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment retFragment = null;
            switch (position) {
                case 0: {
                    retFragment = new Fragment();
                    break;
                }
                case 1:
                    LiveUIFragment liveUIFragment = new LiveUIFragment();
                    // The callback is set directly on the fragment while Params travels in the
                    // arguments bundle; room id and nickname come from the saved stream info and
                    // the publisher id from getYXAccount.
                    liveUIFragment.setLiveUICallback(CreateLiveActivity.this);
                    LiveUIFragment.Params params = new LiveUIFragment.Params();
                    params.chatRoomId = LocalUserInfo.get(mContext).getLiveStreamInfo().sroomid;
                    params.nickName = LocalUserInfo.get(mContext).getLiveStreamInfo().sdname;
                    params.livePublisherId = LocalUserInfo.get(mContext).getYXAccount();
                    params.showCameraBtn = true;
                    params.showFlashLightBtn = true;
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("params", params);
                    liveUIFragment.setArguments(bundle);
                    retFragment = liveUIFragment;
                    break;
            }
            return retFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * On STREAM_FINISH hides the pager and shows the finish view; STREAM_START is received but
     * changes nothing.
     */
    private class StreamObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (STREAM_FINISH.equals(intent.getAction())) {
                mViewPager.setVisibility(View.GONE);
                mFinishView.setVisibility(View.VISIBLE);
            } else if (STREAM_START.equals(intent.getAction())) {

            }
        }
    }
}
