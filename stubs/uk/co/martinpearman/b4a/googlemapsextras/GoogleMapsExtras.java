/* Plain stand-in for a maps extras library (outside code, written from its callers): moving the camera records the bounds on the map. */
package uk.co.martinpearman.b4a.googlemapsextras;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleMapsExtras {
	public void AnimateToBounds(MapFragmentWrapper.MapState map, LatLngBounds bounds, int padding) {
		map.bounds = bounds;
	}
}
