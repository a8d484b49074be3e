/* Stand-in for B4A's Colors constants (outside code, written from its callers). */
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Red = 0xFFFF0000;
}
