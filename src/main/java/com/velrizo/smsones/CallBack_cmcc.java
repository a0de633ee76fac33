/*
 * Adapts GameInterface billing to smsones. getInstance creates one shared instance and initialises
 * the API on the first call only. pay starts billing for a pay code with this object as callback,
 * and onResult maps the result to sendOver: 1 for success, 2 for failure.
 */
package com.velrizo.smsones;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

public class CallBack_cmcc implements GameInterface.IPayCallback {
	static CallBack_cmcc mSelf = null;
	private smsones context;

	static CallBack_cmcc getInstance(smsones owner) {
		if (mSelf == null) {
			mSelf = new CallBack_cmcc(owner);
			/*
			 * 初始化，仅在首次创建实例时调用一次
			 */
			GameInterface.initializeApp(owner.getContext());
		}
		return mSelf;
	}

	private CallBack_cmcc(smsones owner) {
		context = owner;
	}

	public void pay(Context ctx,boolean bisAutoInit, boolean bIsLandScape,
			String paycode) {
		/*
		 * 请求计费，paycode 为计费点，结果回调到 onResult
		 */
		GameInterface.doBilling(context.getContext(),bisAutoInit, bIsLandScape, paycode, null,
				this);
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		String result;
		switch (resultCode) {
		case 1: // 成功
			result = "购买道具：[" + billingIndex+ "] 成功！";
			context.sendOver(1);
			break;
		case 2: // 失败
			result = "购买道具：[" + billingIndex + "] 失败！";
			context.sendOver(2);
			break;
		// Any code other than 1 or 2, including cancellation, reports 3.
		default:
			result = "购买道具：[" + billingIndex + "] 取消！";
			context.sendOver(3);
			break;
		}
	}
}
