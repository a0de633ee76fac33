// Stand-in for the Tencent webnet SDK: a plain stand-in, not the vendor's code.
// Every SMS billing answers SendSMSCB with a code other than 1040 (failed).
package com.tencent.webnet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WebNetInterface {
	private static final int SMS_FAILED = -1;
	private static volatile WebNetEvent sEvent;

	public static void Init(Context context, WebNetEvent event) {
		sEvent = event;
	}

	public static void SetCurActivity(Activity activity) {
	}

	public static void Destroy() {
		sEvent = null;
	}

	public static PreSMSReturn PreSMSBillingPoint(int point) {
		PreSMSReturn r = new PreSMSReturn();
		r.m_bSuccess = false;
		r.m_contents = "";
		return r;
	}

	public static void SMSBillingPoint(int point, String info) {
		final WebNetEvent event = sEvent;
		if (event == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				event.SendSMSCB(SMS_FAILED, "支付失败");
			}
		});
	}
}
