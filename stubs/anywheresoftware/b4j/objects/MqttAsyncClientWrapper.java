/* Stand-in for B4A's MqttAsyncClientWrapper (outside code, written from its callers) over Eclipse Paho: its events <eventName>_connected, _messagearrived and _disconnected are raised on the main thread. */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAsyncClientWrapper extends AbsObjectWrapper<MqttAsyncClient> {
	private BA ba;
	private String eventName;

	public void Initialize(BA ba, String eventName, String serverURI, String clientId) throws MqttException {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		MqttAsyncClient client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
		client.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
				raise(null, "_disconnected");
			}

			public void messageArrived(String topic, MqttMessage message) {
				raise(null, "_messagearrived", topic, message.getPayload());
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		setObject(client);
	}

	private void raise(final Throwable error, final String event, final Object... params) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (error != null)
					ba.setLastException(error instanceof Exception ? (Exception) error : new Exception(error));
				ba.raiseEvent(MqttAsyncClientWrapper.this, eventName + event, params);
			}
		});
	}

	/** Connects with options (a MqttConnectOptions); raises _connected with the result. */
	public void Connect2(Object options) throws MqttException {
		getObject().connect((MqttConnectOptions) options, null, new IMqttActionListener() {
			public void onSuccess(IMqttToken token) {
				raise(null, "_connected", true);
			}

			public void onFailure(IMqttToken token, Throwable error) {
				raise(error, "_connected", false);
			}
		});
	}

	public void Subscribe(String topic, int qos) throws MqttException {
		getObject().subscribe(topic, qos);
	}

	public void Publish(String topic, byte[] payload) throws MqttException {
		getObject().publish(topic, payload, 1, false);
	}

	/** Disconnects when connected and frees the client; it can be initialized again. */
	public void Close() throws MqttException {
		MqttAsyncClient client = getObject();
		if (client.isConnected())
			client.disconnectForcibly(0, 1000);
		client.close();
		setObject(null);
	}

	public static class MqttConnectOptionsWrapper extends AbsObjectWrapper<MqttConnectOptions> {
		/** Options with this login; an empty user name or password is left out. */
		public void Initialize(String userName, String password) {
			MqttConnectOptions o = new MqttConnectOptions();
			if (userName != null && userName.length() > 0)
				o.setUserName(userName);
			if (password != null && password.length() > 0)
				o.setPassword(password.toCharArray());
			setObject(o);
		}
	}
}
