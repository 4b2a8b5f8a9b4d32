/*
 * HelpActivity shows the help layout and closes itself when its back button is pressed.
 */
package com.priberio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ToggleButton;

import com.ixletra.lib.R;

public class HelpActivity extends Activity {

	ToggleButton button;
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same listener could serve several views, so it acts only on the back button's
			// id.
			if (v.getId() == R.id.back_btn) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
		// The view with this id must be a ToggleButton in layout_help, or the cast throws.
		button = (ToggleButton) findViewById(R.id.back_btn);
		button.setOnClickListener(onClickListener);

	}

	
}
