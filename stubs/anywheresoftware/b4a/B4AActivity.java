/* Stand-in for the B4A runtime's activity contract (outside code, written from its callers). */
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
