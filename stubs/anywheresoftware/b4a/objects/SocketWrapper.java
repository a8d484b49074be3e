/* Stand-in for B4A's SocketWrapper (outside code, written from its callers): its UDPSocket, a datagram socket on a local port that sends packets from a worker thread, off the main thread. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper {
	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		private ExecutorService sender;

		/** Binds the local port (0: any); the address may be shared with other sockets on this host. */
		public void Initialize(BA ba, String eventName, int port, int receiveBufferSize) throws java.io.IOException {
			DatagramSocket s = new DatagramSocket(null);
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(port));
			sender = Executors.newSingleThreadExecutor();
			setObject(s);
		}

		public void Send(final UDPPacket packet) {
			final DatagramSocket s = getObject();
			sender.execute(new Runnable() {
				public void run() {
					try {
						s.send(new DatagramPacket(packet.data, packet.data.length,
								new InetSocketAddress(packet.host, packet.port)));
					} catch (Exception e) {
						BA.LogInfo("UDP send: " + e);
					}
				}
			});
		}

		/** Closes the socket once the packets already given to Send are sent. */
		public void Close() {
			final DatagramSocket s = getObjectOrNull();
			if (s == null)
				return;
			sender.execute(new Runnable() {
				public void run() {
					s.close();
				}
			});
			sender.shutdown();
			setObject(null);
		}

		public static class UDPPacket {
			private byte[] data;
			private String host;
			private int port;

			public void Initialize(byte[] data, String host, int port) {
				if (port < 0 || port > 65535)
					throw new IllegalArgumentException("port out of range: " + port);
				this.data = data;
				this.host = host;
				this.port = port;
			}
		}
	}
}
