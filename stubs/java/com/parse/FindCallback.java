// Stand-in for the Parse backend SDK: callback of a query's find.
package com.parse;

import java.util.List;

public abstract class FindCallback {
	public abstract void done(List list, ParseException e);
}
