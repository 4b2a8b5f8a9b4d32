/*
 * QrcodeResultActivity shows the text passed in its starting intent and closes on its back button.
 * onCreate wires the views first, and then initData fills the text, which needs tv_content to be
 * set.
 */
package com.priberio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixletra.lib.R;

public class QrcodeResultActivity extends Activity {

	private ToggleButton back_btn;

	private TextView tv_content;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_btn) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qrcode_result);
		back_btn = (ToggleButton) findViewById(R.id.back_btn);
		tv_content = (TextView) findViewById(R.id.tv_content);
		back_btn.setOnClickListener(onClickListener);

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		// Reads the "qr_content" string extra; a missing or empty extra shows empty text.
		String content = getIntent().getStringExtra("qr_content");
		if (content != null && content.length() > 0) {
			tv_content.setText("" + content);
		} else {
			tv_content.setText("");
		}
	}
}
