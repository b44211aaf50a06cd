// Stand-in for the Autobahn websocket client library's exception: the connection could not be started.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
	public WebSocketException(Throwable cause) {
		super(cause);
	}
}
