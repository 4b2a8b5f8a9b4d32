/*
 * Owns the single camera and its repeating focus and frame-capture loops. init must run before
 * openDriver, since it builds the config manager, the handler and both callbacks that openDriver
 * and the register methods use. openDriver opens camera 0, applies the config, starts preview and
 * starts both loops; each register call arms one callback and posts a delayed message to
 * CameraHandler, which calls it again. closeDriver tears this down and drops the singleton. Decode
 * type and timing live in static Constants fields that the preview callback reads.
 */
package com.ixletra.lib.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ixletra.lib.callback.CameraDataCallBack;

public class CameraManager {
    private static CameraManager mInstance =null;
    private Camera mCamera =null;

    private CameraDataCallBack mCameraDataCallBack=null;
    private CameraAutoFocusCallBack mAutoFocusCallBack=null;
    private CameraPreviewCallback mPreviewCallBack = null;
    private CameraConfigManager mCameraConfigManager = null;
    private CameraHandler mCameraHandler =null;

    private int decodeType=Constants.DECODE_TYPE_SBAR;
    private int scanCodeType= Constants.SCAN_CODE_SEARECH_MODE;

    /**
     * Lazily creates the singleton; after closeDriver clears it, the next call builds a new
     * manager that needs init again.
     */
    public static CameraManager getInstance(){
        if(mInstance ==null){
            mInstance =new CameraManager();
        }
        return mInstance;
    }

    public void init(CameraDataCallBack cameraDataCallBack){
        mCameraConfigManager = new CameraConfigManager();
        mCameraHandler=new CameraHandler();
        mCameraDataCallBack =cameraDataCallBack;
        mAutoFocusCallBack =new CameraAutoFocusCallBack(mCameraHandler);
        mPreviewCallBack = new CameraPreviewCallback(mCameraDataCallBack);
    }

    /**
     * Reuses a camera that is already open; any exception from opening, setPreviewDisplay or the
     * config step is rethrown unchanged to the caller.
     */
    public void openDriver(SurfaceHolder surfaceHolder)throws Exception{
        try {
            if (mCamera == null) {
                mCamera = Camera.open(0);
            }
            if (mCamera != null) {
                mCamera.setPreviewDisplay(surfaceHolder);
                initCameraConfig();
                mCamera.startPreview();
                registerPreviewCallBack();
                registerAutoFocusCallBack();
            }
        }catch (Exception e){
            throw e;
        }
    }


    public void closeDriver(){
        if(mCamera !=null){
            mCamera.setPreviewCallback(null);
            mCamera.autoFocus(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera =null;
        }
        if(mCameraHandler!=null){
            mCameraHandler.removeMessages(Constants.CAMERA_PREVIEW_STATUS);
            mCameraHandler.removeMessages(Constants.CAMERA_AUTO_FOCUS_STATUS);
        }
        // Clearing the singleton means the next getInstance returns a manager whose fields are all
        // null until init runs.
        mInstance =null;
    }


    public void registerAutoFocusCallBack(){
        if(mCamera !=null) {
            // Clears the shared flag so preview frames are skipped until this focus attempt
            // reports success.
            Constants.CAMERA_AUFO_IS_SUCCESS =false;
            mCamera.autoFocus(mAutoFocusCallBack);
            if(mCameraHandler !=null){
                // Re-posting the focus message retries focus every AUTOFOCUS_INTERVAL_MS, 3000 ms
                // by default, while the camera stays open.
                mCameraHandler.sendEmptyMessageDelayed(Constants.CAMERA_AUTO_FOCUS_STATUS,Constants.AUTOFOCUS_INTERVAL_MS);
            }
        }
    }

    public void registerPreviewCallBack(){
        if(mCamera !=null) {
            // A one-shot callback delivers a single frame; the delayed message re-arms it every
            // PREVIEW_GET_NEXTFRAME_MS, about ten frames a second at the 100 ms sbar default.
            mCamera.setOneShotPreviewCallback(mPreviewCallBack);
            if(mCameraHandler !=null){
                mCameraHandler.sendEmptyMessageDelayed(Constants.CAMERA_PREVIEW_STATUS, Constants.PREVIEW_GET_NEXTFRAME_MS);
            }
        }
    }


    public void openLight(){
        if(mCamera !=null) {
            Camera.Parameters parameter = mCamera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameter);
        }
    }

    public void offLight(){
        if(mCamera !=null) {
            Camera.Parameters parameter = mCamera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameter);
        }
    }


    private void initCameraConfig(){
        if (mCamera !=null && mCameraConfigManager !=null) {
            mCameraConfigManager.setparameters(mCamera);
        }
    }


    /**
     * Requires init to have run, because the config manager is created only there.
     */
    public Camera.Size getCameraPreviewSize(){
        return mCameraConfigManager.getCameraPreviewSize();
    }


    /**
     * The sbar type selects its focus interval with 100 ms frame spacing; any other value selects
     * the zbar focus interval with 500 ms spacing. Only messages posted after this call use the
     * new values.
     */
    public void setDecodeType(int decodeType){
        this.decodeType=decodeType;
        Constants.DECODE_TYPE=decodeType;
        if(decodeType==Constants.DECODE_TYPE_SBAR){
            Constants.AUTOFOCUS_INTERVAL_MS= Constants.SBAR_AUTOFOCUS_INTERVAL_MS;
            Constants.PREVIEW_GET_NEXTFRAME_MS = Constants.SBAR_PREVIEW_GET_NEXTFRAME_MS;
        }else{
            Constants.AUTOFOCUS_INTERVAL_MS= Constants.ZBAR_AUTOFOCUS_INTERVAL_MS;
            Constants.PREVIEW_GET_NEXTFRAME_MS = Constants.ZBAR_PREVIEW_GET_NEXTFRAME_MS;
        }
    }

    public void setScanCodeType(int scanCodeType){
        this.scanCodeType=scanCodeType;
        Constants.SCANCODE_TYPE=scanCodeType;
    }


    /**
     * Updating the sbar interval too keeps the new value when setDecodeType selects sbar again;
     * the zbar interval is left unchanged.
     */
    public void changeAutoFocusIntervalms(long time){
        Constants.SBAR_AUTOFOCUS_INTERVAL_MS=time;
        Constants.AUTOFOCUS_INTERVAL_MS=time;
    }


}
