/*
 * One-shot explosion slot: CreateBomb fills it with a single-play animation tied to a grid row and
 * column, PaintBomb draws it while it is active, and ProcessBomb frees the slot once the animation
 * stops.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CBomb
{
	Animation3 m_ani = null;
	Animation3Info m_aniinfo;
	int m_Row, m_Col;
	int m_PositionX, m_PositionY;
	boolean isInit = true;	
	
	public void CreateBomb(Animation3 ani, CAnimationData anidata, Image anidata_img, int row, int col)
	{
		// While the slot is busy, further calls are ignored, so a bomb must finish or be removed
		// before the slot is reused.
		if(isInit && ani != null && anidata != null)
		{
			isInit = false;
			m_ani = ani;
			m_aniinfo = new Animation3Info();
			m_ani.createAnimation(anidata, anidata_img, m_aniinfo, false, false);
			m_ani.setAnimateIndex(0, m_aniinfo);
			m_ani.setLoop(1, m_aniinfo);
			m_ani.reset(m_aniinfo);
			m_Row = row;
			m_Col = col;
		}
	}		
	public void RemoveBomb()	
	{
		m_ani = null;
		m_aniinfo = null;
		isInit = true;
	}

	public void PaintBomb(Graphics g)
	{
		if(!isInit){			
			// The position fields are not set by CreateBomb, so they must be assigned before
			// painting.
			m_ani.paint(g, m_PositionX, m_PositionY, m_aniinfo);
		}
	}
	
	public void ProcessBomb()
	{
		if(!isInit && m_ani.isStop(m_aniinfo)){
			RemoveBomb();
		}
	}
	
}
