/* Stand-in for B4A's Notification object (outside code, written from its callers): an Android notification on a channel of its importance. */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;

	/** importance: 1 (min) to 4 (high), as NotificationManager's levels. */
	@SuppressWarnings("deprecation")
	public void Initialize2(int importance) {
		Context c = BA.applicationContext;
		if (Build.VERSION.SDK_INT >= 26) {
			String id = "channel_" + importance;
			manager().createNotificationChannel(new NotificationChannel(id, c.getApplicationInfo().loadLabel(
					c.getPackageManager()), importance));
			builder = new Notification.Builder(c, id);
		} else
			builder = new Notification.Builder(c);
		builder.setAutoCancel(true);
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The drawable resource of this name. */
	public void setIcon(String name) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
	}

	/** Title and text; a tap opens the activity (a module class). */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		builder.setContentTitle(title).setContentText(body);
		if (activity instanceof Class) {
			Intent i = new Intent(BA.applicationContext, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			builder.setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
	}

	public void Notify(int id) {
		manager().notify(id, getObject());
	}

	public Notification getObject() {
		return builder.build();
	}
}
