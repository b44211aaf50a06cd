// Stand-in for the Parse backend SDK: callback of a log-in.
package com.parse;

public abstract class u {
	public abstract void a(ParseUser user, ParseException e);
}
