// Stand-in for the RenRen SMS game SDK's callback: a plain stand-in, not the vendor's code.
package com.renren.games.sms;

public interface JavaGameCallBack {
	void cancelCharge(String itemCode);
	void chargeMoneySuccess(String itemCode);
	void chargeMoneyFail(String itemCode);
	void tryGameTimeCallBack(String itemCode);
	void tryGameTimeExitApp();
	void getMessageCallBack(int statusId, String statusMsg);
}
