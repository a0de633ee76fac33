package com.game.Other;

/**
 * One entry of an enemy spawn sequence.
 */
public class EnemySequence {

	int      DelayTime;  //出现延时
	int      EnemyType;  //敌人编号
	int      Level;      //等级
}
