/*
 * Runs a scripted tutorial battle on top of a shared CGameUI, driven by the number in
 * m_teachstate. While that number is 0 the wrapped game UI plays as usual. Any other value makes
 * paint draw a text board for that step, makes pointerPressed turn a touch on the expected target
 * into a keyPressed call, and makes keyPressed perform the scripted action and move to the next
 * step. Process advances the battle in some steps, then CheckTeachToUseSkill and CheckTeachFinish
 * may jump the step or load the next of three enemy waves, tracked in m_step. CreateResource must
 * run first, and ReleaseResource reloads the saved hero and skill levels that the tutorial
 * overrode.
 */
package com.fenvabex.Other;

import com.game.Engine.CFile;
import com.game.Engine.Debug;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

public class CTeachGameUI extends Framework
{
	/**
	 * Wave last loaded by LoadTeachBattle (0 to 2). CheckTeachToUseSkill raises it to 3 so the
	 * skill lesson is not started a second time.
	 */
	int m_step;//wave 1,wave2,last wave
	CGlobal m_global;
	CGameUI m_gameui;
	/**
	 * 0 means normal play through m_gameui, and 1 to 18 are tutorial steps. Step 16 has no dialog
	 * in paint and no touch handling; it waits in Process until a freeze is active.
	 */
	int m_teachstate;
	/**
	 * Frames of this animation give the board layout, and its anchors and collision boxes place
	 * the arrow, the extra image and the text lines.
	 */
	Animation3 ani_teach;
	Image img_zhenji;
	Image img_textarrow;
	
