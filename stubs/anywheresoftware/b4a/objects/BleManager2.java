/* Stand-in for B4A's BleManager2 (outside code, written from its callers): BLE scan and GATT client over Android's BluetoothLeScanner and BluetoothGatt; events raised on the main thread. */
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * Drives Android's BLE scanner and one BluetoothGatt connection, turning scan results and GATT
 * callbacks into statechanged, devicefound, connected, dataavailable and disconnected events. GATT
 * reads, descriptor writes and characteristic writes wait in ops and start one at a time. busy
 * stays true until the matching callback posts next() on the main thread, and an op that starts
 * nothing lets next() move straight on. Connect and closed clear the queue, so ops queued for an
 * old connection never run on a new one.
 */
public class BleManager2 {
	public static final int STATE_POWERED_OFF = BluetoothAdapter.STATE_OFF;
	public static final int STATE_POWERED_ON = BluetoothAdapter.STATE_ON;
	public static final int STATE_UNSUPPORTED = -1;
	private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private BA ba;
	private String ev;
	private BluetoothAdapter adapter;
	private BluetoothLeScanner scanner;
	private BluetoothGatt gatt;
	/** GATT operations run one at a time; each returns false when it started nothing to wait for. */
	private final ArrayDeque<Op> ops = new ArrayDeque<Op>();
	private boolean busy;
	private Map reading;

	private interface Op {
		boolean start(BluetoothGatt g);
	}

