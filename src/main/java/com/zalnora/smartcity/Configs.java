/*
 * Identifiers and endpoints for the messaging, analytics and signature services; all are final
 * except userSigUrl, which Functions.run_getUserSig reads afresh on each request, so it can be
 * changed at run time.
 */
package com.zalnora.smartcity;

/**
 * 应用配置。sdkAppId、accountType、友盟key与渠道为占位值，发布时换成申请到的值。
 */
public class Configs
{
	// 云通信
	public static final int		sdkAppId		= 1400000000;
	public static final int		accountType		= 0;
	// 友盟统计
	public static final String	um_Key			= "um_key_placeholder";
	public static final String	um_channelId	= "um_channel_placeholder";
	// 签名服务：POST userName、password，返回签名，账号密码错误时返回"0"
	public static String		userSigUrl		= "http://usersig.smartcity.example/smartcity/usersig";
}
