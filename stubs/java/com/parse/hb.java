// Stand-in for the Parse backend SDK: callback of a sign-up.
package com.parse;

public abstract class hb {
	public abstract void a(ParseException e);
}
