/*
 * Runs the repeating camera loops: each focus or preview message makes the current CameraManager
 * re-register that callback, which posts the same message again after a delay.
 */
package com.ixletra.lib.camera;

import android.os.Handler;
import android.os.Message;

public class CameraHandler extends Handler{
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case Constants.CAMERA_AUTO_FOCUS_STATUS:
                // getInstance builds a fresh manager when none exists; after closeDriver that
                // manager has no camera, so the register call does nothing and the loop ends.
                if(CameraManager.getInstance() != null){
                    CameraManager.getInstance().registerAutoFocusCallBack();
                }
                break;
            case Constants.CAMERA_PREVIEW_STATUS:
                if(CameraManager.getInstance() != null){
                    CameraManager.getInstance().registerPreviewCallBack();
                }
                break;
        }
    }
}
