/*
 * Runs one in-game purchase at a time as a state machine kept in mStatus and polled by the game
 * loop. doCharge records the point id (curSmsId), the once flag and the starting state. Each
 * update call then loads that point's billing data from app descriptor keys and caches it in the
 * smsones object. Depending on charge type and the PopPointTextWindow setting, it may show a
 * confirmation dialog, then starts the payment and relays the payment object's result code in
 * mResult[0]. The dialog is built here but shown from a handler on the main looper, and its
 * buttons write the next state back into mStatus.
 */
package com.game.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.smsones;
import com.game.Engine.CUtility;
import com.game.Engine.Graphics;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import java.util.Vector;

public class Charge20
{
	/**
	 * Single shared instance, created on the first getInitstance call.
	 */
	private static Charge20 ch=null;
	private	boolean bw_once=false;
	private smsones bw_paysms;
	
	private AlertDialog.Builder	m_Builder=null;
	private int m_BuilderNext;
	/**
	 * Read from the manifest meta-data "PopPointTextWindow" in the MyHandler constructor and left
	 * at 0 if that read throws; 1 makes update show the confirmation dialog for every charge type.
	 */
	private int PopPointTextWindowFlag=0;

	/**
	 * States used by update: -1 idle, 0 load point data, 1 cancelled, 2 waiting on payment, 3
	 * start payment, 4 unsupported channel, 255 free point.
	 */
	private int mStatus=-1;
	/**
	 * Only element 0 is set after construction; it carries the code handed back by update,
	 * matching the SMS_SEND_* values (2 ok, 4 cancel, 0 nothing yet).
	 */
	private String[] mResult;

	private Object	mObjectListener = null;
	private boolean	mObjectListenerJni = false;
	private Vector<Object>	m_onlineGameUserInfo	= null;
	private Vector<Object>	m_onlineGameFuncParams	= null;
	private MyHandler mHandler;

	public AlertDialog	m_QuitAlertDialog2	= null;
	
	static final String SMS_POINT_TEXT = "SMS-Point-Text";
	static final String SMS_Billing_BASE= "SMS-Billing";
	static final String SMS_ACTIVE_ID = "SMS-Active";
	static final String SMS_CONTENT = "SMS-Content";

	static final String SMS_CUCC = "cucc";
	static final String SMS_CMCC = "cmcc";
	static final String SMS_CTCC = "ctcc";
	static final String SMS_COOEE = "cooee";
	static final String SMS_SKYPAY = "skypay";
	static final String SMS_ASNET = "asnet";	
	static final String SMS_TOUCHPAY = "touchpay";
	static final String SMS_MM = "mm";
	static final String SMS_TENCENT = "tencent";
	static final String SMS_WIYUN = "wiyun";
	static final String SMS_91SDK = "91sdk";
	static final String SMS_RENREN = "renren";
	static final String SMS_CUNET = "cunet";
	static final String SMS_UUCSKY = "uucun";
	static final String SMS_UUCUN = "uucun";
	static final String SMS_XiaoMiNet = "minet";
	static final String SMS_CTES = "ctes";
	
	public static final int SMS_SEND_WAIT = 0;
	public static final int SMS_SEND_OK = 2;
	public static final int SMS_SEND_FAILE = 3;
	public static final int SMS_SEND_CANCEL = 4;
	
	public static Charge20 getInitstance()
	{

		if (ch == null)
		{
			ch = new Charge20();

		}
		return ch;
	}
	
