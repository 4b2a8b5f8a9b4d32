/*
 * Keeps one process-wide ScanManager, built lazily through the holder class on the first
 * getInstance call, which owns a list of OnScanListener callbacks. Callers register and unregister
 * listeners, and fireListeners hands a response code and data string to each one in registration
 * order. setLocation writes the coordinates into static fields of Constants, which
 * HttpDataAsynHelper reads when it sends a scanned code.
 */
package com.priberio;

import com.ixletra.lib.camera.Constants;
import com.priberio.callback.OnScanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk 扫描的管理类；
 */
public class ScanManager {
	
	private List<OnScanListener> listeners = new ArrayList<OnScanListener>();
	
	private ScanManager(){
		
	}
	
	private static class ScanManagerHolder{
		public static ScanManager instance = new ScanManager();
	}
	
	public static ScanManager getInstance(){
		return ScanManagerHolder.instance;
	}
	
	/**
	 * 注册扫描监听用户
	 * @param onScanListener
	 */
	public void registerOnScanListener(OnScanListener onScanListener){
		listeners.add(onScanListener);
	}
	
	/**
	 * 去注册监听用户
	 * @param onScanListener
	 */
	public void unRegisterOnScanListener(OnScanListener onScanListener){
		if(listeners.contains(onScanListener)){
			// remove drops only the first equal entry, so a listener registered twice still gets
			// one call per fire after a single unregister.
			listeners.remove(onScanListener);
		}
	}

	/**
	 * 遍历回调
	 * @param responeCode
	 * @param data
	 */
	public void fireListeners(int responeCode,String data){
		for(OnScanListener listener : listeners){
			listener.onScan(responeCode, data);
		}
	}

	/**
	 * 设置用户的当前的位置，扫描必要的位置信息。
	 * @param longitude
	 * @param latitude
	 */
	public synchronized void setLocation(double longitude,double latitude){
		Constants.latitude = latitude;
		Constants.longitude = longitude;
	}
}
