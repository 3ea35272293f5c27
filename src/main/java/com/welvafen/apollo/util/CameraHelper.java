/*
 * Collects preview sizes by briefly opening the first camera whose facing matches, then releasing
 * it.
 */
package com.welvafen.apollo.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    /**
     * The preview sizes the camera facing the given way (Camera.CameraInfo.CAMERA_FACING_xxx)
     * supports; empty when there is no such camera or it cannot be opened.
     */
    public List<Camera.Size> getCameraSupportSize(int facing) {
        List<Camera.Size> sizes = new ArrayList<Camera.Size>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing != facing) {
                continue;
            }
            Camera camera = null;
            try {
                // Open fails with a RuntimeException when the camera is busy or not permitted;
                // that is logged and the list stays empty.
                camera = Camera.open(i);
                List<Camera.Size> supported = camera.getParameters().getSupportedPreviewSizes();
                if (supported != null) {
                    sizes.addAll(supported);
                }
            } catch (RuntimeException e) {
                MyLog.get().error("open camera " + i, e);
            } finally {
                if (camera != null) {
                    // Released even after a failure so the camera stays free for the actual
                    // preview.
                    camera.release();
                }
            }
            // Stops at the first matching camera, so other cameras with the same facing are never
            // tried.
            break;
        }
        return sizes;
    }
}
