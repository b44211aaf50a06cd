// Stand-in for the Wanpu billing SDK: the answer to a payment (resultCode 0 = paid).
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context payViewContext, String orderId, int resultCode, String resultString, int payType,
			float amount, String goodsName);
}
