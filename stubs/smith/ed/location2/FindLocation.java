/* Stand-in for the FindLocation library (outside code, written from its callers): last known locations from LocationManager. */
package smith.ed.location2;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class FindLocation {
	private LocationManager manager;

	public void Initialize(BA ba, String eventName) {
		manager = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Five values (provider, time, latitude, longitude, accuracy) per provider with a last known location. */
	public java.util.List<Object> findLastLocation(String unused) {
		ArrayList<Object> l = new ArrayList<Object>();
		for (String p : manager.getAllProviders()) {
			Location loc;
			try {
				loc = manager.getLastKnownLocation(p);
			} catch (SecurityException e) {
				continue;
			}
			if (loc != null) {
				l.add(p);
				l.add(loc.getTime());
				l.add(loc.getLatitude());
				l.add(loc.getLongitude());
				l.add(loc.getAccuracy());
			}
		}
		return l;
	}
}
