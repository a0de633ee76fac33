/*
 * Holds engine configuration: static flag values for shortcut icon, back key and rotation
 * behaviour, plus per-instance ids, game key, property bits, app name and icon resource ids, and
 * the entry class.
 */
package com.game.Engine;

import com.fenvabex.R;

public class EngineParams {
	//Engine control
	static public int EP_CREATE_SHORTCUTICON = 1;
	static public int EP_HIDE_SHORTCUTICON_TIPS = 2;
	
	static public int EP_BACKKEY_EXITGAME = 0;
	static public int EP_BACKKEY_MSG = 0;
	
	static public int EP_ROTATECLOCKWISE = 4;
	
	
	public int cpid = 0;
	public int gameid = 0;
	public String gamekey = "";
	public int property = 0;
	public int appname_id = -1;
	public int appicon_id = -1;
	/**
	 * Both this initializer and the constructor read Midlet.instance, so it must be set before any
	 * EngineParams is created.
	 */
	public Class entry = Midlet.instance.getClass();
	
	public EngineParams() {
		cpid = 0;
		gameid = 0;
		gamekey = "";
		property = 0;
		
		appname_id = 2131230905;
		appicon_id = R.drawable.gc_leaderboard_btn_selector;
		entry = Midlet.instance.getClass();
	}
}
