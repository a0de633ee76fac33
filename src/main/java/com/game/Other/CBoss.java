/*
 * Drives one boss through hidden, idle, attacking, flashing-before-death and dead states, using
 * one shared Animation3 with three playback states: body, hit-blood overlay and death. SetBoss
 * scales HP and attack by level and arms the attack delay. On each tick, ProcessBossState moves
 * between states and raises m_doAttack once per attack when the attack animation reaches a frame
 * with reference points. PaintBoss draws whatever the current state calls for. Attack starts only
 * while m_AttackDelayTimer.timer reads 0.
 */
package com.game.Other;

import com.fenvabex.Other.Animation3;
import com.fenvabex.Other.Animation3Info;
import com.fenvabex.Other.CAnimationData;
import com.fenvabex.Other.Macro;
import com.fenvabex.Other.Timer;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CBoss {
	//type	//BOSS编号
	int m_type;
	//BOSS状态
	int m_state;//0-静止，1-攻击，2-死亡中，3-死亡已播放完，4-初始状态，未召唤
	boolean m_alive;//是否存在
	short m_deathcount;//死亡计时
	boolean m_hasAttacked;//该攻击流程是否已经攻击过
	boolean m_doAttack;//调用攻击流程
	boolean m_isByAttack;//被攻击状态
	//BOSS等级
	int m_level;
	//BOSS的参数
	Enemy m_Boss;
	int m_Hp;
	int m_MaxHp;
	int m_Attack;
	//攻击延迟修正
	Timer m_AttackDelayTimer;
	
	//与屏幕的位置坐标
	int m_PositionX;
	int m_PositionY;
	
	Animation3 m_ani;
	Animation3Info m_aniinfo;
	Animation3Info m_aniinfoblood;
	Animation3Info m_aniinfodeath;
	public CBoss()
	{
		m_type=-1;
		m_state=Macro.STATE_BOSS_HIDE;//虚拟状态
		m_alive=false;
		m_deathcount=0;
		m_hasAttacked=false;
		m_doAttack=false;
		m_isByAttack=false;
		m_level=0;
		m_Boss=null;
		m_Hp=0;
		m_MaxHp=0;
		m_Attack=0;
		m_AttackDelayTimer=new Timer(0);
		m_PositionX=0;
		m_PositionY=0;
		m_ani=null;
		m_aniinfo=null;
		m_aniinfoblood=null;
		m_aniinfodeath=null;
	}
	public void SetBoss(int type,int level,Enemy Boss,Animation3 ani,CAnimationData anidata,Image anidata_img,CAnimationData anidata_blood,Image anidata_blood_img,CAnimationData anidata_death,Image anidata_death_img,int x,int y)
	{
		// The enemy and all three animation data sets must be non-null; otherwise nothing changes
		// and a new boss stays hidden.
		if(Boss!=null&&ani!=null&&anidata!=null&&anidata_blood!=null&&anidata_death!=null)
		{
			m_alive=true;
			m_type=type;
			m_level=level;
			m_Boss=Boss;
			m_ani=ani;
			m_aniinfo=new Animation3Info();
			m_aniinfoblood=new Animation3Info();
			m_aniinfodeath=new Animation3Info();
			m_ani.createAnimation(anidata,anidata_img, m_aniinfo, false, false);
       		m_ani.setAnimateIndex(0,m_aniinfo);
       		m_ani.setLoop(-1,m_aniinfo);
       		m_ani.reset(m_aniinfo);
       		
       		m_ani.createAnimation(anidata_blood,anidata_blood_img, m_aniinfoblood, false, false);
       		
       		m_ani.createAnimation(anidata_death,anidata_death_img, m_aniinfodeath, false, false);
       		
       		// Stats grow linearly with level; for example InitialHp 100, GrowthHp 20 and level 3
       		// give 160 HP.
       		m_Hp=Boss.InitialHp+Boss.GrowthHp*level;
       		m_MaxHp=m_Hp;
       		m_Attack=Boss.InitialAttack+Boss.GrowthAttack*level;
       		m_AttackDelayTimer.timer=Boss.AttackDelay;
       		m_PositionX=x;
       		m_PositionY=y;
       		
       		m_state=Macro.STATE_BOSS_STAY;
       		m_hasAttacked=false;
    		m_doAttack=false;
    		m_isByAttack=false;
		}
	}
	public void PaintBoss(Graphics g)
	{
		if(m_state!=Macro.STATE_BOSS_HIDE)
		{
			if(m_state==Macro.STATE_BOSS_TODEATH)//死亡中
			{
				// Of every 8 painted frames the first 4 are drawn bright, which makes the boss
				// flash; the counter advances on paint, not on process.
				if(m_deathcount%8<4)
					g.setBrightness(100.0F);
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo);
				if(m_deathcount%8<4)
					g.resetEffect();

				m_deathcount++;
			}
			else if(m_state==Macro.STATE_BOSS_DEATH)//死亡已播完
			{
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfodeath);
			}
			else//存活状态
			{
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo);
			}

			// The blood overlay is drawn at fixed Macro coordinates, not at the boss position.
			if(m_isByAttack){
				m_ani.paint(g, Macro.BOSS_POSITION_X, Macro.BOSS_POSITION_Y, m_aniinfoblood);
			}
		}
	}
	public void ProcessBossState()
	{
		// Once death playback has stopped, only m_alive is cleared and no other transition runs.
		if(m_ani.isStop(m_aniinfodeath)&&m_state==Macro.STATE_BOSS_DEATH)//死亡动画播完
		{
			if(m_alive)
				m_alive=false;
			return ;
		}
		
		// The flash lasts for more than 60 painted frames before the death animation starts.
		if(m_state==Macro.STATE_BOSS_TODEATH&&m_deathcount>60)//死亡闪烁结束
		{
			Death();
		}
		// m_hasAttacked makes the attack signal fire only once per attack cycle, at the first
		// frame carrying reference points.
		if(m_state==Macro.STATE_BOSS_ATTACK&&m_ani.getReferencePointCount(m_aniinfo)>0&&!m_hasAttacked)//攻击执行
		{
			m_doAttack=true;
			m_hasAttacked=true;
		}
		if(m_state==Macro.STATE_BOSS_STAY&&m_AttackDelayTimer.timer==0)//状态为静止，且达到了攻击间隔
		{
			Attack();
		}
		// When the one-loop attack animation ends, the boss returns to looping idle action 0.
		if(m_ani.isStop(m_aniinfo)&&m_state==Macro.STATE_BOSS_ATTACK)//攻击动画播放完毕
		{
			m_doAttack=false;
			m_state=Macro.STATE_BOSS_STAY;
			m_ani.setAnimateIndex(0,m_aniinfo);
    		m_ani.setLoop(-1,m_aniinfo);
    		m_ani.reset(m_aniinfo);
		}
		if(m_ani.isStop(m_aniinfoblood)){
			m_isByAttack = false;
		}
	}
	public void Attack() //攻击
	{
		// Resetting the timer to AttackDelay makes the next attack wait until the timer reaches 0
		// again.
		if(m_state!=Macro.STATE_BOSS_DEATH&&m_AttackDelayTimer.timer==0)
		{
			m_state=Macro.STATE_BOSS_ATTACK;
			m_ani.setAnimateIndex(1,m_aniinfo);
    		m_ani.setLoop(1,m_aniinfo);
    		m_ani.reset(m_aniinfo);
    		
    		m_AttackDelayTimer.timer=m_Boss.AttackDelay;
    		m_doAttack=false;
    		m_hasAttacked=false;
		}
	}
	public void ByAttack(){
		// Hits on a dead or zero-HP boss show no blood effect.
		if(m_state!=Macro.STATE_BOSS_DEATH&&m_Hp!=0)
		{
			m_isByAttack = true;

			m_ani.setAnimateIndex(0,m_aniinfoblood);
			m_ani.setLoop(1,m_aniinfoblood);
			m_ani.reset(m_aniinfoblood);
		}
	}
	public void ToDeath() //死亡
	{
		// There is no guard here, so calling ToDeath again restarts the flash counter.
		m_state=Macro.STATE_BOSS_TODEATH;
		m_deathcount=0;
		
		m_ani.setAnimateIndex(0,m_aniinfo);
		m_ani.setLoop(-1,m_aniinfo);
		m_ani.reset(m_aniinfo);
	}
	public void Death()
	{
		m_state=Macro.STATE_BOSS_DEATH;
		
		m_ani.setAnimateIndex(0,m_aniinfodeath);//死亡动画播放
		m_ani.setLoop(1,m_aniinfodeath);
		m_ani.reset(m_aniinfodeath);
	}

}
