/* Stand-in for a resources library (outside code, written from its callers): the app's Android resources looked up by name. */
package uk.co.martinpearman.b4a.content.res;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class Resources {
	public static final int RESOURCE_SOURCE_APPLICATION = 0;
	private android.content.res.Resources res;

	public void Initialize(int source) {
		res = BA.applicationContext.getResources();
	}

	/** 0 when there is no such resource. */
	public int GetIdentifier(String name, String type, String packageName) {
		return res.getIdentifier(name, type, packageName);
	}

	public String GetString(int id) {
		return res.getString(id);
	}

	public String[] GetStringArray(int id) {
		return res.getStringArray(id);
	}

	public Drawable GetDrawable(int id) {
		return res.getDrawable(id, null);
	}

	public static String getPackageName() {
		return BA.applicationContext.getPackageName();
	}
}
