/* Stand-in for B4A's PanelWrapper (outside code, written from its callers): a panel of views. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Wraps a ViewGroup; GetAllViewsRecursive lists each parent before its children, and like
 * LayoutBuilder.collect it skips the views inside AdapterViews.
 */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layout, ba, getObject());
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public int getSize() {
		return getObject().getChildCount();
	}

	public View Get(int index) {
		return getObject().getChildAt(index);
	}

	/** Every view inside the panel, at any depth. */
	public BA.IterableList GetAllViewsRecursive() {
		List l = new List();
		l.Initialize();
		addAll(getObject(), l);
		return l;
	}

	private static void addAll(ViewGroup group, List l) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			l.Add(v);
			if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
				addAll((ViewGroup) v, l);
		}
	}
}
