/*
 * Launches the manifest's launcher activity under Robolectric and follows one instance through its
 * whole lifecycle. Along the way it checks what the web view loads, pauses and resumes, which
 * JavaScript events reach the page, how back navigation and a rotation are handled, and what
 * destroy does. It also checks that the Channels table holds 7 rows after launch and still holds 7
 * after a restart. Finally it checks that Work's thread is alive while the activity lives and ends
 * once destroy sets Common.command_exit.
 */
package com.zalnora.smartcity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.umeng.analytics.AnalyticsConfig;
import com.zalnora.db.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShellLaunchTest {

	private long channels(Application app) {
		// Each count opens the database at dataBaseMineAppPath, counts its Channels rows and
		// closes it again, so no handle stays open between lifecycle steps.
		SQLiteDatabase db = new DBOpenHelper(app, Common.dataBaseMineAppPath).getReadableDatabase();
		long n = DatabaseUtils.queryNumEntries(db, "Channels");
		db.close();
		return n;
	}

	@Test
	public void launcherShowsRuntimeStartsServiceAndForwardsEvents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SDK_WebApp.class.getName(), launch.getComponent().getClassName());
		ActivityController<SDK_WebApp> c = Robolectric.buildActivity(SDK_WebApp.class, launch).setup();
		SDK_WebApp a = c.get();

		// The content view's first child is a FrameLayout whose first child is the WebView; these
		// casts fail if the layout changes.
		FrameLayout root = (FrameLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView web = shadowOf((WebView) root.getChildAt(0));
		assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
		assertEquals(Configs.um_Key, AnalyticsConfig.getAppkey(app));
		assertEquals(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
				shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// The table is seeded on launch, and the second check after stop, restart and resume shows
		// that it is not seeded again.
		assertEquals(7, channels(app));
		assertTrue(Common.mainwork.isAlive());

		c.pause();
		assertTrue(web.wasOnPauseCalled());
		c.stop().restart().resume();
		assertTrue(web.wasOnResumeCalled());
		assertEquals(7, channels(app));

		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("smartcity://a")));
		assertTrue(web.getLastEvaluatedJavascript().contains("newintent"));
		// An intent carrying these flags along with a data URI must not pass its URI on to the
		// page.
		c.newIntent(new Intent().setFlags(0x10600000).setData(Uri.parse("smartcity://b")));
		assertFalse(web.getLastEvaluatedJavascript().contains("smartcity://b"));
		a.onActivityResult(5, Activity.RESULT_OK, null);
		assertTrue(web.getLastEvaluatedJavascript().contains("activityresult"));

		// Two history entries let the web view go back, so the back key steps back in the page,
		// returns true, and leaves the activity open.
		web.pushEntryToHistory("file:///android_asset/index.html");
		web.pushEntryToHistory("file:///android_asset/next.html");
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());

		// A rotation reaches the runtime; the launcher and Work live on.
		Configuration turned = new Configuration(a.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(turned);
		// The same instance after the change shows the activity handles the rotation itself
		// instead of being recreated.
		assertSame(a, c.get());
		assertFalse(Common.command_exit);
		assertTrue(web.getLastEvaluatedJavascript().contains("orientationchange"));

		// The thread is kept here because Work.start below puts a new thread into Common.mainwork.
		Thread loop = Common.mainwork;
		c.destroy();
		assertTrue(Common.command_exit);
		assertTrue(web.wasDestroyCalled());
		// Work's loop ends; started again, Work runs a new one.
		loop.join(10000);
		assertFalse(loop.isAlive());
		Work.start();
		assertTrue(Common.mainwork.isAlive());
	}
}
