package fr.ixrotor.julienGley.iTagAlarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host: a fresh process for each test on a device with Bluetooth on, main launched, the services that the app starts created. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final HashMap<Class<?>, Service> services = new HashMap<Class<?>, Service>();
	protected final ArrayList<Activity> activities = new ArrayList<Activity>();
	private int startId;

	@Before
	public void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { main.class, slider.class, camera.class, starter.class, ble_scan.class }) {
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
			for (String flag : new String[] { "isFirst", "afterFirstLayout", "processGlobalsRun" })
				set(c, flag, flag.equals("isFirst"));
		}
		set(ServiceHelper.StarterHelper.class, "starterCreated", false);
		((ArrayList<?>) field(ServiceHelper.StarterHelper.class, "waiting").get(null)).clear();
		shadowOf(DetectionTest.adapter()).setEnabled(true); // Bluetooth is on, as the app asks
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		try {
			field(c, name).set(null, value);
		} catch (NoSuchFieldException e) {
			// not a field of this module
		}
	}

	/** Launches main as the host does, and everything that it starts. */
	protected main launchMain() throws Exception {
		main m = Robolectric.buildActivity(main.class).setup().get();
		activities.add(m);
		host();
		return m;
	}

	/** Runs the main looper for a few milliseconds, creating and starting each service that the app starts. */
	protected void host() throws Exception {
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (i == null)
				return;
			Class<?> c = Class.forName(i.getComponent().getClassName());
			Service s = services.get(c);
			if (s == null) {
				s = Robolectric.buildService(c.asSubclass(Service.class), i).create().get();
				services.put(c, s);
			}
			s.onStartCommand(i, 0, ++startId);
		}
	}

	/** Lets the clock run, with the host's work done on the way. */
	protected void wait(int millis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
		host();
	}

	/** Creates the activity that the app started last, as the host does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T openStarted(Class<T> cls) throws Exception {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (i != null && !cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()))
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null)
			throw new AssertionError(cls.getSimpleName() + " was not started");
		T a = Robolectric.buildActivity(cls, i).setup().get();
		activities.add(a);
		host();
		return a;
	}
}
