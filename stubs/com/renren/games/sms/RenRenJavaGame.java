// Stand-in for the RenRen SMS game SDK: a plain stand-in, not the vendor's code.
// Every charge answers chargeMoneyFail.
package com.renren.games.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RenRenJavaGame {
	private static volatile JavaGameCallBack sCallBack;

	public static void startApp(Activity activity, int mode, JavaGameCallBack callBack) {
		sCallBack = callBack;
	}

	public static void chargeMoney(Activity activity, final String info) {
		final JavaGameCallBack callBack = sCallBack;
		if (callBack == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.chargeMoneyFail(info);
			}
		});
	}

	public static void changeToBackground() {
	}

	public static void changeToForeground() {
	}

	public static void exitApp() {
		sCallBack = null;
	}
}
