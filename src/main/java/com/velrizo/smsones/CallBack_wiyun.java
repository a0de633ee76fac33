/*
 * Connects WiGame payments to smsones through one lazily created instance. It keeps the first
 * context's activity for WiGame.init and starts purchases with WiGame.buy, using itself as the
 * callback. A bought item is reported as sendOver(1) and a failure as sendOver(3).
 */
package com.velrizo.smsones;

import android.app.Activity;

import com.wiyun.game.WiGame;
import com.wiyun.game.WiGamePaymentCallback;

public class CallBack_wiyun implements WiGamePaymentCallback {
	static CallBack_wiyun mSelf = null;
	private smsones context;
	private Activity activity;
	
	static CallBack_wiyun getInstance(smsones context) {
		if(null == mSelf) {
			mSelf = new CallBack_wiyun(context);
		}
		return mSelf;
	}
	
	private CallBack_wiyun(smsones context) {
		this.context = context;
		this.activity = context.getContext();
	}
	
	public void initSdk(String appKey, String seceretKey, String ver)
	{
		WiGame.init(activity, appKey, seceretKey, ver);
	}
	
	
	
	public void dopay(String id, String item){
		WiGame.buy(id, item, this);
	}
	
	public void onBuyProductOK(String itemCode) {
		context.sendOver(1);
	}
	
	public void onBuyProductFailed(String itemCode) {
		context.sendOver(3);
	}
}
