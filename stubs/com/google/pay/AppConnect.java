// Stand-in for the uucun pay SDK (AppConnect): a plain stand-in, not the vendor's code.
// Every payment answers onError.
package com.google.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppConnect {
	private static final int PAY_FAILED = -1;
	private static AppConnect sInstance;

	public static synchronized AppConnect getInstance(Context context) {
		if (sInstance == null)
			sInstance = new AppConnect();
		return sInstance;
	}

	public void initSdk(String appKey, String channel) {
	}

	public void pay(String item, int price, int feeType, String secretKey, String extra, final FeeCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onError(PAY_FAILED, "支付失败");
			}
		});
	}

	/** Releases the SDK; public and without throws, as the game calls it directly. */
	@Override
	public void finalize() {
		synchronized (AppConnect.class) {
			if (sInstance == this)
				sInstance = null;
		}
	}
}
