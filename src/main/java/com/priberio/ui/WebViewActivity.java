/*
 * Shows one web page: onCreate inflates layout_webview, wires the back button to close the
 * activity, and loads the URL passed in the "web_url" intent extra.
 */
package com.priberio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.ixletra.lib.R;

public class WebViewActivity extends Activity {

	private ToggleButton back_btn;

	private WebView web_view;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener checks the view id, so only a click on back_btn closes the page; the
			// ToggleButton's checked state is never consulted.
			if (v.getId() == R.id.back_btn) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		back_btn = (ToggleButton) findViewById(R.id.back_btn);
		web_view = (WebView) findViewById(R.id.web_view);
		back_btn.setOnClickListener(onClickListener);
		web_view.loadUrl(getIntent().getStringExtra("web_url"));
	}
}
