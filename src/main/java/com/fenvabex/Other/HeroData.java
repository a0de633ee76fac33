/*
 * Holds one hero's current int stats plus a cooldown Timer.
 */
package com.fenvabex.Other;

public class HeroData
{
   int Hp;
   int Attack;
   int AttackDelay;
   int ExpendRes;
   int CooldownTime;
   int UpgradeNextGold;
   Timer CooldownTimer = new Timer(CooldownTime);
}
