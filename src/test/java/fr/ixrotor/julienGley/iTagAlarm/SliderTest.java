/*
 * Exercises slider, the per-tag screen, tab by tab. open advertises an iTag, saves it as followed
 * with the test's edits, picks it in main's list and creates the slider that was started. tab
 * clicks the title view of a page. Tests then drive slider's views and check what ends up in
 * starter's store, ble_scan's fields and preferences, and main's preferences. Timers advance only
 * as the main looper's clock is run, by wait or by ticks.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MapFragmentWrapper;

import fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the tag screen, tab by tab, opened from main's list on a stored tag. */
public class SliderTest extends AppTest {
	static final String TAG = DetectionTest.TAG;

	/** An iTag seen once and followed, with its settings edited before main's list picks it. */
	private slider open(java.util.function.Consumer<_beacon> edit) throws Exception {
		// The edit is saved before the 1 s wait and the list pick, so slider loads the edited
		// beacon.
		main m = launchMain();
		DetectionTest.advertise(TAG, -60);
		wait(10);
		_beacon b = DetectionTest.load(TAG);
		b.Follow = true;
		edit.accept(b);
		starter._keyvaluestore.saveBeacon(TAG, b);
		wait(1000);
		((ListView) m.findViewById(R.id.lvtags)).performItemClick(null, 0, 0);
		wait(10);
		return openStarted(slider.class);
	}

	/** A tap on a tab's title. */
	private void tab(slider s, int page) throws Exception {
		((View) slider._findtextviews(s._tabstrip1).Get(page)).performClick();
	}

	/**
	 * Sets the text and then calls the focus listener as if the field had lost focus, since that
	 * is when slider stores the value; the field must already have a listener.
	 */
	private static void loseFocus(anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper f, String text) {
		EditText e = f.getEditText().getObject();
		e.setText(text);
		e.getOnFocusChangeListener().onFocusChange(e, false);
	}

