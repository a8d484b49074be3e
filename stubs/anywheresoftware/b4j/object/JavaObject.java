/* Stand-in for B4A's JavaObject (outside code, written from its callers): reads an object's fields by reflection. */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Field;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** The field of that name, private ones included, declared by the object's class or a superclass. */
	public Object GetField(String name) throws Exception {
		for (Class<?> c = getObject().getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(getObject());
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
