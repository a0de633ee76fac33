/*
 * Routes log output through android.util.Log behind a global debug switch and a level threshold,
 * and adds memory reports and heap dumps.
 */
package com.game.Engine;

import android.app.ActivityManager;
import android.util.Log;

import java.io.IOException;


public class Debug {
	public static final int _ENGINE_LEVEL_0 = 100;
	public static final int _ENGINE_LEVEL_1 = 101;
	public static final int _ENGINE_LEVEL_2 = 102;
	public static final int _ENGINE_LEVEL_3 = 103;
	public static final int _DEUBG = 1;

	private static boolean m_isDebug = false;
	private static int m_level = 0;

	static boolean m_isShowDebugInfo = false;

	public static void setDebug(boolean isDebug) {
		m_isDebug = isDebug;
	}
	
	/**
	 * Engine levels are 100 to 103 and the default threshold is 0, so leveled logs need a level
	 * here: setDebug(true, 101) enables _ENGINE_LEVEL_0 and _ENGINE_LEVEL_1 but not 102.
	 */
	public static void setDebug(boolean isDebug, int level) {
		m_isDebug = isDebug;
		m_level = level;
	}

	public static boolean isDebug() {
		return m_isDebug;
	}
	
	private static boolean isDebug(int level) {
		return isDebug() && m_level >= level;
	} 
	
	public static void write_log(String err) {
		if (isDebug())
			Log.d("Debug",err);
	}
	
	public static void write_log(int level,String err) {
		if (isDebug (level))
			Log.d("Debug "+ level,err);
		
	}
	

	public static void setShowFps(boolean isShowFps) {
		m_isShowDebugInfo = isShowFps;
	}

	private static ActivityManager.MemoryInfo info = null;

	public static void printBriefMemory() {
		if (isDebug()) {
			if (info == null)
				info = new ActivityManager.MemoryInfo();
			Midlet.m_Manager.isLowMem(info);
			// availMem is shifted right by 10 to report kilobytes, so 2097152 bytes prints as
			// 2048k, followed by the low-memory flag.
			Log.i("Debug ", "系统剩余内存:" + (info.availMem >> 10) + "k" + "   低内存运行：" + info.lowMemory);
		}
	}

	public static void generateHprof() {
		String packageName = Midlet.instance.getApplicationInfo().packageName;
		// Writes the dump into the app's private data directory; a failed write is only printed.
		String hpFilePath = "/data/data/" + packageName + "/input.hprof";
		try {
			android.os.Debug.dumpHprofData(hpFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
