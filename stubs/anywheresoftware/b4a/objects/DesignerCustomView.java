/* Stand-in for B4A's custom view contract (outside code, written from its callers): a layout holds a plain panel in the custom view's place, and the view builds itself in that panel. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public interface DesignerCustomView {
	void DesignerCreateView(android.view.ViewGroup base, BA ba, String eventName);
}
