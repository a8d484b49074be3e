/* Stand-in for B4A's ListViewWrapper (outside code, written from its callers): a list of two-line items, raising <eventname>_itemclick(position, value). */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/**
 * Rows are text pairs shown in simple_list_item_2, and the parallel values list supplies
 * itemclick's value; AddTwoLines2 and Clear change both together, keeping them in step.
 */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object> values = new ArrayList<Object>();
	private ArrayAdapter<CharSequence[]> adapter;

	@Override
	public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		adapter = new ArrayAdapter<CharSequence[]>(getObject().getContext(), android.R.layout.simple_list_item_2) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : android.view.LayoutInflater.from(getContext())
						.inflate(android.R.layout.simple_list_item_2, parent, false);
				((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position)[0]);
				((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position)[1]);
				return v;
			}
		};
		getObject().setAdapter(adapter);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), ListViewWrapper.this.eventName + "_itemclick", position,
						values.get(position));
			}
		});
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		values.add(value);
		adapter.add(new CharSequence[] { text1, text2 });
	}

	public void Clear() {
		values.clear();
		adapter.clear();
	}
}
