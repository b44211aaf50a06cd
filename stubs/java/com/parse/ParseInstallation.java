// Stand-in for the Parse backend SDK: this device's installation record, an in-memory object.
package com.parse;

public class ParseInstallation extends ParseObject {
	private static ParseInstallation installation;

	private ParseInstallation() {
		// Starts empty, while the SDK's installation fills in fields such as installationId
		// itself.
		super("_Installation");
	}

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (installation == null)
			installation = new ParseInstallation();
		return installation;
	}
}
