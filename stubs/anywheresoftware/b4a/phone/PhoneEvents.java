/* Stand-in for B4A's PhoneEvents (outside code, written from its callers): raises <eventName>_screenon when the screen turns on. */
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BroadcastReceiver receiver;

	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_screenon";
		if (receiver != null)
			BA.applicationContext.unregisterReceiver(receiver);
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(PhoneEvents.this, event, iw);
			}
		};
		// Only the screen-on broadcast is registered in this stub, whatever subs exist; B4A's
		// PhoneEvents also listens for other broadcasts, such as screen off and battery changes,
		// and raises their events.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		if (android.os.Build.VERSION.SDK_INT >= 33)
			BA.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			BA.applicationContext.registerReceiver(receiver, filter);
	}
}
