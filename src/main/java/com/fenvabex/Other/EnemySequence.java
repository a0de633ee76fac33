/*
 * Three int fields grouping a level, an enemy type and a delay.
 */
package com.fenvabex.Other;

public class EnemySequence
{
  int Level;
  int EnemyType;
  int DelayTime;
  
}
