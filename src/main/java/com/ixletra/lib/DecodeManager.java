/*
 * Wraps a native decoder loaded from a bundled library: decode chooses the picture or preview flag
 * from isCrop, passes MAX_SIZE and pHeigth through, and returns null when the native call throws.
 */
package com.ixletra.lib;

import com.ixletra.lib.camera.Constants;

public class DecodeManager {
    private final String TAG = DecodeManager.class.getSimpleName();
    public synchronized String decode(byte[] data, boolean isCrop, int pHeigth) {
        String result=null;
        try {
            result = stringFromJNI(isCrop ? Constants.DECODE_PICTURE : Constants.DECODE_PREVIEW, Constants.MAX_SIZE, pHeigth, data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    static {
        System.loadLibrary("Decorde");
    }
    public native synchronized String stringFromJNI(int flag,int MAX_SIZE,int pictureTotalHigh,byte[] data);
}
