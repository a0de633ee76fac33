/*
 * Abstract on-screen control that keeps a bit mask of which buttons to show, a key value, and
 * flags for visibility and movability. Subclasses supply drawing, hit testing and pointer
 * handling, while OnPaint and OnPointerEvent decide whether those calls reach the subclass at all.
 */
package com.game.Engine;

public abstract class JoystickInterface 
{	
	public static final int SHOW_KEY_DIR=0x01;
	public static final int SHOW_KEY_OK=0x02;
	public static final int SHOW_KEY_CANCEL=0x04;
	
	public static final int POINTTYPE_PRESSED=0;
	public static final int POINTTYPE_RELEASE=1;
	public static final int POINTTYPE_MOVE=2;
	
	private int m_ShowKey=0;
	private int m_keyValue=0;
	private boolean m_canmove;
	protected boolean m_isVisible=false;
	protected boolean m_VisibleEvery=false;
	
	public JoystickInterface()
	{
		setCanMove(false);
		setVisible(false);
		setView(0);
	}
	
	public void setVisibleEvery(boolean visible)
	{
		m_VisibleEvery=visible;
	}
	
	public boolean isVisible() 
	{
		return m_isVisible;
	}
	
	public void setVisible(boolean visible) 
	{
		m_isVisible=visible;
	}
			
	public void setCanMove(boolean canmove){
		m_canmove=canmove;
	}
	public boolean getCanMove(){
		return m_canmove;
	}
	
	//把事件分发到各个控制中
	protected void OnPaint(Graphics g)
	{
		if(!m_VisibleEvery)paint(g);//如果 不是每次都显示的控件，就自己在paint中画
	}
	abstract public void paint(Graphics g);
	
	public abstract void setPos(int x,int y,int anchor);
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void reset();
	
	protected int OnPointerEvent(int x,int y,int type, int pointer_id)
	{
		// Pointer events reach pointerEvent only when both flags are false; otherwise 0 is
		// returned without calling it.
		if(m_VisibleEvery || m_isVisible)return 0;
		return pointerEvent(x,y,type,pointer_id);
	}
	public abstract int pointerEvent(int x,int y,int type, int pointer_id);
	public abstract boolean isInRange(int x,int y);
	
	public void setView(int view){m_ShowKey=view;}
	public int getView(){return m_ShowKey;}
	/**
	 * The three getters test single bits of the mask: a view of SHOW_KEY_DIR | SHOW_KEY_CANCEL (5)
	 * makes the direction and cancel getters true and the OK getter false.
	 */
	public boolean getDirView(){return (m_ShowKey & SHOW_KEY_DIR)!=0;}
	public boolean getOKView(){return (m_ShowKey & SHOW_KEY_OK)!=0;}
	public boolean getCancelView(){return (m_ShowKey & SHOW_KEY_CANCEL)!=0;}
	
	public int getKeyValue(){return m_keyValue;}
	public void setKeyValue(int key){m_keyValue=key;}
}
