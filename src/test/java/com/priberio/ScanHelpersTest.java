/*
 * Exercises three small pieces of the scan SDK under Robolectric: the licence check that
 * NetWorkManager.sdkCheck sends to the local server reached through the proxy properties, the
 * focus-time setting together with the one-button popup, and the way Product.addValue fills its
 * fields. The licence test switches the server on first and off in finally, because the proxy
 * properties are process-wide and would otherwise carry into later tests.
 */
package com.priberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixletra.lib.R;
import com.priberio.callback.IntegerCallback;
import com.priberio.network.NetWorkManager;
import com.priberio.pojo.Product;
import com.priberio.util.ViewUtils;
import com.priberio.util.settingManager.SettingManager;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanHelpersTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void sdkCheckSendsTheKeyOnlyAndKeepsTheRefusal() throws Exception {
		ScanSupport.server(true);
		try {
			// Starting from true shows that a check made without the key meta-data leaves the flag
			// untouched; the 300 ms sleep gives any background request time to finish before the
			// assert.
			SDKManager.bool = true;
			NetWorkManager.sdkCheck(app);
			Thread.sleep(300);
			assertTrue(SDKManager.bool);
			// With the key present the check reaches the server, which refuses it and clears the
			// flag; await idles the main looper until that happens, for at most 10 s.
			ScanSupport.key();
			NetWorkManager.sdkCheck(app);
			ScanSupport.await(() -> !SDKManager.bool);
			assertFalse(SDKManager.bool);
		} finally {
			ScanSupport.server(false);
		}
	}

	@Test
	public void focusTimeButtonPopupAndProductFields() {
		SettingManager.getInstance().setFocusTimeData(app, 25);
		assertEquals(25, SettingManager.getInstance().getFocusTimeData(app));

		// A one-slot array lets the anonymous callback store a value that the test can read
		// afterwards.
		final int[] clicked = {0};
		PopupWindow popup = ViewUtils.oneTextOneButtonView(app, "tip", new IntegerCallback() {
			public void select(int index) {
				clicked[0] = index;
			}

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		assertEquals("tip", ((TextView) popup.getContentView().findViewById(R.id.tv_tip)).getText().toString());
		popup.getContentView().findViewById(R.id.btn_confirm).performClick();
		// The callback receives the id of the clicked button, not a list position.
		assertEquals(R.id.btn_confirm, clicked[0]);

		Product product = new Product();
		product.addValue(Product.BeanProperty.name, "tea");
		// The literal "NULL" is stored as an empty value, as the map dump below shows.
		product.addValue(Product.BeanProperty.price, "NULL");
		assertEquals("tea", product.name);
		Map<Product.BeanProperty, String> values = ReflectionHelpers.getField(product, "beanValues");
		// A TreeMap orders enum keys by declaration order, so the printed string does not depend
		// on the order of the field's own map.
		assertEquals("{name=tea, price=}", new TreeMap<>(values).toString());
	}
}
