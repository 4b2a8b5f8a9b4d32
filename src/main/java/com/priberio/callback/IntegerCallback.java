/*
 * Callback for a selected index or for a clicked AdapterView list item.
 */
package com.priberio.callback;

import android.view.View;
import android.widget.AdapterView;

public interface IntegerCallback {

	void select(int index);
	
	void onItemClick(AdapterView<?> parent, View view, int position, long id);

}
