/* Stand-in for B4A's ViewWrapper (outside code, written from its callers): a view at an absolute position, whose events are raised as <eventname>_click, _longclick and _focuschanged. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;
	protected String eventName;

	/** Wires the view's events to the subs of ba that exist. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		final View v = getObject();
		// Only the click and focus-changed listeners are wired in this stub; B4A's ViewWrapper
		// also sets a long-click listener and raises <eventname>_longclick when that sub exists.
		if (ba.subExists(this.eventName + "_click"))
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, ViewWrapper.this.eventName + "_click");
				}
			});
		if (ba.subExists(this.eventName + "_focuschanged"))
			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View view, boolean hasFocus) {
					ba.raiseEvent(view, ViewWrapper.this.eventName + "_focuschanged", hasFocus);
				}
			});
	}

	private AbsoluteLayout.LayoutParams params() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (!(lp instanceof AbsoluteLayout.LayoutParams)) {
			lp = lp == null ? new AbsoluteLayout.LayoutParams(0, 0, 0, 0)
					: new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0);
			getObject().setLayoutParams(lp);
		}
		return (AbsoluteLayout.LayoutParams) lp;
	}

	private void update(AbsoluteLayout.LayoutParams lp) {
		getObject().setLayoutParams(lp);
	}

	public int getLeft() {
		return params().x;
	}

	public void setLeft(int left) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.x = left;
		update(lp);
	}

	public int getTop() {
		return params().y;
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.y = top;
		update(lp);
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.width = width;
		update(lp);
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		AbsoluteLayout.LayoutParams lp = params();
		lp.height = height;
		update(lp);
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public Object getTag() {
		return getObject().getTag();
	}
}
