/* Stand-in for B4A's Common keywords (outside code, written from its callers). */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1f;
	public static final File File = new File();
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
	public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;
	private static final Random random = new Random();
	public static final String CALLSUB = "b4a_callsub";

	public static void LogImpl(String logId, String message, int color) {
		// This stub drops the color argument and logs plain text, unlike B4A, where LogColor shows
		// the message in that color in the IDE log.
		BA.LogInfo(message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Starts an activity given as a module class, an Intent or a class name. */
	public static void StartActivity(BA ba, Object activity) {
		Intent i;
		if (activity instanceof Intent)
			i = (Intent) activity;
		else {
			i = new Intent(BA.applicationContext, activity instanceof Class ? (Class<?>) activity
					: classFor(String.valueOf(activity)));
		}
		Context c = currentActivity(ba);
		if (c == null) {
			c = BA.applicationContext;
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(i);
	}

	private static Class<?> classFor(String module) {
		try {
			return Class.forName(BA.applicationContext.getPackageName() + "." + module.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static Activity currentActivity(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		return a == null ? null : a.activity;
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	/** Calls a sub of a running module now; nothing happens while the module is not running. */
	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub, true);
	}

	/** Calls a sub of a module once the current event has ended; a service that is not running is
	    started and calls it once it starts. */
	public static void CallSubDelayed(BA ba, final Object component, final String sub) {
		CallSubDelayed2(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (component instanceof Class && BA.processBAOf((Class<?>) component) == null
						&& android.app.Service.class.isAssignableFrom((Class<?>) component))
					BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component)
							.putExtra(CALLSUB, sub));
				else
					callSub(component, sub, false, args);
			}
		});
	}

	private static Object callSub(Object component, String sub, boolean now, Object... args) {
		BA target = component instanceof Class ? BA.processBAOf((Class<?>) component)
				: ((anywheresoftware.b4a.B4AClass) component).getBA();
		if (target == null)
			return null;
		return target.raiseEvent2(null, !now, sub.toLowerCase(BA.cul), false, args);
	}

	/** Resumes the sub after the given milliseconds, from the message loop (Sleep(0) after 1 ms, so that a
	    loop of Sleep(0) waiting for a timer lets the clock run). */
	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					rs.resume(ba, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, Math.max(1, milliseconds));
	}

	public static List ArrayToList(Object[] items) {
		List l = new List();
		l.setObject(new java.util.ArrayList<Object>(Arrays.asList(items)));
		return l;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		InputStream in = File.open(dir, fileName);
		try {
			b.setObject(android.graphics.BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
		return b;
	}

	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, android.graphics.Bitmap icon, BA ba) {
		// This stub ignores the icon argument, unlike B4A's Msgbox2, which draws the icon near the
		// dialog's title.
		return Msgbox.show(ba, message, title, positive, cancel, negative);
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox.show(ba, message, title, "OK", "", "");
	}

	/** Ends the process, as Android ends one. */
	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Formats a number with "minInts.maxFractions", as B4A's $"..."$ smart strings do. */
	public static String SmartStringFormatter(String format, Object value) {
		if (format.length() == 0)
			return BA.ObjectToString(value);
		String[] parts = format.split("\\.");
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
		nf.setGroupingUsed(false);
		nf.setMinimumIntegerDigits(Integer.parseInt(parts[0]));
		nf.setMaximumFractionDigits(Integer.parseInt(parts[1]));
		return nf.format(BA.ObjectToNumber(value));
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.context.getResources().getDisplayMetrics().widthPixels * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.context.getResources().getDisplayMetrics().heightPixels * percent / 100);
	}

	/** A random integer from min (included) to max (excluded). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset)
			throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset.equalsIgnoreCase("UTF8") ? "UTF-8" : charset);
	}
}
