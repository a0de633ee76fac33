/*
 * Per-skill runtime values; the constructor gives each its own Timer starting at zero.
 */
package com.fenvabex.Other;

public class SkillData{
	int Value;
	int UpgradeNextGold;
	int CooldownTime;
	Timer CooldownTimer;
	int ExpendMp;
	public SkillData()
	{
		CooldownTimer = new Timer(0);
	}
}
