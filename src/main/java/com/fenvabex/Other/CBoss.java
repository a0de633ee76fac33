/*
 * A boss as a state machine built on one shared Animation3 driven by three playback infos: body,
 * hit overlay and death. SetBoss scales stats from an Enemy template by level and starts the idle
 * loop. ProcessBossState runs each tick, starting an attack when the delay timer reads 0,
 * returning to idle when the attack ends, and moving from flashing to the death animation.
 * PaintBoss draws whichever info matches the state. m_doAttack is raised once per attack for
 * outside code to read.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CBoss
{
	int m_type;
	int m_state;
	boolean m_alive;
	short m_deathcount = 0;
	boolean m_hasAttacked, m_doAttack;
		boolean m_isByAttack;
	int m_level;
	Enemy m_Boss;
	int m_Hp;
	int m_MaxHp;
	int m_Attack;
	Timer m_AttackDelayTimer;
	int m_PositionX, m_PositionY;
	Animation3 m_ani;
	Animation3Info m_aniinfo, m_aniinfoblood, m_aniinfodeath;

	public CBoss()
	{
		m_type = -1;
		m_state = Macro.STATE_BOSS_HIDE;
		m_alive = false;
		m_hasAttacked = m_doAttack = false;
		m_level = 0;
		m_Boss = null;
		m_Hp = 0;
		m_MaxHp = 0;
		m_Attack = 0;
		m_AttackDelayTimer = new Timer(0);
		m_PositionX = 0;
		m_PositionY = 0;
		m_ani = null;
		m_aniinfo = null;
		m_aniinfoblood = null;
		m_aniinfodeath = null;
	}
	
	public void SetBoss(int type, int level, Enemy Boss, Animation3 ani, 
			CAnimationData anidata, Image anidata_img, 
			CAnimationData anidata_blood, Image anidata_blood_img, 
			CAnimationData anidata_death, Image anidata_death_img, 
			int x, int y)
	{
		// If any required input is null, nothing changes and the boss stays hidden.
		if(Boss == null || ani == null || anidata == null || anidata_blood == null || anidata_death == null) return;
		
		m_alive = true;		
		m_type = type;
		m_level = level;		
		m_Boss = Boss;
		m_ani = ani;
		
		m_aniinfo = new Animation3Info();
		m_aniinfoblood = new Animation3Info();
		m_aniinfodeath = new Animation3Info();
		
		m_ani.createAnimation(anidata, anidata_img, m_aniinfo, false, false);
		m_ani.setAnimateIndex(0, m_aniinfo);
		// The idle action loops with -1, while one-shot actions such as attack and death use 1.
		m_ani.setLoop(-1, m_aniinfo);
		m_ani.reset(m_aniinfo);
		
		m_ani.createAnimation(anidata_blood, anidata_blood_img, m_aniinfoblood, false, false);
		m_ani.createAnimation(anidata_death, anidata_death_img, m_aniinfodeath, false, false);
				
		// For example, InitialHp 100, GrowthHp 20 and level 3 give 160, which is also the starting
		// MaxHp.
		m_Hp = Boss.InitialHp + Boss.GrowthHp*level;
		m_MaxHp = m_Hp;	
		m_Attack = Boss.InitialAttack + Boss.GrowthAttack*level;		
		// The first attack waits a full AttackDelay.
		m_AttackDelayTimer.timer = Boss.AttackDelay;
		m_PositionX = x;
		m_PositionY = y;	
		
		m_state = Macro.STATE_BOSS_STAY;

		m_hasAttacked = m_doAttack = m_isByAttack = false;
	}
	
	// States: 0 idle, 1 attacking, 2 dying (flashing), 3 death animation, 4 gone
	public void PaintBoss(Graphics g){
		if(m_state == Macro.STATE_BOSS_HIDE) return;
		if(m_state == Macro.STATE_BOSS_TODEATH){
			// The boss is brightened on 4 of every 8 paints to make it flash; because m_deathcount
			// counts paints, the call to Death comes after 61 paints.
			if(m_deathcount%8 < 4) g.setBrightness(100.0F);			
			m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo);			
			if(m_deathcount%8 < 4) g.resetEffect();
			m_deathcount++;
		}else{
			if(m_state != Macro.STATE_BOSS_DEATH){
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo);
			}else{
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfodeath);
			}
		}
		if(m_isByAttack){
				// The hit overlay is drawn at a fixed Macro position, not at the boss position.
				m_ani.paint(g, Macro.BOSS_POSITION_X, Macro.BOSS_POSITION_Y, m_aniinfoblood);
		}
	}
	
	public void ProcessBossState()
	{
		// Once the death animation stops, only m_alive is cleared and all other processing is
		// skipped.
		if(m_ani.isStop(m_aniinfodeath) && m_state == Macro.STATE_BOSS_DEATH){
			if(m_alive){
				m_alive = false;
			}
		}else{
			if(m_state == Macro.STATE_BOSS_TODEATH){
				if(m_deathcount > 60)
				{
					Death();
				}
			}
			
			if(m_state == Macro.STATE_BOSS_ATTACK){
				// m_doAttack is raised on the first tick that the attack frame has a reference
				// point; m_hasAttacked blocks a repeat until the next Attack.
				if(m_ani.getReferencePointCount(m_aniinfo) > 0 && !m_hasAttacked)
				{
					m_doAttack = true;
					m_hasAttacked = true;
				}
			}
			
			if(m_state == Macro.STATE_BOSS_STAY && m_AttackDelayTimer.timer == 0)
			{
				Attack();
			}
			
			// When the one-shot attack ends, the idle loop is restored and m_doAttack is dropped.
			if(m_ani.isStop(m_aniinfo) == true && m_state == Macro.STATE_BOSS_ATTACK)
			{
				m_doAttack = false;
				m_state = Macro.STATE_BOSS_STAY;
				m_ani.setAnimateIndex(0, m_aniinfo);
				m_ani.setLoop(-1, m_aniinfo);
				m_ani.reset(m_aniinfo);
			}
			
			if(m_ani.isStop(m_aniinfoblood) == true){
				m_isByAttack = false;
			}
		}
	}
	
	public void Attack()
	{		
		if(m_state != Macro.STATE_BOSS_DEATH && m_AttackDelayTimer.timer == 0)
		{
			m_state = Macro.STATE_BOSS_ATTACK;			
			m_ani.setAnimateIndex(1, m_aniinfo);
			m_ani.setLoop(1, m_aniinfo);
			m_ani.reset(m_aniinfo);			
			
			// The delay is rearmed, so the next attack needs the timer to reach 0 again.
			m_AttackDelayTimer.timer = m_Boss.AttackDelay;
			m_doAttack = false;
			m_hasAttacked = false;
		}
	}
	
	public void ByAttack()
	{
		// A hit is ignored once the boss is dead or its HP is 0; HP itself is not changed here.
		if(m_state != Macro.STATE_BOSS_DEATH && m_Hp != 0)
		{
			m_isByAttack = true;
			m_ani.setAnimateIndex(0, m_aniinfoblood);
			m_ani.setLoop(1, m_aniinfoblood);
			m_ani.reset(m_aniinfoblood);
		}
	}
	
	public void ToDeath(){
		m_state = Macro.STATE_BOSS_TODEATH;
		// Resetting the counter restarts both the flash cycle and the 60-paint wait.
		m_deathcount = 0;
		m_ani.setAnimateIndex(0, m_aniinfo);
		m_ani.setLoop(-1, m_aniinfo);
		m_ani.reset(m_aniinfo);
	}
	
	public void Death()
	{
		// The death animation plays once, and ProcessBossState clears m_alive when it stops.
		m_state = Macro.STATE_BOSS_DEATH;
		m_ani.setAnimateIndex(0, m_aniinfodeath);
		m_ani.setLoop(1, m_aniinfodeath);
		m_ani.reset(m_aniinfodeath);
	}
	
}
