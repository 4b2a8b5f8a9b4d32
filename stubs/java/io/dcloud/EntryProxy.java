// Stand-in for the DCloud H5 runtime (HBuilder SDK), which can't be had here: the entry class the
// hosting activity creates and forwards its lifecycle, keys and results to. onCreate hands the
// core to the listener; everything forwarded goes to the web app started in that core.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy implements ICore {

	private final ICoreStatusListener listener;
	private ISysEventListener app;

	private EntryProxy(ICoreStatusListener listener) {
		this.listener = listener;
	}

	public static EntryProxy init(Activity activity, ICoreStatusListener listener) {
		return new EntryProxy(listener);
	}

	/** The core is ready at once here; splash is shown by the real runtime only and is ignored. */
	public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, View splash) {
		listener.onCoreReady(this);
	}

	@Override
	public void setRunningApp(ISysEventListener app) {
		this.app = app;
	}

	public boolean onActivityExecute(Activity activity, SysEventType type, Object args) {
		return app != null && app.onExecute(type, args);
	}

	public void onPause(Activity activity) {
		onActivityExecute(activity, SysEventType.onPause, null);
	}

	public void onResume(Activity activity) {
		onActivityExecute(activity, SysEventType.onResume, null);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		onActivityExecute(activity, SysEventType.onNewIntent, intent);
	}

	public void onStop(Activity activity) {
		onActivityExecute(activity, SysEventType.onStop, null);
	}

	public void onConfigurationChanged(Activity activity, int orientation) {
		onActivityExecute(activity, SysEventType.onConfigurationChanged, orientation);
	}
}
