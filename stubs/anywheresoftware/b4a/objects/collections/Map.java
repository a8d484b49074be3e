/* Stand-in for B4A's Map (outside code, written from its callers): a wrapper over an insertion-ordered map. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public BA.IterableList Keys() {
		return list(getObject().keySet());
	}

	public BA.IterableList Values() {
		return list(getObject().values());
	}

	private static BA.IterableList list(java.util.Collection<Object> items) {
		List l = new List();
		l.setObject(new ArrayList<Object>(items));
		return l;
	}
}
