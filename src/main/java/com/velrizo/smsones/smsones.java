/*
 * Routes in-game purchase requests to one of several carrier or store billing SDKs, chosen by a
 * numeric charge type that init reads once into mSimType. The singleton holds the shared state:
 * the current request in mResult, per-point config in mPointDatabase, and a key/value record of
 * charge results that is kept in a private file. init must run first: it loads that record, fills
 * mStaticInfo and posts an init message to a handler on the main looper. doBwPay then posts charge
 * messages to the same handler, so SDK setup and pay calls run on the main thread in the order
 * they were posted. sendOver writes a status code into mResult[0], and update() exposes it.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.cooee.shell.pay.CooeePayment;
import com.cooee.shell.sdk.CooeeSdk;
import com.google.pay.type.FeeType;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;

import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.conn.util.InetAddressUtils;

public class smsones {
	/**
	 * Bound to the main looper. Message what 0 runs the per-type SDK setup and what 1 runs a
	 * charge; arg1 carries the charge type in both cases.
	 */
	private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }
        
        public void handleMessage(Message msg) { 
            Object obj = msg.obj;
            switch(msg.what) {
	            case 0: InitInterface(obj, msg.arg1); break;
	            case 1: ChargeForUI( obj, msg.arg1); break;
            }
        }
        
        /**
         * Looks up the point config stored under this type plus mResult[1], the index that doBwPay
         * set, and passes its elements to the SDK for that type. Every branch except case 1
         * indexes _arr directly, so each point needs a setPointInfo entry for the current type
         * before doBwPay.
         */
        private void ChargeForUI(Object obj, int Telephony_Type) {
        	String[] _arr = getPointInfo(Telephony_Type, mResult[1]);
			switch(Telephony_Type) {
				// 移动
				case 1:
					// For cmcc, the once flag plus the SDK activate flag from checkChargePoint
					// skip the payment and record status "2" through sendOver(1). Otherwise the
					// charge mode and !mOnce go to the SDK.
					if (mOnce && checkChargePoint(mResult[1]))
					{
						sendOver(1);
					}
					else
						CallBack_cmcc.getInstance(m_self).pay(mContext, mCmccChargeMode, !mOnce, _arr[0]);
					break;
				
				// 联通
				case 2:
					try { 
						String url = "";
						// The URL is an optional fifth element and stays an empty string when _arr
						// has four or fewer.
						if (_arr.length > 4)
							url = _arr[4];
						CallBack_cucc.getInstance(m_self).pay(_arr[2], _arr[3], _arr[0], _arr[1], url);
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				
				// 电信
				case 3:
					CallBack_ctcc.getInstance(m_self).pay(mContext, _arr[0]);
					break;
				// 酷派
				case 5: {
					int tmpId = Integer.parseInt(mResult[1]);
					int tmpId2 = Integer.parseInt(_arr[3]);
					// The last argument is true only when the current point index numerically
					// equals _arr[3].
					CallBack_cooee.getInstance(m_self).init(_arr[0], _arr[2], _arr[1], tmpId == tmpId2);
				} break;
				// uucun充值
				case 7: {
					try {
						int tmpId = Integer.parseInt(mResult[1]);
						int tmpId2 = Integer.parseInt(_arr[2]);
						int pric = Integer.parseInt(_arr[1]);
						// Example: mResult[1] "3" and _arr[2] "3" select FEE_TYPE_REGEDIT; any
						// other index keeps FEE_TYPE_PROPS.
						int feeType = FeeType.FEE_TYPE_PROPS;
						if (tmpId == tmpId2)
							feeType = FeeType.FEE_TYPE_REGEDIT;
						
						// Re-initialises with the appid and channel that InitInterface case 7
						// stored, before each pay.
						CallBack_uucun.getInstance(m_self).initSdk(uucunAppid, uucunChannel);
						// _arr[1] is a whole-unit price scaled by 100, so "5" is sent as 500. A
						// parse failure records status "3" through sendOver(2).
						CallBack_uucun.getInstance(m_self).pay(_arr[0], pric*100, feeType, uucunSecretKey);
					} catch(Exception e) {
						e.printStackTrace();
						sendOver(2);
					}
				} break;
				
				// wiyun支付
				case 8:
					CallBack_wiyun.getInstance(m_self).dopay(_arr[0], _arr[1]);
					break;
				case 9: { // sky支付
					// The price is scaled by 100 and sent as text, so "2" becomes "200". Null
					// elements fall back to the app name, manifest metadata with its first three
					// characters removed, and getAppVersion.
					int price1 = Integer.parseInt(_arr[0]);
					String price = String.valueOf(price1 * 100); 
					if (_arr[1] == null)
						_arr[1] = mStaticInfo[0];
					String systemId;
					if (_arr[2] == null)
						systemId = EntryActivity.getMetaData("sky_sysid").substring(3);
					else
						systemId = _arr[2];

					String chanalId;
					if (_arr[3] == null)
						chanalId = EntryActivity.getMetaData("sky_channelid");
					else
						chanalId = _arr[3];
					
					String appid;
					if (_arr[4] == null)
						appid = EntryActivity.getMetaData("sky_appid").substring(3); 
					else 
						appid = _arr[4];
					
					if (_arr[5] == null)
						_arr[5] = getAppVersion();
					int appVersion = Integer.parseInt(_arr[5]);
					// The channel metadata may carry an "id:" prefix, which is stripped only at
					// the start, so "id:1234" becomes "1234".
					if (chanalId != null && chanalId.indexOf("id:") == 0)
						chanalId = chanalId.substring(3);
					CallBack_SkyPay.getInstance(m_self).doPay(price, _arr[1], systemId, 
																chanalId, appid, appVersion, true);
				}break;

				case 10:
					int type = Integer.parseInt(_arr[0]);
					int pric = Integer.parseInt(_arr[1]);
					CallBack_renren.getInstance(m_self).dopay(type, pric, _arr[2]);	
					break;
				case 12:
					CallBack_mmSms.getInstance(m_self).doPay(mContext, _arr[0]);
					break;
				case 13: { // cucc 联通联网游戏
					// Each device value is taken from _arr when non-null and read from the device
					// otherwise. Each lookup has its own try, so a failure leaves only that value
					// null.
					String mac = null;
					String ipaddress = null;
					String imsi = null;
					String imei = null;
					String channelId = null;
					try{
						if (_arr[4] == null) {
							WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
							WifiInfo info = wifi.getConnectionInfo();
							mac = info.getMacAddress();
						} else
							mac = _arr[4];
					} catch(Exception e) {}
					
					try {	
						if (_arr[7] == null) {
							ipaddress = getLocalIpAddress();
							if (ipaddress != null)
							{
								// 每段补足三位后拼接
								StringBuffer segment = new StringBuffer();
								String padded = "";
								for (int i = 0; i < ipaddress.length(); ++i) {
									char ch = ipaddress.charAt(i);
									if (ch != '.')
										segment.append(ch);
									else
									{
										padded += String.format("%1$03d", Integer.parseInt(segment.toString())) ;
										segment = new StringBuffer();
									}
								}
								// The last segment has no trailing dot, so it is appended after
								// the loop.
								padded += String.format("%1$03d", Integer.parseInt(segment.toString())) ;
								ipaddress = padded;
							}
						} else
							ipaddress = _arr[7];
					} catch(Exception e) {}
					
					try {
						if (_arr[5] == null) {
							TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
							imsi = tm.getSubscriberId();
						} else 
							imsi = _arr[5];
					} catch(Exception e) {}
					
					try {
						if (_arr[6] == null) {
							imei = GetImsi.getImsi(getContext());
						} else 
							imei = _arr[6];
					} catch (Exception e){}
					
					try{if (_arr[10] == null) {
						// The channel id is the fidsms metadata with its first seven characters
						// removed.
						channelId = EntryActivity.getMetaData("fidsms").substring(7);
					}
					else 
						channelId = _arr[10];
					} catch(Exception e) {}
					CallBack_cucc_net.getInstance(m_self).pay(mStaticInfo[0], mStaticInfo[1], mac, getAppVersion(), 
																imsi, imei, ipaddress, _arr[2], _arr[3], _arr[0], 
																_arr[1], _arr[8], _arr[9], channelId);
				} break;
				case 14: { // uuc SDK
					int price1 = Integer.parseInt(_arr[0]);
					String price = String.valueOf(price1 * 100); 
					if (_arr[1] == null)
						_arr[1] = mStaticInfo[0];
					String systemId;
					if (_arr[2] == null)
						systemId = EntryActivity.getMetaData("sky_sysid").substring(3);
					else
						systemId = _arr[2];

					String chanalId;
					if (_arr[3] == null)
						chanalId = EntryActivity.getMetaData("sky_channelid");
					else
						chanalId = _arr[3];
					
					String appid;
					if (_arr[4] == null)
						appid = EntryActivity.getMetaData("sky_appid").substring(3); 
					else 
						appid = _arr[4];
					
					if (_arr[5] == null)
						_arr[5] = getAppVersion();
					int appVersion = Integer.parseInt(_arr[5]);
					if (chanalId != null && chanalId.indexOf("id:") == 0)
						chanalId = chanalId.substring(3);
					
					// The Type argument is "0" when the current point index equals _arr[6] and "1"
					// otherwise.
					int tmpId = Integer.parseInt(mResult[1]);
					int tmpId2 = Integer.parseInt(_arr[6]);
					String Type = "1";
					if (tmpId == tmpId2)
						Type = "0";
					CallBack_UUCSkyPay.getInstance(m_self).doPay(price, _arr[1], systemId, 
																chanalId, appid, appVersion, true, _arr[7], Type);
				}
			}
        }

        /**
         * Runs once from init's message. Most cases read manifest metadata and cut a fixed-length
         * prefix, e.g. AppId loses six characters, cpId five and cpCode seven. Types 1, 3 and 4
         * only create the callback instance.
         */
        private void InitInterface(Object obj, int Telephony_Type) {
			switch(Telephony_Type) {
				case 1:
					CallBack_cmcc.getInstance(m_self);
					break;
				case 2:
				{
					String appid = EntryActivity.getMetaData("AppId");
					String cpID = EntryActivity.getMetaData("cpId");
					String cpCode = EntryActivity.getMetaData("cpCode");
					// If any of the three values is missing, the cucc SDK is not initialised at
					// all.
					if (appid != null && cpID != null && cpCode != null)
					{
						appid = appid.substring(6);
						cpID = cpID.substring(5);
						cpCode = cpCode.substring(7);
						CallBack_cucc.getInstance(m_self).init(appid, cpCode, cpID, mStaticInfo[2]
											, mStaticInfo[3], mStaticInfo[0], null
												) ;
					}
					break;
				}
				case 3:
					CallBack_ctcc.getInstance(m_self);
					break;
				case 4:
					CallBack_qq.getInstance(m_self);
					// 此处进行初始化, 具体定义在CallBack_qq之中
					break;
				case 5:
					CooeePayment.initCooeePayment(mContext);
					CooeeSdk.initCooeeSdk(mContext);
					break;
					
				case 7: {
					// These are stored in static fields so that ChargeForUI and Resume can reuse
					// them later.
					uucunAppid = EntryActivity.getMetaData("uucun_appid");
					uucunChannel = EntryActivity.getMetaData("uucun_channel");
					uucunSecretKey = EntryActivity.getMetaData("uucun_secretkey");
					CallBack_uucun.getInstance(m_self).initSdk(uucunAppid, uucunChannel);
				} break;
				case 8: {
					wiyunAppid = EntryActivity.getMetaData("wiyun_appid");
					wiyunSecretKey = EntryActivity.getMetaData("wiyun_secretkey");
					wiyunVer = EntryActivity.getMetaData("wiyun_ver");
					// A missing version defaults to "1.0", and a leading 'v' is dropped, so "v2.1"
					// becomes "2.1".
					if (wiyunVer == null)// 兼容处理
						wiyunVer = "1.0";
					
					if (wiyunVer.charAt(0) == 'v')// 兼容处理
						wiyunVer = wiyunVer.substring(1);
					CallBack_wiyun.getInstance(m_self).initSdk(wiyunAppid, wiyunSecretKey,  wiyunVer);
				} break;
				
				case 9:
				{
					String merchantPasswd = EntryActivity.getMetaData("sky_merchantPasswd");
					String merchantId = EntryActivity.getMetaData("sky_merchantId").substring(3);
					String reserved1 = null, reserved2 = null, reserved3 = null;
					// Each reserved id loses a three-character prefix. It becomes null when absent
					// or no longer than three characters.
					try {
						reserved1 = EntryActivity.getMetaData("sky_id1");
						reserved2 = EntryActivity.getMetaData("sky_id2");
						reserved3 = EntryActivity.getMetaData("sky_id3"); 
						if (reserved1 != null && reserved1.length() > 3)
							reserved1 = reserved1.substring(3);
						else reserved1 = null;
						if (reserved2 != null && reserved2.length() > 3)
							reserved2 = reserved2.substring(3);
						else reserved2 = null;
						if (reserved3 != null && reserved3.length() > 3)
							reserved3 = reserved3.substring(3);
						else reserved3 = null;
					} catch(Exception e) {}
					System.out.print("id1=" + reserved1 + " id2=" + reserved2 + " id3=" + reserved3);
					CallBack_SkyPay.getInstance(m_self).initSdk(merchantPasswd, merchantId, 
																reserved1, reserved2, reserved3);
				} break;
				
				case 10:
					CallBack_renren.getInstance(m_self).init(getContext(), 0);
					break;
				case 12:
					// App info is set only when both cmm_appid and cmm_appkey are present, after
					// cutting three and four characters respectively.
					purchase_sms = SMSPurchase.getInstance();
					try {
						String appid = EntryActivity.getMetaData("cmm_appid");
						String appkey= EntryActivity.getMetaData("cmm_appkey");
						if (appid != null && appkey != null)
						{
							appid = appid.substring(3);
							appkey = appkey.substring(4);
							purchase_sms.setAppInfo(appid, appkey);
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
					break; 
				case 13: 
				{
					String appid = EntryActivity.getMetaData("AppId");
					String cpID = EntryActivity.getMetaData("cpId");
					String cpCode = EntryActivity.getMetaData("cpCode");
					if (appid != null && cpID != null && cpCode != null)
					{
						appid = appid.substring(6);
						cpID = cpID.substring(5);
						cpCode = cpCode.substring(7);
						CallBack_cucc_net.getInstance(m_self).init(appid, cpCode, cpID, mStaticInfo[2]
								, mStaticInfo[3], mStaticInfo[0], ""
									) ;
						
					}
				} break;
				// Same setup as type 9, but it goes to the UUC callback.
				case 14: {
					String merchantPasswd = EntryActivity.getMetaData("sky_merchantPasswd");
					String merchantId = EntryActivity.getMetaData("sky_merchantId").substring(3);

					String reserved1 = null, reserved2 = null, reserved3 = null;
					try {
						reserved1 = EntryActivity.getMetaData("sky_id1");
						reserved2 = EntryActivity.getMetaData("sky_id2");
						reserved3 = EntryActivity.getMetaData("sky_id3"); 
						if (reserved1 != null && reserved1.length() > 3)
							reserved1 = reserved1.substring(3);
						else reserved1 = null;
						if (reserved2 != null && reserved2.length() > 3)
							reserved2 = reserved2.substring(3);
						else reserved2 = null;
						if (reserved3 != null && reserved3.length() > 3)
							reserved3 = reserved3.substring(3);
						else reserved3 = null;
					} catch(Exception e) {}
					System.out.print("id1=" + reserved1 + " id2=" + reserved2 + " id3=" + reserved3);
					CallBack_UUCSkyPay.getInstance(m_self).initSdk(merchantPasswd, merchantId, 
																reserved1, reserved2, reserved3);
				}break;
        		default:
        			break;
        	}
        }
    }
    
    /**
     * Created on first call. Handler cases and callbacks reach the shared state through m_self.
     */
    static smsones m_self;
    public static smsones getInstance(){
        if (m_self == null) {
            m_self = new smsones();
        }
        return m_self;
    }

	public final static int ChargeType_SMS = 0;
	public final static int ChargeType_Net = 1;
	
    /**
     * Stays -1 until init; no doBwPay case matches that value.
     */
    private int mSimType = -1;
    private Activity mContext;
    /**
     * Passed to the cmcc pay call; setCmccChargeMode changes it.
     */
    private boolean mCmccChargeMode = true;
    /**
     * Holds the once flag from the latest doBwPay; ChargeForUI reads it later.
     */
    private boolean mOnce = false;
    private final static String mSmsFile = "_charge_data_.db";
    private RandomAccessFile mfile = null;
    /**
     * Maps a point index to the last result flag as text; checkChargePoint treats "1" as already
     * charged.
     */
    private HashMap<String, String> mDatabase = null;
    /**
     * The key is the type concatenated with the index text, e.g. type 9 and index "3" give "93".
     */
    private HashMap<String, String[]> mPointDatabase = null;
    private MyHandler mHandler = null;
    private SMSPurchase purchase_sms;
    
    public void init(Activity context, String info[]) {    
    	mContext = context;
        mSimType = EntryActivity.getChargeType(context);
    	
        mDatabase = new HashMap<String, String>();
        mPointDatabase = new HashMap<String, String[]>();
 
        // This must follow the mContext assignment, because the file path comes from the context's
        // files directory.
        readData();
        // Up to four caller values are copied: name, version, cp name and cp telephone. Null slots
        // are then filled from the manifest or package info.
        mStaticInfo= new String[4];
        if (info != null)
        	for (int i = 0; i < info.length && i < mStaticInfo.length; ++i)
        		mStaticInfo[i] = info[i];
        	
        try{
	        if (mStaticInfo[0] == null)
	        	mStaticInfo[0] = EntryActivity.getManifestField("app_name");
	        if (mStaticInfo[1] == null)
	        {
		        PackageManager pm = mContext.getPackageManager();    
		        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),0);            
		        mStaticInfo[1] = pi.versionName;    
	        }
	        
	        if (mStaticInfo[2] == null)
	        	mStaticInfo[2] = EntryActivity.getManifestField("cp_name");
	        if (mStaticInfo[3] == null)
	        	mStaticInfo[3] = EntryActivity.getManifestField("cp_telephone");
        }catch(Exception e){         
        }
        
        // 通过主线程的Handler来执行各平台的初始化
        Looper mMainLooper = Looper.getMainLooper();
        mHandler = new MyHandler(mMainLooper);
        // Drops any init message still pending, then posts what 0 with the type as arg1 and the
        // activity as obj.
        mHandler.removeMessages(0);
        Message mInitMessage = mHandler.obtainMessage(0, mSimType, 1, context);
        mHandler.sendMessage(mInitMessage);
    }

	public void setCmccChargeMode(boolean isNet) {
		mCmccChargeMode = isNet;
	}
    
    /**
     * Slot 0 is the status code ("0" while pending), slot 1 the current point index, and slot 2 is
     * reset to "0" on each request.
     */
    private String[] mResult = {"0", "0", "0"};

	// uucunsky shouyin
	private static String uucunAppid;
	private static String uucunChannel;
	private static String uucunSecretKey;
	
	// wiyun shouyin
	private static String wiyunAppid;
	private static String wiyunSecretKey;
	private static String wiyunVer;
	
    private String[] mStaticInfo;
    
    
    public String[] getTencentSyncMicBlogMsg() {
    	return CallBack_qq.getInstance(m_self).getBlogMsg();
    }
    
    /**
     * Only type 5 yields an order id; every other type returns an empty string.
     */
    public String getOrderId() {
    	String orderId = "";
    	switch(mSimType) {
	    	// 酷派
    		case 5: {
	    		orderId = CallBack_cooee.getInstance(this).getOrderId();
	    	}break;
    	}
    	return orderId;
    }
    
    // 只有qq支持猥琐的同步
    public String[] getTencentSmsInfo(String _smsIndex) {
		String[] result = null; 
		switch(mSimType) {
		
			case 4:{
				result = new String[2];
				result[0] = "0";

				try {
					String [] pointInfo = getPointInfo(4, _smsIndex);
					if (pointInfo != null)
					{ 
						int point = Integer.parseInt(pointInfo[0]);
						PreSMSReturn info = WebNetInterface.PreSMSBillingPoint(point);
						result[0] = info.m_bSuccess ? "1" : "0";
						result[1] = info.m_contents;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}break;
		}
		
		return result;
    }
    
    // 获取某一计费点的信息
    public String[] getPointInfo(int Telephony_Type, String _smsIndex) {
    	String[] info = null;
    	if (mPointDatabase != null) {
    		String key = Telephony_Type + _smsIndex;
    		if (mPointDatabase.containsKey(key))
    			info = mPointDatabase.get(key);
    	}
    	return info;
	}
    
    public void setPointInfo(int Telephony_Type, String _smsIndex, String[] otherInfo) {
    	if (mPointDatabase != null) {
    		String key = Telephony_Type + _smsIndex;
    		if (mPointDatabase.containsKey(key))
    			mPointDatabase.remove(key);
			// Replaces any earlier entry for the same type and index.
			mPointDatabase.put(key, otherInfo);
    	}
    }
    
	/**
	 * Records the request in mResult and the once flag. Type 4 bills directly on the calling
	 * thread. The other listed types post a what 1 message, so the charge runs later on the main
	 * thread. Unlisted types do nothing after the reset.
	 */
	public void doBwPay(String _smsIndex, boolean once) {
		mResult[0] = "0";
		mResult[1] = _smsIndex;
		mResult[2] = "0";
		mOnce = once;
		String[] _arr = getPointInfo(mSimType, _smsIndex);
		switch (mSimType) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			{
	        	Message chargeMessage = mHandler.obtainMessage(1, mSimType, 1, this);
	        	mHandler.sendMessage(chargeMessage);
			}
			break;
			case 4:{
				WebNetInterface.SMSBillingPoint(Integer.parseInt(_arr[0]), _arr[1]);
			}
			break;
		}
	}
		

	// 检查该计费点是否有进行过充值动作
	// 找到该计费点相关的Flag
	public boolean checkChargePoint(String smsIndex) {	
		boolean result = false;
		
		switch(mSimType) {
			case 1: 
				String []_arrToken = getPointInfo(1, smsIndex);
				result = GameInterface.getActivateFlag(_arrToken[0]);
				break;
			default: // 1. 收到计费点上报成功的信息
				String value = getData(smsIndex);
				if (value == null)
				{
					result = false;   
					break;
				}
				else if (Integer.parseInt(value) == 1)
				{
					result = true;
					break;
				} else 
					result = false;
		}
		return result;
	}
    
    public void pointerPressed(int x, int y, boolean alter) { 
    }
    
    public void keyPressed(int actionkey) {
    }

    // 以下是各平台之间的事件通知
    
    void Pause(Activity activity) {
		// Only renren needs a pause notice; its exceptions are swallowed.
		int type = EntryActivity.getChargeType(activity);
		switch(type) {
		case 10:
			try {
				CallBack_renren.getInstance(m_self).toBackground();
			} catch(Exception e) { }
			break;
		}
    }
    
    void Resume(Activity activity) {
		int type = EntryActivity.getChargeType(activity);
		switch(type) {
		case 7:
			// Resume is forwarded only after InitInterface case 7 has loaded the appid.
			if (uucunAppid != null)
				CallBack_uucun.getInstance(m_self).Resume(uucunAppid, uucunChannel);
			break;
		case 10:
			try {
				CallBack_renren.getInstance(m_self).toForeground();
			} catch(Exception e) {}
              Log.d("activity", "Resume");
			break;
		} 
    }
    
    public String[] update() {
        // Returns the live array, so callers see later status changes in place.
        return mResult;
    }
    
    // 把计费点的结果保存到本地, 避免相同的计费点进行两次计费
    public void sendOver(String id, int flag){
		// Records the flag under any id and rewrites the whole record to the file.
		addData(id, "" + flag);
		writeData();
    }
    
    /**
     * Maps a flag to a status: 1 gives "2", 2 gives "3" and 3 gives "4". Any other flag leaves the
     * status unchanged but is still recorded under mResult[1].
     */
    void sendOver(int flag) {
		switch(flag) {
		case 1:
			mResult[0] = "2";//计费成功并进行页面处理
			break;
		case 2:
			mResult[0] = "3";//计费失败, 充值未成功
			break;
		case 3:
			mResult[0] = "4";//计费已经成功过了, 因为此计费点只能计费一次
	        break;
		}
		try {
			addData(mResult[1], "" + flag);
			writeData();
		} catch(Exception e) {}
	}
    
    public String getData(String key){
		String result = null;
		if (mDatabase != null && mDatabase.containsKey(key) )
			result = mDatabase.get(key);
		return result;
	}
	
	private void addData(String key, String value) {
		if (mDatabase != null) {
			// Removing first has the same effect as a plain put, which overwrites the earlier
			// value.
			if (mDatabase.containsKey(key) )
				mDatabase.remove(key);
			mDatabase.put(key, value);
		}
	}
    
    private void writeData() {
		try {
			// Mode "rw" creates the file when absent and writes from offset 0.
			mfile = new RandomAccessFile(mContext.getFilesDir() + "/" + mSmsFile, "rw");
		} catch(Exception e) {
			mfile = null;
		}
		try {
			if (mfile != null) {
				int count = mDatabase.size();
				// The file layout is an int count followed by that many key and value pairs in
				// modified UTF-8, which readData expects in the same order.
				mfile.writeInt(count);
		        String key = null;  
		        String value = null;  
		        Iterator<Map.Entry<String, String>> it = mDatabase.entrySet().iterator();  
		        while (it.hasNext()) {  
					Map.Entry<String, String> entry = it.next();  
		            key = entry.getKey();  
		            value = entry.getValue();
		            mfile.writeUTF(key);
		            mfile.writeUTF(value);
		        }
				mfile.close();
				mfile = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
    
    private void readData() {
		try {
			// If the file is missing, opening fails and the map stays empty.
			mfile = new RandomAccessFile(mContext.getFilesDir() + "/" + mSmsFile, "r");
		} catch(Exception e) {
			mfile = null;
		}
		try {
			if (mfile != null) { 
				int count = mfile.readInt();
				String key = null;
				String value = null;
				for (int i = 0; i < count; ++ i) {
					key = mfile.readUTF();
		            value = mfile.readUTF();
		            // Keys already in the map win over values read from the file.
		            if (!mDatabase.containsKey(key))
						mDatabase.put(key, value);
				}
				mfile.close();
				mfile = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
    
	//检测声音模式
	public int checkSoundMode() {
    	// Returns -1 for every type except cmcc, which reports 1 or 0 from the SDK music setting.
    	int result = -1;
		if (mSimType == 1)
		result = GameInterface.isMusicEnabled() ? 1 : 0;
    	return result;
	}
	
	String getAppVersion() {
		// Keeps only the digits of versionName, so "1.2.3" becomes "123". Any exception yields
		// "100".
		StringBuffer version = new StringBuffer();
        try {   
	        PackageInfo info = m_self.getContext().getPackageManager().getPackageInfo(
												m_self.getContext().getPackageName(), 0);	        
			for (int i = 0; i < info.versionName.length(); ++i) {
				char ch = info.versionName.charAt(i);
				if (ch >= '0' && ch <= '9')
					version.append(ch);
			}
		}catch(Exception e) {
			version.append("100");
		}		
		return version.toString() ;	
	}

	/**
	 * Returns the first non-loopback IPv4 address found across all interfaces, or null when there
	 * is none or listing fails.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
						return inetAddress.getHostAddress();
				}
			}
		} catch (SocketException ex){
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}	
	
    Activity getContext() { return mContext; }
    
     /**
      * Clears both maps when the object is finalized.
      */
     @Override
     protected void finalize() throws Throwable
     {
     	super.finalize();
     	mDatabase.clear();
     	mDatabase = null;
     	mPointDatabase.clear();
     	mPointDatabase = null; 
     }
}
