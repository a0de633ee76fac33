// Stand-in for the WiGame SDK: a plain stand-in, not the vendor's code.
// Every purchase answers onBuyProductFailed.
package com.wiyun.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WiGame {
	public static void init(Activity activity, String appKey, String secretKey, String version) {
	}

	public static void buy(final String itemId, String itemName, final WiGamePaymentCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onBuyProductFailed(itemId);
			}
		});
	}
}
