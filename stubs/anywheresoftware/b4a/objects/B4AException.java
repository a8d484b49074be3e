/* Stand-in for B4A's exception wrapper (outside code, written from its callers). */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
	public String getMessage() {
		Exception e = getObjectOrNull();
		return e == null ? "" : String.valueOf(e.getMessage());
	}
}