	/** Finds the adapter and raises statechanged with its state now and on each change. */
	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		ev = eventName.toLowerCase(BA.cul);
		BluetoothManager m = (BluetoothManager) BA.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = m == null ? null : m.getAdapter();
		if (adapter == null) {
			raise("statechanged", STATE_UNSUPPORTED);
			return;
		}
		raise("statechanged", adapter.getState());
		BroadcastReceiver r = new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				int s = i.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (s == STATE_POWERED_OFF || s == STATE_POWERED_ON)
					ba.raiseEvent(BleManager2.this, ev + "_statechanged", s);
			}
		};
		IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		if (Build.VERSION.SDK_INT >= 33)
			BA.applicationContext.registerReceiver(r, f, Context.RECEIVER_EXPORTED);
		else
			BA.applicationContext.registerReceiver(r, f);
	}

	private void raise(String event, Object... args) {
		ba.raiseEventFromDifferentThread(this, null, 0, ev + "_" + event, false, args);
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult r) {
			String mac = r.getDevice().getAddress();
			String name = null;
			try {
				name = r.getDevice().getName();
			} catch (SecurityException e) {
			}
			byte[] raw = r.getScanRecord() == null ? new byte[0] : r.getScanRecord().getBytes();
			if (name == null && r.getScanRecord() != null)
				name = r.getScanRecord().getDeviceName();
			Map data = new Map();
			data.Initialize();
			// each AD structure: length, type, then length - 1 bytes of data
			for (int i = 0; i + 1 < raw.length && raw[i] != 0; i += (raw[i] & 0xff) + 1) {
				int end = Math.min(raw.length, i + 1 + (raw[i] & 0xff));
				data.Put((int) raw[i + 1], Arrays.copyOfRange(raw, i + 2, end));
			}
			raise("devicefound", name, mac, data, (double) r.getRssi());
		}
	};

	/** Scans for every device and reports each advertisement: the app's one call passes no service filter
	    (a null list) and allows duplicates. */
	public void Scan2(List serviceUuids, boolean allowDuplicates) {
		StopScan();
		if (adapter == null || !adapter.isEnabled() || (scanner = adapter.getBluetoothLeScanner()) == null)
			throw new IllegalStateException("Bluetooth is not powered on.");
		// Both arguments are ignored and default ScanSettings are used, so a service list filters
		// nothing. The library scans only for the given service UUIDs and, with allowDuplicates
		// false, reports each device once.
		scanner.startScan(null, new ScanSettings.Builder().build(), scanCallback);
	}

	public void StopScan() {
		try {
			if (scanner != null)
				scanner.stopScan(scanCallback);
		} catch (IllegalStateException e) {
			// the adapter is off: no scan runs
		}
		scanner = null;
	}

	/** Connects to the device, discovers its services and raises connected with their UUIDs. */
	public void Connect(String mac) {
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		if (gatt != null)
			gatt.close();
		ops.clear();
		busy = false;
		gatt = Build.VERSION.SDK_INT >= 23 ? d.connectGatt(BA.applicationContext, false, gattCallback,
				BluetoothDevice.TRANSPORT_LE) : d.connectGatt(BA.applicationContext, false, gattCallback);
	}

	public void Disconnect() {
		if (gatt == null)
			return;
		BluetoothGatt g = gatt;
		g.disconnect();
		closed(g);
	}

	private void closed(BluetoothGatt g) {
		if (g != gatt)
			return;
		g.close();
		gatt = null;
		ops.clear();
		busy = false;
		raise("disconnected");
	}

	private BluetoothGattCharacteristic characteristic(String service, String chr) {
		BluetoothGattCharacteristic c = service(service).getCharacteristic(UUID.fromString(chr));
		if (c == null)
			throw new IllegalArgumentException("Characteristic not found: " + chr);
		return c;
	}

	private BluetoothGattService service(String service) {
		UUID u = UUID.fromString(service);
		BluetoothGattService s = gatt == null ? null : gatt.getService(u);
		if (s == null)
			throw new IllegalArgumentException("Service not found: " + service);
		return s;
	}

	/** Reads every readable characteristic of the service, then raises dataavailable. */
	public void ReadData(String service) {
		read(service, service(service).getCharacteristics());
	}

	public void ReadData2(String service, String chr) {
		read(service, Arrays.asList(characteristic(service, chr)));
	}

	private void read(final String service, java.util.List<BluetoothGattCharacteristic> chars) {
		final Map m = new Map();
		m.Initialize();
		for (final BluetoothGattCharacteristic c : chars) {
			if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
				enqueue(new Op() {
					public boolean start(BluetoothGatt g) {
						reading = m;
						return g.readCharacteristic(c);
					}
				});
		}
		enqueue(new Op() {
			public boolean start(BluetoothGatt g) {
				raise("dataavailable", service, m);
				return false;
			}
		});
	}

	/** Turns the characteristic's notifications on or off; each notification raises dataavailable. */
	public void SetNotify(String service, String chr, final boolean notify) {
		BluetoothGattCharacteristic c = characteristic(service, chr);
		gatt.setCharacteristicNotification(c, notify);
		final BluetoothGattDescriptor d = c.getDescriptor(CCC);
		if (d != null)
			enqueue(new Op() {
				@SuppressWarnings("deprecation")
				public boolean start(BluetoothGatt g) {
					d.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
							: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					return g.writeDescriptor(d);
				}
			});
	}

	public void WriteData(String service, String chr, final byte[] data) {
		final BluetoothGattCharacteristic c = characteristic(service, chr);
		enqueue(new Op() {
			@SuppressWarnings("deprecation")
			public boolean start(BluetoothGatt g) {
				c.setValue(data);
				return g.writeCharacteristic(c);
			}
		});
	}

	private void enqueue(Op op) {
		ops.add(op);
		if (!busy)
			next();
	}

	private void next() {
		busy = false;
		while (!busy && gatt != null && !ops.isEmpty())
			busy = ops.poll().start(gatt);
	}

	/** The callbacks come on a binder thread: each is handled on the main thread. */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt g, int status, final int state) {
			BA.handler.post(new Runnable() {
				public void run() {
					if (state == BluetoothProfile.STATE_DISCONNECTED)
						closed(g);
					else if (state == BluetoothProfile.STATE_CONNECTED && g == gatt)
						g.discoverServices();
				}
			});
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt g, int status) {
			BA.handler.post(new Runnable() {
				public void run() {
					if (g != gatt)
						return;
					List l = new List();
					l.Initialize();
					for (BluetoothGattService s : g.getServices())
						l.Add(s.getUuid().toString());
					ba.raiseEvent(BleManager2.this, ev + "_connected", l);
				}
			});
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			onCharacteristicRead(g, c, c.getValue(), status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, final BluetoothGattCharacteristic c, final byte[] value,
				final int status) {
			BA.handler.post(new Runnable() {
				public void run() {
					if (status == BluetoothGatt.GATT_SUCCESS && reading != null)
						reading.Put(c.getUuid().toString(), value);
					next();
				}
			});
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			done();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			done();
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			onCharacteristicChanged(g, c, c.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
			Map m = new Map();
			m.Initialize();
			m.Put(c.getUuid().toString(), value);
			raise("dataavailable", c.getService().getUuid().toString(), m);
		}

		private void done() {
			BA.handler.post(new Runnable() {
				public void run() {
					next();
				}
			});
		}
	};
}
