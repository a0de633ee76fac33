/*
 * Runs an in-game paid charge as a singleton state machine that callers poll through update().
 * doCharge records the point id and starts the flow, and each update call advances mStatus one
 * step and writes an SMS_SEND_* code into mResult[0]. Billing parameters come from JAD keys found
 * by getKeyString using a per-charge-type suffix; they are decoded with CUtility.Base64, shaped by
 * loadChargeInfo and registered with smsones. Tip dialogs built by fastMsgTip are shown on the
 * main thread through MyHandler, and their buttons write mStatus, so the flow waits at -1 until
 * the user answers.
 */
package com.fenvabex.Other;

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

public class Charge20 {

	/**
	 * Passed to doBwPay as its once flag; each doCharge call overwrites it.
	 */
	private boolean  bw_once  = false;

	private AlertDialog.Builder m_Builder = null;
	/**
	 * The nextStatus that the cached m_Builder was built for.
	 */
	private int m_BuilderNext;
	/**
	 * Read from the PopPointTextWindow manifest meta-data in MyHandler's constructor. 1 always
	 * shows the tip dialog before paying, and 0 shows it only for charge types 4, 7 and 9.
	 */
	private int PopPointTextWindowFlag  = 0;
    /**
     * Flow state read by update: -1 idle, 0 load point data, 3 start payment, 2 poll for the
     * result, 1 report cancel, 4 report an unsupported channel, 0xff free point. The dialog
     * buttons also write it.
     */
    private int mStatus=-1;
    public AlertDialog  m_QuitAlertDialog2 = null;    
    
    public  final static int SMS_SEND_WAIT = 0;
    public  final static int SMS_SEND_OK = 2;
    public  final static int SMS_SEND_FAILE = 3;
    public  final static int SMS_SEND_CANCEL = 4;
    
    private int curSmsId=-1;
    
    /**
     * Returned by update; only element 0 is written, holding an SMS_SEND_* code as text.
     */
    private String[] mResult;
    
    private MyHandler mHandler;
    
	private static Charge20 ch;
    private smsones bw_paysms = null;

    static final String SMS_CONTENT = "SMS-Content";
    static final String SMS_Billing_BASE = "SMS-Billing";
    static final String SMS_POINT_TEXT = "SMS-Point-Text";
    static final String SMS_ACTIVE_ID = "SMS-Active";
    static final String SMS_MM="mm";
    static final String SMS_CMCC="cmcc";
    static final String SMS_CUCC="cucc";
    static final String SMS_CTCC="ctcc";
    static final String SMS_CUNET="cunet";
    static final String SMS_TENCENT="tencent";
    static final String SMS_COOEE="cooee";
    static final String SMS_UUCUN="uucun";
    static final String SMS_WIYUN="wiyun";
    static final String SMS_SKYPAY="skypay";
    static final String SMS_RENREN="renren";
    static final String SMS_TOUCHPAY="touchpay";
    
	/**
	 * Creates the single shared instance on the first call; the constructor needs Midlet.instance
	 * to be set already.
	 */
	public static Charge20 getInitstance() {	
		if (ch == null) {
			ch = new Charge20();
		}
		return ch;
	}

	/**
	 * bw_paysms is assigned before MyHandler is built, because the handler's constructor reads the
	 * meta-data flag only when bw_paysms is non-null.
	 */
	private Charge20() {
		bw_once = false;
		bw_paysms = smsones.getInstance();
		bw_paysms.init(Midlet.instance,null);
		
        mStatus = -1 ;
    	
		getChargeType();
		mResult=new String[]{"0","0","0"};
		this.PopPointTextWindowFlag  = 0;
			
		// Binding the handler to the main looper makes handleMessage run on the UI thread, where
		// Android requires dialogs to be created and shown.
		Looper mMainLooper=Looper.getMainLooper();
		
		mHandler=new MyHandler(mMainLooper);
	}
	
	private class MyHandler extends Handler
	{
		public MyHandler(Looper l)
		{
			super(l);
			if (bw_paysms != null)
			{
		       try
		        {
		            // Any failure here, including absent meta-data, is swallowed and leaves
		            // PopPointTextWindowFlag at 0.
		            ApplicationInfo info = Midlet.instance.getPackageManager().getApplicationInfo(Midlet.instance.getPackageName(),
		                    PackageManager.GET_META_DATA);
		            if (info != null) {
		            	PopPointTextWindowFlag = info.metaData.getInt("PopPointTextWindow");
		            }
		        }catch (Exception e){
		        }
			}
		}
		
