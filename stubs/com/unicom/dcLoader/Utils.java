// Stand-in for the China Unicom billing SDK (Utils): a plain stand-in, not the vendor's code.
// Every payment answers PayResult with 2 (failed).
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * init and setBaseInfo do nothing; each pay posts code 2 to the listener on the main looper.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String tradeId, int resultCode, String resultMsg);
	}

	private static final int PAY_FAILED = 2;
	private static Utils sInstance;

	public static synchronized Utils getInstances() {
		if (sInstance == null)
			sInstance = new Utils();
		return sInstance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String gameName, String uid, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Context context, boolean a, boolean b, String url) {
	}

	public void pay(Context context, String vacCode, String customCode, String itemName, String money,
			final String orderId, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(orderId, PAY_FAILED, "支付失败");
			}
		});
	}
}
