// Stand-in for the Parse backend SDK: this device's installation record, an in-memory object.
package com.parse;

public class cd extends ParseObject {
	private static cd installation;

	private cd() {
		super("_Installation");
	}

	public static synchronized cd c() {
		if (installation == null)
			installation = new cd();
		return installation;
	}
}
