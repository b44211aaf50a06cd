// Stand-in for the Parse backend SDK: users in memory, per process; sign-up, log-in and the current user.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseUser extends ParseObject {
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static ParseUser current;
	private String password;

	public ParseUser() {
		super("_User");
	}

	public void setUsername(String name) {
		put("username", name);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public String f() {
		return getString("username");
	}

	public static ParseUser h() {
		return current;
	}

	public static void j() {
		current = null;
	}

	public void signUpInBackground(final hb callback) {
		ParseException e = null;
		synchronized (tables) {
			if (passwords.containsKey(f()))
				e = new ParseException("username " + f() + " already taken");
			else {
				save();
				passwords.put(f(), password);
				current = this;
			}
		}
		final ParseException result = e;
		post(new Runnable() {
			public void run() {
				callback.a(result);
			}
		});
	}

	public static void logInInBackground(String name, String password, final u callback) {
		ParseUser user = null;
		synchronized (tables) {
			if (password != null && password.equals(passwords.get(name)))
				for (Map.Entry<String, Map<String, Object>> row : table("_User").entrySet())
					if (name.equals(row.getValue().get("username")))
						user = (ParseUser) load(new ParseUser(), row.getKey(), row.getValue());
			if (user != null)
				current = user;
		}
		final ParseUser result = user;
		post(new Runnable() {
			public void run() {
				callback.a(result, result == null ? new ParseException("invalid login parameters") : null);
			}
		});
	}
}
