/*
 * MyToastUtil shows short toasts at top, center, raised center or bottom positions. Before each
 * new toast it cancels the toasts it tracks. The instance and the list of tracked toasts are
 * static and shared by all callers.
 */
package com.priberio.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

public class MyToastUtil {

	private static MyToastUtil instance = null;
	private Toast mToast = null;

	private static ArrayList<Toast> toastList = null;

	/**
	 * The constructor is public, and each call replaces both the static list and the shared
	 * instance. Toasts in the old list are then dropped without being cancelled.
	 */
	public MyToastUtil() {
		toastList = new ArrayList<Toast>();
		instance = this;
	}

	public static MyToastUtil getInstance() {
		if (instance == null) {
			// The constructor stores itself in instance, so the new object needs no assignment
			// here.
			new MyToastUtil();
		}
		return instance;
	}

	public void showToastOnTop(Context ctx, String text) {
		checkToastArryIsShow();
		// Creates the toast with empty text and sets the real text afterwards.
		mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.TOP, 0, 0);
		mToast.setText(text);
		mToast.show();
		toastList.add(mToast);
	}

	public void showToastOnCenter(Context ctx, String text) {
		checkToastArryIsShow();
		mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		mToast.setText(text);
		mToast.show();

		toastList.add(mToast);
	}
	public void showToastOnCenterUp(Context ctx, String text) {
		checkToastArryIsShow();
		mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		// Shifts the toast 400 pixels upward from where the same gravity would otherwise place it.
		mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -400);
		mToast.setText(text);
		mToast.show();

		toastList.add(mToast);
	}

	public void showToastOnButtom(Context ctx, String text) {
		checkToastArryIsShow();
		mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM, 0, 0);
		mToast.setText(text);
		mToast.show();
		toastList.add(mToast);
	}

	/**
	 * Cancels every toast shown so far, so the new one replaces it rather than queueing behind it.
	 * The list is emptied afterwards, so it holds only the toast shown last.
	 */
	private void checkToastArryIsShow() {
		if (toastList != null && toastList.size() > 0) {
			Toast t = null;
			for (int i = 0; i < toastList.size(); i++) {
				t = toastList.get(i);
				if (t != null) {
					t.cancel();
					t = null;
				}
			}
			toastList.clear();
		}
	}
}
