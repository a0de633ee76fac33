/*
 * Wraps the AppConnect payment SDK in one process-wide object that the SDK also calls back as its
 * FeeCallBack. pay stores the order fields and passes them to AppConnect.pay with this object as
 * the callback. onStart, onResult, onError and onSuccess then update m_state and report to smsones
 * through sendOver or a toast posted to the main thread. Resume runs when the host comes back to
 * the foreground. It either replays the stored order, if onResult saw code 89002, or reports code
 * 3 to smsones and initialises the SDK again. pay must have run before a replay, because the
 * replay reuses its stored fields.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;

class CallBack_uucun implements FeeCallBack {
	private String mS1;
	private String mSeceretKey;
	private int mFeeType;
	private int mPric;
	
	static CallBack_uucun mSelf = null;
	private smsones context;
	
	/**
	 * Progress marker: 0 after construction or once a retry is queued, 1 after initSdk, 2 after
	 * onSuccess, 3 after onStart, 4 after onError, 5 after onResult.
	 */
	private int m_state = -1;
	private boolean mPayAgain = false;
	
	/**
	 * The first caller's context is kept for the life of the process, and later arguments are
	 * ignored.
	 */
	static CallBack_uucun getInstance(smsones context) {
		if(null == mSelf) {
			mSelf = new CallBack_uucun(context);
		}
		return mSelf;
	}
	
	private CallBack_uucun(smsones context) {
		this.context = context;
		m_state = 0;
	}
	
	public static boolean isInitOK() {
		return null != mSelf;
	}
	
	public void initSdk(String appKey, String Channel)
	{
		m_state = 1;
		AppConnect.getInstance(context.getContext()).initSdk(appKey, Channel);
	}
	
	public void Resume(String appKey, String Channel)
	{
		// State 0 means not yet initialised or a retry is already queued, and state 2 means
		// already paid, so neither sends anything again.
		if(m_state == 0 || m_state == 2)
			return;

		if(mPayAgain == true) {
			mPayAgain = false;
			// Setting the state to 0 before the replay makes a second Resume return early until
			// the SDK reports back.
			m_state = 0;
			this.reCharge();
		}
		else {
			context.sendOver(3);
			AppConnect.getInstance(context.getContext()).initSdk(appKey, Channel);
		}
	}
	
	public void onSuccess() {
		m_state = 2;
		mPayAgain = false;
		EntryActivity
				.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onSuccess()");
		context.sendOver(1);
	}

	/**
	 * The order fields are kept so that reCharge can send the same order again.
	 */
	public void pay(String s1, int pric, int feeType, String secretkey) {
		mS1 = s1;
		mSeceretKey = secretkey;
		mFeeType = feeType;
		mPric = pric;
		AppConnect.getInstance(context.getContext()).pay(mS1, mPric,
				mFeeType, mSeceretKey, null, this);
	}
		
	public void onResult(int resultType, String msg) {
		EntryActivity
				.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onResult()"
						+ "errorType: " + resultType + " msg: " + msg);
	
		if ( resultType == 89002)
			mPayAgain = true;
	
		m_state = 5;
		showText("结果类型:" + Integer.valueOf(resultType) + " " + msg);
	}
	
	public void onStart() {
		EntryActivity
				.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onStart()");
		m_state = 3;
	}

	public void onError(int errorType, String msg) {
		mPayAgain = false;
		m_state = 4;
		
		showText("结果类型:" + Integer.valueOf(errorType) + " " + msg);
		
		EntryActivity
				.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onError()"
						+ "errorType: " + errorType + " msg: " + msg);
	}

	/**
	 * Posts the replay to the main thread and passes the singleton as the callback, so the same
	 * state fields receive the outcome.
	 */
	private void reCharge() {
		Runnable repay = new Runnable() {

			@Override
			public void run() {
				AppConnect.getInstance(context.getContext()).pay(mS1, mPric,
						mFeeType, mSeceretKey, null,
				 getInstance(context));
			}
			
		};
        
		Looper mMainLooper = Looper.getMainLooper();
        Handler mHandler = new Handler(mMainLooper);
 
        Message repayMessage = new Message();
 
        repayMessage = Message.obtain(mHandler, repay);
        mHandler.sendMessage(repayMessage);		
	}
	
	
	private void showText(final String msg) {
		Runnable tips = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(smsones.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
			}
			
		};
        
		Looper mMainLooper = Looper.getMainLooper();
        Handler mHandler = new Handler(mMainLooper);
 
        Message tipMessage = new Message();
 
        tipMessage = Message.obtain(mHandler, tips);
        mHandler.sendMessage(tipMessage);
		
	}
}
