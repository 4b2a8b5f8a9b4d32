/*
 * Waits for the core to signal that it is ready, then starts the bundled start page as a web app
 * and adds its root view to the given container; until onCoreReady runs, the container is left
 * unchanged.
 */
package com.zalnora.smartcity;

import android.app.Activity;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.feature.internal.sdk.WebApp;

/**
 * WebApp集成模式的内核监听：内核就绪后启动Web应用，并把它的视图显示在传入的容器中。
 */
public class WebappModeListener implements ICore.ICoreStatusListener {

	// Web应用的首页，在assets中
	private static final String START_PAGE = "file:///android_asset/index.html";

	private Activity activity;
	private FrameLayout rootView;

	public WebappModeListener(Activity activity, FrameLayout rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		// 启动Web应用并显示它的视图
		WebApp app = SDK.startWebApp(activity, coreHandler, START_PAGE);
		// The web app's root view is added as the container's last child, so the FrameLayout draws
		// it above any children it already has.
		rootView.addView(app.obtainWebAppRootView());
	}
}
