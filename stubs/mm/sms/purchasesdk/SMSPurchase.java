// Stand-in for the China Mobile MM SMS purchase SDK: a plain stand-in, not the vendor's code.
// Every order answers "not paid" through onBillingFinish.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SMSPurchase {
	private static final int BILLING_FAILED = -1;
	private static SMSPurchase sInstance;

	public static synchronized SMSPurchase getInstance() {
		if (sInstance == null)
			sInstance = new SMSPurchase();
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener, String userData) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(BILLING_FAILED, null);
			}
		});
	}
}
