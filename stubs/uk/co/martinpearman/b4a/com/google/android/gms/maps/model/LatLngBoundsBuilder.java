/* Stand-in for a maps extras LatLngBoundsBuilder wrapper (outside code, written from its callers). */
package uk.co.martinpearman.b4a.com.google.android.gms.maps.model;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LatLngBoundsBuilder extends AbsObjectWrapper<com.google.android.gms.maps.model.LatLngBounds.Builder> {
	public void Initialize() {
		setObject(new com.google.android.gms.maps.model.LatLngBounds.Builder());
	}

	public void Include(com.google.android.gms.maps.model.LatLng point) {
		getObject().include(point);
	}

	public LatLngBounds Build() {
		LatLngBounds b = new LatLngBounds();
		b.setObject(getObject().build());
		return b;
	}
}
