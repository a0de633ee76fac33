/*
 * Launcher activity that picks a billing channel and sends the app either to that channel's splash
 * activity or to the game's own entry activity. On its first creation it stores itself as the
 * static mSelf and runs the init class named in the string resource _sms_init_class_. It then
 * starts the chosen activity and finishes itself once that activity returns. getChargeType
 * supplies the channel: the value forced by setChargeType, or otherwise a value worked out once
 * from the SIM's subscriber ID and cached. The static helpers read through mSelf, so onCreate must
 * run before them, and onDestroy releases the channel's SDK and ends the process.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.game.Engine.Debug;
import com.google.pay.AppConnect;
import com.renren.games.sms.RenRenJavaGame;
import com.tencent.webnet.WebNetInterface;

public class EntryActivity extends Activity {

	/**
	 * These are the channel codes that getChargeType returns. Telephony_UNKNOW and Telephony_Auto
	 * share 255, so a switch can list only one of them as a case.
	 */
	public static final int Telephony_CMCC = 1;
	public static final int Telephony_CUCC = 2;
	public static final int Telephony_CTCC = 3;
	public static final int Telephony_Tencent = 4;
	public static final int Telephony_Cooee = 5;
	public static final int Telephony_MM = 6;
	public static final int Telephony_UUCUN = 7;
	public static final int Telephony_WiYun = 8;
	public static final int Telephony_SkyPay = 9;
	public static final int Telephony_Renren = 10;
	public static final int Telephony_TouchPay = 11;
	public static final int Telephony_MMSms = 12;
	public static final int Telephony_CUCC_Net = 13;
	public static final int Telephony_UUCSKY = 14;
	public static final int Telephony_UNKNOW = 255;
	public static final int Telephony_Auto = 255;
	public static final int Telephony_MMSmsOCU = -2;
	
	
	public static final String Ver="104";
	
	public static final String TAG = "smsones";
	
	/**
	 * Channel forced by setChargeType. A value of -1 means detect it from the SIM, and -2 also
	 * goes to detection but uses a different prefix table.
	 */
	private static int mChargeType = -1;
	/**
	 * Cache of the detected channel. Once it is set to anything other than -1, it is returned for
	 * the rest of the process, even if the SIM changes.
	 */
	private static int mAutoChargeType = -1;
	
	/**
	 * Because this flag is static, mSelf keeps pointing at the first instance for the life of the
	 * process.
	 */
	private static boolean mFirstRun = true;
	private static boolean debugOut = false;
	
	private static ExitCallback mExitCallback;
	static EntryActivity mSelf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the first creation in the process does any setup.
		super.onCreate(savedInstanceState);
		if(mFirstRun) {
			mSelf = this;
			// requestWindowFeature has to be called before any content is set, which is why it
			// comes first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mFirstRun = false;
			Log.d("Debug", TAG+" ver " + Ver);
			// The class named by _sms_init_class_ must extend IInitSmsones and have a no-argument
			// constructor. Any failure is caught below, and the next activity is then not
			// launched.
			try {
				((IInitSmsones) Class.forName(getManifestField("_sms_init_class_")).newInstance()).InitSmsones();
				Class nextClass = EntryEx(this);
				if (nextClass != null) {
					Intent intent = new Intent();
					intent.setClass(this, nextClass);
					Bundle bundle = new Bundle();
					Log.d("Debug", "savedInstanceState=" + savedInstanceState);
					Log.d("Debug", "nextClass=" + nextClass);
					intent.putExtras(bundle);
					// Asking for a result makes onActivityResult fire when the next activity ends,
					// and that handler finishes this activity.
					startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Activity getInstance() {
		return mSelf;
	}
	
	public static void setDebug(boolean b) {
		debugOut = b;
	}
	
	/**
	 * Maps the channel to the activity to launch. CMCC gets its splash activity unless meta-data
	 * cmcc_logostatus is present and is not "show". Cooee and Renren get their shell activities,
	 * and TouchPay gets nothing. Every other channel gets the game's entry class. Returns null if
	 * no class resolves.
	 */
	private Class EntryEx(Context context) {

		Class result = null;

		int type = getChargeType(context);
		switch (type) {
		case EntryActivity.Telephony_CMCC:
            String logoStatus = getMetaData("cmcc_logostatus");
            if(logoStatus != null && logoStatus.compareTo("show") != 0) {
				type = -1;
            } else
				result = cn.cmgame.billing.ui.GameOpenActivity.class;
			break;
		case EntryActivity.Telephony_Cooee:
			result = com.cooee.shell.shell.SdkActivityHullV5.class;
			Log.d("Debug", "init cooee entry  " + result);
			break;
		case EntryActivity.Telephony_Renren:
			result = com.renren.games.sms.activity.RenRenLogoActivity.class;
			break;
		case EntryActivity.Telephony_TouchPay:
			break;		
		default:
			type = -1;
			break;
		}

		// -1: start the game's own entry activity named in the string resources
		if (type == -1) {
			try {

				// g_class_name is tried first, and _game_entry_activity_ only when g_class_name is
				// absent. If both are missing, getString(0) throws and result stays null.
				int resID = getResources().getIdentifier("g_class_name", "string", getPackageName());
				if (resID == 0)
					resID = getResources()
						.getIdentifier(
								"_game_entry_activity_", "string",
								getPackageName());
				String className = getString(resID);

				result = Class.forName(className);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
		
	/**
	 * Returns null if the resource is absent or mSelf is not yet set, because both failures are
	 * swallowed.
	 */
	public static String getManifestField(String key) {
		int id;
		String s = null;
		try {
			id = mSelf.getResources().getIdentifier(key, "string", mSelf.getPackageName());
			s = mSelf.getString(id);
		} catch(Exception e) {
		}
		return s;
	}
	
	public static void setOrientation(int ori) {
		if(mSelf != null)
			mSelf.setRequestedOrientation(ori);
	}

	/**
	 * The activity argument is ignored, and smsones is always given mSelf.
	 */
	public static void Pause(Activity activity) {
		if(null != smsones.m_self)
			smsones.m_self.Pause(mSelf);
	}
	
	public static void Resume(Activity activity) {
		// The channel is read from mSelf, not from the activity passed in. Only Tencent uses
		// it, to tell its SDK which activity is current.
		int type = getChargeType(mSelf);

		switch (type) {
		case EntryActivity.Telephony_CMCC:
			break;
		case EntryActivity.Telephony_CUCC:
			break;
		case EntryActivity.Telephony_CTCC:
			break;
		case EntryActivity.Telephony_Tencent:
			if(null != smsones.m_self)
				WebNetInterface.SetCurActivity(activity);
			break;
		case EntryActivity.Telephony_Cooee:
			break;
		case EntryActivity.Telephony_MM:
			break;
		case EntryActivity.Telephony_UUCUN:
			break;
		case EntryActivity.Telephony_WiYun:
			break;
		case EntryActivity.Telephony_SkyPay:
			break;
		case EntryActivity.Telephony_Renren:
			break;
		case EntryActivity.Telephony_TouchPay:
			break;			
		case EntryActivity.Telephony_UNKNOW:
			break;
		case EntryActivity.Telephony_MMSms:
			break;
		case EntryActivity.Telephony_MMSmsOCU:
			break;	
		}
		
		if(null != smsones.m_self)
			smsones.m_self.Resume(mSelf);
    }
	
	/**
	 * Runs the exit flow on the main thread. Without mSelf the callback gets -1 at once. For CMCC
	 * the channel's exit dialog is shown unless cmcc_ExitUrlstatus is present and is not "show",
	 * in which case -1 is passed. Confirming the dialog passes the channel code, and cancelling it
	 * does nothing. Cooee hands the exit to its own SDK, TouchPay does nothing, and every other
	 * channel passes its code to the callback.
	 */
	public static void Release(final ExitCallback callback) {
		Runnable r = new Runnable() {
			@Override
			public void run() {			
			if(mSelf == null) {
				if(callback != null)
					callback.SmsonesExitGame(-1);
			}
			else {
				// type is final because the exit dialog's callback below captures it.
				final int type = getChargeType(mSelf);
				switch (type) {
				case EntryActivity.Telephony_CMCC:
					{
	                    String exitUrlStatus = getMetaData("cmcc_ExitUrlstatus");
						Debug.write_log(103, "exit....");
                        if(exitUrlStatus != null && exitUrlStatus.compareTo("show") != 0)
	                        callback.SmsonesExitGame(-1);
                        else
                        	GameInterface.exit(smsones.getInstance().getContext(), new GameInterface.GameExitCallback() {
                        		public void onConfirmExit() {
	                    			callback.SmsonesExitGame(type);
                        		}
                        		public void onCancelExit() {
                        		}
	                    	});
					}
					break;
				case EntryActivity.Telephony_Cooee:
				{
					CallBack_cooee.getInstance(smsones.getInstance()).Exit();
				}
					break;
				case EntryActivity.Telephony_TouchPay:
					break;			
				default:
					callback.SmsonesExitGame(type);
					break;
				}

			}
			}
        };
        
		Looper mMainLooper = Looper.getMainLooper();
        Handler handle = new Handler(mMainLooper);
 
        handle.post(r);		
	}
	
	public boolean ConfirmExit() {
		return false;
	}
	
	/**
	 * Runs on the main thread after onDestroy and releases the Tencent, UUCUN or Renren SDK.
	 * Errors from the Tencent and UUCUN releases are swallowed, so the process exit that follows
	 * still runs.
	 */
	private void Exit() {
		Runnable r = new Runnable() {
			@Override
			public void run() {			
				int type = getChargeType(mSelf);

				switch (type) {
				case EntryActivity.Telephony_CMCC:
					break;
				case EntryActivity.Telephony_CUCC:
					break;
				case EntryActivity.Telephony_CTCC:
					break;
				case EntryActivity.Telephony_Tencent:
					try {
						WebNetInterface.Destroy();
					} catch (Exception e) {

					}
					break;
				case EntryActivity.Telephony_Cooee:
					break;
				case EntryActivity.Telephony_MM:
					break;
				case EntryActivity.Telephony_UUCUN:
					try {
						// AppConnect is finalized only if a CallBack_uucun instance exists.
						if(CallBack_uucun.isInitOK())
						{
							AppConnect.getInstance(mSelf).finalize();
						}
					} catch (Exception e) {

					}
					break;
				case EntryActivity.Telephony_WiYun:
					break;
				case EntryActivity.Telephony_SkyPay:
					break;
				case EntryActivity.Telephony_Renren:
					RenRenJavaGame.exitApp();
					break;
				case EntryActivity.Telephony_TouchPay:
					break;			
				case EntryActivity.Telephony_MMSms:
					break;
				case EntryActivity.Telephony_MMSmsOCU:
					break;	
			
				case EntryActivity.Telephony_UNKNOW:
					break;
				default:
					break;
				}

				// the Cooee SDK ends the process itself
				if (type != EntryActivity.Telephony_Cooee)
					System.exit(0);
			}
    	};
     
		Looper mMainLooper = Looper.getMainLooper();
        Handler handle = new Handler(mMainLooper);
 
        handle.post(r);		
	}

	/**
	 * Fires when the activity started in onCreate ends. Finishing here leads to onDestroy and then
	 * to Exit, which ends the process unless the channel is Cooee.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		this.finish();
		Log.d("Debug", "EntryActivity exit!!");
	}
	
	@Override
	public void onDestroy() {
		Log.d("Debug", "EntryActivity onDestroy!!");
	    super.onDestroy();
		Exit();
	}
		
	/**
	 * Reads a string from the application's manifest meta-data. Returns null when the key is
	 * absent, the meta-data bundle is missing or mSelf is unset, because every exception is
	 * swallowed.
	 */
	public static String getMetaData(String key) {
		String msg = null;
		try {
		     ApplicationInfo info = mSelf.getPackageManager().getApplicationInfo(
		     mSelf.getPackageName(),PackageManager.GET_META_DATA);
		     msg = info.metaData.getString(key);
		} catch (Exception e) {
		}
		return msg;
	}
	
	/**
	 * A forceChargeMode meta-data entry overrides the argument. A recognised name selects its
	 * channel, and "Auto" resets to -1. An unrecognised name keeps the previous value unless the
	 * argument is Telephony_Auto, which resets to -1, or Telephony_MMSmsOCU, which is stored.
	 * Example: forceChargeMode "WIYUN" with an argument of 1 stores 8.
	 */
	public static void setChargeType(int type) {
		String s = getMetaData("forceChargeMode");
		if(s == null) {
			mChargeType = type;
		}
		else {
			if(s.compareTo("CMCC") == 0) {
				mChargeType = Telephony_CMCC;
			}
			else if(s.compareTo("CUCC") == 0) {
				mChargeType = Telephony_CUCC;
			}
			else if(s.compareTo("CTCC") == 0) {
				mChargeType = Telephony_CTCC;
			}
			else if(s.compareTo("Tencent") == 0) {
				mChargeType = Telephony_Tencent;
			}
			else if(s.compareTo("Cooee") == 0) {
				mChargeType = Telephony_Cooee;
			}
			else if(s.compareTo("MM") == 0) {
				mChargeType = Telephony_MM;
			}
			//短信版本的MM计费
			else if(s.compareTo("MMSMS") == 0) {
				mChargeType = Telephony_MMSms;
			}
			else if(s.compareTo("UUCUN") == 0) {
				mChargeType = Telephony_UUCUN;
			}
			else if(s.compareTo("WIYUN") == 0) {
				mChargeType = Telephony_WiYun;
			}
			else if(s.compareTo("SKYPAY") == 0) {
				mChargeType = Telephony_SkyPay;
			}
			else if(s.compareTo("RENREN") == 0) {
				mChargeType = Telephony_Renren;
			}
			else if(s.compareTo("UUCSKY") == 0) {
				mChargeType = Telephony_UUCSKY;
			}
			else if(s.compareTo("Auto") == 0) {
				mChargeType = -1;
			}
			else if(s.compareTo("MMSmsOCU") == 0) {
				mChargeType = Telephony_MMSmsOCU;
			}			
			else {
				if(type == Telephony_Auto)
					mChargeType = -1;
				else if(type == Telephony_MMSmsOCU)
					mChargeType = Telephony_MMSmsOCU;
			}
		}
		
	}
	
	/**
	 * Precedence: a forced value of 0 or more, then the cached detection, then a lookup by the
	 * subscriber ID's prefix. Example: with mChargeType at -1 and an ID starting with 46001, it
	 * returns 2 and caches it. A null ID, or a forced mode below -2, gives 255, and that is cached
	 * too.
	 */
	public static int getChargeType(Context context) {
		if(mChargeType > -1)
			return mChargeType;
		else if(mAutoChargeType != -1)
			return mAutoChargeType;

		int type = Telephony_Auto;

		// A null context returns 255 without caching it, so a later call that has a context can
		// still detect the channel.
		if (null == context)
			return type;
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = tm.getSubscriberId();
		if (imsi != null) {
			// Unlike the -1 table, the -2 table maps the prefixes that the debug message labels as
			// the first carrier to Telephony_MMSms, and it has no entry for 46003.
			switch (mChargeType) {
			case -2:
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					DebugOutputStr("运营商:中国移动 " + imsi);
					type = Telephony_MMSms;
				} else if (imsi.startsWith("46001")) {
					DebugOutputStr("运营商:中国联通 " + imsi);
					type = Telephony_CUCC;
				} else {
					DebugOutputStr("运营商:无法识别 " + imsi);
					type = Telephony_Auto;
				}
				break;

			case -1:
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					DebugOutputStr("运营商:中国移动 " + imsi);
					type = Telephony_CMCC;
				} else if (imsi.startsWith("46001")) {
					DebugOutputStr("运营商:中国联通 " + imsi);
					type = Telephony_CUCC;
				} else if (imsi.startsWith("46003")) {
					DebugOutputStr("运营商:中国电信 " + imsi);
					type = Telephony_CTCC;
				} else {
					DebugOutputStr("运营商:无法识别 " + imsi);
					type = Telephony_Auto;
				}
				break;

			default:
				break;
			}
		}

		mAutoChargeType = type;

		return type;
	}
	
	/**
	 * Logs only after setDebug(true) has been called, because the flag starts as false.
	 */
	public static void DebugOutputStr(String info) {
		if (debugOut)
			Log.d(TAG, info);
	}
	
	
	/**
	 * Returns false when the device reports no Wi-Fi network info at all.
	 */
	public boolean isWifiConnected() {  
	
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo != null) {  
		   return mWiFiNetworkInfo.isConnected();  
		}  
		return false;  
	}  
	
	/**
	 * Returns false when the device reports no mobile network info at all.
	 */
	public boolean isMobileConnected() {  
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
		if (mMobileNetworkInfo != null) {  
	    	return mMobileNetworkInfo.isConnected();  
		}  
		return false;  
	}  
}
