/* Stand-in for B4A's ButtonWrapper (outside code, written from its callers). */
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
