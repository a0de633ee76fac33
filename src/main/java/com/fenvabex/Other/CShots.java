/*
 * Holds one reusable projectile. ShootShots claims it only while isInit is true, builds its own
 * animation state from a Shots description and copies its stats, row and start point; MoveShots
 * then advances x by Macro.SHOTS_MOVE per call until RemoveShots frees it.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;

public class CShots
{
  int m_Length;
  int m_PositionX;
  int m_PositionY;
  int m_Row;
  int m_ShootX;
  int m_Type;
  /**
   * True means free, and the paint and move calls do nothing while it is set.
   */
  boolean isInit = true;
  Animation3 m_ani = null;
  Animation3Info m_aniinfo = null;
  int m_Attack = 0;
  boolean m_SlowEffect = false;

  public void ShootShots(Animation3 ani, Shots shots, int row, int x, int y)
  {
    if ((!this.isInit) || (ani == null) || (shots == null)) {
      return;
    }
    this.isInit = false;
    this.m_ani = ani;
    this.m_aniinfo = new Animation3Info();
    this.m_ani.createAnimation(shots.ShotsAnidata, shots.ShotsImg, this.m_aniinfo, false, false);
    this.m_ani.setAnimateIndex(0, this.m_aniinfo);
    this.m_ani.setLoop(-1, this.m_aniinfo);
    this.m_ani.reset(this.m_aniinfo);

    this.m_Type = shots.Type;
    this.m_Attack = shots.Attack;
    this.m_SlowEffect = shots.SlowEffect;
    this.m_Row = row;
    this.m_ShootX = x;
    // Right edge of frame 0, e.g. x offset -10 and width 40 give 30.
    this.m_Length = (this.m_ani.getFrameX(0, this.m_aniinfo) + this.m_ani.getFrameWidth(0, this.m_aniinfo));
    this.m_PositionX = x;
    this.m_PositionY = y;
  }

  public void RemoveShots()
  {
    this.isInit = true;
    this.m_ani = null;
    this.m_aniinfo = null;
  }

  public void PaintShots(Graphics g) {
    if (!this.isInit)
      this.m_ani.paint(g, this.m_PositionX, this.m_PositionY, this.m_aniinfo);
  }

  public void MoveShots()
  {
    if (!this.isInit) {
      this.m_PositionX += Macro.SHOTS_MOVE;
    }
  }
}
