/* Stand-in for B4A's TextViewWrapper (outside code, written from its callers): a view with text. */
package anywheresoftware.b4a.objects;

public class TextViewWrapper<T extends android.widget.TextView> extends ViewWrapper<T> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
