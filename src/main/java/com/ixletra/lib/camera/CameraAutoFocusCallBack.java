/*
 * Records each autofocus outcome in the shared static flag that the preview callback checks before
 * it queues a frame for decoding.
 */
package com.ixletra.lib.camera;

import android.hardware.Camera;

public class CameraAutoFocusCallBack implements Camera.AutoFocusCallback{
    private CameraHandler mCameraHandler =null;

    public CameraAutoFocusCallBack(CameraHandler cameraHandler){
        mCameraHandler=cameraHandler;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Constants.CAMERA_AUFO_IS_SUCCESS = success;
    }

}
