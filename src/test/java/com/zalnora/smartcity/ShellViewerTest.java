/*
 * Builds WebPageViewerActivity from the URL and title it reads out of Command's statics. The tests
 * check the title bar, that the URL is loaded only some time after setup, and that both the back
 * button and the back key finish the activity. They also check that a GPS prompt appears only for
 * certain sites, and that geolocation is granted only to the page's own origin.
 */
package com.zalnora.smartcity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShellViewerTest {

	private WebPageViewerActivity open(String url) {
		// The fields are set before building, because the activity reads them while it is being
		// created.
		Command.url_webviewer = url;
		Command.title_webviewer = "Title";
		return Robolectric.buildActivity(WebPageViewerActivity.class).setup().get();
	}

	@Test
	public void showsTitleLoadsUrlLaterAndClosesOnBack() throws Exception {
		WebPageViewerActivity a = open("http://127.0.0.1/page");
		assertEquals("Title", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
		assertNull(web.getLastLoadedUrl());
		// Nothing is loaded right after setup; the poll runs the main looper every 20 ms for up to
		// about 10 s until the delayed load has run.
		for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("http://127.0.0.1/page", web.getLastLoadedUrl());
		a.findViewById(R.id.imagebutton_back).performClick();
		assertTrue(a.isFinishing());

		WebPageViewerActivity b = open("http://127.0.0.1/page");
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(b.isFinishing());
	}

	@Test
	public void gpsPromptOnListedSitesAndGeolocationForOwnOriginOnly() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off, so a prompt can appear wherever the activity checks for it.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open("http://127.0.0.1/zhuanche");
		// A page outside the listed sites opens with no prompt even though GPS is off.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		WebPageViewerActivity a = open("https://jst.otosaas.com/waimai/list");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		WebChromeClient chrome = shadowOf((WebView) a.findViewById(R.id.webView)).getWebChromeClient();
		boolean[] allowed = new boolean[2];
		// Only the prompt from the page's own origin is allowed; a request from any other origin
		// is refused.
		chrome.onGeolocationPermissionsShowPrompt("https://jst.otosaas.com", (o, allow, retain) -> allowed[0] = allow);
		chrome.onGeolocationPermissionsShowPrompt("https://other.example", (o, allow, retain) -> allowed[1] = allow);
		assertTrue(allowed[0]);
		assertFalse(allowed[1]);
	}
}
