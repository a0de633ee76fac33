// Stand-in for the WiGame SDK's payment callback: a plain stand-in, not the vendor's code.
package com.wiyun.game;

public interface WiGamePaymentCallback {
	void onBuyProductOK(String itemCode);
	void onBuyProductFailed(String itemCode);
}
