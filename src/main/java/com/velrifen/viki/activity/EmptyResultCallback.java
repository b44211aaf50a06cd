/*
 * Overrides a with an empty body, so any ParseException passed in is ignored.
 */
package com.velrifen.viki.activity;

import com.parse.gz;

class EmptyResultCallback extends gz{
	final LoginActivity activity;
    EmptyResultCallback(LoginActivity activity){
    	this.activity = activity;
    }
	@Override
	public void a(com.parse.ParseException e) {
	}
}
