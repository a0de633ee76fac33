/*
 * Holds one reusable stab effect at a grid row and column. CreateStab claims it only while isInit
 * is true and starts a one-shot animation, and ProcessStab raises m_doAttack once before freeing
 * the slot when the animation stops. PaintStab draws at m_PositionX and m_PositionY, which this
 * class does not set.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CStab
{
  int m_Col;
  int m_PositionX;
  int m_PositionY;
  int m_Row;
  Animation3Info m_aniinfo;
  int m_damage;
  /**
   * m_hasAttacked keeps m_doAttack from being raised twice in one use.
   */
  boolean m_doAttack;
  boolean m_hasAttacked;
  boolean isInit = true;
  Animation3 m_ani = null;

  public void CreateStab(Animation3 ani, CAnimationData anidata, Image img, int row, int col, int damage)
  {
    if ((!this.isInit) || (ani == null) || (anidata == null)) {
      return;
    }
    this.isInit = false;
    this.m_ani = ani;
    this.m_aniinfo = new Animation3Info();
    this.m_ani.createAnimation(anidata, img, this.m_aniinfo, false, false);
    this.m_ani.setAnimateIndex(0, this.m_aniinfo);
    this.m_ani.setLoop(1, this.m_aniinfo);
    this.m_ani.reset(this.m_aniinfo);

    this.m_Row = row;
    this.m_Col = col;
    this.m_doAttack = false;
    this.m_hasAttacked = false;
    this.m_damage = damage;
  }

  public void RemoveStab() {
    this.m_ani = null;
    this.m_aniinfo = null;
    this.isInit = true;
  }

  public void PaintStab(Graphics g) {
    if (!this.isInit)
      this.m_ani.paint(g, this.m_PositionX, this.m_PositionY, this.m_aniinfo);
  }

  public void ProcessStab()
  {
    if (!this.isInit) {
      // The hit moment is the first frame that has any reference point.
      if ((this.m_ani.getReferencePointCount(this.m_aniinfo) > 0) && (!this.m_hasAttacked)) {
        this.m_doAttack = true;
        this.m_hasAttacked = true;
      }
      if (this.m_ani.isStop(this.m_aniinfo))
        RemoveStab();
    }
  }
}