	/** Presses OK on the next dialog, from the message loop that the dialog's call runs. */
	private static void pressOkOnTheDialog() {
		// The latest dialog is looked up only when the runnable runs, so it finds the dialog shown
		// after this call.
		BA.handler.post(new Runnable() {
			public void run() {
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		});
	}

	@Test
	public void tagScreenShowsTheTagUntilLostAndBackTabCloses() throws Exception {
		slider s = open(b -> {
		});
		DetectionTest.advertise(TAG, -60);
		wait(250);
		assertEquals("Tag", s._lbname.getText());
		// The distance shows whole metres or one decimal, followed by " m".
		assertTrue(s._lbdistance.getText(), s._lbdistance.getText().matches("\\d+(\\.\\d)? m"));
		assertEquals("Start beep", s._btsearch.getText());
		// another tag's advertisement, 11 s on, marks this one lost
		wait(11000);
		DetectionTest.advertise(DetectionTest.IB, -60, DetectionTest.IBEACON);
		wait(250);
		assertEquals("Lost", s._lbdistance.getText());
		tab(s, 0);
		assertTrue(s.isFinishing());
	}

	@Test
	public void settingsShowTheFlagsAndStoreChanges() throws Exception {
		slider s = open(b -> {
			b.SMSSent = true;
			b.NotifyLowBat = true;
		});
		tab(s, 3);
		// The checkboxes mirror the stored flags, and SMSSent is enabled because the tag is
		// followed.
		assertTrue(s._cbsmssent.getChecked() && s._cbnotifylowbat.getChecked() && s._cbsmssent.getObject().isEnabled());
		assertFalse(s._cbif.getChecked());
		// Each checkbox click stores its flag in the beacon at once.
		s._cbsmssent.getObject().performClick();
		assertFalse(DetectionTest.load(TAG).SMSSent);
		s._cbif.getObject().performClick();
		assertTrue(DetectionTest.load(TAG).IfTTT);
		// a rename is cut to 12 characters and stored without its spaces
		s._edchangename.setText("My Tag Name Long");
		assertEquals("My Tag Name ", s._edchangename.getText());
		s._btchangename.getObject().performClick();
		assertEquals("MyTagName", DetectionTest.load(TAG).NewName);
		// Unfollowing stores Follow false and disables the SMSSent checkbox.
		s._cbfollow.getObject().performClick();
		assertFalse(DetectionTest.load(TAG).Follow);
		assertFalse(s._cbsmssent.getObject().isEnabled());
	}

	@Test
	public void fieldsAreStoredWhenTheyLoseFocus() throws Exception {
		slider s = open(b -> b.If1 = "old");
		tab(s, 4);
		// Page 4 shows If1 as stored; values typed on pages 4 to 6 go into the beacon, except the
		// key, which goes to ble_scan's preferences as MakerKey.
		assertEquals("old", s._fedval1.getEditText().getText());
		loseFocus(s._fedkey, "k3y");
		loseFocus(s._fedval2, "v2");
		tab(s, 5);
		loseFocus(s._fedval3a, "a3");
		tab(s, 6);
		loseFocus(s._fedmqtttopic, "home/tag");
		assertEquals("k3y", ble_scan._prefs.GetString("MakerKey"));
		_beacon b = DetectionTest.load(TAG);
		assertEquals("v2", b.If2);
		assertEquals("a3", b.Aut3);
		assertEquals("home/tag", b.MqttTopic);
		// the store links
		s._imgif.getObject().performClick();
		assertEquals("market://details?id=com.ifttt.ifttt",
				shadowOf(s.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void locationTabMarksTheTagAndBtmapTogglesTheMapType() throws Exception {
		slider s = open(b -> {
			b.Acc = 10;
			b.Lat = 48.5f;
			b.Lon = 2.25f;
		});
		tab(s, 2);
		wait(10);
		MapFragmentWrapper.MapState map = s._googlemap.getObject();
		assertEquals(1, map.markers.size());
		assertEquals(48.5, map.markers.get(0).getPosition().getObject().latitude, 1e-6);
		assertEquals(2.25, map.bounds.northeast.longitude, 1e-6);
		// the map takes three quarters of its page, and btmap lies inside the page, under it
		View btmap = s.findViewById(R.id.btmap), page = (View) btmap.getParent(), mapView = s.findViewById(R.id.mapfragment1);
		// The cast truncates, so a 1000-pixel page gives a 750-pixel map.
		assertEquals((int) (page.getHeight() * 0.75), mapView.getHeight());
		assertEquals(mapView.getBottom(), btmap.getTop());
		assertTrue(btmap.getBottom() <= page.getHeight());
		// The first click sets map type 4, and the second sets type 1.
		btmap.performClick();
		assertEquals(4, map.mapType);
		btmap.performClick();
		assertEquals(1, map.mapType);
	}

	@Test
	public void ratingPromptComesOnTheFifthSettingsVisit() throws Exception {
		slider s = open(b -> {
		});
		// nbRate is kept as a string; from 3, the first settings visit raises it to 4 with no
		// dialog and hides the ad, and the ad shows again on page 1.
		main._prefs.SetString("nbRate", "3");
		assertTrue(s._adview.getObject().getVisibility() == View.VISIBLE);
		tab(s, 3);
		assertFalse(s._adview.getObject().getVisibility() == View.VISIBLE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("4", main._prefs.GetString("nbRate"));
		tab(s, 1);
		assertTrue(s._adview.getObject().getVisibility() == View.VISIBLE);
		// OK is queued before the next settings visit so that it answers the rating dialog that
		// visit opens; pressing it sets rateDone and resets nbRate to 0.
		pressOkOnTheDialog();
		tab(s, 3);
		assertTrue(main._prefs.GetBoolean("rateDone"));
		assertEquals("0", main._prefs.GetString("nbRate"));
	}

	@Test
	public void beepButtonQueuesCommandsForAFollowedTagOnly() throws Exception {
		slider s = open(b -> {
		});
		// With sound 3, a click on a tag that is not beeping queues AT+PIO23, and with Beeping set
		// it queues AT+PIO20.
		main._prefs.SetString("sound", "3");
		DetectionTest.advertise(TAG, -60);
		wait(250);
		s._btsearch.getObject().performClick();
		assertEquals("AT+PIO23", ble_scan._pendingcommand);
		ble_scan._currentbeacon.Beeping = true;
		s._btsearch.getObject().performClick();
		assertEquals("AT+PIO20", ble_scan._pendingcommand);
		ble_scan._pendingcommand = "";
		ble_scan._currentbeacon.Beeping = false;
		tab(s, 3);
		// Once the tag is unfollowed, the button queues nothing and shows a toast instead.
		s._cbfollow.getObject().performClick();
		s._btsearch.getObject().performClick();
		assertEquals("", ble_scan._pendingcommand);
		assertEquals("You must first follow the tag", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the clock for n of Timer1's 200 ms ticks. */
	private static void ticks(int n) {
		// The 200L literal keeps the product in long arithmetic.
		shadowOf(Looper.getMainLooper()).idleFor(200L * n, TimeUnit.MILLISECONDS);
	}

	@Test
	public void pendingCommandStatesMoveAsTimer1Ticks() throws Exception {
		open(b -> {
		});
		// "now RESET" is held for 30 ticks, 6 s, and becomes AT+RESET on the 31st. That lasts 200
		// more ticks, 40 s, then turns to error, which is cleared on the tick after.
		ble_scan._pendingcommand = "now RESET";
		ticks(30);
		assertEquals("now RESET", ble_scan._pendingcommand);
		ticks(1);
		assertEquals("AT+RESET", ble_scan._pendingcommand);
		ticks(200);
		assertEquals("AT+RESET", ble_scan._pendingcommand);
		ticks(1);
		assertEquals("error", ble_scan._pendingcommand);
		ticks(1);
		assertEquals("", ble_scan._pendingcommand);
	}
}
