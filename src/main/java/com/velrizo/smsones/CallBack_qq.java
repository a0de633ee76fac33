/*
 * Starts the Tencent WebNet library on a background thread and receives its callbacks. A payment
 * SMS result becomes a smsones.sendOver call, and a micro-blog sync result is kept for getBlogMsg.
 */
package com.velrizo.smsones;

import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

public class CallBack_qq implements WebNetEvent{
	static CallBack_qq mSelf=null;
	private CallBack_qq(smsones sms){ 
		
		context=sms;
	}
	static CallBack_qq getInstance(smsones sms) 
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_qq(sms);
			// mSelf is set before initQQ starts the thread, which reads mSelf as the callback
			// target.
			mSelf.initQQ();
		}
		return mSelf;
	}
	
	private smsones context;
	
	public void initQQ(){
		try {
			//		----初始化QQ网络库
			Thread startQQNet = new Thread(){
				public void run()
				{
					try{
						
						if(context!=null){
							WebNetInterface.Init(context.getContext(), mSelf);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
			startQQNet.start();
		} catch (Exception e) {
			
		}
		
	}
	
	private boolean SendSmsOK = false;
	
	//	----用以支付
	public boolean SendSMSCB(int code, String msg) {
		
		// Only code 1040 counts as success (1); every other code is failure (2).
		if (code == 1040) {
			context.sendOver(1);
		} else {
			context.sendOver(2);
		}
		return true;
	}
	
	@Override
	public boolean SyncMicBlogCB(int code, String msg) {
		mTencentBlogMsg = null;
		mTencentBlogMsg = new String[2];
		mTencentBlogMsg[0] = code + "";
		mTencentBlogMsg[1] = msg;
		return true;
	}
	
	private String[] mTencentBlogMsg = null;
	/**
	 * Returns null until the first sync callback, then a two-element array holding the code as
	 * text and the message.
	 */
	public String[] getBlogMsg() {
		return mTencentBlogMsg;
	}
}
