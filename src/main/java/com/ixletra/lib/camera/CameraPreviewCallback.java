/*
 * Turns preview frames into decoded strings. After a few initial frames, a frame is accepted only
 * while the last autofocus succeeded; at most one frame waits in the shared list, and a
 * single-thread executor decodes it and hands the result to CameraDataCallBack. The sbar path
 * crops a centred square and calls the native DecodeManager, while the other path rotates the
 * frame and passes it to ZbarManager. Preview size and decode mode come from CameraManager and the
 * static Constants.
 */
package com.ixletra.lib.camera;

import android.hardware.Camera;
import android.util.Log;

import com.ixletra.lib.DecodeManager;
import com.ixletra.lib.callback.CameraDataCallBack;
import com.ixletra.lib.thread.ThreadManager;
import com.zbar.lib.ZbarManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraPreviewCallback implements Camera.PreviewCallback {

    private final static String TAG = CameraPreviewCallback.class.getSimpleName();
    // Filled on the camera thread, read and cleared on the decoding thread.
    private List<byte[]> datalist =Collections.synchronizedList(new ArrayList<byte[]>());
    private int previewCount =0;
    private int blurryCount =8;
    private CameraDataCallBack mCameraDataCallBack =null ;
    public CameraPreviewCallback(CameraDataCallBack cameraDataCallBack){
        mCameraDataCallBack =cameraDataCallBack;
    }

    public void onPreviewFrame(final byte[] data, Camera camera) {
        // previewCount climbs from 0 to 9 and then stays there, so exactly nine frames are dropped
        // per callback instance, which init creates anew.
        if(previewCount<=blurryCount){//过滤模糊图片
            previewCount++;
        }else if(Constants.CAMERA_AUFO_IS_SUCCESS){
            // Keeps a single pending frame; a frame arriving while one waits is discarded, though
            // a task is still queued for it.
            if(datalist.size()==0){
                datalist.add(data);
            }
            ThreadManager.getInstance().getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Tasks that run after the frame was decoded and cleared find the list empty
                    // and skip the callback.
                    if(datalist.size()>0 && mCameraDataCallBack !=null){
                        mCameraDataCallBack.handleDecode(doWorkDecode(datalist.get(0)));
                    }
                }
            });
        }
    }

    /**
     * A null frame just empties the list. Otherwise the list is cleared only after a decode
     * attempt returns, so it stays filled when getting the preview size throws, and the next task
     * retries the same frame.
     */
    private synchronized  String  doWorkDecode(byte[] data){
        String result=null;
        if (data == null) {
            result=null;
            datalist.clear();
        } else{
            try {
                if(CameraManager.getInstance() !=null && CameraManager.getInstance().getCameraPreviewSize() !=null) {
                    result=decodeToBitMap(data, CameraManager.getInstance().getCameraPreviewSize().width, CameraManager.getInstance().getCameraPreviewSize().height);
                    datalist.clear();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public String decodeToBitMap(byte[] data,int width,int height) {

        String result = null;
        try {
            int wh = 0;
            boolean isDiscern =false;
            // Chooses the square side: zbar and discern mode use picturedesWidth, 960 by default,
            // search mode uses previewdesWidth, 720; isDiscern is true only in sbar discern mode
            // and selects DECODE_PICTURE in the native call.
            if(Constants.DECODE_TYPE == Constants.DECODE_TYPE_ZBAR){
                wh = Constants.picturedesWidth;
            }else if(Constants.SCANCODE_TYPE == Constants.SCAN_CODE_DISCERN_MODE)
            {
                isDiscern=true;
                wh = Constants.picturedesWidth;
            }else{
                isDiscern=false;
                wh = Constants.previewdesWidth;
            }
            if(Constants.DECODE_TYPE == Constants.DECODE_TYPE_SBAR){
                DecodeManager m = new DecodeManager();
                // Centres the crop: for a 1920x1280 preview and wh 720, left is 960-360=600 and
                // top is 640-360=280.
                int retLeft = width/2-wh/2;
                int retTop = height/2-wh/2;
                byte[] matrix = getMatrix(data, width, height, retLeft, retTop, wh, wh);
                result = m.decode(matrix, isDiscern, width);

            }else{
                ZbarManager zbar = new ZbarManager();
                int wid = width;
                int hig = height;
                // rotate the luminance plane by 90 degrees
                byte[] rotated = new byte[data.length];
                // Reads only the first wid*hig bytes; pixel (x, y) lands at row x, column hig-1-y,
                // a clockwise turn, and the remaining bytes of rotated stay zero.
                for (int y = 0; y < hig; y++)
                    for (int x = 0; x < wid; x++)
                        rotated[x * hig + hig - y - 1] = data[x + y * wid];
                int tmp = wid;
                wid = hig;
                hig = tmp;
                // After the swap, the scan area given to zbar spans the whole rotated frame, from
                // 0,0 to its full width and height.
                result = zbar.decode(rotated, wid, hig,false, 0, 0, wid, hig);
            }

        } catch (Exception ex) {
            Log.e("Sys", "Error:" + ex.getMessage());
        }
        return result;
    }




    /**
     * Copies a rectangle of one-byte pixels starting at (left, top) out of a row-major source
     * image.
     */
    public byte[] getMatrix(byte[] FullImageData, int srcDataWidth, int srcDataHeight, int left, int top,  int outDataWidth, int outDataHeight) {
        byte[] matrix;
        // A same-size request returns the source array itself rather than a copy.
        if (outDataWidth == srcDataWidth  && outDataHeight == srcDataHeight) {
            matrix = FullImageData;
        } else {
            matrix = new byte[outDataWidth * outDataHeight];

            int LineStart = top * srcDataWidth + left;

            // Full-width rows are contiguous, so a single copy of outDataWidth*outDataHeight bytes
            // is enough.
            if (outDataWidth == srcDataWidth) {
                System.arraycopy(FullImageData, LineStart, matrix, 0,
                        outDataWidth * outDataHeight);
            } else {
                // Limits the row count to the source height; the starting row is not moved, so
                // left and top must keep every copied row inside the source.
                if(outDataHeight>=srcDataHeight){
                    outDataHeight =srcDataHeight;
                }
                if(outDataWidth < srcDataWidth){
                    for (int iLine = 0; iLine < outDataHeight; iLine++) {

                        System.arraycopy(FullImageData, LineStart, matrix, iLine * outDataWidth, outDataWidth);
                        LineStart += srcDataWidth;

                    }
                }else{
                    // A wider output copies only srcDataWidth bytes per row, leaving the rest of
                    // each output row zero.
                    for (int iLine = 0; iLine < outDataHeight; iLine++) {

                        System.arraycopy(FullImageData, LineStart, matrix, iLine * outDataWidth, srcDataWidth);
                        LineStart += srcDataWidth;

                    }
                }

            }
        }

        return matrix;

    }



}
