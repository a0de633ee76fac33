package com.game.Other;

/**
 * Per-hero base stats and upgrade cost factor.
 */
public class Hero {

	int      AttackDelay;     //出手延时
	int      CooldownTime;    //魔法图标冷却时间
	int      ExpendRes;       //消耗金币
	int      GrowthAttack;    //攻击成长
	int      GrowthHp;        //血成长
	int      InitialAttack;   //初始攻击
	int      InitialHp;       //初始血
	int      UpgradeGoldFactor; //下次升级所需金币成长系数
}
