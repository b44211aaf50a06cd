// Stand-in for the Parse backend SDK: callback of a get (one object, or null with an error).
package com.parse;

public abstract class n {
	public abstract void a(ParseObject object, ParseException e);
}
