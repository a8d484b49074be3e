/* Stand-in for B4A's TextViewWrapper (outside code, written from its callers): a view with text. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends android.widget.TextView> extends ViewWrapper<T> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public void setTextSize(float size) {
		getObject().setTextSize(size);
	}

	public float getTextSize() {
		return getObject().getTextSize() / BA.applicationContext.getResources().getDisplayMetrics().scaledDensity;
	}
}
