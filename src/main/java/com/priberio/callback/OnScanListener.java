package com.priberio.callback;

/**
 * 外部扫描回调
 *
 */
public interface OnScanListener {

	/**
	 * 扫描返回
	 * @param responeCode
	 * @param data
	 */
		void onScan(int responeCode,String data);
	}
