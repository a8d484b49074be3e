/* Stand-in for a string functions class library (outside code, written from its callers). */
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
	public String _initialize(BA ba) {
		return "";
	}

	/** The text's first n characters (all of it when shorter). */
	public String _left(String text, long n) {
		return text.length() <= n ? text : text.substring(0, (int) n);
	}
}
