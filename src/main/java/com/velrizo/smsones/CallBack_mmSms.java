/*
 * Orders SMS purchases through SMSPurchase and reports billing outcomes to smsones via sendOver,
 * closing a shared progress dialog when billing finishes. The constructor fetches the SMSPurchase
 * instance and builds the progress dialog and an inner Handler. For that reason getInstance must
 * first run on a thread with a Looper, normally the UI thread. doPay starts an order with this
 * object as listener, and onBillingFinish receives the outcome.
 */
package com.velrizo.smsones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class CallBack_mmSms implements OnSMSPurchaseListener{
	static CallBack_mmSms mSelf=null;
	
	static CallBack_mmSms getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_mmSms(sms);
		}
		return mSelf;
	}
	
	private smsones context;
	private MMIAPHandler mhandle;
	private CallBack_mmSms(smsones sms){
		
		context=sms;
		purchase = SMSPurchase.getInstance();
		mProgressDialog = new ProgressDialog(sms.getContext());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		
		mMMHandler = new MMIAPHandler(this);
	}
	
	/**
	 * An exception thrown by smsOrder is reported straight away as failure (2).
	 */
	public void doPay(Context ctx,String payCode){
		try {
			purchase.smsOrder(ctx, payCode, this, "");
		} catch (Exception e) {
			context.sendOver(2);
		}
		
	}
	
	@Override
	public void onInitFinish(int code) {
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		// 1001 与 1214 视为计费成功
		if(code == 1001 || code == 1214){
			if (info != null) {
				String paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() > 0) {
				}
				String tradeID = (String) info.get("TradeID");
				if (tradeID != null && tradeID.trim().length() > 0) {
				}
			}
			// Success is reported whether or not info carries a pay code or trade id; every other
			// code counts as failure (2).
			context.sendOver(1);
		}
		else{
			context.sendOver(2);
		}
		// Runs after either outcome so the wait dialog is closed once billing has finished.
		dismissProgressDialog();
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}

	public class MMIAPHandler extends Handler {
		/**
		 * 初始化完成
		 */
		public static final int INIT_FINISH = 10000;
		/**
		 * 计费完成
		 */
		public static final int BILL_FINISH = 10001;
		/**
		 * 查询完成
		 */
		public static final int QUERY_FINISH = 10002;
		/**
		 * 退订完成
		 */
		public static final int UNSUB_FINISH = 10003;

		private CallBack_mmSms mOwner;

		public MMIAPHandler(CallBack_mmSms owner) {

			mOwner = owner;
		}

		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Only INIT_FINISH is acted on: it toasts msg.obj, which must be a String, and closes
			// the owner's progress dialog; the other codes fall to default.
			switch (what) {
			case INIT_FINISH:
				initShow((String) msg.obj);

				mOwner.dismissProgressDialog();
				break;
			
			default:
				break;
			}
		}

		private void initShow(String msg) {
			Toast.makeText(EntryActivity.getInstance(), "初始化：" + msg, Toast.LENGTH_LONG).show();
		}

		public void showDialog(String title, String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.getInstance());

			builder.setTitle(title);
			builder.setMessage(msg == null ? "Undefined error" : msg);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();

				}
			});

			AlertDialog ad = builder.create();
			ad.show();
		}
	}
	
	/**
	 * These initializers run before the constructor body despite their position, so the
	 * constructor's assignments are not overwritten by null.
	 */
	private ProgressDialog mProgressDialog; 
	private SMSPurchase purchase = null;
	private MMIAPHandler mMMHandler = null;
	private void showProgressDialog(){
        // Rebuilds the dialog on the current context if it is null, and shows it only when it is
        // not already showing.
        if(mProgressDialog == null){
        	mProgressDialog = new ProgressDialog(context.getContext());
        	mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }                   
        if(!mProgressDialog.isShowing())
        	mProgressDialog.show();
    }
    
   void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing())
        	mProgressDialog.dismiss();
    }
}
