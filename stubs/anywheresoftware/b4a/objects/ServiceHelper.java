/* Stand-in for B4A's ServiceHelper (outside code, written from its callers): a service's foreground mode, and StarterHelper, which has the starter service created before any other module runs. */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;
	public int AutomaticForegroundMode;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public static class StarterHelper {
		private static boolean starterCreated;
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		/** Whether the starter service has been created. */
		private static boolean starterReady() {
			return starterCreated;
		}

		private static Class<?> starterClass() {
			try {
				return Class.forName(BA.applicationContext.getPackageName() + ".starter");
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		private static void startStarter() {
			BA.applicationContext.startService(new Intent(BA.applicationContext, starterClass()));
		}

		/** True when the starter runs and the activity may go on; else it waits for the starter. */
		public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean x) {
			if (starterReady())
				return true;
			waiting.add(waitForLayout);
			startStarter();
			return false;
		}

		/** True when a service's create event may be raised now; else it waits for the starter. */
		public static boolean startFromServiceCreate(BA processBA, boolean x) {
			if (starterReady())
				return true;
			startStarter();
			return false;
		}

		/** Runs start now when the starter is ready and returns true; else returns false. */
		public static boolean onStartCommand(BA processBA, Runnable start) {
			if (!starterReady())
				return false;
			start.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
		}

		public static void removeWaitForLayout() {
		}

		/** Called once the starter is created: runs what waited for it. */
		public static void runWaitForLayouts() {
			starterCreated = true;
			ArrayList<Runnable> now = new ArrayList<Runnable>(waiting);
			waiting.clear();
			for (Runnable r : now)
				r.run();
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra(Common.CALLSUB))
				Common.CallSubDelayed(processBA, service.service.getClass(), intent.getStringExtra(Common.CALLSUB));
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean starter,
				Class<?> baClass) {
			context.startService(intent);
		}
	}
}
