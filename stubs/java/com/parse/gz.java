// Stand-in for the Parse backend SDK: callback of a save.
package com.parse;

public abstract class gz {
	public abstract void a(ParseException e);
}
