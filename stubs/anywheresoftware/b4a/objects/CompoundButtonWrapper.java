/* Stand-in for B4A's CompoundButtonWrapper (outside code, written from its callers): raises <eventname>_checkedchange(checked), also when the code sets the state. */
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

/**
 * The checked state and its event go straight to the CompoundButton; ToggleButton's text setters
 * re-apply the checked state so the new text shows.
 */
public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		if (ba.subExists(this.eventName + "_checkedchange"))
			getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					ba.raiseEvent(button, CompoundButtonWrapper.this.eventName + "_checkedchange", checked);
				}
			});
	}

	public boolean getChecked() {
		return getObject().isChecked();
	}

	public void setChecked(boolean checked) {
		getObject().setChecked(checked);
	}

	public static class CheckBoxWrapper extends CompoundButtonWrapper<android.widget.CheckBox> {
	}

	public static class RadioButtonWrapper extends CompoundButtonWrapper<android.widget.RadioButton> {
	}

	public static class ToggleButtonWrapper extends CompoundButtonWrapper<android.widget.ToggleButton> {
		public void setTextOn(CharSequence text) {
			getObject().setTextOn(text);
			getObject().setChecked(getObject().isChecked());
		}

		public void setTextOff(CharSequence text) {
			getObject().setTextOff(text);
			getObject().setChecked(getObject().isChecked());
		}
	}
}
