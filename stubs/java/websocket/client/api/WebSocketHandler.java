// Stand-in for the websocket client library: the events of one connection.
package websocket.client.api;

public interface WebSocketHandler {
	void onOpen();

	void onClose(int code, String reason);

	void onTextMessage(String message);

	void onRawTextMessage(byte[] payload);

	void onBinaryMessage(byte[] payload);
}
