// Stand-in for the iFlytek cloud speech SDK: told the result code once an engine is ready.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
