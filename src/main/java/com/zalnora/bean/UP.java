/*
 * Plain holder for one saved-login record, write-only through its four setters since it has no
 * getters.
 */
package com.zalnora.bean;

/**
 * 保存的登录信息：UP表的一行，字段名即列名。
 */
public class UP {
	private int ID;
	private String U;
	private String P;
	private String LT;

	public void setId(int ID) {
		this.ID = ID;
	}

	public void setU(String U) {
		this.U = U;
	}

	public void setP(String P) {
		this.P = P;
	}

	public void setLT(String LT) {
		this.LT = LT;
	}
}
