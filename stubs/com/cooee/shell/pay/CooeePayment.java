// Stand-in for the Cooee pay SDK: a plain stand-in, not the vendor's code.
// Every payment answers -1 (failed) to the payment's notify.
package com.cooee.shell.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CooeePayment {
	private static final int PAY_FAILED = -1;
	private static CooeePayment sInstance;

	public static synchronized void initCooeePayment(Context context) {
		if (sInstance == null)
			sInstance = new CooeePayment();
	}

	public static synchronized CooeePayment getInstance() {
		if (sInstance == null)
			sInstance = new CooeePayment();
		return sInstance;
	}

	public void startPayService(Context context, final CooeePaymentInfo info) {
		info.orderId = String.valueOf(System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (info.notify != null)
					info.notify.paymentResult(PAY_FAILED, info);
			}
		});
	}
}
