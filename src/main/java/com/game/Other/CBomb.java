/*
 * Plays a one-shot bomb animation at a grid cell. CreateBomb binds a shared Animation3 to a fresh
 * playback state with a single loop, PaintBomb draws it while active, and ProcessBomb frees the
 * bomb once playback stops.
 */
package com.game.Other;

import com.fenvabex.Other.Animation3;
import com.fenvabex.Other.Animation3Info;
import com.fenvabex.Other.CAnimationData;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CBomb {
	int m_Row;
	int m_Col;
	
	int m_PositionX;
	int m_PositionY;
	
	//自己的Animation变量
	boolean isInit=true;
	Animation3 m_ani;
	Animation3Info m_aniinfo;
	public CBomb()
	{
		 m_ani=null;
	}
	public void CreateBomb(Animation3 ani,CAnimationData anidata,Image anidata_img,int row,int col)
	{
		// isInit also marks the bomb as free, so a bomb that is already playing ignores further
		// CreateBomb calls.
		if(isInit&&ani!=null&&anidata!=null)
		{
			isInit=false;
			m_ani=ani;
			m_aniinfo=new Animation3Info();
			m_ani.createAnimation(anidata,anidata_img, m_aniinfo, false, false);
       		m_ani.setAnimateIndex(0,m_aniinfo);
       		m_ani.setLoop(1,m_aniinfo);
       		m_ani.reset(m_aniinfo);
       		
       		m_Row=row;
       		m_Col=col;
		}
	}
	public void RemoveBomb()
	{
		m_ani=null;
		m_aniinfo=null;
		isInit=true;
	}
	public void PaintBomb(Graphics g)
	{
		if(!isInit)//显示
		{
			m_ani.paint(g,m_PositionX,m_PositionY,m_aniinfo);
		}
		
	}
	public void ProcessBomb()
	{
		if(!isInit)
		{
			if(m_ani.isStop(m_aniinfo))
			{
				RemoveBomb();
			}
		}
	}
	
}
