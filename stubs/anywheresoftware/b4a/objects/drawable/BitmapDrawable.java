/* Stand-in for B4A's BitmapDrawable wrapper (outside code, written from its callers). */
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class BitmapDrawable extends AbsObjectWrapper<android.graphics.drawable.BitmapDrawable> {
	public android.graphics.Bitmap getBitmap() {
		return getObject().getBitmap();
	}
}
