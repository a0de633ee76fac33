/*
 * Plain int fields for a hero kind's stats, costs and upgrade factor.
 */
package com.fenvabex.Other;

public class Hero
{
  int InitialHp;
  int GrowthHp;
  int InitialAttack;
  int GrowthAttack;
  int AttackDelay;
  int ExpendRes;
  int CooldownTime;
  int UpgradeGoldFactor;
}
