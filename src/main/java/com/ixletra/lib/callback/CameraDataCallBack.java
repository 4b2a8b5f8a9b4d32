/*
 * Receives each result from the preview callback; the string may be null.
 */
package com.ixletra.lib.callback;

public interface CameraDataCallBack {

    void handleDecode(String result);

}
