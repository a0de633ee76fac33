/*
 * Implements a reusable hero slot, filled by SetHero and freed by RemoveHero. ProcessHeroState
 * watches the body track: during an attack, the first frame that has a reference point raises
 * m_doAttack once. When a one-shot track stops, the hero returns to stay, or is removed if it is
 * dead. Type 4 acts as a one-use item: it attacks as soon as its opening track stops and is
 * removed when that attack ends. Type 2 never passes CanAttack, and types 5 and 6 limit range.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CHero {
	//是否可用
	boolean isInit = true;
	//英雄的类型
	int m_type;
	//英雄的数据
	HeroData m_Hero = null;
	//英雄的形象
	Animation3Info m_aniinfo;
	Animation3 m_ani = null;
	
	//攻击状态
	 //0)初始状态和攻击动画播完以后的状态
	 //1)攻击状态
	 //2)被攻击状态
	 //3)死亡状态
	 int m_state;
	 //是否进行了攻击
	 boolean m_doAttack;
	
	 //英雄当前剩余的HP
	 int m_Hp = 0;
	 //每次攻击伤害的原始值
	 int m_Attack = 0;
	
	 //下次攻击需要的时间
	Timer m_AttackDelayTimer = new Timer(0);
	 //英雄所在的行
	int m_Row = 0;
	//英雄所在的列
	int m_Col = 0;

	//显示坐标信息
	int m_PositionX = -1;	
	int m_PositionY = -1;

	//是否已经攻击过（用于动画关键帧的检测）
	boolean m_hasAttacked;
	
	 /**
	  * Returns false and changes nothing if the slot is taken or if hero, ani or anidata is null.
	  * The first attack waits for a timer value of 500, not for AttackDelay.
	  */
	 public boolean SetHero(int type,HeroData hero,Animation3 ani,CAnimationData anidata,Image aniimg,
			int row,int col,int x,int y) 
	 {
		 if (!isInit) 
		 {
				//对象已被占用
				return false;
		 }
		 else if (hero == null)
		 {
			 //英雄的数据对象没有赋值
			 return false;
		 }
		 else if (ani == null || anidata == null) 
		 {
			//形象没有赋值
			return false;
		 }
		 else
		 {
			 
			 
			 //设置英雄类型
			 m_type = type;
			 
			 //赋值相关属性
			 m_Hero = hero;
			 
			 //赋值动画
			 m_ani = ani;
			 m_aniinfo = new Animation3Info();
			 
			 m_ani.createAnimation(anidata, aniimg, m_aniinfo, false, false);
			 m_ani.setAnimateIndex(0, m_aniinfo);
			 m_ani.setLoop(-1, m_aniinfo);
			 // The item's stay track plays only once, so its stop can trigger the attack.
			 if(type == 4)
			 {
				 //道具只执行一次
				 m_ani.setLoop(1, m_aniinfo);
			 }
			 m_ani.reset(m_aniinfo);
			 
			 //设置初始HP
			 m_Hp = hero.Hp;
			 //设置初始攻击值
			 m_Attack = hero.Attack;
			 //设置下次攻击时间
			 m_AttackDelayTimer.timer = 500;
			 
			 m_AttackDelayTimer.nexttimer = null;

			 //添加时赋值行列
			 m_Row = row;
			 m_Col = col;
			 m_PositionX = x;
			 m_PositionY = y;
			 
			 //设置攻击状态
			 m_state = Macro.STATE_HERO_STAY;
			 //初始的没有攻击
			 m_doAttack = false; 
			 
			 //标记为已使用
			 isInit = false;
			 return true;

		 } 		
	}
	 
	 public void RemoveHero() 
	 {
		 if (!isInit) 
		 {	
			 m_Hero = null;			 
			 m_ani = null;	
			 m_aniinfo = null;
			 m_doAttack = false;
			 m_Hp = 0;
			 m_Attack = 0;
			 m_AttackDelayTimer.timer = 0;
			 m_Row = 0;
			 m_Col = 0;
			 m_PositionX = -1;	
			 m_PositionY = -1;
			 isInit = true; 		 
		}
	 }

	 
	 public void PaintHero(Graphics g) 
	 {
		 if (!isInit) 
		 {
			 m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo, true);	

		}
	 }
	 
	 public void ProcessHeroState()
	 {
		 //判断动画中的关键帧判断是否能攻击
		if (!isInit) 
		{
			if(m_state == Macro.STATE_HERO_ATTACK)
			{
				// A reference point marks the hit frame. m_hasAttacked limits this to one hit per
				// attack and is reset in Attack.
				if(m_ani.getReferencePointCount(m_aniinfo) > 0)
				{
					if(!m_hasAttacked)
					{
						m_doAttack = true;
						m_hasAttacked = true;	
					}
				}	
			}
			
			
		 if (m_ani.isStop(m_aniinfo)) 
		 {
			 //死亡时删除自身
			 switch (m_state) 
			 {
				 case Macro.STATE_HERO_STAY:
					 // The item fires right away. Attack skips the timer check for type 4, and the
					 // flags are set here because Attack does not reset them for type 4.
					 if(m_type == 4)
					 {
						 m_doAttack = true;
						 m_hasAttacked = true;
						 Attack();
					 }
					 break;
				 case Macro.STATE_HERO_ATTACK:
				 case Macro.STATE_HERO_DEFENCE:
					 // The item is removed when its attack ends. Other heroes return to looping
					 // stay track 0.
					 if(m_type == 4)
					 {
						 //道具攻击后直接删除
						 RemoveHero();
						 break;
					 }
					 m_state = Macro.STATE_HERO_STAY;
					 m_ani.setAnimateIndex(0, m_aniinfo);
					 m_ani.setLoop(-1, m_aniinfo);
					 m_ani.reset(m_aniinfo);

					 break;	
			 case Macro.STATE_HERO_DEATH:
				 RemoveHero();
				 break;
			}
		 }	

		}
	 }
	
	 /**
	  * x is the target position. With m_PositionX 100 and rectw 40, type 6 reaches 100+60=160 and
	  * type 5 reaches 100+100=200.
	  */
	 public boolean CanAttack(int x,int rectw)
	 {
		if (!isInit) 
		{		
			if(m_state != Macro.STATE_HERO_ATTACK && m_state != Macro.STATE_HERO_DEATH && m_AttackDelayTimer.timer == 0 && m_type != 2 && m_type != 4)
			{
				if(m_type == 6)
				{
					if(x <= (m_PositionX + 3 * rectw / 2))
						return true;
					else
						return false;
				}
				else if(m_type == 5)
				{
					if(x <= (m_PositionX + 5 * rectw / 2))
						return true;
					else
						return false;
				}
				else
					return true;	
			}
			else
				return false;

		}
		else
			return false;
	 }
	 
	 public void Attack()
	 {
		if (!isInit) 
		{
			//道具可以不等待攻击间隔重复攻击
			if(m_state != Macro.STATE_HERO_DEATH && (m_AttackDelayTimer.timer == 0 || m_type == 4))
			{
				 m_state = Macro.STATE_HERO_ATTACK;
				 m_ani.setAnimateIndex(1, m_aniinfo);
				 m_ani.setLoop(1, m_aniinfo);
				 m_ani.reset(m_aniinfo);
				 
				 // Only non-items restart the delay and re-arm the hit detection in
				 // ProcessHeroState.
				 if(m_type != 4)
				 {
					 //设置下次攻击时间
					 m_AttackDelayTimer.timer = m_Hero.AttackDelay;
					 m_doAttack = false;
					 m_hasAttacked = false;
				 }
					
			}
		}

	 }
	 
	 /**
	  * Plays one-shot track 2. Refused for dead heroes, heroes that are attacking, and items.
	  */
	 public void Defence() 
	 {
		 if (!isInit) 
		 {
			 if(m_state != Macro.STATE_HERO_DEATH && m_state != Macro.STATE_HERO_ATTACK && m_type != 4)
			 {
				 m_state = Macro.STATE_HERO_DEFENCE;
				 
				 m_ani.setAnimateIndex(2, m_aniinfo);
				 m_ani.setLoop(1, m_aniinfo);
				 m_ani.reset(m_aniinfo);
			 }	
		}
	 } 
	 
	 /**
	  * Loads the death data into the body track and plays it once. ProcessHeroState removes the
	  * hero when it stops.
	  */
	 public void Death(CAnimationData anidata,Image aniimg)
	 {
		 if (!isInit) 
		 {
			m_state = Macro.STATE_HERO_DEATH;
			
			 m_ani.createAnimation(anidata, aniimg, m_aniinfo, false, false);
			 m_ani.setAnimateIndex(0, m_aniinfo);
			 m_ani.setLoop(1, m_aniinfo);
			 m_ani.reset(m_aniinfo);	
		 }
	 }

}
