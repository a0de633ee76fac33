/*
 * Hosts the game inside one full-screen Android activity: onCreate builds a Manager view that
 * receives every touch, and key, touch and lifecycle callbacks are forwarded to it while isPause
 * is false. isPause is set by onPause and onStop and cleared by onResume, which gates input
 * forwarding and makes hideNotify and showNotify run once per pause cycle. A Handler created in
 * onCreate turns Toast requests from showToastMsg into work on the thread that created it. Static
 * helpers use the saved instance to query system services, read a per-resolution attribute table
 * from assets and add launcher shortcuts.
 */
package com.game.Engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * 游戏主Activity
 */


public class Midlet extends Activity implements View.OnTouchListener 
{
	/**
	 * Set by the constructor and cleared by exit; the static helpers reach system services through
	 * it, and only the four network helpers check it for null first.
	 */
	public static Midlet instance = null;
	
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	//弹出信息更改消息
	public static final int ToastMsg    = 1;
	
	public static Manager m_Manager = null;
	public static final int SystemVersion = 11;
	// 是否第一次启动
	private static boolean isRunFirst = true;
	/**
	 * Starts true so the first onResume runs Manager.resume and showNotify; while true, key and
	 * touch events go to the default activity handlers instead of the Manager.
	 */
	private boolean isPause = true;
	/**
	 * Length of the per-pointer arrays, which are indexed by pointer id; onTouch raises it, and
	 * never lowers it, when an event reports more pointers.
	 */
	public static int MAX_TOUCH_COUNT = 5;
    private int[] m_multiTouchX = new int[MAX_TOUCH_COUNT];
    private int[] m_multiTouchY = new int[MAX_TOUCH_COUNT];
    private boolean[] m_multiTouchState = new boolean[MAX_TOUCH_COUNT];
    
    private Intent m_service = null;
	private Handler m_handler = null;
	private static ActivityManager.MemoryInfo m_Meminfo = null;
	
	//assets读取配置
	private static Hashtable AsJad=null;
	
	/**
	 * Cached carrier code from getPhoneNumberType; -1 means not yet resolved.
	 */
	private static int mTelephonyType = -1;
	public static final int Telephony_CMCC = 0;
	public static final int Telephony_CUCC = 1;
	public static final int Telephony_CTCC = 2;
	public static final int Telephony_UNKNOW = 3;
   
    /**
     * Resetting isRunFirst and the cached asset table means a new activity object rebuilds its
     * view in onCreate and reloads the attribute table on first lookup.
     */
    public Midlet() 
	{
		// 保存自身实例
    	instance = this;
    	isRunFirst     = true;
    	AsJad          = null;
    	resetPointerState();
	}
    
