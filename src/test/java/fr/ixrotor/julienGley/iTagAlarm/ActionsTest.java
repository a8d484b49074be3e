package fr.ixrotor.julienGley.iTagAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import anywheresoftware.b4a.objects.collections.Map;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ActionsTest extends AppTest {
	private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private final List<URI> proxied = Collections.synchronizedList(new ArrayList<URI>());
	private HttpServer http;
	private ProxySelector oldProxies;

	/** A local HTTP server; every other host goes to a closed loopback port, so nothing leaves the machine. */
	@Before
	public void loopbackOnly() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes()));
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		http.start();
		final int closed = freePort();
		oldProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (uri.getHost().equals("127.0.0.1"))
					return Collections.singletonList(Proxy.NO_PROXY);
				proxied.add(uri);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
			}

			public void connectFailed(URI uri, java.net.SocketAddress sa, java.io.IOException e) {
			}
		});
		launchMain();
	}

	@After
	public void stopServers() {
		ProxySelector.setDefault(oldProxies);
		http.stop(0);
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	private String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	/** A stored tag, as slider saves it. */
	private beaconparser._beacon tag(String mac, String newName) throws Exception {
		beaconparser._beacon b = new beaconparser._beacon();
		b.Initialize();
		b.MAC = mac;
		b.Name = "iTag";
		b.NewName = newName;
		b.Model = "iTag";
		b.Follow = true;
		b.TelList.Initialize();
		return b;
	}

	private void save(beaconparser._beacon b) throws Exception {
		starter._keyvaluestore.saveBeacon(b.MAC, b);
	}

	private void report(String mac) throws Exception {
		Map adv = new Map();
		adv.Initialize();
		ble_scan._manager_devicefound("i Tag", mac, adv, -60);
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	private void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void foundTagRunsItsWebActionsOnce() throws Exception {
		File dir = Files.createTempDirectory("broker").toFile();
		File conf = new File(dir, "m.conf"), log = new File(dir, "log");
		int mqttPort = freePort();
		Files.writeString(conf.toPath(), "listener " + mqttPort + " 127.0.0.1\nallow_anonymous true\n"
				+ "log_dest stderr\nlog_type all\n");
		Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
				.redirectOutput(log).start();
		try (DatagramSocket udp = new DatagramSocket(null)) {
			udp.setReuseAddress(true);
			udp.bind(new InetSocketAddress("127.0.0.1", 0));
			udp.setSoTimeout(5000);
			main._prefs.SetString("UDPaddress", "127.0.0.1");
			main._prefs.SetString("UDPport", "" + udp.getLocalPort());
			until(() -> {
				try (Socket s = new Socket("127.0.0.1", mqttPort)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			beaconparser._beacon b = tag("AA:00:00:00:00:01", "Keys");
			b.WebFlag = true;
			b.HttpMess = url("/found?tag=keys");
			b.UdpMess = "Keys found";
			b.MqttAddress = "tcp://127.0.0.1:" + mqttPort;
			b.MqttLogin = "watcher";
			b.MqttPass = "secret";
			save(b);
			report(b.MAC);
			assertEquals("GET /found?tag=keys null ", requests.poll(5, TimeUnit.SECONDS));
			DatagramPacket p = new DatagramPacket(new byte[100], 100);
			udp.receive(p);
			assertEquals("Keys found", new String(p.getData(), 0, p.getLength(), "UTF-8"));
			until(() -> {
				try {
					return Files.readString(log.toPath()).contains("u'watcher'");
				} catch (Exception e) {
					return false;
				}
			});
			// NotifiedFound: a report after the repeat window (1 s) runs no action again
			wait(1000);
			report(b.MAC);
			assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			broker.destroy();
			broker.waitFor(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void badUdpPortFallsBackTo5000AndIsStored() throws Exception {
		main._prefs.SetString("UDPaddress", "127.0.0.1");
		main._prefs.SetString("UDPport", "port");
		beaconparser._beacon b = tag("AA:00:00:00:00:02", "");
		b.WebFlag = true;
		b.UdpMess = "hello";
		save(b);
		report(b.MAC);
		assertEquals("5000", main._prefs.GetString("UDPport"));
	}

	@Test
	public void automateBroadcastIsNamedAfterTheFoundTag() throws Exception {
		beaconparser._beacon named = tag("AA:00:00:00:00:03", "Keys");
		beaconparser._beacon plain = tag("AA:00:00:00:00:04", null); // stored with no name
		for (beaconparser._beacon b : new beaconparser._beacon[] { named, plain }) {
			b.Automate = true;
			b.Aut1 = "one";
			b.Aut2 = "two";
			b.Aut3 = b.MAC;
			save(b);
		}
		// another tag's name on screen must not name this one's broadcast
		ble_scan._currentbeacon = named;
		report(plain.MAC);
		report(named.MAC);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("iTag", sent.get(sent.size() - 2).getAction());
		assertEquals(plain.MAC, sent.get(sent.size() - 2).getStringExtra("Value3"));
		Intent i = sent.get(sent.size() - 1);
		assertEquals("Keys", i.getAction());
		assertEquals("one", i.getStringExtra("Value1"));
		assertEquals("two", i.getStringExtra("Value2"));
		assertEquals(named.MAC, i.getStringExtra("Value3"));
	}

	@Test
	public void iftttTriggersTheMakerEventAndShowsTheErrorOffline() throws Exception {
		main._prefs.SetString("MakerKey", "k3y");
		beaconparser._beacon b = tag("AA:00:00:00:00:05", "");
		b.IfTTT = true;
		save(b);
		report(b.MAC);
		until(() -> "Error_IFTTT_channel".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("https://maker.ifttt.com/trigger/iTag/with/key/k3y", proxied.get(0).toString());
		// the form that the job posts, and the job's next request sent right after it
		httpjob job = new httpjob();
		job._initialize(ble_scan.processBA, "IFTTT", ble_scan.getObject());
		job._postrequest2(url("/trigger"), new String[] { "value1", "a b", "value2", "x&y", "value3", "é" });
		job._download(url("/next"));
		assertEquals(new HashSet<String>(Arrays.asList(
				"POST /trigger application/x-www-form-urlencoded value1=a+b&value2=x%26y&value3=%C3%A9", "GET /next null ")),
				new HashSet<String>(Arrays.asList(requests.poll(5, TimeUnit.SECONDS), requests.poll(5, TimeUnit.SECONDS))));
		until(() -> job._success);
	}

	@Test
	public void pictureFoundWithTheScreenOnTakesAPicture() throws Exception {
		beaconparser._beacon b = tag("AA:00:00:00:00:06", "");
		b.Picturefound = true;
		save(b);
		report(b.MAC);
		camera c = openStarted(camera.class);
		assertTrue((c.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
		SurfaceView preview = (SurfaceView) c._pnlcamera.getObject().getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		assertTrue(camera._picturefile.endsWith(".jpg"));
		assertTrue(new File(camera._picturefile).exists());
		assertTrue(c.isFinishing());
	}
}
