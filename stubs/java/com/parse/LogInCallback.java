// Stand-in for the Parse backend SDK: callback of a log-in.
package com.parse;

public abstract class LogInCallback {
	public abstract void done(ParseUser user, ParseException e);
}
