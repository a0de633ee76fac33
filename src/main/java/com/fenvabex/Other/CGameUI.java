/*
 * Runs the in-battle screen: CreateResource loads the images and animations, builds a CBattle for
 * the selected level and starts the timers, and ReleaseResource drops them all again. Each frame
 * Process advances the battle, and paint draws the HUD plus the overlay board that m_state
 * selects. Touch handlers hit-test collision rectangles of the HUD or board animations, set
 * m_sysselect or m_cursor, and then call keyPressed with a synthetic key, so key and touch input
 * share one path. m_state starts on unseen-enemy intro cards (CheckIntroEnemy), moves to play, and
 * CheckWinLose moves it on to the hero-unlock, victory or defeat boards. Every handler
 * dereferences objects made in CreateResource, so that method must run before any paint or input.
 */
package com.fenvabex.Other;

import com.game.Engine.Debug;
import com.game.Engine.Font;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

/**
 * Screen plugged into the engine Framework, which calls paint, the pointer and key handlers and
 * Process; the fields below are the state those callbacks share.
 */
public class CGameUI extends Framework{
	
	CGlobal m_global;
	int m_state;			//当前页面状态

	/**
	 * Holds the map, enemies, resources and MP; it is created anew in CreateResource and nulled in
	 * ReleaseResource.
	 */
	CBattle m_battle;
	
	/**
	 * -1 on touch-only devices; on keypad devices 0..6, an index into the seven hero slots, which
	 * LEFT and RIGHT move with wrap-around.
	 */
	int m_cursor;			//当前光标指向
	int m_selecthero;		//当前选择的武将		-1表示无选择 
	/**
	 * -1 when unset; when placement starts they become REALITY_MAP_ROW+2 and REALITY_MAP_COL+2,
	 * outside the grid, so FIRE builds nothing until a key or a tap moves them inside.
	 */
	int m_sethero_row;		//放置武将的坐标
	int m_sethero_col;
	/**
	 * Written by convertScreenToMap; -1 in both means the point fell outside the map grid.
	 */
	int m_convert_row;		//转换屏幕坐标到地图坐标
	int m_convert_col;
	/**
	 * Pixel box of one map cell, filled by convertMapToScreen and drawn by paintSetHeroRect.
	 */
	int m_convert_left;		//转换地图坐标到屏幕坐标
	int m_convert_up;
	int m_convert_right;
	int m_convert_down;
	
	
	/**
	 * Play state; only this state and GAME_UI_GAINHERO advance the battle in Process.
	 */
	private static final int GAME_NORMAL = 0;		//普通状态
	
	
	/**
	 * Highlighted button on the current board; touch sets it to the hit rectangle index minus one,
	 * and ChangeState resets it on every state change.
	 */
	int m_sysselect;			//系统选择游标
	
	CTimer m_timer;
	/**
	 * Tip code 0..4 that paintUI turns into text; 0 shows nothing.
	 */
	int m_tips;
	/**
	 * Set to 1000 when a tip is raised and to 0 to hide it; paintUI draws the tip only while its
	 * value is above zero.
	 */
	Timer m_tiptimer;
	
	Animation3 ani_gameinfo;
	Animation3 ani_battleback;
	Animation3 ani_board;
	Animation3 ani_button;
	Animation3 ani_rectline;
	Animation3 ani_herorect;
	Animation3 ani_gainherocard;
	
	/**
	 * Digit strips used by drawnumber; CreateResource builds the middle strip with a glyph count
	 * of 11 and the others with 10.
	 */
	Image_number imgno_small;
	Image_number imgno_middle;
	Image_number imgno_big;
	Image_number imgno_blue;
	
	Image img_respic;
	Image img_freezepic;
	Image img_freezetext;
	Image img_timebar;
	Image img_timeback;
	Image img_timepoint;
	Image img_herobuy;
	/**
	 * CreateResource allocates seven slots but loads only indices 0 and 1, the two skills that
	 * drawSkillBuy draws.
	 */
	Image [] img_skillbuy;
	Image img_smallstar;
	Image img_bigstar;
	Image img_god;
	Image img_lock;
	Image img_herocd;
	Image img_skillcd;
	Image img_mpbar;
	Image img_mpback;
	Image img_bossbarback;
	Image img_bosshpbar;
	Image img_bossskillbar;
	Image img_soundtext;
	Image img_wavecome;
	Image img_textboard;
	Image img_btn_system;
	Image img_btn_giveup;
	Image img_btn_continue;
	Image img_btn_sound;
	Image img_btn_help;
	Image img_btn_backmenu;
	Image img_btn_backcampaign;
	Image img_btn_revive;
	Image img_gold;
	Image img_jade;
	Image img_goldback;
	Image img_lengthcover;
	
	Image img_victory;			
	Image img_perish;
	Image img_levelaward;
	Image img_resaward;
	Image img_jadeaward;
	
	
	
	Image img_lose;
	Image img_push;
	Image img_torevive;
	Image img_present;
	
	Image img_congratulation;
	Image img_gainherotext;
	
	/**
	 * Centre of the unlocked-hero card while it flies in GAME_UI_GAINHERO; paint moves it towards
	 * m_targetx and m_targety.
	 */
	int m_herox;
	int m_heroy;
	int m_targetx;
	int m_targety;
	/**
	 * Counts down once per DrawUnlockHero call while imgzoom waits, and sets how opaque the white
	 * box over the card is.
	 */
	int m_fadein;
	
	/**
	 * Wraps imgbuffer; every overlay board is drawn into imgbuffer and then drawn through this
	 * object at the screen centre.
	 */
	ImageZoom img_board;
	Image imgbuffer=null;
	
	Image img_gainherointro;
	
	/**
	 * Enemy type whose intro card is showing, or -1; FindNewEnemy also starts its next scan just
	 * after this value.
	 */
	int m_introenemy;
	Image img_introenemycard;
	
	boolean m_passawarded;		//过关奖励已发放
	/**
	 * Whether the first confirm on the victory board counted as a first clear; a later confirm
	 * reuses it instead of working it out again.
	 */
	boolean m_passfirst;
	
	/**
	 * Created only when a hero unlocks in CheckWinLose; both GAINHERO paint paths use them.
	 */
	ImageZoom imgzoom;
	Image imgbufferhero;
	Image img_tempherocard;
	Image img_herocard;
	
	private static final int GAME_UI_SYSTEM = 1;			//系统界面
	private static final int GAME_UI_PASSLEVEL = 2;		//过关页面
	private static final int GAME_UI_LOSELEVEL = 3;		//失败页面
	private static final int GAME_UI_GAINHERO = 4;		//解锁武将状态
	private static final int GAME_UI_GAINHERO2 = 5;		//解锁武将状态
	private static final int GAME_UI_STARTUP = 6;		//新敌人入场	
	
