/*
 * Forwards SMS billing outcomes to the shared smsones object through one lazily created instance:
 * smsOK reports 1, smsFail reports 2 and smsCancel reports 3 via sendOver, ignoring the fee name
 * and error code.
 */
package com.velrizo.smsones;

public class CallBack_cmcc_net {
	static CallBack_cmcc_net mSelf=null;
	
	static CallBack_cmcc_net getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_cmcc_net(sms);
		}
		return mSelf;
	}
	
	private smsones context;
	private CallBack_cmcc_net(smsones sms){
		
		context=sms;
		
		
	}
	
	public void  smsOK(String feeName)
	{
		//已经接收到短信成功的消息
		context.sendOver(1);
	}
	
	public void  smsFail(String feeName,int errorCode)
	{
		//短信失败
		context.sendOver(2);
	}
	
	public void  smsCancel(String feeName,int errorCode)
	{
		//短信发送被取消
		context.sendOver(3);
	}
}
