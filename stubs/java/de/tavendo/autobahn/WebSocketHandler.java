// Stand-in for the Autobahn websocket client library: the events of one connection, to be overridden.
package de.tavendo.autobahn;

/**
 * Abstract here; Autobahn's handler gives each event an empty default body.
 */
public abstract class WebSocketHandler {
	public abstract void onOpen();

	public abstract void onClose(int code, String reason);

	public abstract void onTextMessage(String message);

	public abstract void onRawTextMessage(byte[] payload);

	public abstract void onBinaryMessage(byte[] payload);
}