	/**
	 * Only stores the shared CGlobal and nulls every resource field; nothing can be drawn until
	 * CreateResource runs.
	 */
	CGameUI(CGlobal global) 
	{
		m_global =global;
		
		m_state=0;	
		
		
		m_battle=null;
		
		m_cursor=-1;
		m_selecthero=-1;
		
		
		m_introenemy=-1;
		
		ani_gameinfo=null;
		
		ani_battleback=null;
		
		ani_board=null;
		
		ani_button=null;
		
		ani_rectline=null;
		
		ani_herorect=null;
		
		ani_gainherocard=null;

		imgno_small=null;
		imgno_middle=null;
		imgno_big=null;
		imgno_blue=null;
		
		img_respic=null;
	
		img_freezepic=null;
		
		img_freezetext=null;
		
		img_timebar=null;
		
		img_timeback=null;
		
		img_timepoint=null;
		
		img_herobuy=null;
		
		img_skillbuy=null;
		
		img_smallstar=null;
		
		img_bigstar=null;
		
		img_god=null;
		
		img_lock=null;
		
		img_herocd=null;
		
		img_skillcd=null;
		
		img_mpbar=null;
		
		img_mpback=null;
		
		img_bossbarback=null;
	
		img_bosshpbar=null;
	
		img_bossskillbar=null;
		
		img_soundtext=null;
		
		img_wavecome=null;
		
		img_textboard=null;
		
		img_btn_system=null;
		img_btn_giveup=null;
		img_btn_continue=null;
		img_btn_sound=null;
		img_btn_help=null;
		img_btn_backmenu=null;
		img_btn_backcampaign=null;
		img_btn_revive=null;
		
		img_gold=null;
		img_jade=null;
		img_goldback=null;
		img_lengthcover=null;
		
		img_victory				=null;
		img_perish				=null;
		img_levelaward			=null;
		img_resaward			=null;
		img_jadeaward			=null;
		
		
		img_lose=null;
		img_push=null;
		img_torevive=null;
		img_present=null;
		
		img_congratulation=null;
		img_gainherotext=null;
		
		img_gainherointro=null;
		img_introenemycard=null;
		
		
		imgzoom=null;
		imgbufferhero=null;
		img_tempherocard=null;
		img_herocard=null;
	}
	
	
	/**
	 * Loads all assets, builds and loads the battle, starts music and timers, and ends by choosing
	 * between an enemy intro card and play.
	 */
	public void CreateResource() 
	{
		Debug.printBriefMemory();
		
		// This first background exists only so that its collision rectangle 0, which is one map
		// cell placed at the grid origin, can feed CBattle.Init; it is replaced below once the
		// level names its own background.
		this.ani_battleback	= new Animation3();
		this.ani_battleback.createAnimation("battleback1.sp2",false);
		this.ani_battleback.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_battleback.setOffsetY(this.SCREEN_HEIGHT/2);
		
		this.ani_gameinfo = new Animation3();
		this.ani_gameinfo.createAnimation("gameinfo.sp2",true);
		this.ani_gameinfo.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_gameinfo.setOffsetY(this.SCREEN_HEIGHT/2);
		
		this.ani_board = new Animation3();
		this.ani_board.createAnimation("board.sp2",true);
		this.ani_board.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_board.setOffsetY(this.SCREEN_HEIGHT/2);
		
		this.ani_button = new Animation3();
		this.ani_button.createAnimation("button.sp2",true);
		this.ani_button.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_button.setOffsetY(this.SCREEN_HEIGHT/2);
		
		this.ani_rectline  = new Animation3();
		this.ani_rectline.createAnimation("rectline.sp2",false);
		this.ani_rectline.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_rectline.setOffsetY(this.SCREEN_HEIGHT/2);
		
		this.ani_herorect = new Animation3();
		// Looping highlight drawn around the hero slot under m_cursor.
		this.ani_herorect.createAnimation("herorect.sp2", false, true);
		this.ani_herorect.setAnimateIndex(0);
		this.ani_herorect.setLoop(-1);
		this.ani_herorect.reset();
		
		img_respic=Image.createImage("respic.png");
		img_freezepic=Image.createImage("frezpic.png");
		img_freezetext=Image.createImage("freztext.png");
		img_timebar=Image.createImage("timebar.png");
		img_timeback=Image.createImage("timeback.png");
		img_timepoint=Image.createImage("timept.png");
		
		img_herobuy=Image.createImage("herobuy.png");
		img_skillbuy=new Image[7];
		
		// Only skillb0.png and skillb1.png are loaded, one icon per skill.
		for(int i=0;i<2;i++)
		{
			img_skillbuy[i]=null;
			String sprint = "skillb"+i+".png";
			img_skillbuy[i]=Image.createImage(sprint);
		}
		
		imgno_small=new Image_number(Image.createImage("numsmall.png"), (byte)10);
		imgno_middle=new Image_number(Image.createImage("nummid.png"), (byte)11);
		imgno_big=new Image_number(Image.createImage("numbig.png"), (byte)10);
		imgno_blue=new Image_number(Image.createImage("numblue.png"), (byte)10);
		
		img_smallstar=Image.createImage("smalstar.png");
		img_bigstar=Image.createImage("bigstar.png");
		img_god=Image.createImage("smallgod.png");
		img_lock=Image.createImage("herolock.png");
		img_herocd=Image.createImage("herocd.png");
		img_skillcd=Image.createImage("skillcd.png");
		img_mpbar=Image.createImage("mpbar.png");
		img_mpback=Image.createImage("mpback.png");
		img_bossbarback=Image.createImage("bossbarback.png");
		img_bosshpbar=Image.createImage("bosshpbar.png");
		img_bossskillbar=Image.createImage("bossskillbar.png");
		img_soundtext=Image.createImage("soundtxt.png");
		
		img_wavecome=Image.createImage("wavecome.png");
		img_textboard=Image.createImage("txtboard.png");
		
		img_btn_system=Image.createImage("b_system.png");
		img_btn_giveup=Image.createImage("b_giveup.png");
		img_btn_continue=Image.createImage("b_goon.png");
		img_btn_sound=Image.createImage("b_sound.png");
		img_btn_help=Image.createImage("b_help.png");
		img_btn_backmenu=Image.createImage("b_menu.png");
		img_btn_backcampaign=Image.createImage("b_level.png");
		img_btn_revive=Image.createImage("b_revive.png");
		

		img_gold=Image.createImage("gold.png");
		img_jade=Image.createImage("jade.png");
		img_goldback=Image.createImage("goldback.png");
		img_lengthcover=Image.createImage("lencover.png");
		
		img_victory=Image.createImage("victory.png");	
		img_perish=Image.createImage("perish.png");
		img_levelaward=Image.createImage("lvaward.png");
		img_resaward=Image.createImage("resaward.png");
		img_jadeaward=Image.createImage("spaward.png");
		
		
		img_lose=Image.createImage("lose.png");
		img_push=Image.createImage("push.png");
		img_torevive=Image.createImage("torevive.png");
		img_present=Image.createImage("present.png");
		

		img_congratulation=Image.createImage("congratu.png");
		img_gainherotext=Image.createImage("gainhero.png");

		
		// Full-screen off-screen image shared by all overlay boards; ChangeState clears it
		// whenever a board opens.
		imgbuffer=Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT,true);
		img_board=new ImageZoom();
		img_board.setImage(imgbuffer);
	
		
		imgzoom=null;
		imgbufferhero=null;
		img_tempherocard=null;
		img_herocard=null;
		
		m_sethero_row=-1;
		m_sethero_col=-1;
		
		m_convert_row=-1;
		m_convert_col=-1;
		m_convert_left=-1;
		m_convert_up=-1;
		m_convert_right=-1;
		m_convert_down=-1;

		m_state=GAME_NORMAL;
		
		// Keypad devices start with slot 0 highlighted so the arrow keys have something to move;
		// touch-only devices start with none.
		if(!m_global.m_haskeypad)
			m_cursor=-1;
		else 
			m_cursor=0;
		
		m_selecthero=-1;
		
		m_introenemy=-1;
		m_passawarded=false;
		
		//读取战斗数据
		m_battle=new CBattle(m_global);
		m_battle.Init
		(
			ani_battleback.getCollidesX(0),
			ani_battleback.getCollidesY(0),
			ani_battleback.getCollidesWidth(0),
			ani_battleback.getCollidesHeight(0)
		);
		m_battle.LoadLevel(m_global.m_currentbattlelevel);
		
		// Levels with m_leveltype above -1 are the ones that show the boss bars in paintUI; the
		// same music choice is made again in the sound toggle and after a revive.
		if(m_battle.m_leveltype>-1)
		{
			if(m_global.m_playsound)m_global.Play();
		}
		else 
		{
			if(m_global.m_playsound)m_global.Play(2);
		}
		
		// The background is rebuilt from m_battlebackindex, which is one less than the number in
		// the file name; later map conversions use its rectangle 0.
		ani_battleback = null;
		this.ani_battleback	= new Animation3();
		this.ani_battleback.createAnimation("battleback"+(m_battle.m_battlebackindex+1)+".sp2",false);
		this.ani_battleback.setOffsetX(this.SCREEN_WIDTH/2);
		this.ani_battleback.setOffsetY(this.SCREEN_HEIGHT/2);
		
		// The tip timer is added while m_timer is paused and then the timer resumes; Process calls
		// ProcessTimer on it each play frame.
		m_timer=new CTimer();
		m_timer.PauseTimer();
		m_tiptimer=new Timer(0);
		m_timer.AddTimer(m_tiptimer);
		m_timer.ResumeTimer();
		