	    /**
	     * Message 0 is posted by fastMsgTip; a fresh dialog is created from the current m_Builder,
	     * so the latest message text is shown.
	     */
	    @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what) {
	            case 0:
				     m_QuitAlertDialog2 = null;
			    	 m_QuitAlertDialog2 = m_Builder.create();
			         m_QuitAlertDialog2.show();             	            	
	            	break;

	        }
	    }
	}

	/**
	 * Returns update's status as an int; if parsing fails the result stays 0, which equals
	 * SMS_SEND_WAIT.
	 */
	public int update2(){
		int re = 0;
		try{
			re = Integer.parseInt(this.update()[0]);
		}catch (Exception e) {
			e.printStackTrace();
		}
    	return re;
	}
	
	/**
	 * Advances the charge flow by at most one state per call; callers poll repeatedly until
	 * element 0 is no longer SMS_SEND_WAIT.
	 */
	public String[] update() {
		mResult[0]=Integer.toString(SMS_SEND_WAIT);
       	switch (mStatus)
    	{
    	// Loads the point's billing data; when there is none, state 4 next reports the channel as
    	// unsupported.
    	case 0:
            String msgIndex = Integer.toString(curSmsId);
            String[] tmp=loadChargeInfo(curSmsId);
            if(tmp==null)
            {
            	mStatus=SMS_SEND_CANCEL;
            }else{
	            // Registers the data with smsones only when the point id has none yet, so the
	            // first registration is kept.
	            if(smsones.getInstance().getPointInfo(getChargeType(), msgIndex)==null)
	            { 	           	
	            	smsones.getInstance().setPointInfo(getChargeType(), msgIndex, tmp);
	            }
	    		// With flag 0, types 4, 7 and 9 wait at -1 for the dialog, where OK moves to 3
	    		// (pay) and cancel to 1; every other type goes straight to 3.
	    		switch(this.PopPointTextWindowFlag)
	    		{
	    		case 0:
		        	switch(getChargeType())
		            {
		            case 4:
		            case 7:
		            case 9:
		            	fastMsgTip(getMsgTip(curSmsId), Charge20.SMS_SEND_FAILE);
						mStatus = -1; 
		        		return mResult;   
		        	default:
		        		break;
		            }	        			
	        		mStatus = SMS_SEND_FAILE;       
       			
	    			break;
	    		case 1:
	        		fastMsgTip(getMsgTip(curSmsId), Charge20.SMS_SEND_FAILE);
					mStatus = -1;      
	    			return mResult;
	    		default:
	    			mStatus = SMS_SEND_FAILE;   
	    			return mResult;
	    		}           			
            }
    		break;
    		
    	// Reached from the cancel button or from the OK button of a nextStatus-1 tip; reports
    	// cancel once, re-enables the pause UI and returns to idle.
    	case 1:
    		     mResult[0]=Integer.toString(SMS_SEND_CANCEL);
				 Manager.manager.EnablePauseUI();  
				 mStatus = -1;      
        		return mResult;
    	// Polls smsones for the outcome; any result other than wait ends the flow and re-enables
    	// the pause UI that doCharge disabled.
    	case 2:
    	    { 
    	      String[] tmp_string = bw_paysms.update();
    	      mResult[0] = tmp_string[0];
    	      if(Integer.parseInt(mResult[0])!=SMS_SEND_WAIT)
    	      {
			     Manager.manager.EnablePauseUI();  
   	             mStatus = -1;      
    	      }
    		}
    		 break;
            // Starts the paid charge for the current point id, then polls in state 2 on later
            // calls.
            case 3:
                {
                    String order_id = Integer.toString(curSmsId);
                    bw_paysms.doBwPay(order_id, bw_once); //not-free charge
                	
                   mStatus = SMS_SEND_OK;
                }
                break;
            // The tip uses nextStatus 1, so its only button leads to state 1 and a cancel report.
            case 4:
                fastMsgTip("暂时还未支持的付费渠道", 1);
				 mStatus = -1;      
            	
                break;
            // Free points report OK at once; mStatus stays 0xff, so each later call reports OK and
            // calls sendOver again until doCharge changes it.
            case 0xff:
            {
                mResult[0] = Integer.toString(SMS_SEND_OK);
                String order_id = Integer.toString(curSmsId);
                bw_paysms.sendOver(order_id, 1); //free charge
               
            }
            break;
    		
    		default:
    		     break;
    	}
    	return mResult;
    }
 
    /**
     * Makes sure the point's data is registered with smsones before its id is passed to
     * checkChargePoint.
     */
    public boolean checkPoint(int id)
    {
        String msgIndex = Integer.toString(id);
        String[] tmp = smsones.getInstance().getPointInfo(getChargeType(), msgIndex);
        if (tmp == null)
        {
        	tmp = loadChargeInfo(id); 
            smsones.getInstance().setPointInfo(getChargeType(), msgIndex, tmp);          
        }    	
        return this.bw_paysms.checkChargePoint(msgIndex);
    }
    
    public String getOrderId()
    {
    	return bw_paysms.getOrderId();
    }
    
    /**
     * Always returns true. Free points jump to state 0xff; paid ones disable the pause UI until
     * state 1 or 2 ends the flow.
     */
    public boolean doCharge( int id,boolean once)
    {
        curSmsId = id;
        mStatus = 0;
        this.bw_once = once;
        if (isFreeCharge(id) == true) {
            mStatus = 0xff;
        } else {
            Manager.manager.DisablePauseUI();            
        }
    	return true;
    }
    
    /**
     * Uses the second decoded field of the SMS-Content key; returns an empty string when the key
     * is absent or that field is null.
     */
    public String getMsgTip(int id){
        String str = getKeyString(getChargeType(), SMS_CONTENT, id);
        if (str != null){
        	str = CUtility.Base64.Decode(str)[1];
        }
        if (str==null) str="";
        return str;
    }
    
    /**
     * Builds the field array that is registered with smsones, shaped by charge type. Returns null
     * when no billing key exists or the type has no case, and update treats null as cancel.
     */
    public String[] loadChargeInfo(int id)
    {
    	String[] ss= null;
        String[] pointText;

        String tmp = getKeyString(getChargeType(), SMS_POINT_TEXT, id);
    	if (tmp == null)
        {
            // Without a point-text key, both text fields default to empty strings.
            pointText = new String[2];
            pointText[0] = "";
            pointText[1] = "";
        }else
        {
        	pointText = CUtility.Base64.Decode(tmp);
        }
    	String pointContent =getMsgTip(id);
    	
        tmp = getKeyString(getChargeType(), SMS_Billing_BASE, id);
        if (tmp != null)
        {
            switch (getChargeType())
            {
                case 1:  //cmcc
                    ss = new String[] { CUtility.Base64.Decode(tmp)[1] };

                	break;
                // Example: decoded billing fields {"2", "X"} give {pointText[0], "2.0", "X", ""}.
                case 2: //cucc
                {
                    String[] r = CUtility.Base64.Decode(tmp);
                    ss = new String[] { pointText[0], r[0] + ".0", r[1], "" };
                	break;
                }
                case 3://ctcc
                    ss = new String[] { CUtility.Base64.Decode(tmp)[1], pointText[0], pointText[1] };
                	break;
                case 4://tencent
                	ss = CUtility.Base64.Decode(tmp);
                	break;
                // Result is {billing 0, billing 1, tip text, activation id or "0"}.
                case 5: //cooee
                {
                    ss = new String[4];
                    String[] s = CUtility.Base64.Decode(tmp);
                    ss[0] =s[0];
                    ss[1] =s[1];
                    ss[2] = pointContent;
                    // Passing id -1 makes getKeyString read the bare SMS-Active key, with no
                    // charge-type suffix or id.
                    tmp = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
                    if (tmp != null)
                    {
                        ss[3] =CUtility.Base64.Decode(tmp)[0];
                    }
                    else
                    {
                    	ss[3] ="0";
                    }
                    break;
                }
                case 6:
                case 12:
                	ss = CUtility.Base64.Decode(tmp);
                	break;
                // Result is {point text 0, billing 0, activation id or "0", null}; the fourth slot
                // is never filled.
                case 7:
                {
                	ss =new String[4];
                    String[] s = CUtility.Base64.Decode(tmp);
                    ss[0]=pointText[0];
                    ss[1] = s[0];
                    tmp = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
                    if (tmp != null)
                    {
                    	ss[2] = CUtility.Base64.Decode(tmp)[0];
                    }
                    else
                    {
                    	ss[2] ="0";
                    }
                    break;
                }
                case 8:
                {
                	ss = new String[2];
                    String[] s = CUtility.Base64.Decode(tmp);
                    ss[0] = s[1];
                    ss[1] = pointText[0];
                    break;
                }
                case 9:
                {
                	ss = new String[6];
                    String[] s = CUtility.Base64.Decode(tmp);
                    ss[0] = s[0];
                    ss[1] = null;
                    ss[2] = null;
                    ss[3] = null;
                    ss[4] = null;
                    ss[5] = null;
                    
                    break;
                }
                // Result puts the activation id (or "0") first, then billing fields 0 and 1.
                case 10: //renren
                {
                	ss = new String[3];
                    String[] s = CUtility.Base64.Decode(tmp);
                    tmp = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
                    if (tmp != null)
                    {
                    	ss[0] = CUtility.Base64.Decode(tmp)[0];
                    }
                    else
                    {
                    	ss[0] = "0";
                    }
                    ss[1] = s[0];
                    ss[2] = s[1];
                    break;
                }
                // Type 11 combines its own cmcc-suffixed billing key with the second field of the
                // cucc (type 2) billing key for the same id.
                case 11:
                {
                	ss = new String[4];
                    String[] s = CUtility.Base64.Decode(tmp);
                    ss[0] = pointText[0];
                    ss[1] = s[0];
                    ss[2] = s[1];
                    ss[3] = CUtility.Base64.Decode(this.getKeyString(2, Charge20.SMS_Billing_BASE, id))[1];
                    break;
                }
                // Result is {point text 0, billing 0, billing 1, fixed "11111"}.
                case 13: //cunet
            	{
                    String[] r = CUtility.Base64.Decode(tmp);
                    ss = new String[] { pointText[0], r[0],r[1], "11111" };
                    break;
            	}
            }
        }
    	return ss;
    }

    /**
     * Example: type 2, key SMS-Billing, id 5 tries SMS-Billing-cucc5, then SMS-Billing5. Types
     * without a case try only the unsuffixed key, and id -1 reads the key alone.
     */
    public String getKeyString(int telephony, String key, int id)
    {
        String tmp = null;
        String ext = null;

        switch (telephony)
        {
            case 1://cmcc
            case 11:
                ext = "-" + SMS_CMCC;
                break;
            case 2://cucc
                ext = "-" + SMS_CUCC;
                break;
            case 3://ctcc
                ext = "-" + SMS_CTCC;
                break;
            case 4://TENCENT
                ext = "-" + SMS_TENCENT;
                break;
            case 5://cooee
                ext = "-" + SMS_COOEE;
                break;
            case 6://mm
            case 12:
                ext = "-" + SMS_MM;
                break;
            case 7://uucun
                ext = "-" + SMS_UUCUN;
                break;
            case 8://wiyun
                ext = "-" + SMS_WIYUN;
                break;
            case 9://skypay
                ext = "-" + SMS_SKYPAY;
                break;
            case 10://renren
                ext = "-" + SMS_RENREN;
                break;
            case 13://cunet
            	ext = "-" + SMS_CUNET;
            	break;
        }
        if (id != -1)
        {
            if (ext != null)
            {
                tmp = Midlet.getJadInfo(key + ext + id);
            }
            if (tmp == null)
            {
                tmp = Midlet.getJadInfo(key + id);
            }
        }
        else
        {
        	 tmp= Midlet.getJadInfo(key);
        }

        return tmp;
    }
    
    public void paint( Graphics g ) 
    {
    }
    
    public void pointerPressed(int x,int y)
    {
    	bw_paysms.pointerPressed(x, y, false);
    }
    
    /**
     * Returns -2 when there is no payment object, otherwise that object's own sound-mode value.
     */
    public int checkSoundMode()
    {
    	if ( bw_paysms == null )
    	{
    		return -2;
    	}else
    	{
    		return bw_paysms.checkSoundMode( );
    	}
    }
	/**
	 * Asked of EntryActivity on every call rather than cached.
	 */
	public int getChargeType(){	
		return EntryActivity.getChargeType(Midlet.instance);
	}
	
	/**
	 * A point is free only when its smsext key exists and the value's hashCode equals the fixed
	 * constant.
	 */
	public boolean isFreeCharge(int id) {
        String intro = Midlet.getJadInfo("smsext" + id);
        if (intro == null || intro.hashCode() != -1592575903) {
            return false;
        }
        return true;
    }

    /**
     * Sets the dialog text and posts message 0 to MyHandler; mStatus changes only when a button is
     * pressed.
     */
    public void fastMsgTip(String msgStr, final int nextStatus)
    {    	  	
    	// The builder and its buttons are made again whenever nextStatus differs from the last
    	// call's.
    	if(m_Builder==null||m_BuilderNext!=nextStatus)
    	{   	
		    m_Builder = new AlertDialog.Builder(Manager.m_midp);       
		    m_BuilderNext = nextStatus;
			m_Builder.setTitle("说明");
			m_Builder.setCancelable(false);
			m_Builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {                     
					  dialog.dismiss();
					  mStatus = nextStatus;
			  }});
			// Cancel is left out when nextStatus is 1, because OK already leads to the cancel
			// state.
			if(nextStatus!=1)
			{
			
			  m_Builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();	
					 mStatus = 1;
			   }});	
			}
    	}
    	// Appends the second field of any smsones info kept for the current point to the message.
    	String[] str_result = bw_paysms.getTencentSmsInfo(Integer.toString(curSmsId));
    	String st = msgStr;
    	if(str_result!=null)
    	{
    		st = msgStr+"\n"+str_result[1];
    	}
		m_Builder.setMessage(st);  
	    	  		
		// Dropping a pending message 0 keeps repeated calls from showing several dialogs.
		mHandler.removeMessages(0);
		Message mInitMessage = mHandler.obtainMessage(0,1,1,null);
	    mHandler.sendMessage(mInitMessage);       
    }
}
