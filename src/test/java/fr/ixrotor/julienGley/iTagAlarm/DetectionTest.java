/*
 * Checks how ble_scan turns advertisements into beacons kept in starter's key-value store.
 * advertise builds a raw scan record and hands it to every registered scan callback, and load
 * reads the stored _beacon back. Later tests edit a stored beacon, save it, let the clock run
 * through the host loop, and then check what follows: lost and removed beacons, low-battery
 * notifications and the stored location. The static helpers and MAC constants are shared with the
 * other test classes of this package.
 */
package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import fr.ixrotor.julienGley.iTagAlarm.beaconparser._beacon;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Issue 3: advertisements through ble_scan end as stored beacons; lost beacons; low battery. */
public class DetectionTest extends AppTest {
	/**
	 * Four fixed device addresses; each serves as the key of one beacon in the store, here and in
	 * the other test classes.
	 */
	static final String IB = "AA:00:00:00:00:01", UID = "AA:00:00:00:00:02", URL = "AA:00:00:00:00:03",
			TAG = "AA:00:00:00:00:04";
	/**
	 * One AD structure, type byte first, that the parser reads as an iBeacon, BeaconType 1 in the
	 * assertions below.
	 */
	static final byte[] IBEACON = bytes(0xFF, 0x4C, 0, 2, 0x15, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			0, 7, 0, 9, 0xC5);

	static BluetoothAdapter adapter() {
		return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
	}

