// Stand-in for the Parse backend SDK: queries over the in-memory objects of one class (equal-to filters).
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery {
	private final String className;
	private final Map<String, Object> filters = new HashMap<String, Object>();

	private ParseQuery(String className) {
		this.className = className;
	}

	public static ParseQuery getQuery(String className) {
		return new ParseQuery(className);
	}

	public void a(String key, Object value) {
		filters.put(key, value);
	}

	private List<ParseObject> find() {
		List<ParseObject> found = new ArrayList<ParseObject>();
		synchronized (ParseObject.tables) {
			for (Map.Entry<String, Map<String, Object>> row : ParseObject.table(className).entrySet())
				if (row.getValue().entrySet().containsAll(filters.entrySet()))
					found.add(ParseObject.load(new ParseObject(className), row.getKey(), row.getValue()));
		}
		return found;
	}

	public void findInBackground(final FindCallback callback) {
		// Searches at once on the calling thread and posts only the answer; the SDK runs the query
		// in the background.
		final List<ParseObject> found = find();
		ParseObject.post(new Runnable() {
			public void run() {
				callback.done(found, null);
			}
		});
	}

	public void a(n callback) {
		List<ParseObject> found = find();
		answer(found.isEmpty() ? null : found.get(0), callback);
	}

	public void a(String objectId, n callback) {
		ParseObject found = null;
		synchronized (ParseObject.tables) {
			Map<String, Object> stored = ParseObject.table(className).get(objectId);
			if (stored != null)
				found = ParseObject.load(new ParseObject(className), objectId, stored);
		}
		answer(found, callback);
	}

	private static void answer(final ParseObject object, final n callback) {
		ParseObject.post(new Runnable() {
			public void run() {
				callback.a(object, object == null ? new ParseException("no results found for query") : null);
			}
		});
	}
}
