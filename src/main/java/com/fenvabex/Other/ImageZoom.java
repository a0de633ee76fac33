/*
 * Animates an image's scale factor from its current ratio toward a target. setTar picks zoom-in,
 * zoom-out or none by comparing the two values. Each update call counts up, first through a
 * one-time wait and then through a delay before each step of m_speed, and clamps at the target.
 * The drawImage overloads draw at the current ratio, and alignment offsets use the scaled size.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class ImageZoom
{
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ZOOMIN = 1;
	public static final int TYPE_ZOOMOUT = 2;
	
	public static final int ALIGN_LEFTTOP = 0;
	public static final int ALIGN_LEFTMID = 1;
	public static final int ALIGN_LEFTBOTTOM = 2;
	public static final int ALIGN_MIDTOP = 3;
	public static final int ALIGN_MID = 4;
	public static final int ALIGN_MIDBOTTOM = 5;
	public static final int ALIGN_RIGHTTOP = 6;
	public static final int ALIGN_RIGHTMID = 7;
	public static final int ALIGN_RIGHTBOTTOM = 8;
	
	/**
	 * One of the TYPE_ constants; chosen by setTar and reset to TYPE_NORMAL when the target is
	 * reached.
	 */
	private int m_type = 0;
	private Image m_img = null;
	private boolean m_run = true;
	
	/**
	 * Current scale factor, applied to both axes when drawing and by the size getters.
	 */
	private float m_ratio = 1.0f;
	private float m_tar = 1.0f;
	private float m_speed = 0.1f;
	/**
	 * Counts update calls; compared with m_wait and then m_delay, and reset after each step.
	 */
	private int m_count = 0;
	/**
	 * Calls skipped before the first step; cleared to 0 once passed, so it applies only once.
	 */
	private int m_wait = 0;
	private int m_delay = 0;
	
	/**
	 * Unknown values are ignored; valid ones restart the step counter.
	 */
	public void setType(int type)
	{
		if (type == TYPE_NORMAL || type == TYPE_ZOOMIN || type == TYPE_ZOOMOUT)
		{
			m_type = type;
			m_count = 0;
		}
	}
	
	public void setImage(Image img)
	{
		m_img = img;
	}
	
	public Image getImage()
	{
		return m_img;
	}
	
	public void pause()
	{
		m_run = false;
	}
	
	public void resume()
	{
		m_run = true;
	}
	
	public void setValue(float ratio, float tar, float speed, int wait, int delay)
	{
		setRatio(ratio);
		setTar(tar);
		setSpeed(speed);
		setWait(wait);
		setDelay(delay);
	}
	
	/**
	 * Re-runs setTar so the zoom direction matches the new starting ratio.
	 */
	public void setRatio(float ratio)
	{
		m_ratio = ratio;
		setTar(m_tar);
	}
	
	public float getRatio()
	{
		return m_ratio;
	}
	
	public void setTar(float tar)
	{
		m_tar = tar;
		if (m_tar > m_ratio)
		{
			setType(TYPE_ZOOMIN);
		}else
		if (m_tar < m_ratio)
		{
			setType(TYPE_ZOOMOUT);
		}else
		{
			setType(TYPE_NORMAL);
		}
	}
	
	public float getTar()
	{
		return m_tar;
	}
	
	public void setSpeed(float speed)
	{
		m_speed = speed;
	}
	
	public void setWait(int wait)
	{
		m_wait = wait;
	}
	
	public int getWait()
	{
		return m_wait;
	}
	
	/**
	 * Also restarts the counter, so the new delay counts from zero.
	 */
	public void setDelay(int delay)
	{
		m_delay = delay;
		m_count = 0;
	}
	
	public void drawImage(Graphics g, int x, int y)
	{
		drawImage(g, x, y, 0);
	}
	
	public void drawImage(Graphics g, int x, int y, int rot)
	{
		if (m_img != null)
		{
			g.drawImage(m_img, x, y, 0, 0, -1, -1, rot, m_ratio, m_ratio);
		}
	}
	
	/**
	 * Shifts the anchor by the scaled size. For example, ALIGN_MID with a 100x60 image at ratio
	 * 1.5 moves the draw point left 75 and up 45.
	 */
	public void drawImage(Graphics g, int x, int y, int rot, int align)
	{
		if (m_img != null)
		{
			switch (align)
			{
			case ALIGN_LEFTTOP:
				break;
			case ALIGN_LEFTMID:
				y -= getHeight() / 2;
				break;
			case ALIGN_LEFTBOTTOM:
				y -= getHeight();
				break;
			case ALIGN_MIDTOP:
				x -= getWidth() / 2;
				break;
			case ALIGN_MID:
				x -= getWidth() / 2;
				y -= getHeight() / 2;
				break;
			case ALIGN_MIDBOTTOM:
				x -= getWidth() / 2;
				y -= getHeight();
				break;
			case ALIGN_RIGHTTOP:
				x -= getWidth();
				break;
			case ALIGN_RIGHTMID:
				x -= getWidth();
				y -= getHeight() / 2;
				break;
			case ALIGN_RIGHTBOTTOM:
				x -= getWidth();
				y -= getHeight();
				break;
			default:
				break;
			}
			g.drawImage(m_img, x, y, 0, 0, -1, -1, rot, m_ratio, m_ratio);
		}
	}
	
	/**
	 * Scaled size truncated to int; an image must be set.
	 */
	public int getWidth()
	{
		return (int)(m_img.getWidth() * m_ratio);
	}
	
	public int getHeight()
	{
		return (int)(m_img.getHeight() * m_ratio);
	}
	
	/**
	 * Returns true only on the step that reaches the target. Example: ratio 1.0, target 1.5, speed
	 * 0.2, delay 0 gives 1.2, then 1.4, then 1.6 clamped to 1.5 with true. With delay d, a step
	 * happens every d+1 calls.
	 */
	public boolean update()
	{
		if (!m_run)
			return false;
		m_count++;
		// With wait 2, the first two calls return false and the third goes on.
		if (m_count-1 < m_wait)
			return false;
		m_wait = 0;
		switch (m_type)
		{
		// Normal type keeps the counter at 0, so nothing builds up while idle.
		case TYPE_NORMAL:
			m_count = 0;
			return false;
		case TYPE_ZOOMIN:
			if (m_count-1 < m_delay)
				return false;
			m_ratio += m_speed;
			if (m_ratio >= m_tar)
			{
				m_ratio = m_tar;
				setType(TYPE_NORMAL);
				return true;
			}
			m_count = 0;
			return false;
		case TYPE_ZOOMOUT:
			if (m_count-1 < m_delay)
				return false;
			m_ratio -= m_speed;
			if (m_ratio <= m_tar)
			{
				m_ratio = m_tar;
				setType(TYPE_NORMAL);
				return true;
			}
			m_count = 0;
			return false;
		}
		return false;
	}
}
