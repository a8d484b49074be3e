/* Stand-in for B4A's LabelWrapper (outside code, written from its callers). */
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> {
}
