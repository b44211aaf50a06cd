/*
 * Performs the login request and parses jsonResponse. It copies the Flag, Date and Teacher fields
 * into lastEmail, lastPassword and pendingTeacher, then signals responseHandler with message 0.
 */
package com.velrifen.viki.activity;

import org.json.JSONObject;

class LoginResultParser implements Runnable{
	final LoginActivity activity;
    LoginResultParser(LoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public void run() {

		try {
			//用户名 ,和 密码
			activity.requestLoginJson(activity.email, activity.password);

			JSONObject response = new JSONObject(activity.jsonResponse);

			activity.lastEmail = response.getString("Flag");
			activity.lastPassword = response.getString("Date");
			activity.pendingTeacher = response.getString("Teacher");


			activity.responseHandler.sendEmptyMessage(0);

			System.out.println("Flag--" + activity.lastEmail);

		} catch (Exception e) {

			// Any failure, such as a missing key, skips sendEmptyMessage, so no result message is
			// sent.
			e.printStackTrace();

		}
	}

}
