// Stand-in for the Autobahn websocket client library's connection, handed on to Java-WebSocket:
// connect(uri, handler) connects in the background, sendTextMessage(text) sends, waiting (5 s at most)
// for the connection to open, as the library queues what is sent while it connects. Open and text
// events reach the handler on the socket thread, close on the main thread.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WebSocketConnection {
	private WebSocketClient client;
	private final CountDownLatch opened = new CountDownLatch(1);

	public void connect(String uri, final WebSocketHandler handler) throws WebSocketException {
		final Handler main = new Handler(Looper.getMainLooper());
		try {
			client = new WebSocketClient(new URI(uri)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					opened.countDown();
					handler.onOpen();
				}

				// Only text frames reach the handler; binary frames are dropped, where Autobahn
				// passes them to onBinaryMessage.
				@Override
				public void onMessage(String message) {
					handler.onTextMessage(message);
				}

				@Override
				public void onClose(final int code, final String reason, boolean remote) {
					opened.countDown();
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onClose(code, reason);
						}
					});
				}

				@Override
				public void onError(Exception e) {
				}
			};
		} catch (Exception e) {
			throw new WebSocketException(e);
		}
		client.connect();
	}

	public void sendTextMessage(String text) {
		try {
			opened.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		client.send(text);
	}
}
