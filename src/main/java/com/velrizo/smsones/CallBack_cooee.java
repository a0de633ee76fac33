/*
 * Starts Cooee payments, turns their result codes into smsones.sendOver calls and keeps the order
 * id of the last result. init must run first, because it resets the order id and registers this
 * object as the payment notify target; paymentResult is then called back with a code. Exit lazily
 * builds a quit confirmation dialog. Its exit button tells the SDK the app is closing and finishes
 * both activities three seconds later.
 */
package com.velrizo.smsones;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cooee.shell.pay.CooeePayment;
import com.cooee.shell.pay.CooeePaymentInfo;
import com.cooee.shell.pay.CooeePaymentResultNotify;
import com.cooee.shell.sdk.CooeeSdk;

public class CallBack_cooee implements CooeePaymentResultNotify{
	static CallBack_cooee mSelf=null;
	
	/**
	 * Only the first call builds the instance, so later calls keep the first smsones and ignore
	 * their argument.
	 */
	static CallBack_cooee getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_cooee(sms);
		}
		return mSelf;
	}
	
	private smsones context;
	private String OrderId;
	private AlertDialog.Builder m_QuitAlertDialog = null;
	private CallBack_cooee(smsones sms){
		
		context=sms;
	}
	
	public void resetOrderId()
	{
		OrderId="";
	}
	public String getOrderId()
	{
		return OrderId;
	}
	public void init(String pric,String desc,String payid,boolean isActiveId){
		resetOrderId();
        CooeePaymentInfo paymentInfo = new CooeePaymentInfo();
        //支付结果回调到本类
        paymentInfo.setNotify(this);
        //price代表商品价格，单位是“分”，一元商品的价格应该是100
        paymentInfo.setPrice(Integer.parseInt(pric)*100);
        //支付商品的显示信息，金额、计费点等
        paymentInfo.setPayDesc(desc);
        //payId付费点id
        paymentInfo.setPayId(payid);
        //支付类型
        if(isActiveId)
        	paymentInfo.setPayType(0);
        else
        	paymentInfo.setPayType(1);
        //发起支付
        CooeePayment.getInstance().startPayService(context.getContext(), paymentInfo);
    }
	//返回
    public void paymentResult(int resultCode, CooeePaymentInfo paymentInfo) {
    	
    	// If reading the order id throws, the value left by resetOrderId or by an earlier result
    	// is kept.
    	try
    	{
    		OrderId=paymentInfo.getOrderId();
    	}
    	catch(Exception e)
    	{}
    	
        // Codes 1 and 2 also count as success and code 3 as failure, each with a toast; any other
        // code reports nothing to smsones.
        switch (resultCode) {
        	case 0:
        		// 成功
        		context.sendOver(1);;
        		break;
        	case -1:
        		// 失败
        		context.sendOver(2);
            	break;
        	case -2:
        		// 取消
        		context.sendOver(3);
            	break;
        	case 1: 
                // 配置免费页面
        		context.sendOver(1);
        		Toast.makeText(context.getContext(), "配置免费", Toast.LENGTH_SHORT).show();
        		break;
        	case 2:
        		context.sendOver(1);
        		Toast.makeText(context.getContext(), "不需要重复计费", Toast.LENGTH_SHORT).show();
            	break;
        	case 3:
        		context.sendOver(2);
        		Toast.makeText(context.getContext(), "无可用指令", Toast.LENGTH_SHORT).show();
        		
        		break;

        }
    }
    
    public void Exit() {
		if (m_QuitAlertDialog == null)
			fastQuitInit();
		// isShow stops a second show while the dialog is open; both buttons clear it.
		if (!isShow) {
			isShow = true;
			m_QuitAlertDialog.show();

		}
	}
	private boolean isShow = false;
	public void fastQuitInit() {
		if (m_QuitAlertDialog == null) {
			m_QuitAlertDialog = new AlertDialog.Builder(mSelf.context.getContext());
			m_QuitAlertDialog.setTitle("警告");
			m_QuitAlertDialog.setMessage("是否退出游戏？");
			m_QuitAlertDialog.setCancelable(false);
			m_QuitAlertDialog.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShow = false;
							CooeeSdk.appExitNotifyCooeeSdk(
									EntryActivity.getInstance()
											.getApplicationContext(), 0);
							// The wait runs on a new thread so the click handler returns at once;
							// after it, the game activity and EntryActivity are finished.
							new Thread() {
								public void run() {
									// 基类游戏退出
									try {
										Thread.sleep(3000);
									} catch (Exception e) {
									}
									mSelf.context.getContext().finish();
									EntryActivity.getInstance().finish();
								}
							}.start();

						}
					});

			m_QuitAlertDialog.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShow = false;
						}
					});
		}
	}
}