	/**
	 * Marking every slot as up with coordinates -1 means a finger held across a pause gets no
	 * release callback afterwards, and its next contact is treated as a fresh press.
	 */
	public void resetPointerState() 
	{
		for(int i=0;i<MAX_TOUCH_COUNT;i++) {
			m_multiTouchX[i] = -1;
			m_multiTouchY[i] = -1;
			m_multiTouchState[i] = false;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onCreate");

    	try {
    		
    		// Only the first onCreate after construction sets up the window and view;
    		// requestWindowFeature must come before setContentView, or the platform throws.
    		if(isRunFirst) 
    		{
    			isRunFirst = false;
    			super.onCreate(savedInstanceState);
    			requestWindowFeature(Window.FEATURE_NO_TITLE);
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    					WindowManager.LayoutParams.FLAG_FULLSCREEN);
    			
    			// 创建主要显示视图
    			
    			m_handler = new Handler() {  
    			       // A Handler built with no arguments runs on the looper of the thread that
    			       // created it, here onCreate's thread, so game threads can request a Toast
    			       // through showToastMsg; arg1 carries the Toast duration.
    			       public void handleMessage(Message msg) {   
    			        switch (msg.what) {   
    			            case ToastMsg:
    			                Toast.makeText(Midlet.instance, (String) msg.obj, msg.arg1).show();
    			                break;  
    			          }   
    			       } 
    			};
    			
    			// The Manager is both the content view and the touch target; registering this
    			// activity as its listener routes its touches through onTouch.
    			m_Manager = new Manager(getApplicationContext());
    		    setContentView(m_Manager);
    		    m_Manager.setOnTouchListener(this);
    			m_Manager.setFocusable(true);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
  	public void invokeLater(Runnable r) 
  	{         
  	   // Each call starts a new thread that nothing joins or tracks.
  	   new Thread (r).start(); 
  	}

  	public static void exit() 
  	{
  		// Clearing instance after finish makes the null-checking network helpers report no
  		// connection from then on.
  		if (instance != null) {
  			instance.finish();
  			instance = null;
  		}
  	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// While active, every key goes to the Manager first; BACK is then consumed so the system
		// does not close the activity, and the game handles it on key up.
		if(!isPause) {
			m_Manager.keyPressed(keyCode);
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				// 不接受系统默认的退出
				if(m_Manager != null) {
					return true; // 屏蔽掉back键
				}
			}
			return super.onKeyDown(keyCode, event);  
		} else { 
			return super.onKeyDown(keyCode, event);  
		}
	}

	@Override  
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if(!isPause) {
			m_Manager.keyReleased(keyCode);
			// Releasing BACK becomes an EVENT_BACKKEY system event for the game, and the event is
			// consumed.
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				// 退出键, 不返回
				m_Manager.getInstance().SysEvent(Manager.EVENT_BACKKEY,0);
				return true;
			}
			return super.onKeyUp(keyCode, event);  
		} else {
			return super.onKeyUp(keyCode, event);  
		}
	}
	
