// Stand-in for the DCloud H5 runtime (HBuilder SDK), which can't be had here: a receiver of the
// system events (keys, menu, lifecycle, activity results) that the hosting activity forwards.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

	enum SysEventType {
		onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onActivityResult,
		onPause, onResume, onNewIntent, onStop, onConfigurationChanged
	}

	/**
	 * Handles one system event; args as the host passes them (for keys Object[]{keyCode, KeyEvent},
	 * for results Object[]{requestCode, resultCode, data}). Returns true when the event was used.
	 */
	boolean onExecute(SysEventType type, Object args);
}
