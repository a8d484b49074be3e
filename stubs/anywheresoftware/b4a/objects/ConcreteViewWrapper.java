/* Stand-in for B4A's ConcreteViewWrapper (outside code, written from its callers): any view. */
package anywheresoftware.b4a.objects;

public class ConcreteViewWrapper extends ViewWrapper<android.view.View> {
}
