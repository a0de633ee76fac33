/*
 * Plain record of a skill's base, growth, upgrade gold factor, cooldown and ExpendMp.
 */
package com.fenvabex.Other;

public class Skill{
	int InitialValue;
	int GrowthValue;
	int UpgradeGoldFactor;
	int CooldownTime;
	int ExpendMp;
}
