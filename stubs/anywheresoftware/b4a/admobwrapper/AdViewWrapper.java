/* Plain stand-in for B4A's AdMob banner (outside code, written from its callers): no ad service; the banner is a plain placeholder view. */
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
	public void Initialize(BA ba, String eventName, String unitId) {
		TextView t = new TextView(ba.context);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(Color.LTGRAY);
		setObject(t);
	}

	public void LoadAd() {
		((TextView) getObject()).setText("Ad");
	}

	public static class InterstitialAdWrapper {
	}
}
