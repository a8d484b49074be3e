/*
 * Drives the tag-connection path of ble_scan and slider from end to end. DetectionTest.advertise
 * feeds scan results, and the inherited host loop starts the services. Each GATT that the app
 * opens is found through the shadow device and answered by accept. Tests tell whether scanning
 * runs from the shadow scanner's registered callbacks. They tell what the app did over a
 * connection from the GATT shadow's closed flag and read bytes. Each test begins with launchMain,
 * so the beacons and preferences it edits belong to that launch.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.IB;
import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.IBEACON;
import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.TAG;
import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.adapter;
import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.advertise;
import static fr.ixrotor.julienGley.iTagAlarm.DetectionTest.load;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the tag connection through ble_scan and slider, ShadowBluetoothGatt playing the tag. */
public class ConnectionTest extends AppTest {
	/**
	 * Lists the GATTs the app has opened to mac through the shadow device; an empty list means no
	 * connection was attempted.
	 */
	static List<BluetoothGatt> gatts(String mac) {
		return shadowOf(adapter().getRemoteDevice(mac)).getBluetoothGatts();
	}

	/**
	 * Scanning counts as running while at least one scan callback is registered with the shadow LE
	 * scanner.
	 */
	static boolean scanning() {
		return !shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty();
	}

	/** The tag accepts the connection and offers one service with one readable characteristic. */
	static BluetoothGatt accept(String mac, byte value) {
		// Answers the first GATT opened to mac, so the app must already have started a connection;
		// get(0) throws if none was opened.
		BluetoothGatt g = gatts(mac).get(0);
		BluetoothGattService s = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		c.setValue(new byte[] { value });
		s.addCharacteristic(c);
		// The service is registered before the connection is signalled, so it is in place for
		// discovery once the app sees the connection.
		shadowOf(g).addDiscoverableService(s);
		shadowOf(g).notifyConnection(mac);
		return g;
	}

	@Test
	public void beepingTagInZone0IsReadThenDisconnectedWhenAutoStopIsOn() throws Exception {
		launchMain();
		advertise(TAG, -59);
		wait(10);
		_beacon b = load(TAG);
		b.Beeping = true;
		starter._keyvaluestore.saveBeacon(TAG, b);
		// With autoStop off, a beeping tag in zone 0 gets no connection, as the empty GATT list
		// below checks; each 1 s wait lets the next report of the same tag be handled.
		main._prefs.SetBoolean("autoStop", false);
		wait(1000);
		advertise(TAG, -59);
		wait(10);
		assertTrue(gatts(TAG).isEmpty());
		main._prefs.SetBoolean("autoStop", true);
		wait(1000);
		advertise(TAG, -59);
		wait(1000);
		// Scanning stops as soon as the connection is started and comes back after the GATT is
		// closed.
		assertFalse(scanning());
		BluetoothGatt g = accept(TAG, (byte) 42);
		wait(1000);
		// The app read the single characteristic, got the byte that the tag offered, then closed
		// the GATT and cleared _connected.
		assertArrayEquals(new byte[] { 42 }, shadowOf(g).getLatestReadBytes());
		assertTrue(shadowOf(g).isClosed());
		assertFalse(ble_scan._connected);
		assertTrue(scanning());
	}

	/** "Beep when alarm" (SMSSent, on for a new beacon) with the web action on: the found beacon connects. */
	void foundWithBeepWhenAlarm() throws Exception {
		// The first report only stores the beacon and opens no GATT; WebFlag set and NotifiedFound
		// cleared make the report 1 s later connect.
		launchMain();
		advertise(IB, -59, IBEACON);
		wait(1000);
		assertTrue(gatts(IB).isEmpty());
		_beacon b = load(IB);
		b.WebFlag = true;
		b.NotifiedFound = false;
		starter._keyvaluestore.saveBeacon(IB, b);
		advertise(IB, -59, IBEACON);
		wait(1000);
	}

	@Test
	public void beepWhenAlarmConnectsAndTheWatchdogDisconnects() throws Exception {
		foundWithBeepWhenAlarm();
		assertEquals(1, gatts(IB).size());
		// Counting from the helper's return, the GATT is still open after 13 s and closed by 14.5
		// s.
		wait(13000);
		assertFalse(shadowOf(gatts(IB).get(0)).isClosed());
		wait(1500);
		assertTrue(shadowOf(gatts(IB).get(0)).isClosed());
		assertTrue(scanning());
	}

	@Test
	public void backTabWhileConnectedReturnsToPage1() throws Exception {
		foundWithBeepWhenAlarm();
		accept(IB, (byte) 1);
		wait(10);
		assertTrue(ble_scan._connected);
		// The slider is built directly rather than from a started intent, so the test can scroll
		// its tab strip while the connection stays up.
		slider s = org.robolectric.Robolectric.buildActivity(slider.class).setup().get();
		s._tabstrip1.ScrollTo(0, true);
		// While connected, going back to page 0 leaves slider open.
		assertFalse(s.isFinishing());
		ble_scan._currentbeacon.Follow = true;
		wait(300);
		assertEquals(s.getString(R.string.Connecting), s._btsearch.getText());
		// The 15 s wait lets the watchdog drop the connection, after which a return to page 0
		// finishes slider.
		wait(15000);
		assertFalse(ble_scan._connected);
		s._tabstrip1.ScrollTo(1, true);
		s._tabstrip1.ScrollTo(0, true);
		assertTrue(s.isFinishing());
	}

	@Test
	public void bluetoothStateChangesUpdateTheStateText() throws Exception {
		launchMain();
		// Each broadcast reaches ble_scan within one 10 ms wait, and _blestatetext is set to the
		// matching text.
		for (int state : new int[] { BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, state));
			wait(10);
			assertEquals(state == BluetoothAdapter.STATE_OFF ? "POWERED OFF" : "POWERED ON", ble_scan._blestatetext);
		}
		// With the adapter off, a direct _scan call shows a toast and registers no scan callback.
		shadowOf(adapter()).setEnabled(false);
		ble_scan._scan();
		assertEquals("Please switch on Bluetooth and try again", ShadowToast.getTextOfLatestToast());
		assertFalse(scanning());
	}
}
