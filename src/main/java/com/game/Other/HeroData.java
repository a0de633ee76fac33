package com.game.Other;

import com.fenvabex.Other.Timer;

public class HeroData {

	int      Attack;            //天赋攻击
	int      AttackDelay;       //天赋攻击延迟
	int      CooldownTime;      //魔法图标冷却时间	
	int      ExpendRes;         //升级花费
	/**
	 * This runs before any constructor code can set CooldownTime, so the timer is always built
	 * with 0.
	 */
	Timer    CooldownTimer = new Timer(CooldownTime);    //魔法图标计时器
	int      Hp;                //天赋血
	int      UpgradeNextGold;   //下级所需金币
}