	public CTeachGameUI(CGlobal global,CGameUI gameui)
	{
		m_global=global;
		m_gameui=gameui;
		ani_teach=null;
		img_zhenji=null;
		img_textarrow=null;
	}
	/**
	 * Sets all 7 hero levels and all 3 skill levels to 10 before calculateData, so the tutorial
	 * uses the same stats whatever the save holds. The game UI is built, its battle timer paused
	 * and wave 0 loaded before the step is set to 1.
	 */
	public void CreateResource()
	{
		for(int i=0;i<7;i++)
		{
			m_global.m_herolevel[i]=10;
		}
		for(int i=0;i<3;i++)
		{
			m_global.m_skilllevel[i]=10;
		}
		m_global.calculateData();
		m_gameui.CreateResource();
		// Stays paused through the intro steps so that neither enemies nor cooldowns run;
		// keyPressed resumes it on leaving step 12.
		m_gameui.m_battle.m_timer.PauseTimer();
		  LoadTeachBattle(m_gameui.m_battle,0);
		m_gameui.m_battle.m_res=1000;
		m_gameui.m_introenemy=-1;
		for(int i=0;i<13;i++)
		{
			m_gameui.m_battle.m_appearenemy[i]=false;
		}
		m_gameui.ChangeState(Macro.STATE_GAMEUI_NORMAL);
		m_teachstate=0;
		//create animation
		ani_teach=new Animation3();
		// The board animation is centred on the screen, so the reference points and boxes read
		// later are screen coordinates.
		ani_teach.createAnimation("teach.sp2",true);
		ani_teach.setOffsetX(SCREEN_WIDTH/2);
		ani_teach.setOffsetY(SCREEN_HEIGHT/2);
		img_zhenji=Image.createImage("zhenji.png");
		img_textarrow=Image.createImage("txtarrow.png");
		// The first dialog is now live; paint, pointerPressed and keyPressed all branch on this
		// value.
		m_teachstate=1;
		
	}
	/**
	 * Calls loadSave before calculateData so the levels forced in CreateResource are replaced by
	 * the stored ones.
	 */
	public void ReleaseResource()
	{
		m_gameui.ReleaseResource();
		m_global.loadSave();//reload hero level skill level stats
		m_global.calculateData();
		ani_teach=null;
		img_zhenji=null;
		img_textarrow=null;
	}
	/**
	 * Draws the game underneath first, then an overlay for the current step. Each case picks a
	 * frame of ani_teach and a pair of strings, which drawAnimationTextBoard places in collision
	 * boxes 1 and 2 of that frame.
	 */
	public void paint(Graphics g)
	{
		if(m_global.m_fastquit)
			return;
		
		m_gameui.paint(g);
		if(m_teachstate==0)
		{
			
		}
		else
		{
			int frame=0;
			switch(m_teachstate)
			{
			case 1:
				frame=Macro.SP2_TEACH_DIALOG;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachDialogString[0],1,
						CGlobal.GameTeachDialogString[1],2);
				//draw arrow
				int anchor=0;
				// The arrow bobs with m_offset%8/2, which for a non-negative counter gives 0 to 3
				// extra pixels. For example, 13%8 is 5, and 5/2 is 2.
				g.drawImage(img_textarrow,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor)+m_global.m_offset%8/2);
				//draw zhenji
				anchor=1;
				g.drawImage(img_zhenji,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor));
				break;
			case 2:
				frame=Macro.SP2_TEACH_INTROHERO1;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[2],1,
						CGlobal.GameTeachBattleString[3],2);
				// Step 2 adds a second panel. It fills box 3 with the board colour, then draws
				// strings 0 and 1 in boxes 4 and 5, passing -1 and false instead of the colour and
				// true.
				anchor=3;
				g.setColor(Macro.TEACH_BACKCOLOR);
				g.fillRect(ani_teach.getCollidesX(frame, anchor),ani_teach.getCollidesY(frame, anchor),
						ani_teach.getCollidesWidth(frame, anchor),ani_teach.getCollidesHeight(frame, anchor));
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, -1, false,
						CGlobal.GameTeachBattleString[0],4,
						CGlobal.GameTeachBattleString[1],5);
				break;
			case 3:
				frame=Macro.SP2_TEACH_INTROPICKRES;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[30],1,CGlobal.GameTeachBattleString[31],2);
				break;
			case 4:
				frame=Macro.SP2_TEACH_INTROHERO2;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[4],1,CGlobal.GameTeachBattleString[5],2);
				break;
			case 5:
				frame=Macro.SP2_TEACH_INTROHERO3;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[6],1,CGlobal.GameTeachBattleString[7],2);
				break;
			case 6:
				frame=Macro.SP2_TEACH_INTROHERO4;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[8],1,CGlobal.GameTeachBattleString[9],2);
				break;
			case 7:
				frame=Macro.SP2_TEACH_INTROHERO5;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[10],1,CGlobal.GameTeachBattleString[11],2);
				break;
			case 8:
				frame=Macro.SP2_TEACH_INTROHERO6;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[12],1,CGlobal.GameTeachBattleString[13],2);
				break;
			case 9:
				frame=Macro.SP2_TEACH_INTROHERO7;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[14],1,CGlobal.GameTeachBattleString[15],2);
				break;
			case 10:
				frame=Macro.SP2_TEACH_SELECT;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[16],1,CGlobal.GameTeachBattleString[17],2);
				break;
			case 11:
				frame=Macro.SP2_TEACH_BUILD;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[18],1,CGlobal.GameTeachBattleString[19],2);
				break;
			case 12:
				frame=Macro.SP2_TEACH_DIALOG;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachDialogString[2],1,
						CGlobal.GameTeachDialogString[3],2);
				anchor=0;
				//draw arrow
				g.drawImage(img_textarrow,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor)+m_global.m_offset%8/2);
				anchor=1;
				//draw zhenji
				g.drawImage(img_zhenji,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor));
				break;
			case 13:
				frame=9;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[24],1,CGlobal.GameTeachBattleString[25],2);
				break;
			case 14:
				frame=Macro.SP2_TEACH_DIALOG;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachDialogString[4],1,
						CGlobal.GameTeachDialogString[5],2);
				anchor=0;
				//draw arrow
				g.drawImage(img_textarrow,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor)+m_global.m_offset%8/2);
				//draw zhenji
				anchor=1;
				g.drawImage(img_zhenji,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor));
				break;
			case 15:
				frame=Macro.SP2_TEACH_SKILL1;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[20],1,CGlobal.GameTeachBattleString[21],2);
				break;
			case 17:
				frame=Macro.SP2_TEACH_SKILL2;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachBattleString[22],1,CGlobal.GameTeachBattleString[23],2);
				break;
			case 18:
				frame=Macro.SP2_TEACH_DIALOG;
				CGlobal.drawAnimationTextBoard(g, ani_teach, frame, Macro.TEACH_BACKCOLOR, true,
						CGlobal.GameTeachDialogString[6],1,
						CGlobal.GameTeachDialogString[7],2);
				anchor=0;
				//draw arrow
				g.drawImage(img_textarrow,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor)+m_global.m_offset%8/2);
				//draw zhenji
				anchor=1;
				g.drawImage(img_zhenji,ani_teach.getReferencePointX(frame, anchor),
						ani_teach.getReferencePointY(frame, anchor));
				break;
			}
			// Advances once per painted frame in any non-zero step; the arrow offset above reads
			// it.
			m_global.m_offset++;
		}
		
		
		
	}
	/**
	 * In tutorial steps, a touch is ignored unless it hits that step's target, and a hit is turned
	 * into the key that keyPressed expects. In step 0 the touch goes to the game UI, except in the
	 * system menu, which is handled here.
	 */
	public void pointerPressed(int x,int y)
	{
		if(m_global.m_fastquit)
			return;
		if(m_teachstate==0)
		{
			if(m_gameui.m_state==Macro.STATE_GAMEUI_SYSTEM)
			{
				// The system menu uses board frame 11 when sound is on and frame 14 when it is
				// off. Collision box i (counting from 1) selects menu entry i-1 and then sends
				// FIRE, so a hit on box 4 selects entry 3, which keyPressed treats as the return
				// choice.
				int index;
				if(m_global.m_enablesound)
				{
					index=11;
				}
				else
					index=14;
				//check dialog button
				for(int i=1;i<m_gameui.ani_board.getCollidesCount(index);i++)
				{
					if(Touch.inRect(m_gameui.ani_board.getCollidesX(index, i),
							m_gameui.ani_board.getCollidesY(index, i),
							m_gameui.ani_board.getCollidesX(index, i)+m_gameui.ani_board.getCollidesWidth(index, i),
							m_gameui.ani_board.getCollidesY(index, i)+m_gameui.ani_board.getCollidesHeight(index, i),
							x, y))
					{
						m_gameui.m_sysselect=i-1;
						keyPressed(FIRE);
					}
				}
			}
			else
			m_gameui.pointerPressed(x, y);
		}
		else if(m_teachstate==1)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==2)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==3)
		{
			// Step 3 advances only when the touch falls in map cell row 1, column 4, the cell
			// where keyPressed builds the heroes and looks for the crystal.
			m_gameui.convertScreenToMap(x, y);
			if(m_gameui.m_convert_row==1&&m_gameui.m_convert_col==4)
			{
				keyPressed(FIRE);
			}
			
		}
		else if(m_teachstate==4)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==5)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==6)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==7)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==8)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==9)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==10)
		{
			// Boxes 1 to 7 of gameinfo frame 0 map to cursor 0 to 6; for example, box 3 gives
			// cursor 2. Box 0 and any box past 7 are ignored, and the loop stops at the first
			// accepted hit.
			int frame=0;
			//check selected unit
			for(int i=0;i<m_gameui.ani_gameinfo.getCollidesCount(frame);i++)
			{
				if(Touch.inRect(m_gameui.ani_gameinfo.getCollidesX(frame, i),
						m_gameui.ani_gameinfo.getCollidesY(frame, i),
						m_gameui.ani_gameinfo.getCollidesX(frame, i)+m_gameui.ani_gameinfo.getCollidesWidth(frame, i),
						m_gameui.ani_gameinfo.getCollidesY(frame, i)+m_gameui.ani_gameinfo.getCollidesHeight(frame, i),
						x, y))
				{
					if(i>=1&&i<8)
					{
						m_gameui.m_cursor=i-1;
						keyPressed(FIRE);
						break;
					}
				}
			}
			
		}
		else if(m_teachstate==11)
		{
			//check touch position
			m_gameui.convertScreenToMap(x, y);
			// A touch outside the map converts to a negative row or column and is ignored. A first
			// tap moves the placement cell, and a second tap on the same cell sends FIRE to
			// attempt the build.
			if(m_gameui.m_convert_row>-1&&
					m_gameui.m_convert_col>-1
					)
			{
				if(m_gameui.m_convert_row==m_gameui.m_sethero_row
						&&m_gameui.m_convert_col==m_gameui.m_sethero_col)
				{
					keyPressed(FIRE);
				}
				else
				{
					m_gameui.m_sethero_row=m_gameui.m_convert_row;
					m_gameui.m_sethero_col=m_gameui.m_convert_col;
					m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
				}
			}
		}
		else if(m_teachstate==12)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==13)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==14)
		{
			keyPressed(FIRE);
		}
		else if(m_teachstate==15)
		{
			int frame=0;
			int index=9;
			//check button
			if(Touch.inRect(m_gameui.ani_gameinfo.getCollidesX(frame, index),
				m_gameui.ani_gameinfo.getCollidesY(frame, index),
				m_gameui.ani_gameinfo.getCollidesX(frame, index)+m_gameui.ani_gameinfo.getCollidesWidth(frame, index),
				m_gameui.ani_gameinfo.getCollidesY(frame, index)+m_gameui.ani_gameinfo.getCollidesHeight(frame, index),
				x, y))
			{
				keyPressed(KEY_STAR);
				
			}
		}
		else if(m_teachstate==17)
		{
			int frame=0;
			int index=8;
			//check button
			if(Touch.inRect(m_gameui.ani_gameinfo.getCollidesX(frame, index),
				m_gameui.ani_gameinfo.getCollidesY(frame, index),
				m_gameui.ani_gameinfo.getCollidesX(frame, index)+m_gameui.ani_gameinfo.getCollidesWidth(frame, index),
				m_gameui.ani_gameinfo.getCollidesY(frame, index)+m_gameui.ani_gameinfo.getCollidesHeight(frame, index),
				x, y))
			{
				keyPressed(KEY_POUND);
				
			}
		}
		else if(m_teachstate==18)
		{
			keyPressed(FIRE);
		}
	}
	/**
	 * In step 3, dragging onto the crystal cell also advances the step. Once the step is 4, later
	 * drags no longer match this check. Every drag is still passed on to the game UI.
	 */
	public void pointerDragged(int x,int y)
	{
		if(m_global.m_fastquit)
			return;
		if(m_teachstate==3)
		{
			m_gameui.convertScreenToMap(x, y);
			if(m_gameui.m_convert_row==1&&m_gameui.m_convert_col==4)
			{
				//drag to crystal
				keyPressed(FIRE);
			}
			
		}
		// Runs after the step check in every step, so the game UI still tracks the drag.
		m_gameui.pointerDragged(x, y);
	}
	public void pointerReleased(int x,int y)
	{
		if(m_global.m_fastquit)
			return;
		m_gameui.pointerReleased(x, y);
	}
	/**
	 * Most tutorial steps ignore which key was pressed and just perform their scripted action.
	 * Steps 10 and 11 read game actions, and steps 15 and 17 wait for one specific key.
	 */
	public void keyPressed(int key)
	{
		if(m_global.m_fastquit)
			return;
		
		if(m_teachstate==0)
		{
			// Choosing menu entry 3 sets m_fastquit, which makes every handler in this class
			// return at once, and then shows the return dialog.
			if(m_gameui.m_state==Macro.STATE_GAMEUI_SYSTEM&&getGameAction(key)==FIRE
					&&m_gameui.m_sysselect==3)
			{
				//return
				m_global.m_fastquit=true;
				m_global.m_ReturnAlertDialog.show();
			}
			else
			m_gameui.keyPressed(key);
		}
		else if(m_teachstate==1)
		{
			//build hero
			m_teachstate=2;
			m_gameui.m_cursor=0;
			m_gameui.m_battle.BuildHero(0, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
			m_gameui.m_battle.m_hero[0].Attack();
		}
		else if(m_teachstate==2)
		{
			// A key press is ignored until hero 0 is back in STATE_HERO_STAY.
			if(m_gameui.m_battle.m_hero[0].m_state==Macro.STATE_HERO_STAY)
			{
				m_teachstate=3;
			}
		}
		else if(m_teachstate==3)
		{
			m_teachstate=4;
			//pickup crystal
			int index=m_gameui.m_battle.FindCrystal(1, 4);
			if(index>-1)
			{
				m_gameui.m_battle.PickupCrystal(index);
			}
			m_gameui.m_cursor=1;
			m_gameui.m_battle.BuildHero(1, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
			m_gameui.m_battle.m_hero[0].Attack();
		}
		else if(m_teachstate==4)
		{
			m_teachstate=5;
			m_gameui.m_cursor=2;
			m_gameui.m_battle.BuildHero(2, 1, 4);
			// Hero type 2 is shown using Defence rather than Attack.
			m_gameui.m_battle.m_hero[0].Defence();
		}
		else if(m_teachstate==5)
		{
			m_teachstate=6;
			m_gameui.m_cursor=3;
			m_gameui.m_battle.BuildHero(3, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
			m_gameui.m_battle.m_hero[0].Attack();
		}
		else if(m_teachstate==6)
		{
			m_teachstate=7;
			m_gameui.m_cursor=4;
			m_gameui.m_battle.BuildHero(4, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
		}
		else if(m_teachstate==7)
		{
			m_teachstate=8;
			m_gameui.m_cursor=5;
			m_gameui.m_battle.BuildHero(5, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
			m_gameui.m_battle.m_hero[0].Attack();
		}
		else if(m_teachstate==8)
		{
			m_teachstate=9;
			m_gameui.m_cursor=6;
			m_gameui.m_battle.BuildHero(6, 1, 4);
			m_gameui.m_battle.m_hero[0].m_AttackDelayTimer.timer=0;
			m_gameui.m_battle.m_hero[0].Attack();
		}
		else if(m_teachstate==9)
		{
			m_teachstate=10;
			//remove hero
			m_gameui.m_battle.m_heromap[1][4]=-1;
			m_gameui.m_battle.m_timer.DelTimer(m_gameui.m_battle.m_hero[0].m_AttackDelayTimer);
			m_gameui.m_battle.m_hero[0].RemoveHero();
			//sellect hero
			m_gameui.m_selecthero=-1;
			//if support keypad 
			if(!m_global.m_haskeypad)
			{
				m_gameui.m_cursor=-1;
			}
			else
			m_gameui.m_cursor=0;
		}
		else if(m_teachstate==10)
		{
			int action=getGameAction(key);
			// LEFT and RIGHT wrap the cursor over 0 to 6, so LEFT from 0 gives 6 and RIGHT from 6
			// gives 0. FIRE with a cursor of -1 does nothing.
			switch(action)
			{
			case LEFT:
				if(m_gameui.m_cursor>0)
				{
					m_gameui.m_cursor--;
				}
				else
					m_gameui.m_cursor=6;
				break;
			case RIGHT:
				if(m_gameui.m_cursor<6)
				{
					m_gameui.m_cursor++;
				}
				else
					m_gameui.m_cursor=0;
				
				break;
			case FIRE:
				if(m_gameui.m_cursor>-1&&m_gameui.m_cursor<7)
				{
					//do something with hero
					m_gameui.m_selecthero=m_gameui.m_cursor;
					// The placement cell starts two rows and two columns past the map. FIRE in
					// step 11 therefore cannot build until a touch or arrow key moves it onto the
					// map.
					m_gameui.m_sethero_row=m_gameui.m_battle.REALITY_MAP_ROW+2;
					m_gameui.m_sethero_col=m_gameui.m_battle.REALITY_MAP_COL+2;
					//convert row col to cordinate
					m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
					m_teachstate=11;
				}
				break;
			}
		}
		else if(m_teachstate==11)
		{
			int action=getGameAction(key);
			switch(action)
			{
			case FIRE:
			case K_KEYSOFT2:
				// A build is tried only when both the row and the column lie inside the map.
				// TryBuildHero returning 0 counts as success; any other result leaves the step at
				// 11.
				if(m_gameui.m_sethero_row<m_gameui.m_battle.REALITY_MAP_ROW&&
						m_gameui.m_sethero_col<m_gameui.m_battle.REALITY_MAP_COL)
				{
					//check buildable
					if(m_gameui.m_battle.TryBuildHero(m_gameui.m_selecthero, 
							m_gameui.m_sethero_row,m_gameui.m_sethero_col)==0)
					{
						//success
						//return to initialize state
						m_gameui.m_selecthero=-1;
						m_gameui.m_sethero_row=-1;
						m_gameui.m_sethero_col=-1;
						m_gameui.m_tips=0;
						m_gameui.m_tiptimer.timer=0;
						m_teachstate=12;
					}
				}
				break;
			case UP:
				// UP from row 0, or from off the map, wraps to the last row. An off-map column is
				// then reset to 0. For example, from ROW+2, COL+2 one UP gives row ROW-1 and
				// column 0.
				if(m_gameui.m_sethero_row>0&&m_gameui.m_sethero_row<m_gameui.m_battle.REALITY_MAP_ROW)
				{
					m_gameui.m_sethero_row--;
				}
				else
					m_gameui.m_sethero_row=m_gameui.m_battle.REALITY_MAP_ROW-1;
				//fix row col
				if(m_gameui.m_sethero_col>=m_gameui.m_battle.REALITY_MAP_COL)
				{
					m_gameui.m_sethero_col=0;
				}
				m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
				break;
			case DOWN:
				// DOWN from the last row, or from off the map, wraps to row 0.
				if(m_gameui.m_sethero_row<m_gameui.m_battle.REALITY_MAP_ROW-1&&m_gameui.m_sethero_row>=0)
				{
					m_gameui.m_sethero_row++;
				}
				else
					m_gameui.m_sethero_row=0;
				if(m_gameui.m_sethero_col>=m_gameui.m_battle.REALITY_MAP_COL)
				{
					m_gameui.m_sethero_col=0;
				}
				m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
				break;
			case LEFT:
				// LEFT and RIGHT wrap the column in the same way UP and DOWN wrap the row, and an
				// off-map row is then reset to 0.
				if(m_gameui.m_sethero_col>0&&m_gameui.m_sethero_col<m_gameui.m_battle.REALITY_MAP_COL)
				{
					m_gameui.m_sethero_col--;
				}
				else
					m_gameui.m_sethero_col=m_gameui.m_battle.REALITY_MAP_COL-1;
				//fix row col
				if(m_gameui.m_sethero_row>=m_gameui.m_battle.REALITY_MAP_ROW)
				{
					m_gameui.m_sethero_row=0;
				}
				
				m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
				break;
			case RIGHT:
				if(m_gameui.m_sethero_col<m_gameui.m_battle.REALITY_MAP_COL-1&&m_gameui.m_sethero_col>=0)
				{
					m_gameui.m_sethero_col++;
				}
				else
					m_gameui.m_sethero_col=0;
				//fix row col
				if(m_gameui.m_sethero_row>=m_gameui.m_battle.REALITY_MAP_ROW)
				{
					m_gameui.m_sethero_row=0;
				}
				m_gameui.convertMapToScreen(m_gameui.m_sethero_row, m_gameui.m_sethero_col);
				break;
			}
		}
		else if(m_teachstate==12)
		{
			// Resumes the battle timer that CreateResource paused, and hands control back to
			// normal play.
			m_teachstate=0;
			m_gameui.m_battle.m_timer.ResumeTimer();//return to game
		}
		else if(m_teachstate==13)
		{
			//force to appear the last enemy and fire
			m_gameui.m_battle.m_nextenemy=m_gameui.m_battle.m_enemynum;
			m_gameui.m_battle.Fire();
			m_teachstate=0;
		}
		else if(m_teachstate==14)
		{
			//make skill 1 ready to use
			m_global.m_skilldata[1].CooldownTimer.timer=0;
			m_gameui.m_battle.m_timer.AddTimer(m_global.m_skilldata[1].CooldownTimer);
			m_teachstate=15;
		}
		else if(m_teachstate==15)
		{
			
			// Like state 17, state 15 stays put until key 42 arrives, which pointerPressed sends
			// only when the skill button (collision box 9) is hit.
			if(key==KEY_STAR)
			{
				//use skill 1
				m_gameui.m_battle.TryUseSkill(1);
				// Process moves on to step 17 once the battle reports a freeze.
				m_teachstate=16;
			}
		}
		else if(m_teachstate==17)
		{
			// State 17 stays put until key 35 arrives, which pointerPressed sends for collision
			// box 8.
			if(key==KEY_POUND)
			{
				//try to use skill
				m_gameui.m_battle.TryUseSkill(0);
				//kill all appear enemies
				for(int i=0;i<15;i++)
				{
					if(m_gameui.m_battle.m_enemy[i].isInit==false&&
							m_gameui.m_battle.m_enemy[i].m_state!=Macro.STATE_ENEMY_DEATH)
					{
						m_gameui.m_battle.KillEnemy(0, 0, i);
					}
				}
				m_teachstate=0;
			}
		}
		else if(m_teachstate==18)
		{
			// Restores the saved levels, marks the tutorial finished and writes the save before
			// leaving this UI.
			m_global.loadSave();//reload hero and skill level
			m_global.calculateData();
			
			m_global.m_finishteach1=true;
			m_global.writeSave();
			// When isRegisterOkCheckJad returns true the campaign UI opens. Otherwise
			// m_finteachtoactivate is set and the menu UI opens.
			if(CGlobal.isRegisterOkCheckJad())
				m_Manager.changeActiveUI(Instance.m_instance.campaignui);
			else
			{
				m_global.m_finteachtoactivate=true;
				m_Manager.changeActiveUI(Instance.m_instance.menuui);
			}
		}
		
	}
	public void keyReleased(int key)
	{
		if(m_global.m_fastquit)
			return;
		m_gameui.keyReleased(key);
	}
	/**
	 * Nothing is processed after a fast quit, while the game UI is not in its normal state, or in
	 * steps 13, 14, 15, 17 and 18. This keeps the battle frozen while those dialogs wait for
	 * input.
	 */
	public void Process()
	{
		if(m_global.m_fastquit)
			return;
		if(m_gameui.m_state!=Macro.STATE_GAMEUI_NORMAL)
			return;
		if(m_teachstate==13||
				m_teachstate==14||
				m_teachstate==15||
				m_teachstate==17||
				m_teachstate==18)
			return;
		
		// In steps 2 and 3 the crystal's alive counter is reset to RES_ALIVEFRAME on each tick, so
		// it stays on its cell until step 3 picks it up.
		if(m_teachstate==2||m_teachstate==3)
		{
			//keep the crystal alive
			int index=m_gameui.m_battle.FindCrystal(1, 4);
			if(index>-1)
			{
				m_gameui.m_battle.m_crystal[index].m_alive=Macro.RES_ALIVEFRAME;
			}
		}
		// As in step 14, skill 0's cooldown timer is zeroed and re-added, this time so that the
		// second skill lesson can follow.
		if(m_teachstate==16)
		{
			//check freeze effect
			if(m_gameui.m_battle.m_isfreeze==true)
			{
				m_global.m_skilldata[0].CooldownTimer.timer=0;
				m_gameui.m_battle.m_timer.AddTimer(m_global.m_skilldata[0].CooldownTimer);
				m_teachstate=17;
			}
		}
		// CheckTeachFinish runs after CheckTeachToUseSkill. If both change the step on the same
		// tick, the value set by CheckTeachFinish is the one kept.
		m_gameui.m_battle.ProcessBattle();
		m_gameui.m_timer.ProcessTimer();
		CheckTeachToUseSkill();
		CheckTeachFinish();
		
	}
	public void hideNotify()
	{
		m_gameui.hideNotify();
	}
	public void showNotify()
	{
		m_gameui.showNotify();
	}
	public boolean loading(Graphics g)
	{
		m_global.drawLoading(g);
		return true;
	}
	/**
	 * Each call sets the battle level to -1, hides progress and records the step. Steps 0 and 2
	 * build their wave in code, and step 1 reads it from a file. Any other step value changes only
	 * those first fields.
	 */
	public void LoadTeachBattle(CBattle m_battle,int step)
	{
		m_battle.m_level = -1;
		m_battle.m_showProgress=false;
		m_step = step;
		if(step==0)
		{
			// Wave 0 has 7 enemies of type 0 and level 0. The delay is 10000 for each, except
			// 15000 for the first and 5000 for the last three.
			m_battle.m_enemynum=7;
			m_battle.m_nextenemy=0;
			m_battle.m_sequence=null;
			m_battle.m_sequence=new EnemySequence[m_battle.m_enemynum];
			for(int i=0;i<m_battle.m_enemynum;i++)
			{
				m_battle.m_sequence[i]=new EnemySequence();
				m_battle.m_sequence[i].DelayTime=10000;
				m_battle.m_sequence[i].EnemyType=0;
				m_battle.m_sequence[i].Level=0;
			}
			m_battle.m_sequence[0].DelayTime=15000;
			m_battle.m_sequence[4].DelayTime=5000;
			m_battle.m_sequence[5].DelayTime=5000;
			m_battle.m_sequence[6].DelayTime=5000;
			m_battle.m_levelaward = 0;
			// The create timer starts at the first entry's delay, so the first enemy waits for
			// sequence[0].DelayTime.
			m_battle.m_createenemytimer.timer=m_battle.m_sequence[0].DelayTime;
			m_battle.m_wavecome_state=Macro.WAVECOME_PRE;
			m_battle.m_wavecometimer.timer = Macro.WAVECOME_PRE_TIME;
			
			//set skills cooldown
			for(int i=0;i<2;i++)
			{
				m_global.m_skilldata[i].CooldownTimer.timer=m_global.m_skilldata[i].CooldownTime;
				m_battle.m_timer.DelTimer(m_global.m_skilldata[i].CooldownTimer);
			}
		}
		else  
		if(step==1)//enemy sequence read from file
		{
			String filename="censor28.bin";
			 
			 CFile file = new CFile(); 
			 
			 file.open(filename,CFile.READ);
			 // File layout: one signed byte and one unsigned byte are skipped, then an unsigned
			 // enemy count, then 4 bytes per enemy. Those 4 bytes are an unsigned short delay, a
			 // type byte and a level byte.
			 file.readByte();
			 file.readUnsignedByte();
			 m_battle.m_enemynum = file.readUnsignedByte();
			 m_battle.m_nextenemy=0;
			 m_battle.m_sequence=null;
			 m_battle.m_sequence=new EnemySequence[m_battle.m_enemynum];
			 for(int i=0;i<m_battle.m_enemynum;i++)
			 {
				 m_battle.m_sequence[i]=new EnemySequence();
				 m_battle.m_sequence[i].DelayTime=file.readUnsignedShort();
				 m_battle.m_sequence[i].EnemyType=file.readUnsignedByte();
				 m_battle.m_sequence[i].Level=file.readUnsignedByte();
			 }
			 file.close(); 
			m_battle.m_createenemytimer.timer=m_battle.m_sequence[0].DelayTime;
			m_battle.m_wavecome_state=Macro.WAVECOME_PRE;
			m_battle.m_wavecometimer.timer = Macro.WAVECOME_PRE_TIME;
		}
		else if(step==2)
		{
			// Wave 2 has 15 enemies of level 50 with a delay of 1000 each, and types alternating
			// by i%2, so enemy 3 gets type 1. The first delay is then raised to 15000 and the last
			// lowered to 2000, and the types of the last slots are replaced.
			m_battle.m_enemynum=15;
			m_battle.m_nextenemy=0;
			m_battle.m_sequence=null;
			m_battle.m_sequence=new EnemySequence[m_battle.m_enemynum];
			for(int i=0;i<m_battle.m_enemynum;i++)
			{
				m_battle.m_sequence[i]=new EnemySequence();
				m_battle.m_sequence[i].DelayTime=1000;
				m_battle.m_sequence[i].EnemyType=i%2;
				m_battle.m_sequence[i].Level=50;
			}
			m_battle.m_sequence[0].DelayTime=15000;
			m_battle.m_sequence[14].DelayTime=2000;
			m_battle.m_sequence[14].EnemyType=6;
			m_battle.m_sequence[13].EnemyType=6;
			m_battle.m_sequence[12].EnemyType=5;
			m_battle.m_sequence[12].EnemyType=5;
			m_battle.m_sequence[11].EnemyType=4;
			m_battle.m_sequence[10].EnemyType=4;
			m_battle.m_levelaward = 0;
			m_battle.m_createenemytimer.timer=m_battle.m_sequence[0].DelayTime;
			m_battle.m_wavecome_state=Macro.WAVECOME_PRE;
			m_battle.m_wavecometimer.timer = Macro.WAVECOME_PRE_TIME;
		}
		Debug.write_log("loadteach "+step);
	}
	/**
	 * On victory, waves 0 and 1 load the next wave. With m_step at 2 or 3 the final step 18 is set
	 * instead.
	 */
	void CheckTeachFinish()
	{
		if(m_gameui.m_state==Macro.STATE_GAMEUI_NORMAL)
		{
			if(m_gameui.m_battle.CheckVictory())
			{
				if(m_step==0)
					LoadTeachBattle(m_gameui.m_battle,1);
				else if(m_step==1)
					LoadTeachBattle(m_gameui.m_battle,2);
				else//finish the teaching
					m_teachstate=18;
			}
			else if(m_gameui.m_battle.CheckLose())//some enemy reach to the castle
			{
				//pull enemies that left the screen back to its edge
				for(int i=0;i<15;i++)
				{
					if(m_gameui.m_battle.m_enemy[i].isInit==false&&
							m_gameui.m_battle.m_enemy[i].m_PositionX<0)
					{
						m_gameui.m_battle.m_enemy[i].m_PositionX=0;
					}
				}
				m_teachstate=13;
			}
		}
	}
	/**
	 * Once wave 2 has queued every enemy, this jumps to step 14. Setting m_step to 3 keeps it from
	 * firing again.
	 */
	void CheckTeachToUseSkill()
	{
		if(m_step==2)//last wave, all enemies sent
		{
			if(m_gameui.m_battle.m_nextenemy==m_gameui.m_battle.m_enemynum)
			{
				m_teachstate=14;
				m_step=3;
			}
		}
	}
}