	/**
	 * Narrows each int to a byte, so 0xFF becomes the byte -1 with the same bit pattern; this lets
	 * byte tables be written in hex.
	 */
	static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++)
			r[i] = (byte) b[i];
		return r;
	}

	/** The radio: one advertisement (flags, the AD structures given as type then data, the name) to each scan. */
	@SuppressWarnings("deprecation")
	static void advertise(String mac, int rssi, byte[]... ads) {
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		// Every AD structure goes out as a length byte that counts the type byte and the data,
		// then the type, then the data; the flags structure is length 2, type 1, value 6.
		rec.write(2);
		rec.write(1);
		rec.write(6);
		for (byte[] ad : ads) {
			// The length is ad.length alone because each ad already begins with its type byte.
			rec.write(ad.length);
			rec.write(ad, 0, ad.length);
		}
		// A length of 4 covers the name type byte and the three characters, so every advertisement
		// carries the name Tag, which the Name assertion checks.
		rec.write(4);
		rec.write(9);
		rec.write('T');
		rec.write('a');
		rec.write('g');
		// The result goes synchronously to each callback registered at this moment; with no scan
		// running, nothing is delivered.
		ScanResult r = new ScanResult(adapter().getRemoteDevice(mac), ScanRecord.parseFromBytes(rec.toByteArray()),
				rssi, 0);
		for (ScanCallback cb : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks())
			cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
	}

	/**
	 * Returns what starter's store holds for mac; the removal test expects null for a beacon that
	 * was removed.
	 */
	static _beacon load(String mac) throws Exception {
		return (_beacon) starter._keyvaluestore.loadBeacon(mac);
	}

	/**
	 * Returns the notifications still posted, so cancelAll in the tests empties this list.
	 */
	static List<Notification> notifications() {
		ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		return nm.getAllNotifications();
	}

	@Test
	public void advertisementsEndAsStoredBeacons() throws Exception {
		launchMain();
		// Four advertisements in one burst, one per beacon kind; the single 10 ms wait lets each
		// be stored.
		advertise(IB, -59, IBEACON);
		advertise(UID, -80, bytes(0x16, 0xAA, 0xFE, 0, 0xEE, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0xA1, 0xA2, 0xA3, 0xA4,
				0xA5, 0xA6));
		advertise(URL, -59, bytes(0x16, 0xAA, 0xFE, 0x10, 0xEE, 3, 'a', 'b', '.', 'f', 'r'));
		advertise(TAG, -100);
		wait(10);
		_beacon b = load(IB);
		assertEquals(1, b.BeaconType);
		assertEquals("0102030405060708090A0B0C0D0E0F1000070009", b.uniqueid);
		assertEquals(7, ((beaconparser._ibeacon) b.SpecificData).Major);
		assertEquals(-59, b.Tx);
		assertEquals(1.011, b.Distance, 0.001);
		assertEquals(0, b.Zone);
		b = load(UID);
		assertEquals(2, b.BeaconType);
		assertEquals("0102030405060708090A", ((beaconparser._eddystoneuid) b.SpecificData).Namespace);
		assertEquals("0102030405060708090AA1A2A3A4A5A6", b.uniqueid);
		assertEquals(-59, b.Tx);
		assertEquals(2, b.Zone);
		b = load(URL);
		assertEquals(3, b.BeaconType);
		assertEquals("https://ab.fr", b.uniqueid);
		b = load(TAG);
		assertEquals("iTag", b.Model);
		assertEquals(4, b.Zone);
		assertEquals("Tag", b.Name);

		// a known beacon keeps its settings; a second report within 1 s is skipped
		b.Follow = true;
		b.NewName = "Keys";
		b.Bat = 80;
		starter._keyvaluestore.saveBeacon(TAG, b);
		wait(1000);
		// Both reports fall within the same second, so only the first, at -59, counts: Zone
		// becomes 0 and the former zone 4 moves to OldZone.
		advertise(TAG, -59);
		advertise(TAG, -100);
		wait(10);
		b = load(TAG);
		assertTrue(b.Follow);
		assertEquals("Keys", b.NewName);
		assertEquals(80, b.Bat);
		assertEquals(0, b.Zone);
		assertEquals(4, b.OldZone);
	}

	@Test
	public void unseenBeaconsAreLostOrRemoved() throws Exception {
		launchMain();
		advertise(TAG, -59);
		advertise(UID, -59, bytes(0x16, 0xAA, 0xFE, 0, 0xEE, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 1, 2, 3, 4, 5, 6));
		wait(10);
		_beacon b = load(TAG);
		b.Follow = true;
		b.NotifyLost = true;
		b.NewName = "Keys";
		starter._keyvaluestore.saveBeacon(TAG, b);
		// After 6 s unseen, the followed TAG is not lost yet and nothing has been posted.
		wait(6000);
		advertise(IB, -59, IBEACON);
		wait(10);
		assertFalse(load(TAG).Lost);
		assertTrue(notifications().isEmpty());
		// TimerScan (every 5 s) marks them with no other advertisement
		wait(10000);
		// After about 16 s unseen, the followed TAG is marked Lost and notified under its NewName,
		// while UID, which is not followed, is removed.
		assertTrue(load(TAG).Lost);
		assertNull(load(UID));
		assertEquals(1, notifications().size());
		assertEquals("Keys Lost...", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Once cancelled, the lost notification is not posted again on later passes.
		notificationManager().cancelAll();
		wait(6000);
		advertise(IB, -59, IBEACON);
		wait(10);
		assertTrue(notifications().isEmpty());
	}

	static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void lowBatteryIsNotifiedOnceUntilItRecovers() throws Exception {
		launchMain();
		// Two service-data structures that differ only in their last byte; the tests expect that
		// byte as the battery level, 50 in the notification text.
		byte[] low = bytes(0x16, 1, 2, 3, 4, 5, 50), full = bytes(0x16, 1, 2, 3, 4, 5, 90);
		// The first report only stores the beacon; with NotifyLowBat not yet set, nothing is
		// posted.
		advertise(IB, -59, IBEACON, low);
		wait(10);
		assertTrue(notifications().isEmpty());
		_beacon b = load(IB);
		b.NotifyLowBat = true;
		b.NewName = "Wallet";
		starter._keyvaluestore.saveBeacon(IB, b);
		wait(1000);
		advertise(IB, -59, IBEACON, low);
		wait(10);
		assertEquals(1, notifications().size());
		assertEquals("Wallet Low battery 50", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notificationManager().cancelAll();
		wait(1000);
		// A further low report does not notify again; NotifiedLowBat stays set until the report
		// with 90 clears it.
		advertise(IB, -59, IBEACON, low);
		wait(1000);
		assertTrue(notifications().isEmpty());
		advertise(IB, -59, IBEACON, full);
		wait(1000);
		assertFalse(load(IB).NotifiedLowBat);
		advertise(IB, -59, IBEACON, low);
		wait(10);
		assertEquals(1, notifications().size());
	}

	@Test
	public void zoneZeroStoresTheLocationWhenAccurateEnough() throws Exception {
		// Fine location permission is granted before launch so that the app can read the last
		// known fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		launchMain();
		// The fix is set after launch, before the first advertisement, so that the zone-0 report
		// finds it.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.85, 15));
		advertise(TAG, -59);
		wait(1000);
		_beacon b = load(TAG);
		assertEquals(48.85f, b.Lat, 1e-4);
		assertEquals(15, b.Acc);
		// a fix 21 m or more worse than the stored one keeps the stored one
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.0, 36));
		advertise(TAG, -59);
		wait(10);
		assertEquals(48.85f, load(TAG).Lat, 1e-4);
	}

	/**
	 * Builds a GPS fix at a fixed longitude, stamped with the current time.
	 */
	static Location fix(double lat, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(2.35);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
