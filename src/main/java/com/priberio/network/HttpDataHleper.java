/*
 * Sends JSON bodies by HTTP POST to two fixed endpoints and returns the reply body as a String.
 * sdkCheck and sendCodeInformation build or take the JSON and call submitData. submitData opens an
 * HttpURLConnection, writes the body, and reads the reply through dealResponseResult only when the
 * status is 200; otherwise it returns null. Although sdkCheck declares IOException, both wrappers
 * catch every exception and return null instead.
 */
package com.priberio.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public final class HttpDataHleper {
	private final static String TAG = "HttpDataHleper";
	/**
	 * sdk sdk认证url
	 */
	private final static String SDKCHECKHTTPURL = "http://api.scanplugin.example/app/plugins/checksdk";
	/**
	 * 扫码的服务器地址
	 */
	private  final static String SCANQUERYHTTPURL = "http://api.scanplugin.example/app/plugins/scan";

	/**
	 * 请求方式
	 */
	public enum RequestMethod {
		GET, POST
	}

	/**
	 * 判定字符串是否非空，非空时返回true
	 * 
	 * @param params
	 * @return
	 */
	public static boolean isEmptyString(String params) {
		// Returns true only when params is non-null and has at least one character, so null and ""
		// both give false.
		boolean isEmpty = false;
		if (params != null && params.length() > 0) {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * sdk 服务器授权认证
	 * @param packageName
	 * @param key
	 */
	public static String sdkCheck(String packageName,String key) throws IOException {
		String result = null;
		// If either argument is null, no request is sent and null is returned.
		if(packageName != null && key != null){
			try {
				JSONObject root = new JSONObject();
				root.put("packagename", packageName);
				root.put("suntechkey", key);
				root.put("ostype", "0");
				String params = root.toString();
				result = submitData(SDKCHECKHTTPURL, params, null, RequestMethod.POST.name(), "UTF-8", "application/json");
				Log.e("", result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 把条形码或者是扫描的二维码信息发射服务器端，服务器解析信息。
	 * @param params
	 * @return
	 */
	public static String sendCodeInformation(String params) {
		String result = null;
		try {
			result = submitData(SCANQUERYHTTPURL, params, null, RequestMethod.POST.name(), "UTF-8", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * * 提交数据到服务器上 * @param strUrlPath 请求的路径 
	 * @param params 请求的参数
	 * @param requestMethod   请求的类型post或者是get
	 * @param encode 编码方式
	 * @return
	 * @throws Exception
	 */
	public static String submitData(String strUrlPath, String params,Map<String, String> handlers, String requestMethod, String encode,String dataType)throws Exception {
		try {
			String result = null;
			URL url = new URL(strUrlPath);
			// 建立连接
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			// 2.设置连接超时
			httpURLConnection.setConnectTimeout(6 * 1000);
			// 3.设置打开输出流，向服务器提交数据
			httpURLConnection.setDoInput(true);
			// setDoOutput(true) is needed before getOutputStream can be used to send the body.
			httpURLConnection.setDoOutput(true);
			// 4.设置请求的方式
			httpURLConnection.setRequestMethod(requestMethod);
			// 5.设置缓存
			httpURLConnection.setUseCaches(false);
			// 6.设置请求头内容的类型
			httpURLConnection.setRequestProperty("Content-Type", dataType);
			httpURLConnection.setRequestProperty("Accept", dataType);
			// 7.加入请求头的其他参数
			if (handlers != null) {
				// Extra headers are applied after Content-Type and Accept, so a matching key here
				// replaces them; both callers pass null.
				for (Map.Entry<String, String> map : handlers.entrySet()) {
					httpURLConnection.setRequestProperty(map.getKey(), map.getValue());
				}
			}
			// 8.获得文件写出流的缓存容器。
			PrintWriter outprint = new PrintWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), encode));
			// 9.传入参数
			outprint.write(params);
			// 10.执行请求
			outprint.flush();
			// 11.关闭文件写出流
			outprint.close();
			// getResponseCode waits for the server's reply. Any status other than exactly 200,
			// including other 2xx codes, leaves result null.
			if (httpURLConnection.getResponseCode() == 200) {
				// 1.获得页面返回的数据输入流
				InputStream inptStream = httpURLConnection.getInputStream();
				// 2.将字节流转换为字符串
				result = dealResponseResult(inptStream);
			}
			return result;
		} catch (Exception e) {
			// The exception is rethrown unchanged, so the catch only passes it on.
			throw e;
		}
	}

	/**
	 * 1.将InputStream类型的数据转换为String类型的数据。
	 * @param inputStream
	 * @return
	 */
	private static String dealResponseResult(InputStream inputStream) {
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until read returns -1; a 2500-byte reply is read as 1024, 1024
		// and 452 bytes.
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while((len = inputStream.read(data)) != -1){
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// new String(byte[]) decodes with the platform default charset, not with the encode
		// argument. An IOException mid-read still returns the bytes that arrived before it.
		String resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

}
