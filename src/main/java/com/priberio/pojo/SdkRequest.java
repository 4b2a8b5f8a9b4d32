/*
 * SdkRequest is a plain bean holding three string values (package name, key and OS type) with
 * getters and setters, all starting as null.
 */
package com.priberio.pojo;

public class SdkRequest {
	
	private String packagename;
	private String suntechkey;
	private String ostype;
	
	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getSuntechkey() {
		return suntechkey;
	}

	public void setSuntechkey(String suntechkey) {
		this.suntechkey = suntechkey;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}


}
