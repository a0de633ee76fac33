/*
 * Wraps the Unicom billing utility: init registers app and company data with this object as result
 * listener, pay starts a charge with a time-based order id, and PayResult maps result codes to
 * smsones.sendOver.
 */
package com.velrizo.smsones;

import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallBack_cucc implements Utils.UnipayPayResultListener{
	static CallBack_cucc mSelf=null;
	
	static CallBack_cucc getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_cucc(sms);
		}
		return mSelf;
	}
	
	private smsones context;
	private Format dataTextFormat;
	private CallBack_cucc(smsones sms){
		
		context=sms;
		dataTextFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}
	
	public void init(String appid,String cpCode,String cpID,String company,String phone,String name,String uid){
		Utils.getInstances().init(context.getContext(), appid, cpCode, cpID, company, phone, name, uid, this);
		
		EntryActivity.DebugOutputStr("联通Code:"+appid+" "+cpCode+" "+cpID+" "+company+" "+phone+" "+name+" "+uid);
	}
	
	public void pay(String vacCode,String customCode,String itemName,String money,String otherURL){
		// 按时间产生订单号
		String orderID;
		try {
			// The format gives 14 digits of local time and ten zeros are appended, so every order
			// id is 24 characters and two orders in the same second share one.
			orderID = dataTextFormat.format(new Date())
					+ "0000000000";
			Utils.getInstances().setBaseInfo(context.getContext(), false,
					true, otherURL);
			//进行计费
			Utils.getInstances().pay(context.getContext(), vacCode, customCode, itemName, money,
				orderID, this); 
			
			EntryActivity.DebugOutputStr("第三方回调接口:"+otherURL);
			EntryActivity.DebugOutputStr("联通订单号:"+vacCode+" "+customCode+" "+itemName+" "+money+" "+orderID+" "+"uid");
		} catch (UnknownError e) {
			context.sendOver(2);
		} catch (Exception e) {
			context.sendOver(2);
		}
		
	}

	@Override
	public void PayResult(String tradeId, int resultCode, String resultMsg) {
		// Only codes 9, 3 and 2 are reported, as 1, 3 and 2; any other code calls no sendOver.
		switch (resultCode) {
		// 计费成功
		case 9:
			context.sendOver(1);
			break;
		case 3:
			context.sendOver(3);
			break;
			// 计费事件失败
		case 2:
			context.sendOver(2);
			break;
		}
	}
}
