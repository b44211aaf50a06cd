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

	public String getUsername() {
		return getString("username");
	}

	/**
	 * Lasts only for this process; the SDK keeps the logged-in user on disk across launches.
	 */
	public static ParseUser getCurrentUser() {
		return current;
	}

	public static void logOut() {
		current = null;
	}

	public void signUpInBackground(final SignUpCallback callback) {
		ParseException e = null;
		synchronized (tables) {
			// A blank username or password is not refused here, though the SDK refuses such a
			// sign-up.
			if (passwords.containsKey(getUsername()))
				e = new ParseException("username " + getUsername() + " already taken");
			else {
				save();
				passwords.put(getUsername(), password);
				current = this;
			}
		}
		final ParseException result = e;
		post(new Runnable() {
			public void run() {
				callback.done(result);
			}
		});
	}

	public static void logInInBackground(String name, String password, final LogInCallback callback) {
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
				callback.done(result, result == null ? new ParseException("invalid login parameters") : null);
			}
		});
	}
}
