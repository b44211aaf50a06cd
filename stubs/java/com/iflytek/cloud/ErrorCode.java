// Stand-in for the iFlytek cloud speech SDK: the result codes the app compares against.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
