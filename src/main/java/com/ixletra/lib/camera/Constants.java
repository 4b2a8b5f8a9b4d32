/*
 * Holds message codes, decode flags and mutable static settings shared by the camera classes;
 * CameraManager rewrites the interval and type fields at runtime, and the preview callback reads
 * them on its decoding thread.
 */
package com.ixletra.lib.camera;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Message codes for CameraHandler; CameraManager posts both and removes them on close.
     */
    public static final int CAMERA_AUTO_FOCUS_STATUS=0;
    public static final int CAMERA_PREVIEW_STATUS=1;

    public static final int DECODE_PREVIEW=0;
    public static final int DECODE_PICTURE=1;

    public static final int CAMERA_PREVIEW_PIXELS=1900;

    public static final int TEN_DESIRED_ZOOM = 55;

    public static int screen_width=0;
    public static int screen_height=0;

    public static int previewdesWidth=720;
    public static int previewdesHeight=720;

    public static int picturedesWidth=960;
    public static int picturedesHeight=960;

    public static int cameraPreviewWidth=1920;
    public static int cameraPreviewHeight=1280;

    public static int MAX_SIZE =600;

    public static long SBAR_AUTOFOCUS_INTERVAL_MS = 3000L;
    public static long ZBAR_AUTOFOCUS_INTERVAL_MS = 3000L;
    /**
     * Current intervals; setDecodeType copies in the sbar or zbar pair, so these start at the sbar
     * values.
     */
    public static long AUTOFOCUS_INTERVAL_MS = SBAR_AUTOFOCUS_INTERVAL_MS;
    public static long PREVIEW_GET_NEXTFRAME_MS = 100L;
    public static final long SBAR_PREVIEW_GET_NEXTFRAME_MS = 100L;
    public static final long ZBAR_PREVIEW_GET_NEXTFRAME_MS = 500L;

    /**
     * Starts true so frames can decode before the first focus result; each new focus attempt sets
     * it false.
     */
    public static boolean CAMERA_AUFO_IS_SUCCESS = true;

    public static final int DECODE_TYPE_SBAR = 0;
    public static final int DECODE_TYPE_ZBAR = 1;
    public static final int SCAN_CODE_SEARECH_MODE = 0;
    public static final int SCAN_CODE_DISCERN_MODE = 1;

    public static final String SDPATH= Environment.getExternalStorageDirectory().getPath();
    public static final String DECODEPATH=Constants.SDPATH+File.separator+"Qrcode"+File.separator;

    public static int DECODE_TYPE=DECODE_TYPE_SBAR;
    public static int SCANCODE_TYPE=SCAN_CODE_SEARECH_MODE;

    public static double longitude=-1;
    public static double latitude=-1;



}
