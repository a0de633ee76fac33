package com.game.Other;

/**
 * Per-type enemy stats; delays and speeds are in the game's own units.
 */
public class Enemy {

	int      AttackDelay;    //出手延时
	int      GrowthAttack;   //攻击上涨的速度
	int      GrowthHp;       //血上涨的速度
	int      InitialAttack;  //初始攻击
	int      InitialHp;      //初始血

	int      MoveDelay;      //移动延时
	int      MoveSpeed;      //移动速度
	int      MoveStayAni;    //移动和站立的图片
}
