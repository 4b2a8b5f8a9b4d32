/*
 * Plain holder for one Channels row, filled through setters; its fields have no getters.
 */
package com.zalnora.bean;

/**
 * 自建应用的页面标签：Channels表的一行，字段名即列名。
 */
public class Channel {
	private String picInfo;
	private String title;

	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
