/*
 * Holds one on-screen crystal that shares an Animation3 but keeps its own Animation3Info, so
 * several crystals can use one animation with separate frame state. CreateCrystal fills it only
 * while isInit is true, RemoveCrystal empties it for reuse, and PaintCrystal and MoveCrystal do
 * nothing while it is empty.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CCrystal {

	boolean isInit = true; // not yet created

	/**
	 * Animation data (running data and active data) 
	 */
	Animation3 m_ani = null;
	Animation3Info m_aniinfo;

	/**
	 * Crystal type
	 */
	int m_Value = 0;

	/**
	 * Crystal location data
	 */
	int m_PositionX;
	int m_PositionY;
	int m_AlterX;
	int m_AlterY;
	int m_Row;
	int m_Col;
	
	int m_wait;
	int m_alive;
	
	public void CreateCrystal(Animation3 ani, CAnimationData anidata,
			Image img, int Value, int row, int col, int x, int y) {
		if (isInit && ani != null && anidata != null) {
			m_ani = ani;
			m_aniinfo = new Animation3Info();
			m_ani.createAnimation(anidata, img, m_aniinfo, false, false);
			m_ani.setAnimateIndex(0, m_aniinfo);
			m_ani.setLoop(-1, m_aniinfo);
			m_ani.reset(m_aniinfo);
			m_wait = 20;
			m_alive = Macro.RES_ALIVEFRAME;
			
			m_Value = Value;
			m_PositionX = x;
			m_PositionY = y;
			m_Row = row;
			m_Col = col;
			// Each move covers a tenth of the starting distance to the target; a crystal 300
			// pixels away moves 30 per step.
			m_AlterX = (Macro.RES_TARGET_X - m_PositionX) / 10;
			m_AlterY = (Macro.RES_TARGET_Y - m_PositionY) / 10;
			
			isInit = false;
		}
	}
	
	public void RemoveCrystal(){
		isInit = true;
		m_ani = null;
		m_aniinfo = null;
	}

	public void PaintCrystal(Graphics g) {
		if (!isInit) {
			int x = m_PositionX + m_ani.getReferencePointX(0, m_aniinfo);
			int y = m_PositionY + m_ani.getReferencePointY(0, m_aniinfo);
			// Blink when about to expire
			if (m_alive >= 80){
				m_ani.paint(g, x, y, m_aniinfo);	
			}
			else if (m_alive % 10 < 6){
				m_ani.paint(g, x, y, m_aniinfo);
			}
		}
	}

	public void MoveCrystal() {
		if (!isInit) {
			// While m_wait is positive only the lifetime counts down, stopping at 0; otherwise the
			// crystal moves.
			if (m_wait > 0){
				if (m_alive > 0){
					m_alive--;
				}
			}
			else {
				m_PositionX += m_AlterX;
				m_PositionY += m_AlterY;
			}
		}
	}

}
