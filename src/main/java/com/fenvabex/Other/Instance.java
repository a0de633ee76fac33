/*
 * Sets up and drives the game on the engine. Init configures a 480×320 single buffer scaled to the
 * device at 30 FPS and builds the shared CGlobal. It then creates and registers eight UI screens
 * with the Manager and opens the welcome or menu screen depending on the saved sound mode.
 * SysEvent forwards pause, resume and back-key events to EntryActivity. As the ExitCallback,
 * SmsonesExitGame exits at once, ignores the request, or shows the quit dialog prepared in
 * fastQuitInit, whose outcomes clear m_fastquit.
 */
package com.fenvabex.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.ExitCallback;
import com.game.Engine.EngineParams;
import com.game.Engine.IInstance;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

public class Instance extends IInstance
					  implements ExitCallback{
	public static final int orientation = EngineParams.EP_ROTATECLOCKWISE;
	
	/**
	 * Set by the constructor, so it refers to the most recently created instance.
	 */
	public static Instance m_instance	= null;    //!< self
	
	public CGlobal	m_global	= null;        //!< globals for all UIs
	public CWelcomeUI welcome	= null;      //!< welcome ui
	public CMenuUI menuui		= null;          //!< menu ui
	public CCampaignUI campaignui = null;    //!< campaign ui
	public CMapUI mapui			= null;          //!< map ui
	public CPrepareUI prepareui	= null;      //!< prepare ui
	public CGameUI gameui		= null;          //!< game ui
	
	public CTeachGameUI teachgameui		= null;          //!< teach game ui
	public CTeachPrepareUI teachprepareui	= null;      //!< teach prepare ui
	
	/**
	 * Built once by fastQuitInit during Init and shown by SmsonesExitGame; it must exist before an
	 * exit request arrives.
	 */
	public AlertDialog.Builder   m_QuitAlertDialog  = null;
	
	public Instance(){
		m_instance	= this;
	}
	
	@Override
	public void Init(Manager m){
		m_manager = m;
		
		EngineParams params	= new EngineParams();
		params.cpid			= 0;
		params.gameid		= 0;
		params.gamekey		= null;
		// Resource ids are looked up by name in the app's own package; Android returns 0 when no
		// such resource exists.
		params.appname_id	= Midlet.instance.getResources().getIdentifier("app_name", "string", Midlet.instance.getPackageName());
		params.appicon_id	= Midlet.instance.getResources().getIdentifier("icon", "drawable", Midlet.instance.getPackageName());
		params.entry		= EntryActivity.class;
		params.property		= orientation;
		
		m.InitEngine(params);
		// The quit dialog is prepared here, before any exit callback can need it.
		fastQuitInit();
		Charge20.getInitstance();
		
		m.setSingleBufferOn(480, 320);
		m.setFPS(30);
		m.setDefaultFontSize(16);

		// Each axis is scaled separately from the 480×320 logical size; e.g. an 800×480 screen
		// gives 1.667 and 1.5.
		float sw	=   m.getPhysicalResolutionWidth() / 480.0f; 
		float sh	=  m.getPhysicalResolutionHeight() / 320.0f;
		
		m.setViewPortSize(480, 320, false);
		m.setViewPortPos(0, 0);
		m.setScaleSize(sw, sh);
		m.OptimizerBitmap(true);
		
		// Resources are created before any UI receives m_global.
		m_global  = new CGlobal();
		m_global.CreateResource();
		
		welcome = new CWelcomeUI(m_global);
		menuui		= new CMenuUI(m_global);
		campaignui = new CCampaignUI(m_global);
		mapui		= new CMapUI(m_global);
		prepareui	= new CPrepareUI(m_global);
		gameui		= new CGameUI(m_global);
		
		// The tutorial screens take the existing game and prepare screens, so those must be built
		// first.
		teachgameui		= new CTeachGameUI(m_global, gameui);
		teachprepareui	= new CTeachPrepareUI(m_global, prepareui);
		
		m.addUI(welcome);
		m.addUI(menuui);
		m.addUI(campaignui);
		m.addUI(mapui);
		m.addUI(prepareui);
		m.addUI(gameui);
		
		m.addUI(teachgameui);
		m.addUI(teachprepareui);
		// check the saved sound mode; -1 means not chosen yet
		int soundMode = Charge20.getInitstance().checkSoundMode();
		if(soundMode == -1){
			m.changeActiveUI(welcome);
		}else{
			// Any saved mode other than -1 and 1, such as 0, turns sound off and opens the menu.
			if(soundMode == 1){
				m_global.m_playsound = true;
				m_global.Play();
			}else{
				m_global.m_playsound = false;
				m_global.Stop();
			}
			m.changeActiveUI(menuui);
		}
	}
	
	private void setSound(){
		// Same sound switch as in Init, but driven by GameInterface's music setting instead of the
		// saved mode.
		if (GameInterface.isMusicEnabled()) {
			m_global.m_playsound = true;
			m_global.Play();
		}else{
			m_global.m_playsound = false;
			m_global.Stop();
		}
	}
	
	// forward pause, resume and close events to the SDK
	@Override
	public void SysEvent(int msg, int param){
		// Other event codes are ignored; the back key passes this object, as an ExitCallback, to
		// EntryActivity.Release.
		switch (msg) {
		case Manager.EVENT_PAUSE:
			EntryActivity.Pause(Midlet.instance);
			break;
		case Manager.EVENT_RESUME:
			EntryActivity.Resume(Midlet.instance);
			break;
        case Manager.EVENT_BACKKEY:
        	EntryActivity.Release(this);
        	break;
		}
	}

	/*
	 * !overwrite it to release user_self-defined resources
	 */
	@Override
	public void Release(Manager m) {
		//!< release your game data here
		m_global = null;
	}
	
    @Override
	public int getChargeStatus(){
        // Reports 1 unconditionally.
        return 1;
    }
    
    @Override
	public void SmsonesExitGame(int TelephonyType) {
        // Types 1 and 11 end the process at once, 3 leaves the game running, and any other value
        // raises m_fastquit and shows the quit dialog; this needs Init to have run so that
        // m_global and the dialog exist.
        switch (TelephonyType) {
        case 1:
        case 11:
                Midlet.exit();
                System.exit(0);
                break;
        case 3:
                break;
        default:
        	m_global.m_fastquit = true;
        	m_QuitAlertDialog.show();
                break;
        }
    }
    
    /**
     * Builds the prompt asking whether the user wants to exit the game.
     */
    public void fastQuitInit() {
        // The null check keeps repeated calls from building a second builder.
        if (m_QuitAlertDialog == null) {
        	// Manager.m_midp serves as the Android context for the dialog.
        	m_QuitAlertDialog = new AlertDialog.Builder(Manager.m_midp);
        	m_QuitAlertDialog.setTitle("警告");
        	m_QuitAlertDialog.setMessage("是否退出游戏？");
        	m_QuitAlertDialog.setPositiveButton("退出",
        						new DialogInterface.OnClickListener() {  
                              public void onClick(DialogInterface dialog, int which) {
                                    // Every way out of the dialog clears m_fastquit; only this
                                    // button also ends the process, with Midlet.exit followed by
                                    // System.exit(0).
                                    m_global.m_fastquit = false;
                                    dialog.dismiss();
                                    Midlet.exit();
                                    System.exit(0);
                              }
                    });  
        	m_QuitAlertDialog.setNeutralButton("取消",
        						new DialogInterface.OnClickListener() {  
                            public void onClick(DialogInterface dialog, int which) {
                                  m_global.m_fastquit = false;
                                  dialog.dismiss();
                            }
                    });
        	// Cancelling the dialog, such as with the back key, is handled like the neutral
        	// button.
        	m_QuitAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                            public void onCancel(DialogInterface dialog) {
                                  m_global.m_fastquit = false;
                                  dialog.dismiss();
                            }
                    });
        }
    }
}
