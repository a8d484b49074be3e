/* Stand-in for B4A's TabStripViewPager (outside code, written from its callers): pages under a strip of titles; selecting a page (ScrollTo or a tap on its title) shows it and raises <eventname>_pageselected. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabStripViewPager implements DesignerCustomView {
	private TitleStrip tabStrip;
	private FrameLayout pages;
	private BA ba;
	private String eventName;
	private int current;

	/** The scrolling strip; its tabsContainer holds one TextView per page title. */
	static class TitleStrip extends HorizontalScrollView {
		private final LinearLayout tabsContainer;

		TitleStrip(Context context) {
			super(context);
			tabsContainer = new LinearLayout(context);
			addView(tabsContainer);
		}
	}

	public void DesignerCreateView(ViewGroup base, BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		Context c = base.getContext();
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		tabStrip = new TitleStrip(c);
		root.addView(tabStrip, new LinearLayout.LayoutParams(-1, Common.DipToCurrent(48)));
		pages = new FrameLayout(c);
		root.addView(pages, new LinearLayout.LayoutParams(-1, 0, 1));
		base.addView(root, new FrameLayout.LayoutParams(-1, -1));
	}

	/** Loads a layout into a new page with its title. */
	public void LoadLayout(String layout, CharSequence title) throws Exception {
		final int index = pages.getChildCount();
		BALayout page = new BALayout(ba.context);
		pages.addView(page, new FrameLayout.LayoutParams(-1, -1));
		TextView t = new TextView(ba.context);
		t.setText(title);
		int pad = Common.DipToCurrent(12);
		t.setPadding(pad, pad, pad, pad);
		t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ScrollTo(index, true);
			}
		});
		tabStrip.tabsContainer.addView(t);
		LayoutBuilder.loadLayout(layout, ba, page);
		page.setVisibility(index == current ? View.VISIBLE : View.GONE);
	}

	public void ScrollTo(int index, boolean smooth) {
		if (index == current)
			return;
		pages.getChildAt(current).setVisibility(View.GONE);
		current = index;
		pages.getChildAt(index).setVisibility(View.VISIBLE);
		ba.raiseEvent(this, eventName + "_pageselected", index);
	}
}
