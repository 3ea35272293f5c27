package com.welvafen.apollo.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welvafen.apollo.util.MyLog;

import java.io.IOException;

/**
 * Video surface playing on the platform's MediaPlayer. setVideoURI opens the address once the
 * surface exists (at once if it already does): it prepares asynchronously and starts when
 * prepared. Losing the surface releases the player, getting it back opens the address again (a
 * "videoondemand" one at the position it had reached). Media type, scaling mode and buffer
 * strategy are kept as set; release_resource ends playback for good.
 */
public class NEVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String MEDIA_TYPE_VOD = "videoondemand";

    private String mMediaType;
    private int mVideoScalingMode;
    private int mBufferStrategy;
    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mSeekWhenPrepared;

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        mVideoScalingMode = videoScalingMode;
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
    }

    public Uri getVideoURI() {
        return mUri;
    }

    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        releasePlayer();
        final int seekTo = mSeekWhenPrepared;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekTo > 0) {
                    mp.seekTo(seekTo);
                }
                mp.start();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLog.get().error("play {} failed: {} {}", mUri, what, extra);
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            MyLog.get().error("cannot open " + mUri, e);
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Stops and releases the player; the view opens nothing more.
     */
    public void release_resource() {
        getHolder().removeCallback(this);
        mSurfaceHolder = null;
        releasePlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null && MEDIA_TYPE_VOD.equals(mMediaType)) {
            try {
                mSeekWhenPrepared = mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                mSeekWhenPrepared = 0;
            }
        }
        releasePlayer();
    }
}
