/* Stand-in for B4A's LayoutBuilder (outside code, written from its callers). Layout files are Android XML layouts named layout_<name in lower case>; loading one binds each view whose id names a module field _<id> and runs the designer script designerscripts.LS_<name>. */
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.DesignerCustomView;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;
	private static int width, height;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** The designer's auto scale: 1 + rate x ((width + height) / (320 + 480 dip) - 1). */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double scale = 1 + scaleRate * ((width + height) / (800d * Common.Density) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.setLeft((int) (w.getLeft() * scale));
			w.setTop((int) (w.getTop() * scale));
			if (w.getWidth() > 0)
				w.setWidth((int) (w.getWidth() * scale));
			if (w.getHeight() > 0)
				w.setHeight((int) (w.getHeight() * scale));
		}
	}

	/** Loads layout name into parent, binds its views to the module of ba and runs its designer script. */
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		String lower = name.toLowerCase(BA.cul);
		String pkg = BA.applicationContext.getPackageName();
		int id = ba.context.getResources().getIdentifier("layout_" + lower, "layout", pkg);
		ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, null);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		collect(root, views);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			parent.addView(child);
		}
		Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
		for (String viewName : views.keySet())
			bind(module, ba, viewName, views.get(viewName).vw.getObject());
		android.util.DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
		View window = parent.getRootView();
		if (parent.getHeight() == 0 && window != parent) {
			// during Activity_Create the window has no size yet: lay it out on the display, as the host will
			window.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			window.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		width = parent.getWidth() > 0 ? parent.getWidth() : dm.widthPixels;
		height = parent.getHeight() > 0 ? parent.getHeight() : dm.heightPixels;
		Class.forName(pkg + ".designerscripts.LS_" + lower)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, width, height, Common.Density);
		// a view that fills its parent is anchored to both edges: it ends at the parent's edge
		for (ViewWrapperAndAnchor v : views.values()) {
			if (v.vw.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT)
				v.vw.setWidth(width - v.vw.getLeft());
			if (v.vw.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT)
				v.vw.setHeight(height - v.vw.getTop());
		}
	}

	private static void collect(ViewGroup group, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v.getId() != View.NO_ID) {
				ConcreteViewWrapper w = new ConcreteViewWrapper();
				w.setObject(v);
				views.put(v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul),
						new ViewWrapperAndAnchor(w));
			}
			if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
				collect((ViewGroup) v, views);
		}
	}

	@SuppressWarnings("unchecked")
	private static void bind(Object module, BA ba, String name, View view) throws Exception {
		Field f;
		try {
			f = module.getClass().getField("_" + name);
		} catch (NoSuchFieldException e) {
			// a view with no field still raises its events (btmap_click)
			ConcreteViewWrapper w = new ConcreteViewWrapper();
			w.setObject(view);
			w.innerInitialize(ba, name, true);
			return;
		}
		Object wrapper = f.get(module);
		if (wrapper instanceof DesignerCustomView)
			((DesignerCustomView) wrapper).DesignerCreateView((ViewGroup) view, ba, name);
		else if (wrapper instanceof ViewWrapper) {
			((ViewWrapper<View>) wrapper).setObject(view);
			((ViewWrapper<View>) wrapper).innerInitialize(ba, name, true);
		}
	}
}