	@Override
	public void onStart() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onStart");
		super.onStart();
		// When the activity becomes visible while still marked paused, showNotify runs here, and
		// onResume calls it again after resume.
		if(m_Manager != null && isPause) {
			m_Manager.showNotify();
		}
	}
	
	@Override
	public void onRestart() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onRestart");
		super.onRestart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(instance != null) {
			Debug.write_log(Debug._ENGINE_LEVEL_0, "onPause");
			// The isPause guard makes hideNotify and the pointer reset happen once, even if
			// onPause repeats.
			if (!isPause) {
				isPause = true;
				m_Manager.hideNotify();
				this.resetPointerState();
			}
		}
	}
	
	@Override
	public void onStop() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onStop");
		super.onStop();
		// Setting the flag here means the next onResume resumes the Manager even if onPause did
		// not mark the pause.
		isPause = true;
	}
	
	//当activity销毁时，在Logcat的输出信息 
	@Override
	public void onDestroy() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onDestroy");
		super.onDestroy();
		// After the Manager is released, System.exit ends the whole process, so static state such
		// as the asset table and the carrier cache starts fresh on the next launch.
		m_Manager.Release();
		m_Manager = null;
		System.exit(0);
	}
	
	@Override
	public void onResume() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "onResume");
		super.onResume();
		
		// This runs only after a pause, or on first start because isPause starts true; resume is
		// called before isPause is cleared and showNotify runs.
		if(isPause) {
			m_Manager.resume();
			isPause = false;
			m_Manager.showNotify();
			
			if(isRunFirst) {
				isRunFirst = false;
			}
		}
	}
	@Override
	protected void finalize() throws Throwable  {
		// When the object is finalized, a service held in m_service is stopped and the reference
		// dropped.
		if(m_service != null) {
			stopService(m_service);
			m_service = null;
		}
	}
	
	/**
	 * Pointers are tracked by id in the arrays, so the Manager gets one press per pointer, drags
	 * only for pressed pointers and one release per pointer; while paused, the event goes to the
	 * activity's default touch handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if(!isPause) {
			int count = event.getPointerCount();
			// MAX_TOUCH_COUNT can grow here, and the id-indexed arrays grow with it, keeping the
			// state of the fingers already down.
			if(count > MAX_TOUCH_COUNT) {
				MAX_TOUCH_COUNT = count;
				m_multiTouchX = Arrays.copyOf(m_multiTouchX, MAX_TOUCH_COUNT);
				m_multiTouchY = Arrays.copyOf(m_multiTouchY, MAX_TOUCH_COUNT);
				m_multiTouchState = Arrays.copyOf(m_multiTouchState, MAX_TOUCH_COUNT);
			}
			
			// 取模后 POINTER_DOWN 归为 DOWN, POINTER_UP 归为 UP
			int action = (event.getAction()&MotionEvent.ACTION_MASK)%5;
			int id =0;
			if(count >1) {
				// With several pointers, the changed pointer's index comes from the action bits;
				// for example, action 0x0106 gives index 1. The DOWN and MOVE cases overwrite id
				// inside their loops, so only UP and CANCEL use this value.
				id = ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			}
			// cc caps the loops at the array length; after the growth above, it equals count.
			int cc = count < MAX_TOUCH_COUNT ? count:MAX_TOUCH_COUNT;
	        switch(action) {
	        case MotionEvent.ACTION_DOWN:
	        	// Every pointer in the event is scanned, not just the new one; the state check
	        	// sends press callbacks only for ids not already down, so a second finger does not
	        	// press the first one again.
	        	for(int idx=0;idx<cc;idx++) {
	        		int x = (int) event.getX(idx);
					int y = (int) event.getY(idx);
					id = event.getPointerId(idx);
					
					m_multiTouchX[id] = x;
					m_multiTouchY[id] = y;
		            if(!m_multiTouchState[id]) {
	                    m_multiTouchState[id] = true;
	                    m_Manager.multiTouch(action, x, y, id);
		                m_Manager.pointerPressed(x, y, id);
		                Debug.write_log(Debug._ENGINE_LEVEL_3, "press id="+id+" "+(m_multiTouchState[id]?"按下":"抬起")+" count="+count+"\n");
		            }
	        	    Debug.write_log(Debug._ENGINE_LEVEL_2, "触点["+id+"]="+(m_multiTouchState[id]?"按下":"抬起")+"\n");
	        	}
	            break;
	       
	        case MotionEvent.ACTION_MOVE:
	        	for(int idx=0;idx<cc;idx++) {
	        		int x = (int) event.getX(idx);
					int y = (int) event.getY(idx);
					id = event.getPointerId(idx);
					
					m_multiTouchX[id] = x;
					m_multiTouchY[id] = y;
					// Coordinates are stored for every pointer, but drags are forwarded only for
					// ids marked pressed, so a move after a pause reset is ignored until the next
					// down.
					if(m_multiTouchState[id]) {
						m_Manager.multiTouch(action, x, y, id);
						m_Manager.pointerDragged(x, y, id);
						Debug.write_log(Debug._ENGINE_LEVEL_2, "触点["+id+"] x="+x+" y="+y+"\n");
					}
	        	}
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	{
	        		// Here id still holds a pointer index from the action bits (0 with a single
	        		// pointer), so the lifted pointer's coordinates are read by index first and
	        		// only then mapped to its id.
	        		int x = (int) event.getX(id);
					int y = (int) event.getY(id);
					id = event.getPointerId(id);
					
					m_multiTouchX[id] = x;
					m_multiTouchY[id] = y;
		            // Only a pointer recorded as down produces a release, so a CANCEL after a
		            // pause reset or a repeated UP sends nothing.
		            if(m_multiTouchState[id]) {
	                    m_multiTouchState[id] = false;
	                    m_Manager.multiTouch(action, x, y, id);
		                m_Manager.pointerReleased(x, y, id);
		            }
		            Debug.write_log(Debug._ENGINE_LEVEL_2, "触点["+id+"]="+(m_multiTouchState[id]?"按下":"抬起")+"\n");
	        	}
	            break;
	        }
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if(m_Manager != null) {
			m_Manager.onConfigurationChanged(config);
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK reaches the game as a press of key code 0; other results
		// are ignored.
		if( requestCode==0 ) {
			switch( resultCode ) {
				case RESULT_OK:
	        		m_Manager.keyPressed(0);
				break;
			}
		}
	}
	
	public static void platformRequest(String url) {
		
	}
	
	// 创建Android桌面快捷图标
	protected void CreateShortCut(int mode, int nameid, int iconid, Class entry) {
		// The launcher lookup keeps a second shortcut with the same title from being added.
		if(!IfaddShortCut(nameid)) {
			_CreateShortCut(mode, nameid, iconid, entry);
		}
		
	}

	/**
	 * The install broadcast names the shortcut with string resource nameid, uses icon resource
	 * iconid and targets entry as a MAIN/LAUNCHER activity; any exception is printed and
	 * swallowed.
	 */
	private void _CreateShortCut(int mode, int nameid, int iconid, Class entry) {
		try {
			Intent addIntent = new Intent(ACTION_INSTALL_SHORTCUT);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, iconid);
			//点击快捷图片，运行程序主入口  
			Intent myIntent = new Intent(this, entry);
			myIntent.setAction("android.intent.action.MAIN");
			myIntent.addCategory("android.intent.category.LAUNCHER");
		
			//这里可以定义应用程序的名字  
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(nameid));
			//这里定义应用程序的图标  
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			//是否可以有多个快捷方式的副本，参数如果是true就可以生成多个快捷方式，如果是false就不会重复添加 
			addIntent.putExtra("duplicate", false);
			//点击快捷图片，运行程序主入口  
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
			//发送广播
			this.sendBroadcast(addIntent);
			
			// Only mode 0 shows a confirmation Toast; any other mode creates the shortcut without
			// one.
			switch(mode) {
			 case 0:
				 Toast.makeText(this, "桌面快捷已创建", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Handler getHandler() {
		return m_handler;
    }
	
	public void showToastMsg(String str, int delayType) {
    	Message msg = Message.obtain();
    	msg.what = ToastMsg;
    	msg.obj  = str;
    	msg.arg1 = delayType;
    	// A null handler selects m_handler, so the Toast is shown by the handler created in
    	// onCreate.
    	this.sendMessage(null, msg);
    }
	
	public void sendMessage(Handler handle, Message msg) {
    	if(handle == null) {
    		m_handler.sendMessage(msg);
    	} else {
    		handle.sendMessage(msg);
    	}
    }
	
	private void delShortcut(int nameid){
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		//快捷方式名称  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(nameid));
		// The shortcut target is the component named by the package name plus ".ActivityName".
		String appClass = getPackageName() + ".ActivityName";  
		ComponentName comp = new ComponentName(getPackageName(), appClass);  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));  
		this.sendBroadcast(shortcut);
	}
	
	private static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * The shortcut title is looked up in the first launcher favorites provider, and in the second
	 * one when that query returns null; the result is true only when at least one row matches the
	 * trimmed app name.
	 */
	private boolean IfaddShortCut(int nameid) {
		try {
			String url="content://com.android.launcher.settings/favorites?notify=true";
			String url2="content://com.android.launcher2.settings/favorites?notify=true";
		ContentResolver resolver = this.getContentResolver();
		String appname=getString(nameid);
			Uri CONTENT_URI=Uri.parse(url);
			Cursor cursor = resolver.query(
            		  CONTENT_URI,
                      new String[] { "title", "iconResource"},
                      "title=?",
                      new String[] { appname.trim()}, 
                      null);
		if(cursor==null){
			CONTENT_URI=Uri.parse(url2);
			cursor = resolver.query(
					  CONTENT_URI,
                      new String[] { "title", "iconResource"},
                      "title=?",
                      new String[] { appname.trim()}, 
                      null);
		}
		// A cursor with no rows is closed too; any query error ends up as false.
		if((cursor != null) && (cursor.getCount() > 0)) {
              cursor.close();
              return true;
		  }
		if(cursor != null)
			cursor.close();
		}catch(Exception e){
            e.printStackTrace();
        }
		return false;
	}

	//读取APP属性
	public static String getAppProperty(String key)
	{
		String tmp = null;
		tmp = getJadInfo(key);
	
		return tmp;
	}
	
	//assets读取配置(.jad)
	public static String getJadInfo(String key) 
	{
		String tmp = null;
		// The table is loaded once from an asset path built from the original screen size; for
		// example, width 480 and height 800 give "480800/asjad", because each insert goes at the
		// front. A null table makes every lookup return null, and loading is tried again on the
		// next call.
		if(AsJad==null)
		{
			StringBuffer str=new StringBuffer();
			str.append("/asjad");				
			str.insert(0, String.valueOf(Manager.SCREEN_ORGHEIGHT));
			str.insert(0, String.valueOf(Manager.SCREEN_ORGWIDTH));
			AsJad=CUtility.getAttributeTable(instance.getApplicationContext(), str.toString());
		}
		if( AsJad != null )
		{				
			// A missing key returns null; a present value is converted with toString.
			if( AsJad.containsKey(key) )
			{
				tmp = AsJad.get(key).toString();
			}
			else
			{
				tmp=null;
			}
		}
			
		return tmp;
	}	
	//返回屏幕锁定状态
	public static final boolean isScreenLocked()
	{
        KeyguardManager mKeyguardManager = (KeyguardManager)instance.getSystemService(Context.KEYGUARD_SERVICE);
        // The result is true while the keyguard limits input.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	public static final int SIM_STATE_UNKNOWN = 0;

	public static final int SIM_STATE_ABSENT = 1;
	
	public static final int SIM_STATE_READY = 5;

	public static int getSimState() {
		// TelephonyManager's SIM state is returned as is; the constants above match its values for
		// unknown (0), absent (1) and ready (5).
		TelephonyManager mTelephonyManager = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getSimState();
	}	

	public static int getPhoneNumberType(Context context) {
		// The subscriber id is classified by its leading five digits, and the result is cached; if
		// no id is available, the cache stays -1, that value is returned, and the next call tries
		// again.
		if(mTelephonyType == -1) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			if(imsi != null) {
				if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				//中国移动
					Debug.write_log(103, "运营商:中国移动 "+imsi);
					mTelephonyType = Telephony_CMCC;
				} else if(imsi.startsWith("46001")) {
					//中国联通
					Debug.write_log(103, "运营商:中国联通 "+imsi);
					mTelephonyType = Telephony_CUCC;
				} else if(imsi.startsWith("46003")) {
					//中国电信
					Debug.write_log(103, "运营商:中国电信 "+imsi);
					mTelephonyType = Telephony_CTCC;
				} else {
					Debug.write_log(103, "运营商:无法识别 "+imsi);
					mTelephonyType = Telephony_UNKNOW;
				}
			}
		}
		return mTelephonyType;
	}


	//是否已经联网
	public static boolean isNetworkConnected () {
		if (instance != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// The result reflects isAvailable on the active network, and false is returned
				// when there is no active network or no activity.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	//是否使用WIFI
	public static boolean isWifiConnected() {
		if (instance != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	//是否使用2/3G
	public static boolean isMobileConnected() {
		if (instance != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	//2/3G还是WIFI
	public static int getConnectedType() {
		if (instance != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				// The result is a ConnectivityManager network type, or -1 when no activity exists
				// or no available active network is found.
				return mNetworkInfo.getType();
			}
		}
		return -1;
	}	
	
	public static void Vibrator(int milliseconds) 
	{
        Vibrator vibrator = (Vibrator)instance.getSystemService(Context.VIBRATOR_SERVICE); 
		// Zero cancels any running vibration; any other value starts a vibration lasting that many
		// milliseconds.
		if(milliseconds == 0)
			vibrator.cancel();
		else
			vibrator.vibrate(milliseconds);
	}
	
	public static boolean isLowMem() {
        ActivityManager activityManager  = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        // One MemoryInfo is allocated lazily and refilled on every call; the result is the
        // system's lowMemory flag.
        if(m_Meminfo == null) {
        	m_Meminfo = new ActivityManager.MemoryInfo();
        }
        activityManager.getMemoryInfo(m_Meminfo);
        return m_Meminfo.lowMemory;
	}

}
