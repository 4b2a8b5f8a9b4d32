/*
 * SettingManager is a singleton that stores and reads the camera autofocus time through PreUtils,
 * under the key string held by SettingKeys.
 */
package com.priberio.util.settingManager;

import android.content.Context;

import com.priberio.util.PreUtils;

public class SettingManager {

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return SettingManagerHolder.instance;
    }

    //setFocusTime
    public void setFocusTimeData(Context context,int time) {
        // Saves time as an int under the cameraAutoFocusTime key; a later call overwrites it.
        PreUtils.setSettingIntValue(context, SettingKeys.getInstance().cameraAutoFocusTime, time);
    }

    //getFocusTime
    public int getFocusTimeData(Context context) {
        // Returns whatever PreUtils gives for the cameraAutoFocusTime key.
        return PreUtils.getSettingIntValue(context, SettingKeys.getInstance().cameraAutoFocusTime);
    }


    private static class SettingManagerHolder {
        public static SettingManager instance = new SettingManager();
    }
}
