// Stand-in for the streaming SDK's lsMediaCapture: an in-process implementation for running the app under Robolectric.
package com.netease.LSMediaCapture;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

/**
 * Capture and push, kept as state only: nothing is recorded, encoded or sent. The state is what the
 * activity drives (preview, stream, camera, flash, release) and can be read through the getters.
 * The activity reacts to no event message, so none is sent to the handler.
 */
public class lsMediaCapture {

    private View previewView;
    private boolean previewing;
    private boolean streaming;
    private boolean frontCamera;
    private boolean flashOn;
    private boolean released;
    private String pushUrl;

    public lsMediaCapture(lsMessageHandler handler, Context context, int previewWidth, int previewHeight,
                          boolean option) {
    }

    /** This stand-in writes no trace log. */
    public void setTraceLevel(int level, String logDir) {
    }

    /** Starts the preview of the camera at the given position (a Camera.CameraInfo facing) on the view. */
    public void startVideoPreview(View view, int cameraPosition) {
        if (released) {
            return;
        }
        previewView = view;
        frontCamera = cameraPosition == Camera.CameraInfo.CAMERA_FACING_FRONT;
        previewing = true;
    }

    /** Accepts an rtmp:// push URL with a parameter set; false for anything else. */
    public boolean initLiveStream(String url, LSLiveStreamingParaCtx para) {
        if (released || para == null || url == null || url.length() <= "rtmp://".length()
                || !url.toLowerCase().startsWith("rtmp://")) {
            return false;
        }
        pushUrl = url;
        return true;
    }

    /** Streams only after a successful initLiveStream. */
    public void startLiveStreaming() {
        if (!released && pushUrl != null) {
            streaming = true;
        }
    }

    public void stopLiveStreaming() {
        streaming = false;
    }

    /** In the background the camera is given up while the stream goes on. */
    public void backgroundVideoEncode() {
        previewing = false;
    }

    /** No audio is captured by this stand-in. */
    public void stopAudioRecord() {
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void destroyVideoPreview() {
        previewing = false;
        previewView = null;
    }

    public void uninitLsMediaCapture(boolean previewOnly) {
        streaming = false;
        previewing = false;
        flashOn = false;
        previewView = null;
        released = true;
    }

    public void switchCamera() {
        if (!released) {
            frontCamera = !frontCamera;
        }
    }

    public void setCameraFlashPara(boolean on) {
        if (!released) {
            flashOn = on;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public View getPreviewView() {
        return previewView;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public boolean isReleased() {
        return released;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /** Parameters of a live stream; the caller creates every nested part with outer.new Inner(). */
    public class LSLiveStreamingParaCtx {
        public HardWareEncEnable eHaraWareEncType;
        public OutputFormatType eOutFormatType;
        public OutputStreamType eOutStreamType;
        public LSAudioParaCtx sLSAudioParaCtx;
        public LSVideoParaCtx sLSVideoParaCtx;
        public LSQoSParaCtx sLSQoSParaCtx;

        public class HardWareEncEnable {
            public boolean hardWareEncEnable;
        }

        public class OutputFormatType {
            public int outputFormatType;
        }

        /** Audio, video or both. */
        public class OutputStreamType {
            public int outputStreamType;
        }

        public class LSAudioParaCtx {
            public int samplerate;
            public int bitrate;
            public int frameSize;
            public int audioEncoding;
            public int channelConfig;
            public LSAudioCodecType codec;

            public class LSAudioCodecType {
                public int audioCODECType;
            }
        }

        public class LSVideoParaCtx {
            public int fps;
            public int bitrate;
            public int width;
            public int height;
            public LSVideoCodecType codec;
            public CameraPosition cameraPosition;
            public CameraOrientation interfaceOrientation;

            public class LSVideoCodecType {
                public int videoCODECType;
            }

            public class CameraPosition {
                public int cameraPosition;
            }

            public class CameraOrientation {
                public int interfaceOrientation;
            }
        }

        public class LSQoSParaCtx {
            public int qosType;
        }
    }
}
