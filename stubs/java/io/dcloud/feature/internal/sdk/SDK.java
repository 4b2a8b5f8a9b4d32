// Stand-in for the DCloud H5 runtime (HBuilder SDK), which can't be had here: its SDK facade, with
// the integration mode and the start of a web app inside a ready core.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;

import io.dcloud.common.DHInterface.ICore;

public class SDK {

	public enum IntegratedMode {
		WEBAPP
	}

	/** Starts the web app at startPage in activity; core then forwards the host's events to it. */
	public static WebApp startWebApp(Activity activity, ICore core, String startPage) {
		WebApp app = new WebApp(activity, startPage);
		core.setRunningApp(app);
		return app;
	}
}
