/* Stand-in for B4A's Phone (outside code, written from its callers): broadcasts, and PhoneWakeState's wake locks, held once for the whole process. */
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public void SendBroadcastIntent(Intent intent) {
		BA.applicationContext.sendBroadcast(intent);
	}

	@SuppressWarnings("deprecation")
	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock, keepAlive;

		private static PowerManager.WakeLock newLock(BA ba, int levelAndFlags, String tag) {
			PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
			return pm.newWakeLock(levelAndFlags, tag);
		}

		/** Keeps the CPU running, screen off or not. */
		public void PartialLock(BA ba) {
			if (partialLock == null)
				partialLock = newLock(ba, PowerManager.PARTIAL_WAKE_LOCK, "app:partial");
			if (!partialLock.isHeld())
				partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
		}

		/** Turns the screen on and keeps it on, bright or dimmed. */
		public void KeepAlive(BA ba, boolean bright) {
			ReleaseKeepAlive();
			keepAlive = newLock(ba, (bright ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "app:keepalive");
			keepAlive.acquire();
		}

		public void ReleaseKeepAlive() {
			if (keepAlive != null && keepAlive.isHeld())
				keepAlive.release();
			keepAlive = null;
		}
	}
}
