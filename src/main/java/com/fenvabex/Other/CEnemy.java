/*
 * Implements a reusable enemy slot. SetEnemy fills a free slot (isInit true) from an Enemy record
 * and its animation data, and RemoveEnemy frees it again. ProcessEnemyState is the per-tick state
 * machine: while moving it steps m_PositionX left once every MoveDelay+1 calls; while staying it
 * waits for the attack timer and then calls Attack or ToMove; when the body track stops it either
 * finishes an attack or removes a dead enemy. PaintEnemy also advances the body track, so drawing
 * and state updates share m_aniinfo. ToSlow, ToFreeze, ByAttack and Death are called from outside
 * to layer effects on top.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CEnemy
{
	//是否可用
	boolean isInit = true;
	//敌人的类型
	int m_type;
	//敌人的数据
	Enemy m_Enemy = null;
	//敌人的形象
	Animation3Info m_aniinfo;
	/**
	 * m_ani is the player passed to SetEnemy. Each Animation3Info holds one playback track driven
	 * through it: body, blood and freeze.
	 */
	Animation3 m_ani = null;
	
	/**
	 * Counts calls to ProcessEnemyState since the last step and is compared with MoveDelay.
	 */
	int m_moveFrame = 0;
	
	//被血溅上的动画
	Animation3Info m_aniinfoblood;
	//被冰冻的动画
	Animation3Info m_aniinfofreeze;
	
	//攻击状态
	 //0)初始状态和攻击动画播完以后的状态
	 //1)攻击状态
	 //2)移动状态
	 //3)死亡状态
	 int m_state;
	 //是否进行了攻击
	boolean m_doAttack = false;
	
	 //敌人当前剩余的HP
	 int m_Hp = 0;
	 //每次攻击伤害的原始值
	 int m_Attack = 0;
	
	 //下次攻击需要的时间
	Timer m_AttackDelayTimer = new Timer(0);
	
	 //减速的时间
	Timer m_BeSlowTimer = new Timer(0);
	 
	 //敌人所在的行
	int m_Row = 0;

	//显示坐标信息
	int m_PositionX = -1;	
	int m_PositionY = -1;

	
	//正被那一列攻击
	int m_AttackCol;
		
	int m_level;
	
	/**
	 * Set by ToSlow and cleared in ProcessEnemyState once m_BeSlowTimer reads 0. While it is set,
	 * the step is halved and the attack delay is doubled.
	 */
	boolean m_isSlow;
	
	/**
	 * While set, the enemy does not move, its body frame holds and Attack is refused. PaintFreeze
	 * or Death clears it.
	 */
	boolean m_isFreeze;
	
	/**
	 * While set, the blood overlay is drawn. It is cleared once the blood track stops.
	 */
	boolean m_isByAttack;
	
	 /**
	  * Returns false and changes nothing if the slot is taken or if enemy, ani, anidata or
	  * anidatablood is null. HP and attack grow linearly with level: InitialHp 100, GrowthHp 20
	  * and level 3 give 160.
	  */
	 public boolean SetEnemy(int type, int level, Enemy enemy,Animation3 ani,CAnimationData anidata,Image aniimg,
				CAnimationData anidatablood,Image aniimgblood,int row,int x,int y) 
	 {
		 if (!isInit) 
		 {
				//对象已被占用
				return false;
		 }
		 else if (enemy == null)
		 {
			 //敌人的数据对象没有赋值
			 return false;
		 }
		 else if (ani == null || anidata == null || anidatablood == null) 
		 {
			//形象没有赋值
			return false;
		 }
		 else
		 {			 	
			 //设置敌人类型
			 m_type = type;
			 
			 //设置等级
			 m_level = level;
			 
			 //赋值相关属性
			 m_Enemy = enemy;
			 
			 //赋值动画
			 m_ani = ani;
			 m_aniinfo = new Animation3Info();
			 m_aniinfoblood = new Animation3Info();
			 m_ani.createAnimation(anidata, aniimg, m_aniinfo, false, false);
			 
			 // A negative MoveStayAni means the walk track 2 loops continuously. Otherwise the
			 // idle track 3 loops between steps, and track 2 plays once at each step.
			 if(m_Enemy.MoveStayAni < 0)
			 {
				 m_ani.setAnimateIndex(2, m_aniinfo);
			 }
			 else
			 {
				 m_ani.setAnimateIndex(3, m_aniinfo);
			 }
			 
			 m_ani.setLoop(-1, m_aniinfo);
			 m_ani.reset(m_aniinfo);
			 
			 // The blood track is built now but is drawn only while m_isByAttack is set.
			 m_ani.createAnimation(anidatablood, aniimgblood, m_aniinfoblood, false, false);
			 m_ani.setAnimateIndex(0, m_aniinfoblood);
			 m_ani.setLoop(1, m_aniinfoblood);
			 m_ani.reset(m_aniinfoblood);
			 
			 m_moveFrame = 0;
			 
			 //设置初始HP
			 m_Hp = enemy.InitialHp + enemy.GrowthHp * level;
			 //设置初始攻击值
			 m_Attack = enemy.InitialAttack + enemy.GrowthAttack * level;
			 //设置下次攻击时间
			 m_AttackDelayTimer.timer = enemy.AttackDelay;
			 m_BeSlowTimer.timer = 0;
			 //添加时赋值行
			 m_Row = row;
			 m_PositionX = x;
			 m_PositionY = y;
			 // -1 means no column is under attack. Once the attack timer reaches 0 in the stay
			 // state, the enemy goes back to moving.
			 m_AttackCol = -1;
			 
			 
			 //设置为移动状态
			 m_state = Macro.STATE_ENEMY_MOVE;
			 //初始的没有攻击
			 m_doAttack = false; 
			 
			 m_isSlow = false;
			 
			 m_isFreeze = false;
			 
			 m_isByAttack = false;
			 		 
			 //标记为已使用
			 isInit = false;
			 return true;

		 } 		
	 }
	 
	 /**
	  * Does not touch m_state, m_level or the slow, freeze and hit flags. The next SetEnemy
	  * overwrites all of them.
	  */
	 public void RemoveEnemy() 
	 {
		 if (!isInit) 
		 {	
			 m_Enemy = null;			 
			 m_ani = null;	
			 m_aniinfo = null;
			 m_aniinfoblood = null;
			 m_aniinfofreeze = null;
			 m_doAttack = false;
			 m_Hp = 0;
			 m_Attack = 0;
			 m_AttackDelayTimer.timer = 0;
			 m_BeSlowTimer.timer = 0;
			 m_Row = 0;
			 m_PositionX = -1;	
			 m_PositionY = -1;
			 m_AttackCol = -1;
			 isInit = true; 		 
		}
	 }



	 public void PaintEnemy(Graphics g) 
	 {
		 if (!isInit) 
		 {
			 if(m_isSlow)
			 {
				 // Tints only the body. The effect is reset straight after so the overlays are
				 // drawn untinted.
				 g.setColorChange(2, 200);
			 }
			 
			 m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo, false);
			 
			 if(m_isSlow)
			 {
				 g.resetEffect();
			 }
			 
			 
			 // A frozen body holds its frame. A dying enemy still advances so that its death track
			 // can stop and ProcessEnemyState can remove it.
			 if(!m_isFreeze || m_state==Macro.STATE_ENEMY_DEATH)
			 {
				 m_ani.update(m_aniinfo);
			 }
			 
			 //绘制被冰冻的动画
			 PaintFreeze(g);
			 
			 if(m_isByAttack)
			 {
				 m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfoblood);
			 }

		}
	 }
	 
	 /**
	  * Type 8 draws the freeze track three times side by side and advances it here. Other types
	  * only paint it.
	  */
	 public void PaintFreeze(Graphics g)
	 {
		 if(m_isFreeze)
		 {
			 int freezewidth = 0;
			 
			 if(m_type != 8)
			 {
				m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfofreeze); 
			 }
			 else
			 {
				 // Uses the width of frame 3: with a width of 40 the copies are drawn at x, x+40
				 // and x+80.
				 freezewidth = m_ani.getFrameWidth(3, m_aniinfofreeze);
				 m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfofreeze,false);
				 m_ani.paint(g, m_PositionX+freezewidth, m_PositionY, m_aniinfofreeze,false);
				 m_ani.paint(g, m_PositionX+freezewidth*2, m_PositionY, m_aniinfofreeze,false);
				 m_ani.update(m_aniinfofreeze); 
			 }
			 
			 if(m_ani.isStop(m_aniinfofreeze))
			 {//冰冻动画结束后，切换到下一个动画
				 // When the opening track 0 ends, the freeze switches to looping track 1. When a
				 // stopped track has index 2, the freeze ends.
				 if(m_ani.getAnimateIndex(m_aniinfofreeze) == 0)
				 {
					 m_ani.setAnimateIndex(1, m_aniinfofreeze);
					 m_ani.setLoop(-1, m_aniinfofreeze);
					 m_ani.reset(m_aniinfofreeze);
				 }
				 else if(m_ani.getAnimateIndex(m_aniinfofreeze) == 2)
				 {
					 m_aniinfofreeze = null;
					 m_isFreeze = false;
				 }
			 }
		 }
	 }
	 
	 public void ProcessEnemyState()
	 {
		 if (!isInit) 
		 {
			 if(m_isSlow)
			 {
				 // The timer is only read here and is never decremented in this class.
				 if(m_BeSlowTimer.timer == 0)
					 m_isSlow = false;
			 }
			 
			 if(m_state == Macro.STATE_ENEMY_MOVE)
			 {
				 if(m_moveFrame >= m_Enemy.MoveDelay)
				 {
					 // Each step restarts the one-shot step track 2.
					 if(m_Enemy.MoveStayAni >= 0)
					 {
						 m_ani.setAnimateIndex(2, m_aniinfo);
					     m_ani.setLoop(1, m_aniinfo);
					     m_ani.reset(m_aniinfo);
					 }
					 
					 // Frozen means no movement. Slowed uses integer halving, so a MoveSpeed of 5
					 // moves 2.
					 if(!m_isFreeze && !m_isSlow)
					 {
						 m_PositionX -= m_Enemy.MoveSpeed; 
					 }
					 else if(!m_isFreeze)
					 {
						 m_PositionX -= (m_Enemy.MoveSpeed / 2); 
					 }
					 
					 m_moveFrame = 0;
				 }
				 else
				 {
					 if(m_Enemy.MoveStayAni >= 0)
					 {
						 // Once the step track stops, the enemy returns to looping idle track 3.
						 if(m_ani.isStop(m_aniinfo))
						 {
							 m_ani.setAnimateIndex(3, m_aniinfo);
						     m_ani.setLoop(-1, m_aniinfo);
						     m_ani.reset(m_aniinfo);
						 }
					 }
					 
					 m_moveFrame ++;
				 }
			 }
			 //攻击状态
			 if(m_state == Macro.STATE_ENEMY_STAY)
			 {
				//是否能进行攻击
				if(m_AttackDelayTimer.timer == 0)
				{
					if(m_AttackCol != -1)
					{
						//切换到攻击状态
						Attack();
					}
					else
					{
						//切换到移动状态
						ToMove();
					}
				}
			 }
					
			 // A finished attack raises m_doAttack and goes back to stay on looping track 0 until
			 // the attack timer allows another. A finished death frees the slot.
			 if (m_ani.isStop(m_aniinfo)) 
			 {
				 //死亡时删除自身
				 switch (m_state) 
				 {
					 case Macro.STATE_ENEMY_ATTACK:
						 m_doAttack = true;
						 m_state = Macro.STATE_ENEMY_STAY;
						 m_ani.setAnimateIndex(0, m_aniinfo);
						 m_ani.setLoop(-1, m_aniinfo);
						 m_ani.reset(m_aniinfo);
					 	 break;
					 case Macro.STATE_ENEMY_DEATH:
						 RemoveEnemy(); 
						 break;
				}
			 }
			 
			 // isInit is checked again because RemoveEnemy above may have just nulled m_ani.
			 if(!this.isInit && m_ani.isStop(m_aniinfoblood))
			 {
				 m_isByAttack = false;
			 }

		}
	 }
	 
	 /**
	  * Ignored for free or dead slots. A new call overwrites the remaining time.
	  */
	 public void ToSlow(int time)
	 {
		if (!isInit) 
		{
			if(m_state != Macro.STATE_ENEMY_DEATH)
			{
				m_BeSlowTimer.timer = time;
				m_isSlow = true;
			}
		}
		 
	 }
	 
	 /**
	  * Starts one-shot track 1 and restarts the delay. When slowed, an AttackDelay of 30 becomes
	  * 60.
	  */
	 public void Attack()
	 {
		if (!isInit) 
		{
			if(m_state != Macro.STATE_ENEMY_DEATH && !m_isFreeze)
			{
				 m_state = Macro.STATE_ENEMY_ATTACK;
				 m_ani.setAnimateIndex(1, m_aniinfo);
				 m_ani.setLoop(1, m_aniinfo);
				 m_ani.reset(m_aniinfo);
				 
				 //设置下次攻击时间
				 m_AttackDelayTimer.timer = m_Enemy.AttackDelay;
				 if(m_isSlow)
					 m_AttackDelayTimer.timer *= 2;
			}
		}

	 }
	 
	 /**
	  * Refused during an attack so that the attack track can finish and set m_doAttack.
	  */
	 public void ToMove() 
	 {
		 if (!isInit) 
		 {
			 if(m_state != Macro.STATE_ENEMY_DEATH && m_state != Macro.STATE_ENEMY_ATTACK)
			 {
				 m_state = Macro.STATE_ENEMY_MOVE;
				 
				 m_moveFrame = 0; 
				 
				 if(m_Enemy.MoveStayAni < 0)
				 {
					 m_ani.setAnimateIndex(2, m_aniinfo);
				 }
				 else
				 {
					 m_ani.setAnimateIndex(3, m_aniinfo);
				 }
				 
				 m_ani.setLoop(-1, m_aniinfo);
				 m_ani.reset(m_aniinfo);

			 }	
		}
	 } 
	 
	 /**
	  * Restarts the blood overlay from its first frame. Nothing happens at 0 HP.
	  */
	 public void ByAttack()
	 {
		 if (!isInit) 
		 {
			 if(m_state != Macro.STATE_ENEMY_DEATH && m_Hp != 0)
			 {
				 m_isByAttack = true;
				 
				 m_ani.setAnimateIndex(0, m_aniinfoblood);
				 m_ani.setLoop(1, m_aniinfoblood);
				 m_ani.reset(m_aniinfoblood);
			 }	
		}
		 
	 }
	 
	 /**
	  * Builds a fresh freeze track on every call, which restarts it at track 0.
	  */
	 public void ToFreeze(CAnimationData anidata,Image aniimg)
	 {
		 if (!isInit) 
		 {
			 if(m_state != Macro.STATE_ENEMY_DEATH && m_Hp != 0)
			 {
				 m_isFreeze = true;
				 
				 m_aniinfofreeze = new Animation3Info();
				 m_ani.createAnimation(anidata, aniimg, m_aniinfofreeze, false, false);
				 
				 m_ani.setAnimateIndex(0, m_aniinfofreeze);
				 m_ani.setLoop(1, m_aniinfofreeze);
				 m_ani.reset(m_aniinfofreeze);
					
			 }	
		}
	 }
	 
	 /**
	  * Clears freeze and slow, then loads the death data into the body track and plays it once.
	  * Calling it again restarts the death track.
	  */
	 public void Death(CAnimationData anidata,Image aniimg)
	 {
		 if (!isInit) 
		 {
				m_isFreeze = false;
				m_isSlow = false;
				m_state = Macro.STATE_ENEMY_DEATH;
				
				 m_ani.createAnimation(anidata, aniimg, m_aniinfo, false, false);
				 m_ani.setAnimateIndex(0, m_aniinfo);
				 m_ani.setLoop(1, m_aniinfo);
				 m_ani.reset(m_aniinfo);	
		 }
	 }
}
