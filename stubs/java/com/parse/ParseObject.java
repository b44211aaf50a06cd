// Stand-in for the Parse backend SDK: objects kept in memory, per process, stored per class name.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParseObject {
	static final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<String, Map<String, Map<String, Object>>>();
	private static int lastId;
	final String className;
	final Map<String, Object> values = new HashMap<String, Object>();
	private String objectId;

	public ParseObject(String className) {
		this.className = className;
	}

	static Map<String, Map<String, Object>> table(String className) {
		Map<String, Map<String, Object>> table = tables.get(className);
		if (table == null) {
			table = new LinkedHashMap<String, Map<String, Object>>();
			tables.put(className, table);
		}
		return table;
	}

	static ParseObject load(ParseObject object, String id, Map<String, Object> stored) {
		object.objectId = id;
		object.values.putAll(stored);
		return object;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object m(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	public String t() {
		return objectId;
	}

	public void f(String id) {
		objectId = id;
	}

	/** Saves; an object with an id updates the stored one. Returns false when that is missing. */
	boolean save() {
		synchronized (tables) {
			Map<String, Map<String, Object>> table = table(className);
			if (objectId == null) {
				// Ids here run obj1, obj2 and so on; the SDK's server assigns ten-character ids.
				objectId = "obj" + (++lastId);
				table.put(objectId, new HashMap<String, Object>());
			}
			Map<String, Object> stored = table.get(objectId);
			if (stored == null)
				return false;
			stored.putAll(values);
			return true;
		}
	}

	public void y() {
		save();
	}

	public void b(final gz callback) {
		// Saves at once on the calling thread and posts only the callback; the SDK saves in the
		// background.
		final ParseException e = save() ? null : new ParseException("object not found for update");
		post(new Runnable() {
			public void run() {
				callback.a(e);
			}
		});
	}
}
