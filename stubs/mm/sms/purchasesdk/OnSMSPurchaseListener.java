// Stand-in for the China Mobile MM SMS purchase SDK's listener: a plain stand-in, not the vendor's code.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);
	void onBillingFinish(int code, HashMap info);
	void onBeforeApply();
	void onAfterApply();
	void onBeforeDownload();
	void onAfterDownload();
}
