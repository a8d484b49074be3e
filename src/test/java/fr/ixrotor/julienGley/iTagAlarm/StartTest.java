/*
 * Checks main's start under Robolectric. The first test requires that launching main opens the
 * starter's empty store, lays out pb1 and the tag list, stores the rate count and starts
 * ble_scan's BLE scan. The second requires that two advertisements and an edited stored beacon
 * show as rows in the list, and that tapping a row opens slider.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
	@Test
	public void launchStartsStarterThenMainThenScan() throws Exception {
		main m = launchMain();
		// the starter ran first: its store is open and main's list is built from it
		assertTrue(services.containsKey(starter.class));
		assertEquals(0, starter._keyvaluestore.listBeaconKeys().getSize());
		View pb1 = m.findViewById(R.id.pb1);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) pb1.getLayoutParams();
		int width = m.layout.getWidth();
		// pb1 is 40 dip wide and centred at 448/590 of the layout's width: with a width of 590 and
		// a Density of 1, lp.width is 40 and lp.x is 448 - 20 = 428.
		assertEquals((int) (40 * anywheresoftware.b4a.keywords.Common.Density), lp.width);
		assertEquals((int) (width * 448d / 590d - lp.width / 2d), lp.x);
		// the list ends at the activity's bottom, so its last tag scrolls fully into view
		assertEquals(m.layout.getHeight(), m.findViewById(R.id.lvtags).getBottom());
		assertEquals("0", main._prefs.GetString("nbRate"));
		assertTrue(services.containsKey(ble_scan.class));
		BluetoothManager bm = (BluetoothManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		assertFalse(shadowOf(bm.getAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
	}

	@Test
	public void mainListsTheTagsAndAPickOpensSlider() throws Exception {
		main m = launchMain();
		DetectionTest.advertise(DetectionTest.TAG, -70);
		DetectionTest.advertise(DetectionTest.IB, -59, DetectionTest.IBEACON);
		wait(10);
		beaconparser._beacon b = DetectionTest.load(DetectionTest.IB);
		b.NewName = "Keys";
		b.Lost = true;
		starter._keyvaluestore.saveBeacon(b.MAC, b);
		wait(1000);
		ListView lv = (ListView) m.findViewById(R.id.lvtags);
		assertEquals(2, lv.getAdapter().getCount());
		// Each row is a pair of name and status. The renamed, lost iBeacon is row 0 and shows Lost
		// in place of a distance, and the plain tag is row 1, whose -70 reading shows as 3.5 m.
		CharSequence[] ib = (CharSequence[]) lv.getAdapter().getItem(0), tag = (CharSequence[]) lv.getAdapter().getItem(1);
		assertEquals("Tag 3.5 m", tag[0] + " " + tag[1]);
		assertEquals("Keys Lost", ib[0] + " " + ib[1]);
		lv.performItemClick(null, 0, 0);
		slider s = openStarted(slider.class);
		wait(300);
		// Tapping row 0 opens slider, makes the iBeacon ble_scan's current beacon and shows its
		// new name.
		assertEquals(DetectionTest.IB, ble_scan._currentbeacon.MAC);
		assertEquals("Keys", ((TextView) s.findViewById(R.id.lbname)).getText().toString());
	}
}
