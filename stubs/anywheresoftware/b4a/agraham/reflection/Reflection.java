/* Stand-in for B4A's Reflection library (outside code, written from its callers): methods and fields of Target, or of a class, reached by name, private ones included. */
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
	public Object Target;

	public Object GetContext(BA ba) {
		return ba.context;
	}

	public Object RunMethod(String method) throws Exception {
		return method(Target.getClass(), method).invoke(Target);
	}

	/** Calls method with one String argument, declared as argType. */
	public Object RunMethod2(String method, String arg, String argType) throws Exception {
		return method(Target.getClass(), method, Class.forName(argType)).invoke(Target, arg);
	}

	public Object GetStaticField(String className, String field) throws Exception {
		return field(Class.forName(className), field).get(null);
	}

	public Object GetField(String field) throws Exception {
		return field(Target.getClass(), field).get(Target);
	}

	private static Method method(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
		try {
			return c.getMethod(name, types);
		} catch (NoSuchMethodException e) {
		}
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
