/*
 * Picks and applies the preview size: setparameters scores each supported size, sets the winner on
 * the camera and keeps it, so getCameraPreviewSize returns null until setparameters has run.
 */
package com.ixletra.lib.camera;

import android.hardware.Camera;

/**
 * Picks the supported preview size nearest to Constants.cameraPreviewWidth x cameraPreviewHeight.
 */
public class CameraConfigManager {
    private Camera.Size mPreviewSize =null;

    public void setparameters(Camera camera){
        Camera.Parameters parameters = camera.getParameters();
        int best = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - Constants.cameraPreviewWidth) + Math.abs(size.height - Constants.cameraPreviewHeight);
            // Strict less-than keeps the first of equally close sizes; against a 1920x1080 target,
            // a 1280x720 size scores 640 + 360 = 1000.
            if (diff < best) {
                best = diff;
                mPreviewSize = size;
            }
        }
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        camera.setParameters(parameters);
    }

    public Camera.Size getCameraPreviewSize(){
        return mPreviewSize;
    }
}
