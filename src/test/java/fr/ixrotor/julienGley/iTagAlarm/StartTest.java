package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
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
		assertEquals((int) (40 * anywheresoftware.b4a.keywords.Common.Density), lp.width);
		assertEquals((int) (width * 448d / 590d - lp.width / 2d), lp.x);
		assertNotNull(m.findViewById(R.id.lvtags));
		assertEquals("0", main._prefs.GetString("nbRate"));
		assertTrue(services.containsKey(ble_scan.class));
		BluetoothManager bm = (BluetoothManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		assertFalse(shadowOf(bm.getAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
	}
}
