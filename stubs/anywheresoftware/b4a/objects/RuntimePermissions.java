/* Stand-in for B4A's RuntimePermissions (outside code, written from its callers): asks Android for a permission; the answer is raised as activity_permissionresult(permission, result). */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
	public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

	/** Granted: the event is raised on ba's module from the message loop. Else the current activity
	    asks Android, and its onRequestPermissionsResult raises the event. */
	public void CheckAndRequest(BA ba, String permission) {
		if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
			return;
		}
		BA a = ba.activity != null ? ba : ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		Activity act = a == null ? null : a.activity;
		if (act == null)
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, false);
		else
			act.requestPermissions(new String[] { permission }, 1);
	}
}
