/*
 * Drives ScanningActivity through Robolectric: the mode toggles and the static decode flags they
 * set, the torch, the focus-interval popup, the help screen and back, then decoded QR text and
 * product codes. start builds the activity, surfaceCreated opens the camera and ScanSupport.scan
 * feeds it a rendered code; results are observed as started activities, toasts and OnScanListener
 * calls. Product-code lookups depend on the licence flag, a location and the local server behind
 * the proxy, which server(true) sets up and the finally block always removes.
 */
package com.priberio;

import static com.priberio.ScanSupport.await;
import static com.priberio.ScanSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixletra.lib.R;
import com.ixletra.lib.camera.Constants;
import com.priberio.callback.OnScanListener;
import com.priberio.ui.HelpActivity;
import com.priberio.ui.QrcodeResultActivity;
import com.priberio.ui.ScanningActivity;
import com.priberio.ui.WebViewActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

	private ActivityController<ScanningActivity> c;
	private ScanningActivity a;

	@Before
	public void open() {
		// Without the reset, static flags and the camera from a previous test would carry over.
		ScanSupport.reset();
	}

	private void start() {
		// setup takes the activity through create, start and resume, so its views and listeners
		// are live when the test starts.
		c = Robolectric.buildActivity(ScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanningActivity.class)).setup();
		a = c.get();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private void assertMode(int title, int checked) {
		assertEquals(a.getString(title), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// Exactly one toggle may be checked, the one that matches the title's mode.
		for (int id : new int[] {R.id.tbtn_query, R.id.tbtn_check_code, R.id.tbtn_qr_code}) {
			assertEquals(id == checked, ((ToggleButton) a.findViewById(id)).isChecked());
		}
	}

	private <T extends Activity> T next(Class<T> type) {
		// Taking the Intent removes it from the queue, so each call consumes one start; building
		// it with setup runs the started screen for real.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void scanScreenModesTorchFocusHelpAndBack() {
		start();
		// No camera is opened until the preview surface exists.
		assertNull(ScanSupport.camera());
		ScanSupport.surfaceCreated(a);
		assertTrue(shadowOf(ScanSupport.camera()).isPreviewing());

		click(R.id.tbtn_check_code);
		assertMode(R.string.string_check_code, R.id.tbtn_check_code);
		// Check-code mode is DECODE_TYPE 0 with SCANCODE_TYPE 1.
		assertEquals(0, Constants.DECODE_TYPE);
		assertEquals(1, Constants.SCANCODE_TYPE);
		click(R.id.tbtn_qr_code);
		// The pause/resume shows that QR mode survives a camera restart.
		c.pause().resume();
		assertMode(R.string.string_barcode_and_qrcode, R.id.tbtn_qr_code);
		assertEquals(1, Constants.DECODE_TYPE);
		click(R.id.tbtn_query);
		assertMode(R.string.string_query, R.id.tbtn_query);
		// Query mode puts both flags back to 0.
		assertEquals(0, Constants.DECODE_TYPE + Constants.SCANCODE_TYPE);

		Camera camera = ScanSupport.camera();
		click(R.id.rl_light_press);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(a.findViewById(R.id.rl_light_press).isSelected());
		click(R.id.rl_light_press);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(a.findViewById(R.id.rl_light_press).isSelected());

		click(R.id.rl_focus_time_press);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		SeekBar bar = popup.getContentView().findViewById(R.id.sb_focus_time);
		// Progress is turned into an interval: 15 gives 2500 ms and 0 gives 1000 ms, which fits
		// 1000 ms plus 100 ms per step.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 15, true);
		assertEquals(2500L, Constants.AUTOFOCUS_INTERVAL_MS);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
		assertEquals(1000L, Constants.AUTOFOCUS_INTERVAL_MS);

		click(R.id.barcode_btn);
		HelpActivity help = next(HelpActivity.class);
		help.findViewById(R.id.back_btn).performClick();
		assertTrue(help.isFinishing());
		c.pause().resume();
		// After the return from help, the window alpha is back to fully opaque.
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
		click(R.id.back_btn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void qrModeOpensWebPageOrResultText() throws Exception {
		start();
		ScanSupport.surfaceCreated(a);
		click(R.id.tbtn_qr_code);
		// In QR mode an http text opens WebViewActivity with the URL unchanged, while other text
		// opens QrcodeResultActivity.
		scan(c, "http://qr.example/page?x=1");
		WebView web = next(WebViewActivity.class).findViewById(R.id.web_view);
		assertEquals("http://qr.example/page?x=1", shadowOf(web).getLastLoadedUrl());
		scan(c, "plain text 1");
		assertEquals("plain text 1", ((TextView) next(QrcodeResultActivity.class).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void codesGoThroughLicenceLocationServerAndListeners() throws Exception {
		ScanSupport.server(true);
		try {
			ScanSupport.key();
			start();
			ScanSupport.surfaceCreated(a);
			// Without SDKManager.bool set, a product code only shows the key-error toast.
			scan(c, "6901234567890128");
			assertEquals(a.getString(R.string.string_priberio_sdk_key_error), ShadowToast.getTextOfLatestToast());
			// With the licence accepted but no location set yet, the lookup stops at the
			// locate-fail toast and nothing is started.
			SDKManager.bool = true;
			scan(c, "6901234567890128");
			assertEquals(a.getString(R.string.string_locate_fail), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());

			List<String> heard = new ArrayList<>();
			OnScanListener listener = (code, data) -> heard.add(code + " " + data);
			OnScanListener gone = (code, data) -> heard.add("unregistered");
			ScanManager.getInstance().registerOnScanListener(listener);
			// gone is registered and removed straight away, so it must never be heard.
			ScanManager.getInstance().registerOnScanListener(gone);
			ScanManager.getInstance().unRegisterOnScanListener(gone);
			// Once a location is set, the next valid code goes on to the server.
			ScanManager.getInstance().setLocation(116.4, 39.9);
			scan(c, "12345"); // too short for a product code: passed over
			assertNull(shadowOf(a).getNextStartedActivity());
			scan(c, "6901234567890128");
			// The lookup runs off the main thread; await idles the looper until the web page's
			// start is queued.
			await(() -> shadowOf(a).peekNextStartedActivity() != null);
			// A page found in query mode carries scantype=0.
			assertEquals("http://products.scanplugin.example/page?id=1001&scantype=0", next(WebViewActivity.class).getIntent().getStringExtra("web_url"));
			scan(c, "1111222233334444");
			// For an unknown code the toast shows the server's text, and listeners get code 1 with
			// that same text.
			await(() -> "unknown code 1111222233334444".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("unknown code 1111222233334444", ShadowToast.getTextOfLatestToast());

			click(R.id.tbtn_check_code);
			// In check-code mode only the second code leads to a page and a listener call, as the
			// heard list below shows; the first produces neither.
			scan(c, "1123456789012345");
			scan(c, "0123456789012345");
			await(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals("http://products.scanplugin.example/page?id=1002&scantype=1", next(WebViewActivity.class).getIntent().getStringExtra("web_url"));
			ScanManager.getInstance().unRegisterOnScanListener(listener);
			// Each listener line is "code data": 0 with the page for a found product, 1 with the
			// message for an unknown one.
			assertEquals("[0 http://products.scanplugin.example/page?id=1001, 1 unknown code 1111222233334444, "
					+ "0 http://products.scanplugin.example/page?id=1002]", heard.toString());

			// A server answering with no JSON (a sign-in page in between, say) fails the lookup: the next code goes out.
			AtomicInteger asked = new AtomicInteger();
			HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			portal.createContext("/", x -> {
				asked.incrementAndGet();
				x.sendResponseHeaders(200, 0);
				x.getResponseBody().write("<html>sign in</html>".getBytes());
				x.close();
			});
			portal.start();
			// Only the proxy port changes and the host stays, so requests now reach the portal
			// server.
			System.setProperty("http.proxyPort", "" + portal.getAddress().getPort());
			c.pause().resume();
			// handleDecode is called on every poll, but the count reaches 2 only if the failed
			// first lookup frees the activity to send the next code.
			await(() -> {
				a.handleDecode("6901234567890128");
				return asked.get() == 2;
			});
			portal.stop(0);
			// Exactly two requests means each poll did not start a lookup of its own while one was
			// still open.
			assertEquals(2, asked.get());
		} finally {
			ScanSupport.server(false);
		}
	}
}
