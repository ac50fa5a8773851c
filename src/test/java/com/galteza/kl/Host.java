package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.GuidanceActivity;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.WelcomeActivity;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part for tests and the start: runs the server replacement (stubs/server) on a free
 * port of this machine, points the app at it (kl.host), and lets the main looper run.
 */
public final class Host {

	/** The device id (IMEI) of the host's phone. */
	private static final String DEVICE_ID = "864000000000001";
	private static String url;
	private static Process server;
	private static int port;
	private static Object application;
	public static File data;

	private Host() {
	}

	/**
	 * Starts the server, afresh from its seed data for each test (each has its own application),
	 * and sets the app's host setting; returns the server's URL.
	 */
	public static synchronized String start() throws Exception {
		if (server == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			url = "http://127.0.0.1:" + port + "/";
			Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
			serve();
		} else if (application != RuntimeEnvironment.getApplication()) {
			server.destroy();
			server.waitFor();
			serve();
		}
		application = RuntimeEnvironment.getApplication();
		System.setProperty("kl.host", url);
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		return url;
	}

	/** Stops the server, as a lost network does; the next test's start runs it again. */
	public static void stop() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/**
	 * Runs the server on its port from its seed data, in a new data folder. The port stays: the
	 * app's classes keep the address they first read.
	 */
	private static void serve() throws Exception {
		data = Files.createTempDirectory("kl-server").toFile();
		server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
				"--data", data.getPath()).redirectError(new File(data, "server.log")).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
		if (line == null || !line.startsWith("listening")) {
			throw new IllegalStateException("server did not start: " + line);
		}
	}

	/**
	 * Starts the app as its user does, on a device with a device id and mounted storage: the
	 * launcher's WelcomeActivity, on the first run the guide to its last page and its button, then
	 * TabHome, whose home tab (CompanyActivity) is waited for until it shows the city that the
	 * location stand-in reports (郑州). Called again in a test, it starts the app again.
	 */
	public static TabHome launch() throws Exception {
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("kl.location.lat", "34.7466");
		System.setProperty("kl.location.lng", "113.6253");
		System.setProperty("kl.location.city", "郑州市");
		ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class);
		shadowOf((TelephonyManager) start.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		Activity welcome = start.setup().get();
		Intent next = nextStarted(welcome, 10000);
		if (next.getComponent().getClassName().equals(GuidanceActivity.class.getName())) {
			Activity guide = Robolectric.buildActivity(GuidanceActivity.class, next).setup().get();
			ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			guide.findViewById(R.id.guide_start).performClick();
			next = nextStarted(guide, 1000);
		}
		assertEquals(TabHome.class.getName(), next.getComponent().getClassName());
		TabHome tabs = Robolectric.buildActivity(TabHome.class, next).setup().get();
		final TextView city = (TextView) tabs.getLocalActivityManager().getActivity("tab_home").findViewById(R.id.self_setting);
		waitFor(() -> city.getText().length() > 0, 10000);
		return tabs;
	}

	/** Runs the main looper until the activity starts another one, and returns its Intent. */
	public static Intent nextStarted(final Activity activity, long millis) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
		return started[0];
	}

	/** Runs the main looper until the condition holds, or fails after the time given. */
	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}
}
