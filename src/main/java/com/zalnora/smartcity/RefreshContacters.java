/*
 * Started as a thread, it sets the flag and ends; calling run() directly does the same on the
 * caller's thread.
 */
package com.zalnora.smartcity;

/**
 * 联系人表有变化后，在自己的线程中通知页面刷新联系人列表：和其它接收路径一样标记有新消息。
 */
public class RefreshContacters extends Thread {

	@Override
	public void run() {
		Command.newMsg = "1";
	}
}
