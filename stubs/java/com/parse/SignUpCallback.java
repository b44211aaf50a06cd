// Stand-in for the Parse backend SDK: callback of a sign-up.
package com.parse;

public abstract class SignUpCallback {
	public abstract void done(ParseException e);
}
