/*
 * Shared Robolectric fixtures for the scan tests. reset clears the static Constants and SDKManager
 * state and prepares the shadow camera and media player; server sends HTTP through a local
 * StandInServer by way of the proxy system properties; key injects the licence meta-data. scan
 * renders a QR code into a raw preview frame and pushes it through the camera callbacks, so it
 * needs the 1280x960 preview from reset and a camera already opened by surfaceCreated. await is
 * the common way to wait for work that finishes on the main looper.
 */
package com.priberio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixletra.lib.R;
import com.ixletra.lib.camera.CameraManager;
import com.ixletra.lib.camera.Constants;
import com.ixletra.lib.thread.ThreadManager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Shared setup of the scan SDK's tests. */
class ScanSupport {

	/** Resets the statics kept between tests, lets the player prepare the beep, gives camera 0 a 1280x960 preview. */
	static void reset() {
		Constants.DECODE_TYPE = Constants.SCANCODE_TYPE = 0;
		Constants.longitude = Constants.latitude = -1;
		Constants.AUTOFOCUS_INTERVAL_MS = Constants.SBAR_AUTOFOCUS_INTERVAL_MS = 3000L;
		SDKManager.bool = false;
		// The driver is closed so that the next activity opens its own camera instead of one still
		// held from an earlier test.
		CameraManager.getInstance().closeDriver();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Camera c = Camera.open(0);
		// The preview size is added through a short-lived open of camera 0, which is released
		// straight away so the activity can open the camera itself.
		shadowOf(c.getParameters()).addSupportedPreviewSize(1280, 960);
		c.release();
	}

	static void server(boolean on) throws Exception {
		if (on) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + StandInServer.start());
		} else {
			StandInServer.stop();
			// Clearing both properties restores direct connections for later tests in the same
			// JVM.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** The licence key meta-data, added by the test alone. */
	static void key() throws Exception {
		// Editing the package manager's internal mutable package info changes the meta-data the
		// app reads about itself; the new Bundle replaces any earlier meta-data.
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		info.metaData = new Bundle();
		info.metaData.putString("com.priberio.lbsapi.API_KEY", "test-key");
	}

	static Camera camera() {
		// Reads CameraManager's private field, which stays null until the preview surface has been
		// created.
		return ReflectionHelpers.getField(CameraManager.getInstance(), "mCamera");
	}

	static void surfaceCreated(Activity a) {
		SurfaceView view = a.findViewById(R.id.capture_preview);
		// Fires surfaceCreated on every callback registered with the fake holder; this is what
		// makes the activity open the camera and start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
	}

	/** Reopens the camera (pause, resume), shows it the text as a QR code until one frame is handed on, and waits for the decode. */
	static void scan(ActivityController<?> c, String text) throws Exception {
		// Pausing and resuming reopens the camera, so every scan starts with a fresh decode state.
		c.pause().resume();
		Camera camera = camera();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// A YUV 4:2:0 frame holds 1280*960 luminance bytes plus half as many chroma bytes, 1843200
		// bytes in all; filling it with 255 makes the whole image white.
		byte[] frame = new byte[1280 * 960 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				if (code.get(x, y)) {
					// Dark modules go into the luminance plane only, centred in the frame: the x
					// offset 440 is (1280-400)/2 and the y offset 280 is (960-400)/2.
					frame[(y + 280) * 1280 + x + 440] = 0;
				}
			}
		}
		// Several frames are offered so that at least one is taken even if the decoder skips some
		// while it is busy.
		for (int i = 0; i < 10; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		// An empty task submitted and waited on drains everything queued before it on the
		// single-thread executor, the decode included; idling the main looper then delivers the
		// result to the activity.
		ThreadManager.getInstance().getSingleThreadExecutor().submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, at most 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// done is checked before each pass, with a 20 ms sleep between idles; the loop returns
		// quietly on timeout, so callers assert afterwards.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
