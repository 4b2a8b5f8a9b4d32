package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.priberio.ui.ScanningActivity;
import com.zalnora.smartcity.Configs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * The README's start commands: Robolectric plays the host device. It starts the stand-in server,
 * starts a screen as Android would, and prints the started screen's view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Before
	public void startServer() throws Exception {
		int port = StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Configs.userSigUrl = "http://127.0.0.1:" + port + "/smartcity/usersig";
	}

	@After
	public void stopServer() {
		StandInServer.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Launches the manifest's launcher activity. */
	@Test
	public void launcher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is taken from the manifest's launch intent, so the test starts whichever
		// activity the manifest names as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		print(activity.getWindow().getDecorView(), "");
		activity.finish();
	}

	/** Starts the scan screen as a calling app does, with a camera present and its surface created. */
	@Test
	public void scanScreen() {
		Camera.open(0).release();
		// Robolectric's media player fails on a data source it has no info for, so every source is
		// given an empty MediaInfo.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanningActivity.class);
		Activity activity = Robolectric.buildActivity(ScanningActivity.class, intent).setup().get();
		SurfaceView preview = activity.findViewById(com.ixletra.lib.R.id.capture_preview);
		// Robolectric does not create the surface itself, so each registered callback is told
		// about it by hand, as the platform would do once the preview shows.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		print(activity.getWindow().getDecorView(), "");
		activity.finish();
	}

	private static void print(View view, String indent) {
		// getResourceEntryName throws for an id that does not come from resources, such as one set
		// in code.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		// Depth-first: each child prints below its parent, two spaces further in, with its id name
		// after "#".
		System.out.println(indent + view.getClass().getName() + id);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
