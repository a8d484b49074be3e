/* Stand-in for B4A's FloatLabeledEditText (outside code, written from its callers): an EditText with a hint, raising <eventname>_focuschanged(hasFocus). */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

/**
 * Fills the panel with a single-line EditText that raises focuschanged; unlike the library, its
 * hint never floats above.
 */
public class FloatLabeledEditTextWrapper implements DesignerCustomView {
	private final EditTextWrapper edit = new EditTextWrapper();

	public void DesignerCreateView(ViewGroup base, final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_focuschanged";
		EditText et = new EditText(base.getContext());
		et.setSingleLine(true);
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				ba.raiseEvent(FloatLabeledEditTextWrapper.this, event, hasFocus);
			}
		});
		base.addView(et, new FrameLayout.LayoutParams(-1, -1));
		edit.setObject(et);
	}

	public EditTextWrapper getEditText() {
		return edit;
	}

	public void setHint(String hint) {
		edit.getObject().setHint(hint);
	}
}
