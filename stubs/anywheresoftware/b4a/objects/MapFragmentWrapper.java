/* Plain stand-in for B4A's MapFragmentWrapper (outside code, written from its callers): no map is drawn; the map records its markers, map type and the bounds it was moved to. */
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class MapFragmentWrapper implements DesignerCustomView {
	private final MapState map = new MapState();

	/** What a map shows: its markers, type and camera bounds. */
	public static class MapState {
		public final ArrayList<MarkerWrapper> markers = new ArrayList<MarkerWrapper>();
		public int mapType = GoogleMapWrapper.MAP_TYPE_NORMAL;
		public LatLngBounds bounds;
	}

	/** Raises <eventname>_ready once the view is in place. */
	public void DesignerCreateView(ViewGroup base, final BA ba, String eventName) {
		TextView v = new TextView(base.getContext());
		v.setText("map");
		v.setBackgroundColor(Color.rgb(200, 220, 200));
		base.addView(v, new FrameLayout.LayoutParams(-1, -1));
		ba.raiseEventFromUI(this, eventName.toLowerCase(BA.cul) + "_ready");
	}

	public GoogleMapWrapper GetMap() {
		GoogleMapWrapper g = new GoogleMapWrapper();
		g.setObject(map);
		return g;
	}

	public boolean IsGooglePlayServicesAvailable(BA ba) {
		return true;
	}

	public static class GoogleMapWrapper extends AbsObjectWrapper<MapState> {
		public static final int MAP_TYPE_NORMAL = 1;

		public void Clear() {
			getObject().markers.clear();
		}

		public MarkerWrapper AddMarker2(double lat, double lon, String title, float hue) {
			MarkerWrapper m = new MarkerWrapper();
			m.position = new LatLng(lat, lon);
			m.title = title;
			m.hue = hue;
			getObject().markers.add(m);
			return m;
		}

		public void setMapType(int type) {
			getObject().mapType = type;
		}
	}

	public static class MarkerWrapper {
		LatLng position;
		String title, snippet;
		float hue;
		boolean draggable, infoWindowShown;

		public void setSnippet(String s) {
			snippet = s;
		}

		public void setDraggable(boolean d) {
			draggable = d;
		}

		public void setInfoWindowShown(boolean shown) {
			infoWindowShown = shown;
		}

		public LatLngWrapper getPosition() {
			LatLngWrapper w = new LatLngWrapper();
			w.setObject(position);
			return w;
		}
	}

	public static class LatLngWrapper extends AbsObjectWrapper<LatLng> {
	}
}