		// Must come last, because it either shows the first unseen enemy card or resumes the
		// battle's own timer and enters play.
		CheckIntroEnemy();
	}

	
	/**
	 * Nulls every image and animation, releases the battle and the timer list, then requests
	 * garbage collection; paint or input after this would hit nulls until CreateResource runs
	 * again.
	 */
	public void ReleaseResource() 
	{
		this.ani_battleback=null;
		this.ani_gameinfo=null;
		this.ani_board=null;
		this.ani_button=null;
		this.ani_rectline=null;
		this.ani_herorect=null;
		this.ani_gainherocard=null;
		
		img_respic=null;
		img_freezepic=null;
		img_freezetext=null;
		img_timebar=null;
		img_timeback=null;
		img_timepoint=null;
		img_herobuy=null;
		img_skillbuy=null;
		imgno_small=null;
		imgno_middle=null;
		imgno_big=null;
		imgno_blue=null;
		img_smallstar=null;
		img_bigstar=null;
		img_god=null;
		img_lock=null;
		img_herocd=null;
		img_skillcd=null;
		img_mpbar=null;
		img_mpback=null;
		img_bossbarback=null;
		img_bosshpbar=null;
		img_bossskillbar=null;
		img_soundtext=null;
		img_wavecome=null;
		img_textboard=null;
		img_btn_system=null;
		img_btn_giveup=null;
		img_btn_continue=null;
		img_btn_sound=null;
		img_btn_help=null;
		img_btn_backmenu=null;
		img_btn_backcampaign=null;
		img_btn_revive=null;
		img_gold=null;
		img_jade=null;
		img_goldback=null;
		img_lengthcover=null;
		
		
		img_victory				=null;	
		img_perish				=null;
		img_levelaward			=null;
		img_resaward			=null;
		img_jadeaward			=null;
		img_lose=null;
		img_push=null;
		img_torevive=null;
		img_present=null;
		
		img_congratulation=null;
		img_gainherotext=null;
		
		img_gainherointro=null;
		img_introenemycard=null;
		
		imgzoom=null;
		imgbufferhero=null;
		img_tempherocard=null;
		img_herocard=null;
		
		// The battle releases its own resources before the reference to it is dropped.
		m_battle.ReleaseResource();
		
		
		m_battle=null;
		m_timer.ReleaseTimer(m_timer.m_timerlist);
		m_timer=null;
		m_tiptimer=null;
		
		imgbuffer=null;
		img_board=null;

		System.gc();
	}

	
	/**
	 * Draws nothing while a quit is pending, and lets Charge20 paint while m_sms is not -1.
	 * Otherwise the battle and HUD are drawn first and the overlay for m_state goes on top.
	 */
	public void paint(Graphics g) 
	{
		if(m_global.m_fastquit)return;
		
		if(m_global.m_sms!=-1)Charge20.getInitstance().paint(g);
		else 	
		{
			paintUI(g);
			
			if(m_state==GAME_UI_SYSTEM)
			{
				// Each board state except GAME_UI_GAINHERO fills the screen with the colour
				// (120,0,0,0) before its board, then resets the colour to 0x0.
				g.setColor(120,0,0,0);
				g.fillRect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);
				// The board is built off-screen so img_board can draw it as one image; clearing
				// first stops the previous frame's board from showing through.
				g.clearImage(imgbuffer);
				Graphics g2=imgbuffer.getGraphics();
				int frame = Macro.SP2_BOARD_SYSINGAME;
				// Without sound the frame variants that lack the sound button are used; keyPressed
				// skips button 1 for the same reason.
				if(!m_global.m_enablesound)frame = Macro.SP2_BOARD_SYSINGAME_NOSOUND;
				CGlobal.drawAnimation3Board(g2, ani_board, frame, 3080, true,
						null, null, null, null, null, null, null, null, null, null);
				frame = Macro.SP2_BUTTON_SYSINGAME;
				if(!m_global.m_enablesound)frame = Macro.SP2_BUTTON_SYSINGAME_NOSOUND;
				CGlobal.drawAnimation3Board(g2, ani_button, frame, -1, true, img_btn_continue, img_btn_sound,img_btn_help, img_btn_backcampaign, img_btn_backmenu,null, null, null, null, null);
				
				frame = Macro.SP2_BUTTON_SYSINGAME;
				if(!m_global.m_enablesound)frame = Macro.SP2_BUTTON_SYSINGAME_NOSOUND;
				// img_soundtext holds two stacked halves: source y is half its height, the lower
				// half, while music plays, and 0, the upper half, when it does not.
				int anchor = 5, i=0;
				if(m_global.m_playsound)	i=img_soundtext.getHeight()/2;
				g2.drawImage(img_soundtext,ani_button.getReferencePointX(frame, anchor),
						ani_button.getReferencePointY(frame, anchor),0,i,
						img_soundtext.getWidth(),img_soundtext.getHeight()/2);
				
				img_board.drawImage(g, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 0, 4);
				img_board.update();
			}
			else if(m_state==GAME_UI_PASSLEVEL)
			{
				g.setColor(120,0,0,0);
				g.fillRect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);
				g.clearImage(imgbuffer);
				Graphics g2=imgbuffer.getGraphics();
				// Victory board: gold-back and length-cover layers, title and award images, then
				// the three numbers drawn at anchors 5, 10 and 14.
				int frame = Macro.SP2_BOARD_VICTORY;
				CGlobal.drawAnimation3Board(g2, ani_board, frame, 3080, true,
						null, null, null, img_goldback, null, null, null, null, img_goldback, null);
				int anchor = 12;
				g2.drawImage(img_goldback,ani_board.getReferencePointX(frame, anchor),ani_board.getReferencePointY(frame, anchor));
				CGlobal.drawAnimation3Board(g2, ani_board, frame, -1, false,
						null, null, null, null, null, null, null, img_lengthcover, null, null);
				CGlobal.drawAnimation3Board(g2, ani_board, frame, -1, false,
						img_victory, img_perish, img_levelaward, null, img_gold, 
						null, img_resaward,null, null, img_gold);
				
				
				//画精魄颜色
				anchor = 11;
				g2.drawImage(img_jadeaward,ani_board.getReferencePointX(frame, anchor),ani_board.getReferencePointY(frame, anchor));
				
				anchor = 13;
				g2.drawImage(img_jade,ani_board.getReferencePointX(frame, anchor),ani_board.getReferencePointY(frame, anchor));
				
				//画数字
				anchor = 5;
				// The level award shown is the full m_levelaward for hidden levels (24 and up) or
				// for a first clear of m_currentlevel, and 0 otherwise, the same rule keyPressed
				// pays by; CheckWinLose already zeroes it for a hidden level cleared before.
				int i=0;
				if(m_battle.m_level>=24)
					i=m_battle.m_levelaward;
				else if(m_battle.m_level==m_global.m_currentlevel)
					i=m_battle.m_levelaward;
				
				imgno_big.drawnumber(g2, ani_board.getReferencePointX(frame, anchor),
						ani_board.getReferencePointY(frame, anchor),
						i, Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0,-2);
				
				anchor = 10;				
				imgno_big.drawnumber(g2, ani_board.getReferencePointX(frame, anchor),
						ani_board.getReferencePointY(frame, anchor),
						m_battle.CalResAward(), Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, -2);
				
				anchor = 14;
				imgno_blue.drawnumber(g2, ani_board.getReferencePointX(frame, anchor),
						ani_board.getReferencePointY(frame, anchor),
						m_battle.m_jadeaward, imgno_blue.IMAGE_NUMBER_ALIGNRIGHT, 0, -2);
				
				
				
				// Button 0 is back to menu and button 1 is continue, matching the cases in
				// keyPressed.
				frame = Macro.SP2_BUTTON_VICTORY;
				CGlobal.drawAnimation3Board(g2, ani_button, frame, -1, true,
						img_btn_backmenu,
						img_btn_continue, null, null, null, null, null, null, null, null);
				img_board.drawImage(g, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 0, 4);
				img_board.update();
			}
			else if(m_state==GAME_UI_LOSELEVEL)
			{
				g.setColor(120,0,0,0);
				g.fillRect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);
				g.clearImage(imgbuffer);
				Graphics g2=imgbuffer.getGraphics();
				int frame = Macro.SP2_BOARD_LOSE;
				CGlobal.drawAnimation3Board(g2, ani_board, frame, 3080, true,
						img_lose, img_push, img_torevive, img_present, null, null, null, null, null, null);
				// Lose board buttons: 0 back to menu, 1 revive, 2 back to campaign.
				frame = Macro.SP2_BUTTON_LOSE;
				CGlobal.drawAnimation3Board(g2, ani_button, frame, -1, true,
						img_btn_backmenu,
						img_btn_revive, img_btn_backcampaign, null, null, null, null, null, null, null);
				img_board.drawImage(g, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 0, 4);
				img_board.update();

				m_global.PaintSMSTip(g);
			}
			else if(m_state==GAME_UI_GAINHERO)
			{
				//图片缩放算法
				g. clearImage(imgbufferhero);
				// The unlocked card is redrawn into imgbufferhero, which imgzoom wraps, on every
				// frame.
				DrawUnlockHero(imgzoom.getImage().getGraphics());
				imgzoom.drawImage(g,m_herox,m_heroy,0, 4);
				imgzoom.update();
				
				// When imgzoom's wait reaches 0 the card glides to its slot. Each frame it covers
				// a fifth of the remaining distance, and once that rounds to 0 it covers the rest.
				// At 100 px away the steps run 20, 16, 12, 10, 8 and so on, and below 5 px it
				// jumps. Truncating division makes negative distances work the same way.
				if(imgzoom.getWait()==0)
				{
					if(m_herox!=m_targetx)
					{
						int step=(m_targetx-m_herox)/5;
						if(step==0)step=m_targetx-m_herox;								
						m_herox+=step;
					}

					if(m_heroy!=m_targety)
					{
						int step=(m_targety-m_heroy)/5;
						if(step==0)step=m_targety-m_heroy;							
						m_heroy+=step;
					}
				}
				// Arrival switches to the confirm board in the same frame.
				if(m_herox==m_targetx&&m_heroy==m_targety)ChangeState(GAME_UI_GAINHERO2);
			}
			else if(m_state==GAME_UI_GAINHERO2)
			{
				g.setColor(120,0,0,0);
				g.fillRect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);
				g.clearImage(imgbufferhero);
				DrawUnlockHero(imgzoom.getImage().getGraphics());
				imgzoom.drawImage(g,m_herox,m_heroy,0, 4);
				imgzoom.update();


				
				// Confirm board is drawn over the card still shown at its slot, with the hero
				// card, congratulation, unlock text and intro image, and a single continue button.
				g.clearImage(imgbuffer);
				Graphics g2=imgbuffer.getGraphics();
				int frame = Macro.SP2_BOARD_GAINHEROTIP;
				CGlobal.drawAnimation3Board(g2, ani_board, frame, 3080, true,
						img_herocard, null,
						img_congratulation, img_gainherotext, img_gainherointro, 
						null, null, null, null, null);
				
				frame = Macro.SP2_BUTTON_GAINHERO;
				
				CGlobal.drawAnimation3Board(g2,ani_button, frame, -1, true,img_btn_continue, null, null, null, null, null, null, null, null, null);
				img_board.drawImage(g, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 0, 4);
				img_board.update();
			}
			else if(m_state==GAME_UI_STARTUP)
			{
				g.setColor(120,0,0,0);
				g.fillRect(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);

				g.clearImage(imgbuffer);
				Graphics g2=imgbuffer.getGraphics();
				int frame = Macro.SP2_BOARD_INTROENEMY;
				CGlobal.drawAnimation3Board(g2, ani_board, frame, 3080, true,
						img_introenemycard, null,
						null, null, null, 
						null, null, null, null, null);
				
				// Collision rectangle 3 of the intro frame is the text box; m_introenemy is at
				// least 0 here because CheckIntroEnemy sets this state only after finding an
				// enemy.
				int anchor=3;

				CGlobal.drawMultText(g2, true, 
						CGlobal.EnemyIntroString[m_introenemy], 
						ani_board.getCollidesX(frame, anchor), 
						ani_board.getCollidesY(frame, anchor), 
						ani_board.getCollidesWidth(frame, anchor), 
						ani_board.getCollidesHeight(frame, anchor), 0xBDFF73);
				
				
				frame = Macro.SP2_BUTTON_GAINHERO;
				
				
				CGlobal.drawAnimation3Board(g2,ani_button, frame, -1, true,img_btn_continue, null, null, null, null, null, null, null, null, null);
				img_board.drawImage(g, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 0, 4);
				img_board.update();
			}
			else m_global.PaintSMSTip(g);
		}
		
	}
	
	
	/**
	 * Ignores taps while a quit is pending and passes them to Charge20 while m_sms is set. In
	 * board states it tests the board's collision rectangles from index 1 up, skipping 0, and
	 * turns a hit on rectangle i into m_sysselect = i-1 plus FIRE. For example, on the system
	 * board rectangle 2 selects the sound toggle.
	 */
	public void pointerPressed(int x, int y) 
	{
		if(m_global.m_fastquit)return;
		
		if(m_global.m_sms!=-1)Charge20.getInitstance().pointerPressed(x, y);
		else if(m_state==GAME_UI_SYSTEM)
		{
			int frame = Macro.SP2_BOARD_SYSINGAME;
			if(!m_global.m_enablesound)frame = Macro.SP2_BOARD_SYSINGAME_NOSOUND;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					m_global.PlayAudio(9);
					m_sysselect=i-1;
					keyPressed(FIRE);
				}
			}
		}
		else if(m_state==GAME_UI_PASSLEVEL)
		{
			int frame = Macro.SP2_BOARD_VICTORY;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					m_global.PlayAudio(10);
					m_sysselect=i-1;
					keyPressed(FIRE);
				}
			}
		}
		else if(m_state==GAME_UI_LOSELEVEL)
		{
			int frame = Macro.SP2_BOARD_LOSE;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					m_global.PlayAudio(10);
					m_sysselect=i-1;
					keyPressed(FIRE);
				}
			}
			
		}
		else if(m_state==GAME_UI_GAINHERO)
		{


		}
		else if(m_state==GAME_UI_GAINHERO2)
		{
			// Any hit confirms; m_sysselect is left as it is because the board has one button.
			int frame = Macro.SP2_BOARD_GAINHEROTIP;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					m_global.PlayAudio(10);
					keyPressed(FIRE);
				}
			}
			
		}
		else if(m_state==GAME_UI_STARTUP)
		{
			int frame = Macro.SP2_BOARD_INTROENEMY;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					m_global.PlayAudio(10);
					keyPressed(FIRE);
				}
			}
		}
		else 
		{
			//点击转换，转换到地图
			convertScreenToMap(x, y);
			if(m_convert_row>-1&&m_convert_col>-1)
			{
				int res=m_battle.FindCrystal(m_convert_row, m_convert_col);
				if(res>-1)
				{
					m_battle.PickupCrystal(res);
					return ;						//如果触碰到水晶，直接提前退出
				}
			}
			
			int frame = 0;
			// HUD frame 0 rectangles: 1..7 are the hero slots and 8..9 the skills; rectangle 0,
			// the pause button, is tested last below.
			for(int i=0;i<ani_gameinfo.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_gameinfo.getCollidesX(frame, i),
						ani_gameinfo.getCollidesY(frame, i),
						ani_gameinfo.getCollidesX(frame, i)+ani_gameinfo.getCollidesWidth(frame, i),
						ani_gameinfo.getCollidesY(frame, i)+ani_gameinfo.getCollidesHeight(frame, i),
						x, y)) 
				{
					if(i>=1&&i<8)						//使用武将
					{	
						// A slot tap selects hero i-1 only when no hero is being placed, and is
						// used up even when that hero is locked (level below 0). While placing,
						// slot taps fall through to the placement code.
						if(m_selecthero==-1)
						{
							if(m_global.m_herolevel[i-1]>=0)
							{
								m_global.PlayAudio(9);
								m_cursor=i-1;
								keyPressed(FIRE);
							}
							return;
						}
					}
					else if(i>=8&&i<10)		//使用技能
					{
						// Rectangle 8 acts as KEY_POUND (skill 0) and rectangle 9 as KEY_STAR
						// (skill 1), through keyPressed.
						if(i-8==0)keyPressed(KEY_POUND);
						if(i-8==1)keyPressed(KEY_STAR);
						return;
					}
				}
			}
			//检测设置武将
			if(m_selecthero!=-1)
			{
				// While placing, frame 2 rectangle 1 is the give-up button, which cancels through
				// K_KEYSOFT1.
				frame = 2;int i=1;
				if(Touch.inRect(
						ani_gameinfo.getCollidesX(frame, i),
						ani_gameinfo.getCollidesY(frame, i),
						ani_gameinfo.getCollidesX(frame, i)+ani_gameinfo.getCollidesWidth(frame, i),
						ani_gameinfo.getCollidesY(frame, i)+ani_gameinfo.getCollidesHeight(frame, i),
						x, y)) 
				{
					m_global.PlayAudio(9);
					keyPressed(K_KEYSOFT1);
					return;
				}
				convertScreenToMap(x, y);
				if(m_convert_row>-1&&m_convert_col>-1)
				{
					// A tap on the cell already chosen confirms the build; a tap on any other cell
					// only moves the choice there, so placing by touch takes two taps on the same
					// cell.
					if(m_convert_row==m_sethero_row&&m_convert_col==m_sethero_col)
					{
						m_global.PlayAudio(10);
						keyPressed(FIRE);
						return;
					}
					m_sethero_row=m_convert_row;
					m_sethero_col=m_convert_col;
					convertMapToScreen(m_sethero_row,m_sethero_col);
					
					m_global.PlayAudio(9);
					return;
				}
			}
			
			
			//暂停按钮
			
			frame = 0;int i=0;
			// Pause button: frame 0 rectangle 0 opens the system board.
			if(Touch.inRect(
					ani_gameinfo.getCollidesX(frame, i),
					ani_gameinfo.getCollidesY(frame, i),
					ani_gameinfo.getCollidesX(frame, i)+ani_gameinfo.getCollidesWidth(frame, i),
					ani_gameinfo.getCollidesY(frame, i)+ani_gameinfo.getCollidesHeight(frame, i),
					x, y)) 
			{
				m_global.PlayAudio(9);
				ChangeState(GAME_UI_SYSTEM);
			}
			
		}
	}
	
	
	/**
	 * Only in play with no quit or SMS pending: dragging over cells collects crystals as a press
	 * does, and does nothing else.
	 */
	public void pointerDragged(int x, int y) 
	{
		if(!m_global.m_fastquit&&m_global.m_sms==-1&&m_state==GAME_NORMAL)
		{
			//点击转换，转换到地图
			convertScreenToMap(x, y);
			if(m_convert_row>-1&&m_convert_col>-1)
			{
				int res=m_battle.FindCrystal(m_convert_row, m_convert_col);
				if(res>-1)
				{
					m_battle.PickupCrystal(res);
					return ;						//如果触碰到水晶，直接提前退出
				}
			}
		}
	}
	
	/**
	 * Only the lose board reacts: releasing on the same button that was pressed sends
	 * keyReleased(FIRE), which sends the SMS when that button is 1, revive.
	 */
	public void pointerReleased(int x, int y) 
	{
		if(m_global.m_fastquit)return;
		
		if(m_state==GAME_UI_LOSELEVEL)
		{
			int frame = Macro.SP2_BOARD_LOSE;
			for(int i=1;i<ani_board.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(
						ani_board.getCollidesX(frame, i),
						ani_board.getCollidesY(frame, i),
						ani_board.getCollidesX(frame, i)+ani_board.getCollidesWidth(frame, i),
						ani_board.getCollidesY(frame, i)+ani_board.getCollidesHeight(frame, i),
						x, y))
				{
					if(m_sysselect==i-1)
					{
						keyReleased(FIRE);
						return;
					}
				}
			}
			
		}
	}
	
	/**
	 * Shared entry for real keys and synthetic touches. It does nothing during a quit or while
	 * m_sms is set, maps the key to a game action, and lets m_state choose the handler.
	 */
	public void keyPressed(int key) 
	{
		if(!m_global.m_fastquit&&m_global.m_sms==-1)
		{
			int gameAction=getGameAction(key);
			
			// Game action 4 is ignored on press; keyReleased handles key 4 by opening the system
			// menu during play.
			if(gameAction==KEY_BACK)return;
			
			if(m_state==GAME_UI_SYSTEM)
			{
				switch(gameAction)
				{
				// Five buttons 0..4 wrap around. Without sound, index 1 is skipped in the
				// direction of travel: UP from 2 lands on 0 and DOWN from 0 lands on 2.
				case UP:case LEFT:
					m_sysselect=m_sysselect>0?m_sysselect-1:4;
					if(!m_global.m_enablesound)
						if(m_sysselect==1)m_sysselect--;	//跳过音乐选项
					break;
				case DOWN:case RIGHT:
					m_sysselect=m_sysselect<4?m_sysselect+1:0;
					if(!m_global.m_enablesound)
						if(m_sysselect==1)m_sysselect++;	//跳过音乐选项
					break;
				case FIRE:
					if(m_sysselect>=0)
						switch(m_sysselect)
						{
						case 0:
							ChangeState(GAME_NORMAL);						
							break;
						// Toggles music with the same track choice as CreateResource.
						case 1:
							if(m_global.m_playsound)
							{
								m_global.m_playsound=false;
								m_global.Stop();
							}
							else 
							{
								m_global.m_playsound=true;
								if(m_battle.m_leveltype>-1)m_global.Play();
								else m_global.Play(2);
							}
							break;
						case 2:
							m_Manager.changeActiveHelpUI(true);
							break;
						// Both leave through dialogs. Setting m_fastquit makes paint, input and
						// Process on this screen do nothing until it is cleared elsewhere.
						case 3:
							m_global.m_fastselect=true;
							m_global.m_SelectAlertDialog.show();
							break;
						case 4:
							m_global.m_fastquit=true;
							m_global.m_ReturnAlertDialog.show();
							break;
						}
					break;
				}
			}
			else if(m_state==GAME_UI_PASSLEVEL)
			{
				switch(gameAction)
				{
				case UP:case LEFT:
					// Two buttons, 0 and 1, wrap around.
					m_sysselect=m_sysselect>0?m_sysselect-1:1;
					break;
				case DOWN:case RIGHT:
					m_sysselect=m_sysselect<1?m_sysselect+1:0;
					break;
				case FIRE:
					if(m_sysselect>=0)
					{
						// Enemies seen in this battle are marked as introduced and saved first,
						// whichever button was chosen.
						SaveNewEnemy();
						
						boolean pass=false;
						Debug.write_log("PassLevel");
						
						// A return or re-select dialog cancelled leaves this board up: a second
						// confirm pays nothing again and keeps the first one's result.
						if(m_passawarded)
						{
							pass=m_passfirst;
						}
						else if(m_battle.m_level>=24)		//隐藏关卡
						{
							m_global.m_hiddenlevel[m_global.m_mapselectcampaign]=2;
							m_global.LevelAward
							(
								m_battle.m_levelaward,
								m_battle.CalResAward(),
								m_battle.m_jadeaward
							);
						}
						else if(m_battle.m_level==m_global.m_currentlevel)	//首次通过当前关卡
						{
							pass=true;
							m_global.m_currentlevel++;
							m_global.m_mapselectlevel++;
							if(m_global.m_currentlevel>=24)		//通关
							{
								m_global.m_isCleared=true;
							}
							m_global.LevelAward
							(
								m_battle.m_levelaward,
								m_battle.CalResAward(),
								m_battle.m_jadeaward
							);
						}
						else 
						{
							// Replays pay resources and jade but no level award.
							m_global.LevelAward
							(
								0,
								m_battle.CalResAward(),
								m_battle.m_jadeaward
							);
						}
						m_passawarded=true;
						m_passfirst=pass;
						
						switch(m_sysselect)
						{
						case 0:		//返回主页面
							//如果通关，返回地图页面
							if(m_global.m_isCleared)
							{
								m_Manager.changeActiveUI(Instance.m_instance.campaignui);
							}	
							else 
							{
								m_global.m_fastquit=true;
								m_global.m_ReturnAlertDialog.show();
							}
							break;
						case 1:
							// After a first clear that brings m_currentlevel to a multiple of 6
							// (6, 12, 18 or 24), continue goes to the campaign screen; otherwise
							// it opens the select dialog.
							if(pass&&m_global.m_currentlevel%6==0)
							{
								m_Manager.changeActiveUI(Instance.m_instance.campaignui);
							}	
							else 
							{
								m_global.m_fastselect=true;
								m_global.m_SelectAlertDialog.show();
							}
							break;
						}
					}
					break;
				}
			}
			else if(m_state==GAME_UI_LOSELEVEL)
			{
				switch(gameAction)
				{
				case UP:case LEFT:
					// Three buttons, 0..2, wrap around.
					m_sysselect=m_sysselect>0?m_sysselect-1:2;
					break;
				case DOWN:case RIGHT:
					m_sysselect=m_sysselect<2?m_sysselect+1:0;
					break;
				case FIRE:
					if(m_sysselect>=0)
						switch(m_sysselect)
						{
						case 0:		//返回主页面
							m_global.m_fastquit=true;
							m_global.m_ReturnAlertDialog.show();
							break;
						case 1:
							// Revive only calls SetSMS(5) here; the SMS is sent on key release,
							// and Process handles the result.
							m_global.SetSMS(5);
							break;
						case 2:
							m_global.m_fastselect=true;
							m_global.m_SelectAlertDialog.show();
							break;
						}
					break;
				}
			}
			else if(m_state==GAME_UI_GAINHERO)
			{
			}
			else if(m_state==GAME_UI_GAINHERO2)
			{
				if(gameAction==FIRE)
				{
					//添加数据
					
					m_global.m_herolevel[CheckUnlockHero()]=0;
					
					m_global.writeSave();
					
					m_global.calculateData();
					
					if(m_global.m_playsound)m_global.Play(3,1);
					
					ChangeState(GAME_UI_PASSLEVEL);
				}
				
			}
			else if(m_state==GAME_UI_STARTUP)
			{
				if(gameAction==FIRE)
				{
					// Moves to the next unseen enemy's card, or into play when none remain.
					CheckIntroEnemy();
				}
				
			}
			else 
			{
				int result=0;
				// Skill keys work whether or not a hero is being placed. TryUseSkill result 0
				// clears the tip, 1 shows tip 1 (on cooldown) and 2 shows tip 3 (not enough MP);
				// any other result leaves the tip as it was.
				if(gameAction==KEY_STAR||gameAction==KEY_POUND)
				{
					if(gameAction==KEY_STAR)result=m_battle.TryUseSkill(1);
					if(gameAction==KEY_POUND)result=m_battle.TryUseSkill(0);
					
					if(result==0){m_tips=0;m_tiptimer.timer=0;}		//不提示
					else if(result==1){m_tips=1;m_tiptimer.timer=1000;}		//冷却中
					else if(result==2){m_tips=3;m_tiptimer.timer=1000;}		//内力不足				
				}
				else if(m_selecthero==-1)
				{
					switch(gameAction)
					{
					case K_KEYSOFT1:		//选择系统选项
						ChangeState(GAME_UI_SYSTEM);
						break;
					case LEFT:			//选择建造武将
						if(m_cursor>0)m_cursor--;
						else m_cursor=6;
						break;
					case RIGHT:
						if(m_cursor<6)m_cursor++;
						else m_cursor=0;
						break;
					// CheckBuild's nonzero result (1 cooldown, 2 resources) is shown as the tip.
					// On 0, placement starts with the cell off the grid, so a key or tap must move
					// it before FIRE can build.
					case FIRE:
						if(m_cursor>-1&&m_cursor<7)
							if(m_global.m_herolevel[m_cursor]>=0)
							{
								result=CheckBuild(m_cursor);
								if(result!=0)
								{
									m_tips=result;m_tiptimer.timer=1000;
								}
								else 
								{
									m_selecthero=m_cursor;
									m_sethero_row=m_battle.REALITY_MAP_ROW+2;
									m_sethero_col=m_battle.REALITY_MAP_COL+2;
									convertMapToScreen(m_sethero_row,m_sethero_col);
								}
							}
						break;
					}
				}
				else if(m_selecthero>-1&&m_selecthero<7)
				{
					switch(gameAction)
					{
					case K_KEYSOFT1:		//取消设置
						m_selecthero=-1;
						break;
					// A row outside the grid, or row 0, wraps to the last row, and a column off
					// the grid resets to 0. The first UP after selecting moves from (ROW+2, COL+2)
					// to (ROW-1, 0); the first DOWN moves to (0, 0).
					case UP:			//放置方向修改
						if(m_sethero_row>0&&m_sethero_row<m_battle.REALITY_MAP_ROW)m_sethero_row--;
						else m_sethero_row=m_battle.REALITY_MAP_ROW-1;
						
						if(m_sethero_col>=m_battle.REALITY_MAP_COL)m_sethero_col=0;
						convertMapToScreen(m_sethero_row,m_sethero_col);
						break;
					case DOWN:			//放置方向修改
						if(m_sethero_row<m_battle.REALITY_MAP_ROW-1&&m_sethero_row>=0)m_sethero_row++;
						else m_sethero_row=0;
						
						if(m_sethero_col>=m_battle.REALITY_MAP_COL)m_sethero_col=0;
						
						convertMapToScreen(m_sethero_row,m_sethero_col);
						break;
					case LEFT:			//放置方向修改
						if(m_sethero_col>0&&m_sethero_col<m_battle.REALITY_MAP_COL)m_sethero_col--;
						else m_sethero_col=m_battle.REALITY_MAP_COL-1;
						
						if(m_sethero_row>=m_battle.REALITY_MAP_ROW)m_sethero_row=0;
						
						convertMapToScreen(m_sethero_row,m_sethero_col);
						break;
					case RIGHT:			//放置方向修改
						if(m_sethero_col<m_battle.REALITY_MAP_COL-1&&m_sethero_col>=0)m_sethero_col++;
						else m_sethero_col=0;
						
						if(m_sethero_row>=m_battle.REALITY_MAP_ROW)m_sethero_row=0;
						
						convertMapToScreen(m_sethero_row,m_sethero_col);
						break;
					case FIRE:			//确认放置武将
						// Builds only inside the grid. Success ends placement and clears the tip;
						// failure shows TryBuildHero's result as the tip code.
						if(m_sethero_row<m_battle.REALITY_MAP_ROW&&
								m_sethero_col<m_battle.REALITY_MAP_COL)
						{
							result=m_battle.TryBuildHero(m_selecthero,m_sethero_row,m_sethero_col);
							if(result==0)
							{
								m_selecthero=-1;
								m_sethero_row=-1;
								m_sethero_col=-1;
								m_tips=0;
								m_tiptimer.timer=0;
								return;
							}
							else 
							{
								m_tips=result;
								m_tiptimer.timer=1000;
							}	
						}
						break;
					}					
				}
			}
		}	
	}

	
	public void keyReleased(int key) 
	{
		if(!m_global.m_fastquit)
		{
			// On the lose board only FIRE released with button 1 (revive) selected sends the SMS.
			if(m_state==GAME_UI_LOSELEVEL)
			{
				if(key==FIRE)
				{
					if(m_sysselect==1)
					{
						m_global.SendSMS();							//发送短信购买复活
					}
				}
			}
			
			// Back opens the system menu from play only, like its button and key -6: its resume
			// leads to play, which an ended battle or an intro card must not reach.
			if (key == KEY_BACK&&m_state==GAME_NORMAL) {
				ChangeState(GAME_UI_SYSTEM);

			}
		}
	}

	
	/**
	 * Outside play it polls the SMS result. 2 is handled as success: the tip is shown, music
	 * restarts, the battle revives, play resumes and m_sms is cleared. 3 and 4 show the failure
	 * tip and return to the lose board. Battle logic, timers and the win/lose check run only in
	 * play and during the card flight.
	 */
	public void Process() 
	{
		if(!m_global.m_fastquit)
		{
			if(m_state!=GAME_NORMAL)
			{
				int tipnumber=m_global.ProcessSMS();
				switch(tipnumber)
				{
				case 2:
					m_global.TipSMSSuccess();
					if(m_battle.m_leveltype>-1)
					{
						if(m_global.m_playsound)m_global.Play();
					}
					else 
					{
						if(m_global.m_playsound)m_global.Play(2);
					}
					
					m_battle.Revive();
					ChangeState(GAME_NORMAL);
					m_global.m_sms=-1;
					break;
				case 3:
				case 4:
					m_global.TipSMSFail();
					m_global.m_sms=-1;
					ChangeState(GAME_UI_LOSELEVEL);
					break;
				}
			}
			
			if(m_state==GAME_NORMAL||m_state==GAME_UI_GAINHERO)
			{
				m_battle.ProcessBattle();
				m_timer.ProcessTimer();
				CheckWinLose();
			}
		}
	}

	
	public void hideNotify() 
	{
		m_global.HideNotify();
	}

	
	public void showNotify() 
	{
		m_global.ShowNotify();
	}

	
	public boolean loading(Graphics g) 
	{
		m_global.drawLoading(g);
		// Always reports loading as done after drawing the loading screen.
		return true;
	}
	
	
	/**
	 * Order matters: black clear, background, paintGame (placement cell and battle), HUD frame,
	 * then numbers and bars, with tips last so they sit on top.
	 */
	public void paintUI(Graphics g)
	{
		g.setColor(0x0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		ani_battleback.paint(g, 0, 0, 0);
		
		//主界面
		
		int frame = 0,anchor = 0;
		this.paintGame(g);
		
		ani_gameinfo.paint(g, frame, 0, 0);
		
		frame = 0;
		anchor = 0;
		g.drawImage(img_btn_system,ani_button.getReferencePointX(frame, anchor),
				ani_button.getReferencePointY(frame, anchor));
		
		frame = 0;
		anchor = 0;
		
		if(img_respic!=null)g.drawImage(img_respic,ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		
		anchor = 1;
		imgno_big.drawnumber(g, ani_gameinfo.getReferencePointX(frame, anchor),
			ani_gameinfo.getReferencePointY(frame, anchor), m_battle.m_res, 
			imgno_big.IMAGE_NUMBER_ALIGNLEFT, 0, -2);
		
		// Freeze time is shown as timer/1000+1: 2500 shows 3, 999 shows 1.
		if(m_battle.m_freezetimer.timer!=0)
		{
			anchor = 2;
			
			g.drawImage(img_freezepic,ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor));
			
			anchor = 3;
			g.drawImage(img_freezetext,ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor));
			
			anchor = 4;
			imgno_big.drawnumber(g, ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor), m_battle.m_freezetimer.timer/1000+1,
				Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, -2);
		}		
		
		
		//进度条
		
		if(m_battle.m_showProgress)
		{
			anchor = 5;
			if(img_timeback!=null)g.drawImage(img_timeback,ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor));
			
			// pointx scales the bar width by (m_enemynum - m_nextenemy)/m_enemynum. With 20 and 5
			// on a 100 px bar, pointx = 100*15/20 = 75, so only the last 25 px of the bar are
			// drawn from 75 in, and the marker is centred at 75. With m_nextenemy at 0, pointx is
			// the full width and the bar is skipped.
			anchor = 6;int pointx=img_timebar.getWidth()*(m_battle.m_enemynum-m_battle.m_nextenemy)/m_battle.m_enemynum;
			if(m_battle.m_nextenemy!=0)g.drawImage(img_timebar,
					pointx+ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor),
					pointx,0,
					img_timebar.getWidth()-pointx,
					img_timebar.getHeight());
			
			
			pointx+=ani_gameinfo.getReferencePointX(frame, anchor);
			anchor = 7;
			g.drawImage(img_timepoint,pointx-img_timepoint.getWidth()/2,
					ani_gameinfo.getReferencePointY(frame, anchor));
		}
	
		
		//购买框

		int i;
		
		// With no hero being placed all seven slots are drawn at frame 0 anchors 8..14. While
		// placing, only the chosen slot is drawn in frame 2, beside the centred prompt asking
		// where to place the hero and the give-up button.
		if(m_selecthero<0||m_selecthero>=7)
		{
			for(i=0;i<7;i++)
			{
				anchor = i+8;
				drawHeroBuy(g, ani_gameinfo.getReferencePointX(frame, anchor),
						ani_gameinfo.getReferencePointY(frame, anchor), i);
			}
		}
		else
		{
			frame = 2;
			anchor = 0;
			drawHeroBuy(g, ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor), m_selecthero);
			
			anchor = 0;String herotip="请选择放置武将的位置";
			g.setColor(0xffffff);
			
			g.drawString(herotip, ani_gameinfo.getCollidesX(frame, anchor)+
	    			(ani_gameinfo.getCollidesWidth(frame, anchor)-Font.stringWidth(herotip))/2,
	    			ani_gameinfo.getCollidesY(frame, anchor)+
	    			(ani_gameinfo.getCollidesHeight(frame, anchor)-Font.getHeight())/2);
			
			frame = 0;
			ani_button.paint(g, frame, 0, 0);
			
			anchor = 1;
			g.drawImage(img_btn_giveup,ani_button.getReferencePointX(frame, anchor),
					ani_button.getReferencePointY(frame, anchor));
			
			// frame goes back to 0 because every anchor drawn below belongs to frame 0.
			frame = 0;
		}
		
		
		//技能框
		
		for(i=0;i<2;i++)
		{
			drawSkillBuy(g, ani_gameinfo, i);
		}
		
		
		//数字区
		

		anchor = 22;
		g.drawImage(img_mpback,ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		
		anchor = 21;
		// Bar width scales with m_mp/m_maxmp: 30 of 60 MP on an 80 px bar draws 40 px.
		g.drawImage(img_mpbar,ani_gameinfo.getReferencePointX(frame,anchor),
			ani_gameinfo.getReferencePointY(frame, anchor),
			0,0,
			img_mpbar.getWidth()*m_battle.m_mp/m_battle.m_maxmp,
			img_mpbar.getHeight());
		
		
		anchor = 24;
		imgno_middle.drawnumber(g, ani_gameinfo.getReferencePointX(frame, anchor),
			ani_gameinfo.getReferencePointY(frame, anchor), m_battle.m_mp, 
			imgno_middle.IMAGE_NUMBER_ALIGNRIGHT, 0,0);
		
		anchor = 23;
		imgno_middle.drawnumberOther(g, ani_gameinfo.getReferencePointX(frame, anchor),
			ani_gameinfo.getReferencePointY(frame, anchor), 10L);
		
		anchor = 25;
		imgno_middle.drawnumber(g, ani_gameinfo.getReferencePointX(frame, anchor),
			ani_gameinfo.getReferencePointY(frame, anchor), m_battle.m_maxmp, 
			imgno_middle.IMAGE_NUMBER_ALIGNRIGHT, 0,0);
		
		
		
		//boss血条
		
		if(m_battle.m_leveltype>-1)
		{
			anchor = 26;
			g.drawImage(img_bossbarback,ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor));
			
			anchor = 28;
			g.drawImage(img_bossbarback,ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor));
			
			anchor = 27;
			if(m_battle.m_boss.m_Hp>0)
			{
				// Boss bars fill from the bottom: destination and source start height-length down.
				// 50 of 200 HP on a 40 px bar shows its bottom 10 px; the skill bar does the same
				// with AttackDelayTimer over AttackDelay.
				int length=m_battle.m_boss.m_Hp*img_bosshpbar.getHeight()/m_battle.m_boss.m_MaxHp;
				g.drawImage(img_bosshpbar,ani_gameinfo.getReferencePointX(frame, anchor),
						ani_gameinfo.getReferencePointY(frame, anchor)+img_bosshpbar.getHeight()-length,
						0,img_bosshpbar.getHeight()-length,
						img_bosshpbar.getWidth(),length);
			}
			
			anchor = 29;
			if(m_battle.m_boss.m_AttackDelayTimer.timer>0)
			{
				int length=m_battle.m_boss.m_AttackDelayTimer.timer*img_bossskillbar.getHeight()/m_battle.m_boss.m_Boss.AttackDelay;
				g.drawImage(img_bossskillbar,ani_gameinfo.getReferencePointX(frame, anchor),
						ani_gameinfo.getReferencePointY(frame, anchor)+img_bossskillbar.getHeight()-length,
						0,img_bossskillbar.getHeight()-length,
						img_bossskillbar.getWidth(),length);
			}
		}
		
		if(m_battle.m_wavecome_state==Macro.WAVECOME_SHOW)
		{
			g.drawImage(img_wavecome,(SCREEN_WIDTH-img_wavecome.getWidth())/2,(SCREEN_HEIGHT-img_wavecome.getHeight())/2);
		}
		

		// Tip codes: 1 on cooldown, 2 not enough resources, 3 not enough MP, 4 not yet unlocked;
		// any other code draws the board with no text.
		if(m_tiptimer.timer>0&&m_tips!=0)
		{
			g.drawImage(img_textboard,(SCREEN_WIDTH-img_textboard.getWidth())/2,(SCREEN_HEIGHT-img_textboard.getHeight())/2);
			String tipstext="";
			switch(m_tips)
			{
			case 1:tipstext="冷却中";break;
			case 2:tipstext="资源不足";break;
			case 3:tipstext="内力不足";break;
			case 4:tipstext="尚未解锁";break;
			}
			
			g.setColor(0xffff00);
			g.drawString(tipstext,(SCREEN_WIDTH-Font.stringWidth(tipstext))/2,(SCREEN_HEIGHT-Font.getHeight())/2);
		}
	}
	
	/**
	 * The battle is drawn only in play or during the card flight; the placement cell is filled
	 * first, so the battle is drawn over it.
	 */
	public void paintGame(Graphics g)
	{
		if(m_state==GAME_NORMAL||m_state==GAME_UI_GAINHERO)
		{
			
			//放置武将框

			if(m_selecthero!=-1)
			{
				paintSetHeroRect(g);
			}
			
			m_battle.PaintBattle(g);
		}
	}
	
	/**
	 * Draws nothing for locked heroes (level below 0). The slot point is reduced by the animation
	 * offset before frame 1 anchor points are added, so each slot's parts land relative to the
	 * given point.
	 */
	public void drawHeroBuy(Graphics g,int x,int y,int index)
	{
		if(m_global.m_herolevel[index]>=0)
		{
			int frame = 1;int anchor = 0;

			int baseX = x - ani_gameinfo.getOffsetX();
	        int baseY = y - ani_gameinfo.getOffsetY();

			// img_herobuy is a vertical strip of seven cards, and card index starts at
			// height*index/7.
			if(img_herobuy!=null)g.drawImage(img_herobuy,
					baseX+ani_gameinfo.getReferencePointX(frame, anchor),
					baseY+ani_gameinfo.getReferencePointY(frame, anchor),
					0,
					img_herobuy.getHeight()*index/7,
					img_herobuy.getWidth(),
					img_herobuy.getHeight()/7
					);
			
			anchor = 2;
			
			
			// Cooldown cover height is proportional to the remaining timer over CooldownTime: with
			// half the cooldown left, the top half is covered.
			if(m_global.m_herodata[index].CooldownTimer.timer!=0)	
				g.drawImage(img_herocd,baseX+ani_gameinfo.getReferencePointX(frame, anchor),
						baseY+ani_gameinfo.getReferencePointY(frame, anchor),
						0,
						0,
						img_herocd.getWidth(),
						img_herocd.getHeight()*m_global.m_herodata[index].CooldownTimer.timer
						/m_global.m_herodata[index].CooldownTime
						);
			
			anchor = 1;
			// Levels below 10 show digits, exactly 10 shows a small star, and above 10 the god
			// icon.
			if(m_global.m_herolevel[index]<10)
				imgno_small.drawnumber(
						g, 
						ani_gameinfo.getReferencePointX(frame, anchor)+baseX-imgno_small.ITEM_WIDTH/2,
						ani_gameinfo.getReferencePointY(frame, anchor)+baseY-imgno_small.ITEM_HEIGHT/2, 
						m_global.m_herolevel[index], imgno_small.IMAGE_NUMBER_ALIGNLEFT,0,0);
			else if(m_global.m_herolevel[index]==10)
				g.drawImage(img_smallstar,
						ani_gameinfo.getReferencePointX(frame, anchor)+baseX-img_smallstar.getWidth()/2,
						ani_gameinfo.getReferencePointY(frame, anchor)+baseY-img_smallstar.getHeight()/2);
			else 
				g.drawImage(img_god,
						ani_gameinfo.getReferencePointX(frame, anchor)+baseX-img_god.getWidth()/2,
						ani_gameinfo.getReferencePointY(frame, anchor)+baseY-img_god.getHeight()/2);
			
			anchor = 3;
			imgno_middle.drawnumber(
					g, 
					baseX+ani_gameinfo.getReferencePointX(frame, anchor),
					baseY+ani_gameinfo.getReferencePointY(frame, anchor),
					m_global.m_herodata[index].ExpendRes, 
					imgno_middle.IMAGE_NUMBER_ALIGNLEFT,0,0);
			
			anchor = 0;
			
			if(m_cursor==index)
				ani_herorect.paint(g, ani_gameinfo.getReferencePointX(frame, anchor)+
					baseX, 
					ani_gameinfo.getReferencePointY(frame, anchor)+
					baseY);
			
			
		}
		
	}
	
	/**
	 * Skill 0 uses anchors 15..17 and skill 1 anchors 18..20, for icon, level and cooldown. The
	 * icon uses the animation passed in, while level and cooldown use ani_gameinfo; the only
	 * caller passes ani_gameinfo. Level 10 shows a big star in place of digits.
	 */
	public void drawSkillBuy(Graphics g,Animation3 ani,int index)
	{
		int frame=0,anchor;
		
		if(index==0)anchor=15;
		else anchor=18;
		
		if(img_skillbuy!=null)g.drawImage(img_skillbuy[index],
				ani.getReferencePointX(frame, anchor),
				ani.getReferencePointY(frame, anchor)
		);
		
		anchor++;
		if(m_global.m_skilllevel[index]!=10)
			imgno_middle.drawnumber(
					g, 
					ani_gameinfo.getReferencePointX(frame, anchor)-imgno_middle.ITEM_WIDTH/2,
					ani_gameinfo.getReferencePointY(frame, anchor)-imgno_middle.ITEM_HEIGHT/2,
					m_global.m_skilllevel[index], imgno_middle.IMAGE_NUMBER_ALIGNLEFT,0,0);
		else 
			g.drawImage(img_bigstar,
					ani_gameinfo.getReferencePointX(frame, anchor)-img_bigstar.getWidth()/2,
					ani_gameinfo.getReferencePointY(frame, anchor)-img_bigstar.getHeight()/2);
		
		anchor++;
		
		if(m_global.m_skilldata[index].CooldownTimer.timer!=0)	
			g.drawImage(
					img_skillcd,
					ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor),
					0,
					0,
					img_skillcd.getWidth(),
					img_skillcd.getHeight()*m_global.m_skilldata[index].CooldownTimer.timer
					/m_global.m_skilldata[index].CooldownTime
			);
	}
	
	
	/**
	 * Rectangle 0 of the background is one cell at the grid origin. With origin (40,60) and 32×32
	 * cells, row 2 col 3 gives left 136, up 124, right 168, down 156; rows off the grid give boxes
	 * off the grid too.
	 */
	public void convertMapToScreen(int row,int col)
	{
		m_convert_left=ani_battleback.getCollidesX(0)+ani_battleback.getCollidesWidth(0)*col;
		m_convert_right=m_convert_left+ani_battleback.getCollidesWidth(0);
		m_convert_up=ani_battleback.getCollidesY(0)+ani_battleback.getCollidesHeight(0)*row;
		m_convert_down=m_convert_up+ani_battleback.getCollidesHeight(0);
	}
	
	/**
	 * Points outside the grid leave -1 in both. In the same example a tap at (150,130) gives col
	 * (150-40)/32 = 3 and row (130-60)/32 = 2.
	 */
	public void convertScreenToMap(int x,int y)
	{
		m_convert_row=-1;
		m_convert_col=-1;
		if(x>=ani_battleback.getCollidesX(0)&&
			y>=ani_battleback.getCollidesY(0)&&
			x<ani_battleback.getCollidesX(0)+ani_battleback.getCollidesWidth(0)*m_battle.REALITY_MAP_COL&&
			y<ani_battleback.getCollidesY(0)+ani_battleback.getCollidesHeight(0)*m_battle.REALITY_MAP_ROW
			)
		{
			m_convert_row=(y-ani_battleback.getCollidesY(0))/
				ani_battleback.getCollidesHeight(0);
			m_convert_col=(x-ani_battleback.getCollidesX(0))/
				ani_battleback.getCollidesWidth(0);
		}
	}
	
	public void paintSetHeroRect(Graphics g)
	{
		// Levels with m_leveltype below 0 use rectline frame 0 and the others frame 1.
		if(m_battle.m_leveltype<0)ani_rectline.paint(g, 0, 0, 0);
		else ani_rectline.paint(g, 1, 0, 0);
		
		// The cell blinks between two blues, switching every 5 calls as m_offset counts up.
		if(m_global.m_offset%10<5)g.setColor(0x02A9FF);
		else g.setColor(0x0172FE);
		g.fillRect
		(
			m_convert_left, 
			m_convert_up, 
			m_convert_right - m_convert_left, 
			m_convert_down - m_convert_up 
		);
		m_global.m_offset++;
	}
	
	public int CheckBuild(int herotype)
	{
		// Returns 1 while the hero is cooling down, 2 when it costs more than m_res, otherwise 0,
		// matching tip codes 1 and 2.
		return m_global.m_herodata[herotype].CooldownTimer.timer>0?1:
				(m_global.m_herodata[herotype].ExpendRes>m_battle.m_res?2:0);
	}
	
	public void CheckWinLose()
	{
		// Runs only in play. A victory collects all crystals and then either starts the
		// hero-unlock card or opens the victory board.
		if(m_state==GAME_NORMAL)
		{
			if(m_battle.CheckVictory())
			{
				m_battle.CalAllCrystal();
				int index=CheckUnlockHero();
				if(index>=0)		//有可解锁的武将
				{
					ChangeState(GAME_UI_GAINHERO);
					m_selecthero=-1;
					
					imgzoom=new ImageZoom();
					
					ani_gainherocard = new Animation3();
					ani_gainherocard.createAnimation("gainherocard.sp2", false, true);
					ani_gainherocard.setOffsetX(SCREEN_WIDTH/2);
					ani_gainherocard.setOffsetY(SCREEN_HEIGHT/2);
					ani_gainherocard.setAnimateIndex(0);
					ani_gainherocard.setLoop(-1);					//永远循环
					ani_gainherocard.reset();
					
					// Cuts the hero's card out of the buy strip into its own image, which
					// DrawUnlockHero enlarges.
					img_tempherocard = Image.createImage(img_herobuy.getWidth(), img_herobuy.getHeight()/7);
					Graphics g=img_tempherocard.getGraphics();
					
					g.drawImage(img_herobuy,0,0,0,img_herobuy.getHeight()*index/7,
							img_herobuy.getWidth(),	img_herobuy.getHeight()/7);
					
					
					img_gainherointro = Image.createImage("gainhero"+index+".png");
					img_herocard = Image.createImage("heroc"+index+".png");
					
					imgbufferhero = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT,true);
					imgzoom.setImage(imgbufferhero);
					
					// imgzoom gets ratio 1.0, target 0.625 and delay 3, and a wait of 60, the same
					// value m_fadein starts at; DrawUnlockHero divides m_fadein by the wait for
					// the flash.
					imgzoom.setRatio(1.0f);
					imgzoom.setTar(0.625f);		
					imgzoom.setDelay(3);
					m_fadein=60;
					imgzoom.setWait(m_fadein);
					
					m_herox=SCREEN_WIDTH/2;
					m_heroy=SCREEN_HEIGHT/2;
					// The card flies to the centre of its HUD slot: frame 0 anchor index+8 plus
					// half the card size.
					m_targetx=ani_gameinfo.getReferencePointX(0, index+8)+img_tempherocard.getWidth()/2;
					m_targety=ani_gameinfo.getReferencePointY(0, index+8)+img_tempherocard.getHeight()/2;
					return;
				}
				else 
				{
					//隐藏关卡已通过时不再发放关卡奖励
					if(m_battle.m_level>=24&&
							m_global.m_hiddenlevel[m_global.m_mapselectcampaign]==2
							)
					{
						m_battle.m_levelaward=0;
					}
					if(m_global.m_playsound)m_global.Play(3,1);
					ChangeState(GAME_UI_PASSLEVEL);	
				}
				
			}
			
			// Defeat plays its music, starts the SMS flow with SetSMS(5) and SendSMS, and enters
			// state 7, for which ChangeState sets m_sysselect to 1.
			if(m_battle.CheckLose())
			{
				if(m_global.m_playsound)m_global.Play(4,1);
				m_global.SetSMS(5);
				m_global.SendSMS();
				ChangeState(7);
			}
			
		}
	}
	
	/**
	 * The card is drawn at 1.6 times its size, centred: a 50×70 card becomes 80×112. While imgzoom
	 * waits, a white box covers it with first colour component 255*m_fadein/wait, and m_fadein
	 * drops by 1 each call.
	 */
	public void DrawUnlockHero(Graphics g)
	{
		ani_gainherocard.paint(g, 0, 0);
		
		int width=img_tempherocard.getWidth()*16/10;
		int height=img_tempherocard.getHeight()*16/10;
		g.drawImage(img_tempherocard,
				(SCREEN_WIDTH-width)/2,
				(SCREEN_HEIGHT-height)/2,0,0,-1,-1,0,1.6f,1.6f
		);
		
		if(imgzoom.getWait()>0)
		{
			g.setColor(255*m_fadein/imgzoom.getWait(),255,255,255);
			if(m_fadein>0)	m_fadein--;
			
			g.fillRect((SCREEN_WIDTH-width)/2,
					(SCREEN_HEIGHT-height)/2,
					width,
					height);
			g.setColor(0x0);
		}
		
	}
	
	/**
	 * Returns the lowest-index locked hero (level below 0) whose HeroLockLevel is at most the
	 * battle level, so at most one hero unlocks per victory; hidden levels (24 and up) never
	 * unlock one.
	 */
	public int CheckUnlockHero() //返回可解锁的英雄种类，如果没有，返回-1
	{
		int level=m_battle.m_level;
		if(level<24)
		{
			for(int i=0;i<7;i++)
			{
				if(m_global.m_herolevel[i]<0&&CGlobal.HeroLockLevel[i]<=level)
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Scans the 13 enemy types from just after m_introenemy for one that appeared in this battle
	 * and has not been introduced, and stores it or -1. Starting after the previous result makes
	 * repeated calls reach each such type once.
	 */
	public int FindNewEnemy()
	{
		int intro=m_introenemy+1;
		m_introenemy=-1;
		for(int i=intro;i<13;i++)
		{
			if(m_battle.m_appearenemy[i]&&!m_global.m_introenemy[i])
			{
				m_introenemy=i;
				break;
			}
		}
		
		
		return m_introenemy;
	}
	
	/**
	 * Play cannot begin until every new enemy card has been confirmed; the battle timer is resumed
	 * only when none are left.
	 */
	public void CheckIntroEnemy()
	{
		if(FindNewEnemy()>=0)
		{
			img_introenemycard=null;
			img_introenemycard=Image.createImage("enemyintro"+m_introenemy+".png");
			ChangeState(GAME_UI_STARTUP);
		}
		else
		{
			m_battle.m_timer.ResumeTimer();
			ChangeState(GAME_NORMAL);
		}	
	}
	
	public void SaveNewEnemy()
	{
		// m_introenemy is reset to -1 so the scan starts from type 0; each type found is marked as
		// introduced and the save is written once per type.
		for(m_introenemy=-1,FindNewEnemy();m_introenemy>=0;FindNewEnemy())
		{
			m_global.m_introenemy[m_introenemy]=true;
			m_global.writeSave();
		}
	}
	
	public void ChangeState(int state)
	{
		// m_sysselect is 0 by default but 1 for the pass, lose and 7 states, so the victory board
		// opens on continue and the lose board on revive.
		m_sysselect=0;
		if(state==GAME_UI_PASSLEVEL||state==GAME_UI_LOSELEVEL
				||state==7)m_sysselect=1;
		m_state=state;
		
		// Each board state clears imgbuffer and restarts img_board with setValue(0.1f, 1.0f, 0.3f,
		// 0, 0); play and the card flight leave both alone.
		if(state!=GAME_NORMAL&&state!=GAME_UI_GAINHERO)
		{
			imgbuffer.getGraphics().clearImage(imgbuffer);
			img_board.setValue(0.1f,1.0f,0.3f,0,0);
		}
	}
}
