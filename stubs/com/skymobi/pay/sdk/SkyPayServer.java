// Stand-in for the Skymobi pay SDK (SkyPayServer): a plain stand-in, not the vendor's code.
// It signs nothing and answers every payment "failed" (msg_code other than 100) to the Handler given to init.
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer {
	private static final int MSG_PAY_RESULT = 1000;
	private static SkyPayServer sInstance;
	private Handler mHandler;

	public static synchronized SkyPayServer getInstance() {
		if (sInstance == null)
			sInstance = new SkyPayServer();
		return sInstance;
	}

	public int init(Handler handler) {
		mHandler = handler;
		return 0;
	}

	public String getSignature(String merchantPasswd, Object[] fields) {
		return "";
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		return "merchantId=" + info.merchantId + "&appId=" + info.appId + "&appName=" + info.appName
				+ "&appVersion=" + info.appVersion + "&payType=" + info.payType + "&price=" + info.price
				+ "&orderId=" + info.orderId;
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (mHandler == null)
			return 2;
		mHandler.obtainMessage(MSG_PAY_RESULT, "msg_code=101&error_code=1").sendToTarget();
		return 0;
	}
}
