// Stands in for the outside IM SDK.
package com.tencent;

public interface TIMConnListener {
	void onConnected();

	void onDisconnected(int code, String desc);

	void onWifiNeedAuth(String name);
}
