/*
 * Passes a payment request to EgamePay with this object as listener and maps its three outcomes to
 * smsones.sendOver: success gives 1, failure gives 2, and cancel or back gives 3. Only the first
 * getInstance call sets the smsones used.
 */
package com.velrizo.smsones;

import android.app.Activity;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

public class CallBack_ctcc implements EgamePayListener{
	static CallBack_ctcc mSelf=null;
	
	static CallBack_ctcc getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_ctcc(sms);
		}
		return mSelf;
	}
	
	private smsones context;
	private CallBack_ctcc(smsones sms){
		
		context=sms;
	}
	
	public void pay(Activity activity,String info){
		EgamePay.pay(activity, info, this);
	}
	
	// 支付成功状态
	public void paySuccess(String alias){
		context.sendOver(1);
	}

	// 支付失败状态
	public void payFailed(String alias, int errorInt)
	{
		context.sendOver(2);
	}

	// 用户主动取消计费事件或者返回事件
	public void payCancel(String alias)
	{
		context.sendOver(3);
	}
}
