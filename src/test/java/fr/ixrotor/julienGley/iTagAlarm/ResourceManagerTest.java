/*
 * Checks resourcemanager against views added to a launched main, each tagged with the name of a
 * resource. _localizeactivity sets the text of text views and a bitmap on image views. A view
 * whose tag matches no resource gets a red background, and untagged views are left alone.
 * _localize is checked for a found string and for returning the given default, string or array,
 * when the name is unknown.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** Issue 7: resourcemanager localizes views by their tags, and looks up strings with a default. */
public class ResourceManagerTest extends AppTest {
	/**
	 * Tags the view and adds it to main's root view at 10 by 10, so it is among the views that
	 * _localizeactivity walks.
	 */
	private static <V extends View> V add(main m, V v, String tag) {
		v.setTag(tag);
		m._activity.AddView(v, 0, 0, 10, 10);
		return v;
	}

	@Test
	public void localizeActivitySetsEachTaggedViewFromItsResource() throws Exception {
		main m = launchMain();
		TextView label = add(m, new TextView(m), "Web");
		Button button = add(m, new Button(m), "Start_Beep");
		CheckBox check = add(m, new CheckBox(m), "Follow_this_iBeacon");
		ImageView image = add(m, new ImageView(m), "icon");
		View unknown = add(m, new TextView(m), "no_such_resource");
		View untagged = add(m, new View(m), null);
		resourcemanager._localizeactivity(m.activityBA, m._activity);
		assertEquals("Web", label.getText().toString());
		assertEquals("Start beep", button.getText().toString());
		assertEquals("Follow this tag", check.getText().toString());
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// A tag with no matching resource gives a red background instead of an exception.
		assertEquals(Color.RED, ((ColorDrawable) unknown.getBackground()).getColor());
		assertNull(untagged.getBackground());
	}

	@Test
	public void localizeFallsBackToTheDefault() throws Exception {
		main m = launchMain();
		assertEquals("Rename", resourcemanager._localize(m.activityBA, "New_Name", "x"));
		assertEquals("x", resourcemanager._localize(m.activityBA, "no_such_resource", "x"));
		String[] def = { "a", "b" };
		assertArrayEquals(def, resourcemanager._localize(m.activityBA, "no_such_resource", def));
	}
}
