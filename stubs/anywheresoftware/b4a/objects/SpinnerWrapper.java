/* Stand-in for B4A's SpinnerWrapper (outside code, written from its callers): a spinner of strings. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
	public static class B4ASpinner extends android.widget.Spinner {
		public final ArrayAdapter<String> adapter;

		public B4ASpinner(Context context, AttributeSet attrs) {
			super(context, attrs);
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
			setAdapter(adapter);
		}
	}

	public void AddAll(BA.IterableList items) {
		for (int i = 0; i < items.getSize(); i++)
			getObject().adapter.add(String.valueOf(items.Get(i)));
	}

}
