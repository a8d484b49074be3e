/* Plain stand-in for B4A's FirebaseAnalyticsWrapper (outside code, written from its callers): events are only logged. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseAnalyticsWrapper {
	public void Initialize() {
	}

	public void SendEvent(String event, Map parameters) {
		BA.LogInfo("analytics event: " + event);
	}
}
