package com.priberio;

/**
 * sdk 授权状态
 */
public class SDKManager {

	/**
	 * 授权服务器返回 "0" 之后才为 true
	 */
	public static boolean bool = false;
}