	private Charge20()
	{
		bw_once = false;
		

		bw_paysms=smsones.getInstance();
		bw_paysms.init(Midlet.instance,null);
		mStatus=-1;
		
		getChargeType();

		mResult=new String[3];
		mResult[0] = Integer.toString(0);
		mResult[1] = Integer.toString(0);
		mResult[2] = Integer.toString(0);
				

			PopPointTextWindowFlag = 0;
			// The MyHandler constructor checks bw_paysms, so it must run after bw_paysms is set;
			// binding to the main looper makes the dialog show on the UI thread whatever thread
			// calls fastMsgTip.
			mHandler = new MyHandler(Looper.getMainLooper());
		
	}
	/**
	 * Returns the integer code from update; if parsing throws, the stack trace is printed and 0 is
	 * returned.
	 */
	public int update2(){
		int re=0;
		try{
			re=Integer.parseInt(update()[0]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return re;
	}
	public	String[]	update ( )
	{
		// Cleared on every call so a code from an earlier call is not reported again, unless the
		// current state sets it anew.
		mResult[0] = Integer.toString( 0 );

		switch(mStatus){

		case 0:
			{
				String msgIndex = Integer.toString(curSmsId);
				String[] tmp=loadChargeInfo(curSmsId);
				// No billing data exists for this point under the current charge type, so the next
				// call shows the unsupported-channel message.
				if (tmp == null)
				{
					mStatus = 4;
					break;
				}
				// Point info is pushed to the payment object only when it has none cached for this
				// id.
				if (smsones.getInstance().getPointInfo(getChargeType(), msgIndex) == null)
				{
					smsones.getInstance().setPointInfo(getChargeType(), msgIndex, tmp);
				}
				// When a dialog is shown, state goes to -1 so update idles until a button sets
				// mStatus (Buy to 3, Cancel to 1); otherwise state 3 starts payment on the next
				// call.
				switch (PopPointTextWindowFlag)
				{
				case 1:
					fastMsgTip(getMsgTip(curSmsId), 3);
					mStatus = -1;
					return mResult;
				case 0:
					 switch ( getChargeType() )
			         {
			         case 4:
			         case 7:
			         case 9:
			        	fastMsgTip(getMsgTip(curSmsId), 3);
						mStatus = -1;
						return mResult;
			         }
					mStatus = 3;
					return mResult;
					
				default:
					mStatus = 3;
					return mResult;
				
				}
				
			}
		case 1:
			mResult[0] = Integer.toString( 4 ); //show cancel floating text
			// Undoes the DisablePauseUI done in doCharge.
			Manager.manager.EnablePauseUI();
			mStatus = -1;
			break;
		case 2:
			{
				String[] tmp =  bw_paysms.update();
				mResult[0]=tmp[0];
				
				
				// A nonzero code means the payment finished one way or another, so the pause UI
				// comes back and the machine goes idle; 0 keeps polling.
				if (Integer.parseInt(tmp[0]) != 0)
				{
					Manager.manager.EnablePauseUI();
					mStatus = -1;
				}
				break;	
									
			}
		case 3:
			{
				String msgIndex = Integer.toString(curSmsId);
				// Starts the payment, then state 2 polls its result on later calls.
				bw_paysms.doBwPay(msgIndex, bw_once);
				mStatus = 2;
			}
			break;
		case 4:
			{
				fastMsgTip("暂时还未支持的付费渠道", 1);
				mStatus = -1;
				
			}
			break;
		case 255: //免费计费点
			// State 255 is not left here, so each call reports code 2 and calls sendOver again
			// until doCharge sets a new state.
			mResult[0] = Integer.toString( 2 ); 
			String msgIndex = Integer.toString(curSmsId);
			bw_paysms.sendOver(msgIndex, 1);
			break;
		}


		return mResult;
	}
	
	/**
	 * Makes sure the point's info is cached in the payment object before asking it about the
	 * point.
	 */
	public boolean checkPoint(int id)
	{
		String msgIndex = Integer.toString(id);
		String[] tmp=smsones.getInstance().getPointInfo(getChargeType(), msgIndex);
		if(tmp==null)
		{
			tmp=loadChargeInfo(id);
			smsones.getInstance().setPointInfo(getChargeType(), msgIndex, tmp);
		}
		return bw_paysms.checkChargePoint(msgIndex);
	}

	
	
	public String getOrderId(){
		return bw_paysms.getOrderId();
	}

	private int curSmsId=-1;
	/**
	 * Always returns true. Free points jump straight to state 255 and leave the pause UI alone;
	 * paid points disable it until update reaches cancel or completion.
	 */
	public boolean doCharge(int id, boolean once)
	{
		curSmsId=id;
		mStatus = 0;
		bw_once = once;	

		if (isFreeCharge(id))
		{
			mStatus = 255;
		}
		else
		{
			Manager.manager.DisablePauseUI();
		}

		return true;
	}
	
	/**
	 * Decodes the SMS-Content key; element 0 is used as the price and element 1 as the text. For
	 * example, {"2","Gold"} gives "Gold 价格:2元". A missing key gives "".
	 */
	public String getMsgTip(int id){
		int type=getChargeType();
		String str=getKeyString(type,SMS_CONTENT,id);
		String s;
		if(str!=null){
			String[] ret=CUtility.Base64.Decode(str);
			ret[1]=ret[1]+" 价格:"+ret[0]+"元";
			if(ret[1]!=null)s=ret[1];
			else s="";
		}else{s="";}
		return s;
		
		
		
	}
	
	//读取各计费点的数据
	public String[] loadChargeInfo(int id){
	
		// Array layout depends on the charge type; null is returned when the SMS-Billing key is
		// missing or the type has no case below.
		String[] ss=null;
		String[] result=null;
		String tmp=getKeyString(getChargeType(),SMS_POINT_TEXT,id);
		String[] pointText=null;
		if(tmp==null){
			// With no point text, two empty strings stand in so the pointText[0] and pointText[1]
			// reads below still work.
			pointText=new String[]{"",""};
		}else{
			pointText=CUtility.Base64.Decode(tmp);}		
		
		getMsgTip(id);
		
		tmp = getKeyString(getChargeType(), SMS_Billing_BASE, id);
		String[] content;
		if(tmp!=null){
		switch(getChargeType()){
		case 1:{
			content=CUtility.Base64.Decode(tmp);
			ss=new String[1];
			ss[0]=content[1];
			
			result=ss;
		}break;
		case 2:{
			ss=new String[4];
			content=CUtility.Base64.Decode(tmp);
			ss[0]=pointText[0];
			// For type 2, content {"6","X"} with point text "T" gives {"T","6.0","X",""}.
			ss[1]=content[0]+".0";
			ss[2]=content[1];
			ss[3]="";
			result=ss;
		}break;
		case 4:{
			result=CUtility.Base64.Decode(tmp);
		}break;
		case 9:{
			ss=new String[6];
			content=CUtility.Base64.Decode(tmp);
			ss[0]=content[0];
			ss[1]=null;
			ss[2]=null;
			ss[3]=null;
			ss[4]=null;
			ss[5]=null;
			result=ss;
		}break;
		case 10:{
			ss=new String[3];
			content=CUtility.Base64.Decode(tmp);
			// Id -1 makes getKeyString read the bare SMS-Active key; "0" is used when it is
			// absent.
			tmp=getKeyString(getChargeType(),SMS_ACTIVE_ID,-1);
			if(tmp!=null)
				{
					ss[0]=CUtility.Base64.Decode(tmp)[0];
				}
				else{
					ss[0]="0";
				}
			ss[1]=content[0];
			ss[2]=content[1];
			
			result=ss;
		}break;
		case 8:
		{
			ss=new String[2];
			content=CUtility.Base64.Decode(tmp);
			ss[0]=content[1];
			ss[1]=pointText[0];
			
			result=ss;
			
			
			}break;
		case 6:
		case 12:{
			result=CUtility.Base64.Decode(tmp);
			}break;
		case 11:{
			ss=new String[4];
			
			content=CUtility.Base64.Decode(tmp);
			ss[0]=pointText[0];
			ss[1]=content[0];
			ss[2]=content[1];
			// Type 11 also reads the type-2 billing entry for this id to fill the fourth slot.
			ss[3]=CUtility.Base64.Decode(getKeyString(2,SMS_Billing_BASE,id))[1];
			result=ss;
		}break;
		case 7:{
			ss=new String[4];
			content=CUtility.Base64.Decode(tmp);
			ss[0]=pointText[0];
			ss[1]=content[0];
			tmp=getKeyString(getChargeType(),SMS_ACTIVE_ID,-1);
			if(tmp!=null)
				ss[2]=CUtility.Base64.Decode(tmp)[0];
			else ss[2]="0";
			result=ss;
		}break;
		case 13:{
			content=CUtility.Base64.Decode(tmp);
			result=new String[11];
			result[0]=pointText[0];
			result[1]=content[0];
			result[2]=content[1];
			result[3]="11111";
			result[4]=null;
			result[5]=null;
			result[6]=null;
			result[7]=null;
			result[8]="http://221.130.182.170:10820/UniOL/info.ashx?serviceid=askorderid";
			result[9]="";
			result[10]=null;
		}break;
		case 3:
			content=CUtility.Base64.Decode(tmp);
			ss=new String[3];
			ss[0]=content[1];
			ss[1]=pointText[0];
			ss[2]=pointText[1];
			result=ss;
			break;
		default:
		}
		ss=result;
		}
		return ss;
	}

	/**
	 * Besides showing dialogs, its constructor loads PopPointTextWindowFlag once.
	 */
	private class MyHandler extends Handler
	{

		public MyHandler(Looper looper)
		{
			super(looper);
			if (bw_paysms != null)
			{
				ApplicationInfo info = null;
				try
				{

					info=Midlet.instance.getPackageManager().getApplicationInfo(
							Midlet.instance.getPackageName(), PackageManager.GET_META_DATA);
					if(info!=null)
					PopPointTextWindowFlag=info.metaData.getInt("PopPointTextWindow");

				}
				catch (Exception e)
				{
				}
			}
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			
		
			// Builds a dialog from the current builder, so fastMsgTip sets the message before
			// posting this.
			case 0:
			{		
				m_QuitAlertDialog2 = null;
				m_QuitAlertDialog2 =m_Builder.create();
				m_QuitAlertDialog2.show();
			}
			break;
		
			}
		}
	}

	public	void	paint ( Graphics g )
	{
	}
	
	public void pointerPressed(int x, int y) 
	{
		bw_paysms.pointerPressed(x, y, false);
	}
	
	public int checkSoundMode()
	{
		// -2 signals that there is no payment object.
		return bw_paysms == null ? -2 : bw_paysms.checkSoundMode();
	}
	
	
	/**
	 * The charge type picks both the key suffix in getKeyString and the array layout in
	 * loadChargeInfo.
	 */
	public int getChargeType()
	{
		return EntryActivity.getChargeType(Midlet.instance);
	}

	public boolean isFreeCharge(int id)
	{
		String intro = Midlet.getJadInfo("smsext" + id);
		// A point is free only when its "smsext<id>" descriptor value has this exact hash; a
		// missing value means paid.
		if (intro != null && intro.hashCode() == -1592575903)
		{
			return true;
		}
		return false;
	}
	public	void	Login (Object listener)
	{
	}
	public	void	LoginJni()
	{
	}
	public	void	Logout()
	{
	}
	

	public	void	setUserInfo	( Vector<Object> userInfo )
	{
	}
	public	void	setUserInfoJni	( String[] userinfo)
	{
	}
	
	
	public void	CallUnknowFunc		( int funcId,Object[] obj)
	{
	}
	
	/**
	 * Example: type 2, key "SMS-Billing", id 5 tries "SMS-Billing-cucc5", then "SMS-Billing5".
	 * Types with no case here (such as 5) try only "SMS-Billing5".
	 */
	public String getKeyString(final int telephony, String key, final int id)
	{
		String tmp =null;		
		String ext=null;
		//先找chanel+id对应的键值如果没有，再找id对应的，id=-1时直接找key本身，都找不到返回null
		switch(telephony){
		case 1:
		case 11:{
			ext="-cmcc";
		}break;
		case 2:{
			ext="-cucc";
		}break;
		case 3:{
			ext="-ctcc";
		}break;
		case 4:{
			ext="-tencent";
		}break;
		case 9:{
			ext="-skypay";
		}break;
		case 10:{
			ext="-renren";
		}break;
		case 8:{
			ext="-wiyun";
		}break;
		case 6:
		case 12:{
			ext="-mm";
		}break;
		case 7:{
			ext="-uucun";
		}break;
		case 13:{
			ext="-cunet";
		}break;
		}
		if(id!=-1){
			
			if(ext!=null)tmp=Midlet.getJadInfo(key+ext+id);
			if(tmp==null){tmp=Midlet.getJadInfo(key+id);}
		}else{
			tmp=Midlet.getJadInfo(key);
			
		}
		return tmp;
	}
	 
	 /*
	 *  弹出计费说明对话框，确认后进入nextStatus
	 */
	public void fastMsgTip(String msgStr, final int nextStatus)
	{
		// The builder and its buttons are made again whenever nextStatus differs from the last
		// call's, so OK and Cancel follow this call.
		if(m_Builder ==null||m_BuilderNext!=nextStatus)
		{
  			m_Builder=new AlertDialog.Builder(Manager.m_midp);
  			m_BuilderNext=nextStatus;
		
			m_Builder.setTitle("说明");
			m_Builder.setCancelable(false);	

			// Buy sets mStatus to nextStatus, which update acts on at its next call.
			m_Builder.setPositiveButton("购买",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							mStatus = nextStatus;
						
						}
					});
			// When confirming already means cancel (nextStatus 1), only the Buy button is added.
			if (nextStatus != 1)
			{
				m_Builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							mStatus = 1; // cancel

						}
					}
				);
			}
		}
		
		// If the payment object returns extra info for the current point, its second element is
		// added on a new line.
		String[] smsInfo = bw_paysms.getTencentSmsInfo(curSmsId + "");
		String tip;
		if (smsInfo != null)
		{
			tip = msgStr + "\n" + smsInfo[1];
		}
		else
		{
			tip = msgStr;
		}
	
		m_Builder.setMessage(tip);
	
	
		// Drops any show request still queued so one call yields at most one pending dialog.
		mHandler.removeMessages(0);
		Message mInitMessage = mHandler.obtainMessage(0, 1, 1, null);
		mHandler.sendMessage(mInitMessage);
		
	
	}
}
