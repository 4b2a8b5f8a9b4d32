/*
 * Camera picture callback whose handler takes no action on a captured picture.
 */
package com.ixletra.lib.camera;

import android.hardware.Camera;

public class PictureCallback implements Camera.PictureCallback {
    public PictureCallback(){
    }
    public void onPictureTaken(final byte[] data, final Camera camera) {
    }


}
