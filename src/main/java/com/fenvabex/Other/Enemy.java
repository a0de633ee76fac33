/*
 * Plain data holder of int stats and timing values for an enemy kind.
 */
package com.fenvabex.Other;

public class Enemy
{
  int InitialHp;
  int GrowthHp;
  int InitialAttack;
  int GrowthAttack;
  int MoveSpeed;
  int AttackDelay;
  int MoveDelay;
  int MoveStayAni;
  
  

}
