/*
 * Prints, for reading, what main shows once it has been launched and fed one advertisement: first
 * its title, then each view of its content tree with its class, resource name, text, position in
 * its parent and size.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: main under Robolectric, one tag advertising, then what main's screen shows. */
public class StartExample extends AppTest {
	@Test
	public void start() throws Exception {
		main m = launchMain();
		DetectionTest.advertise("FF:FF:00:00:12:34", -60);
		wait(1500);
		System.out.println("main (" + m.getTitle() + ")");
		print(m.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View v, String indent) {
		// Views without an id print no name, because View.NO_ID has no resource entry to look up.
		String id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text + " at " + v.getLeft() + "," + v.getTop()
				+ " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
