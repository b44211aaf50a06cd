// Stand-in for the websocket client library's exception: the connection could not be started.
package a.a.a;

public class j extends Exception {
	public j(Throwable cause) {
		super(cause);
	}
}
