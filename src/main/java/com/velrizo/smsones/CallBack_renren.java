/*
 * Drives the RenRen SMS game SDK: init starts it with this object as callback, and dopay checks
 * the network and opens a charge. The SDK's callbacks report outcomes to smsones.sendOver, with 1
 * for success and 3 for the other handled results. toBackground and toForeground pass lifecycle
 * changes to the SDK unless its charge screen is on top. Tip dialogs come from one shared builder
 * and are shown through a Handler on the main looper, so fastMsgTip can be called from any thread.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renren.games.sms.JavaGameCallBack;
import com.renren.games.sms.RenRenJavaGame;

public class CallBack_renren implements JavaGameCallBack{
	static CallBack_renren mSelf=null;
	
	static CallBack_renren getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_renren(sms);
		}
		return mSelf;
	}
	
	/**
	 * Static, so each construction overwrites it, though getInstance builds only once.
	 */
	private static smsones context;
	private boolean isCharge = false;
	private boolean isFirst = true;
	private Activity activity;
	private CallBack_renren(smsones sms){
		
		context=sms;
		
		activity=context.getContext();
		// Bound to the main looper so dialog creation in handleMessage always runs on the UI
		// thread, whatever thread posts the tip.
		if (mHandler == null) {
			Looper mMainLooper = Looper.getMainLooper();
			mHandler = new MyHandler(mMainLooper);
		}
	}
	
	public void init(Activity activity , int mode ){
		RenRenJavaGame.startApp(activity, mode, this);
	}
	
	
	public void dopay(int type,int pric, String info){
		boolean isWifiConnected = ((EntryActivity) EntryActivity.getInstance()).isWifiConnected();
		boolean isMobileConnected  = ((EntryActivity) EntryActivity.getInstance()).isMobileConnected();
		// With neither Wi-Fi nor mobile data, no charge starts, and the tip's OK button reports
		// cancel (3) instead.
		if(!isWifiConnected  && !isMobileConnected)
		{
			fastMsgTip("请检查网络连接..");
		}
		
		else
		{
			isFirst = true;
			RenRenJavaGame.chargeMoney(activity, info);
			isCharge = true;
		}
		
	}

	 public void toBackground() {
	        
	        // get(0) assumes at least one running task; the SDK is not told to go to background
	        // while its own charge activity is on top.
	        ComponentName cn = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE))
	                .getRunningTasks(1).get(0).topActivity;
	        if (cn != null) {
	            Log.d("activity", cn.getClassName());
	            if (!cn.getClassName().equals("com.renren.games.sms.ShowChargeActivity")) {
	                Log.d("chargeToBackground", "chargeToBackground");
	                RenRenJavaGame.changeToBackground();
	            }
	        }
	    }
	    
	 public void toForeground() {
	        
	        ComponentName cn = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE))
	                .getRunningTasks(1).get(0).topActivity;

	        if (cn != null) {
	            Log.d("activity", cn.getClassName());
	            if (!cn.getClassName().equals("com.renren.games.sms.ShowChargeActivity")) {
	                // Besides the charge activity, the chooser class named here also keeps the SDK
	                // from being told to come to foreground.
	                if (!cn.getClassName().equals("com.abdroid.internal.app.ChooserActivity")) {
	                    Log.d("chargeToForeground", "chargeToForeground");
	                    RenRenJavaGame.changeToForeground();
	                }
	            }
	        }
	    }
	    

	
	
    public void cancelCharge(String itemCode) {
        context.sendOver(3);
        isCharge = false;
    }

    public void chargeMoneySuccess(String itemCode) {
        context.sendOver(1);
        isCharge = false;
    }

    /**
     * Failure is reported with the cancel code 3, the same as cancelCharge.
     */
    public void chargeMoneyFail(String itemCode) { 
        context.sendOver(3);
        isCharge = false;
    }

    public void tryGameTimeCallBack(String itemCode) {
        
    }

    //试玩时间到
    public void tryGameTimeExitApp() {
    }
    
    
    
    public void getMessageCallBack(int statusId, String statusMsg) {
    	
    	EntryActivity.DebugOutputStr("状态 id="+statusId+" str="+statusMsg);
    	
        // Codes 1001 and 9001 report success (1), and the other listed codes report 3, each
        // clearing isCharge; an unlisted code is only logged and leaves isCharge as it was.
        switch(statusId){
        case 1001:
        	context.sendOver(1);
        	isCharge = false;
            Log.d("com.sdk.demo", "支付成功");
            break;
        case 1002:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "支付失败");
            break;
        case 1003:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "支付取消");
            break;
        case 1004:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "关卡关闭");
            break;
        case 1005:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "支付信息获取失败");
            break;
        case 1006:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "支付无网络提示");
            break;
        case 2001:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "试玩游戏窗口弹出返回码");
            break;
        case 2002:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "试玩取消");
            break;      
        case 9001:
        	context.sendOver(1);
        	isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点开通");
            break;
        case 9002:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点未开通");
            break;
        case 9003:
        	context.sendOver(3);
        	isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点未获取到数据");
            break;
        default:
            Log.d("com.sdk.demo", "其它状态 id="+statusId+" str="+statusMsg);
            break;
        }
    }



	
	
	private AlertDialog.Builder m_Builder = null;
	
	public void fastMsgTip(String msgStr) {
		// The builder is made once; later calls only replace its message, and its OK button
		// reports cancel (3) to smsones.
		if (m_Builder == null) {
			m_Builder = new AlertDialog.Builder(context.getContext());
			m_Builder.setCancelable(false);
			m_Builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							 
							 context.sendOver(3);
							
						}
					});

		}
		m_Builder.setMessage(msgStr);
		// Removing a still-queued tip first means several quick calls show one dialog, with the
		// latest message, instead of several copies.
		mHandler.removeMessages(0);
		Message tipMessage = mHandler.obtainMessage(0, 1, 1,null);
		mHandler.sendMessage(tipMessage);

	}
	public AlertDialog m_QuitAlertDialog2 = null;
	private int curSmsId=-1;
	private CallBack_renren.MyHandler mHandler;
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			 case 0:
				 // Each tip creates a fresh dialog from the shared builder and keeps it in
				 // m_QuitAlertDialog2, replacing any earlier reference.
				 m_QuitAlertDialog2 = null;
				 m_QuitAlertDialog2 = m_Builder.create();
				 m_QuitAlertDialog2.show();
				break;
			}
		}
	}
}
