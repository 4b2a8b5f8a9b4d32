// Stand-in for the DCloud H5 runtime (HBuilder SDK), which can't be had here: a running web app,
// a plain WebView on its start page. The host's events reach the page as DOM events (pause,
// resume, newintent, activityresult, orientationchange); the back key steps back through the pages.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.ISysEventListener;

public class WebApp implements ISysEventListener {

	private final WebView webView;

	WebApp(Activity activity, String startPage) {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(startPage);
	}

	/** The app's view, to be shown by the host. */
	public View obtainWebAppRootView() {
		return webView;
	}

	@Override
	public boolean onExecute(SysEventType type, Object args) {
		switch (type) {
		case onKeyDown:
			// At the first page the back key is left to the host.
			if ((Integer) ((Object[]) args)[0] == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			return false;
		case onPause:
			webView.onPause();
			return fire("pause", null);
		case onResume:
			webView.onResume();
			return fire("resume", null);
		case onNewIntent:
			return fire("newintent", ((Intent) args).getDataString());
		case onActivityResult:
			Object[] result = (Object[]) args;
			return fire("activityresult", result[0] + "," + result[1]);
		case onConfigurationChanged:
			return fire("orientationchange", args);
		case onStop:
			webView.destroy();
			return true;
		default:
			return false;
		}
	}

	private boolean fire(String event, Object detail) {
		webView.evaluateJavascript("document.dispatchEvent(new CustomEvent('" + event + "',{detail:"
				+ JSONObject.quote(String.valueOf(detail)) + "}))", null);
		return true;
	}
}
