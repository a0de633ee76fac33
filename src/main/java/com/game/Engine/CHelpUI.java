/*
 * Shows a full-screen scrolling page of help or about text, with a back button in the bottom-right
 * corner. The text comes either from the constructor argument or from the help.bin resource, and
 * is laid out by a CStaticText above the button strip. The caller forwards draw, key and pointer
 * events and checks m_Exit, which soft key 2 or a tap on the button sets.
 */
package com.game.Engine;

import java.io.DataInputStream;
import java.io.InputStream;

public class CHelpUI
{
    private Manager m_Manager;
    public boolean m_Exit;					// 是否返回
    CStaticText m_text;
    private boolean m_isHelp;
	String m_HelpString,m_AboutString;
	private int     m_arrowH,m_arrowW;
	private Image   m_backImage = null;
    
    //---------------------------------------------------------------
    // 构造、销毁
    //----
	public CHelpUI( Manager m,String helpString )
{
		m_Manager  = m;
		m_isHelp = true;
		m_HelpString  = helpString;
		m_Exit = false;
		
		Create();  // 分配对象内存及基本初始化
		// The text area starts at (2,2) and ends above the button height; this path leaves a
		// 10-pixel margin, while LoadFile leaves 4.
		m_text.setScrollableText(m_HelpString,2,2,Framework.SCREEN_WIDTH-2,Framework.SCREEN_HEIGHT-10-m_arrowH,1,0xffffff, 10,true);
	}

    public CHelpUI( Manager m,boolean isHelp )
    {
        m_Manager  = m;
        m_isHelp = isHelp;
        m_Exit = false;
        
        Create();  // 分配对象内存及基本初始化
		LoadFile();
    }
    
    public void Release()
    {
    	
    }


	private void Create()
	{
		try{
			m_text = new CStaticText();
			// If the image cannot be loaded, the button is sized from the font instead: one line
			// high plus 2, and two characters wide plus 4, enough for the label drawn in draw.
			m_backImage = Image.createImage("/c.png");
			m_arrowH = m_backImage.getHeight();
			m_arrowW = m_backImage.getWidth();
		}catch(Exception e){
			Debug.write_log(Debug._ENGINE_LEVEL_0, "CHelpUI err:"+e);
			m_arrowH   = Manager.manager.getFontH()+2;
			m_arrowW   = Manager.manager.getFontW()*2+4;
		}
	}
	
	private void LoadFile()
	{
		try{
			// help.bin holds two readUTF strings in a fixed order, the help text first and then
			// the about text.
			InputStream bin = Manager.getResourceAsStream("help.bin");
			DataInputStream din = new DataInputStream(bin);

			m_HelpString = din.readUTF();
			m_AboutString = din.readUTF();
			din.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(m_isHelp)
			m_text.setScrollableText(m_HelpString,2,2,Framework.SCREEN_WIDTH-2,Framework.SCREEN_HEIGHT-4-m_arrowH,1,0xffffff, 10,true);
		else
			m_text.setScrollableText(m_AboutString,2,2,Framework.SCREEN_WIDTH-2,Framework.SCREEN_HEIGHT-4-m_arrowH,1,0xffffff, 10,true);
	}

    private void drawHelp(Graphics g)
{
		
		g.setClip(0,0,Framework.SCREEN_WIDTH,Framework.SCREEN_HEIGHT);
		
		// Clears the screen to black and adds a white one-pixel border before the text is drawn.
		g.setColor(0x000000);
		g.fillRect(0,0,Framework.SCREEN_WIDTH,Framework.SCREEN_HEIGHT);
		
		g.setColor(0xffffff);
		g.drawRect(0,0,Framework.SCREEN_WIDTH-1,Framework.SCREEN_HEIGHT-1);

		m_text.draw(g);
}

	//----------------------------------------------------------------
	// 显示
	//----
	public void draw( Graphics g )
			{
		drawHelp(g);
		
		g.setClip(0,0,Framework.SCREEN_WIDTH,Framework.SCREEN_HEIGHT);
		
        if( m_backImage != null )
        {
    		g.drawImage(m_backImage,Framework.SCREEN_WIDTH-m_backImage.getWidth()-1,Framework.SCREEN_HEIGHT-m_backImage.getHeight(),18);
        }
        else	// 无C图
        {
        	g.setColor(255,255,255);
        	// Fallback button: a white outline with a black fill inset by one pixel, then the
        	// label in white.
        	g.drawRect(Framework.SCREEN_WIDTH-m_arrowW-1,Framework.SCREEN_HEIGHT-m_arrowH-2,m_arrowW,m_arrowH);
        	g.setColor(0);
        	g.fillRect(Framework.SCREEN_WIDTH-m_arrowW,Framework.SCREEN_HEIGHT-m_arrowH-1,m_arrowW-2,m_arrowH-2);
            
            g.setColor(255,255,255);
            Framework.drawString(g, "返回", Framework.SCREEN_WIDTH-m_arrowW+1,Framework.SCREEN_HEIGHT-m_arrowH+1,18);
        }
    }

	//---------------------------------------------------------------
	// 按键处理
	//----
	public void keyPressed( int key )
			{
		// Soft key 2 only raises m_Exit; every other key is passed to the text for scrolling.
		if( key == Framework.K_KEYSOFT2 )
		{
			m_Exit = true;         // 返回
		}
		else
		{
			m_text.keyPressed( key );
		}
	}
	
	// 触屏支持
	public void pointerDragged( int x, int y )
	{
		if( m_text!=null )
			m_text.pointerDragged(x,y);
	}
	
	public void pointerPressed( int x, int y )
	{
        // The hit box covers the button width from the right edge and its height from the bottom;
        // a hit goes through keyPressed, so touch and key exits share one path.
        int buttonH;
        if( m_backImage!=null )
        {
        	buttonH = m_backImage.getHeight();
        }
        else
        {
        	buttonH = m_arrowH;
        }
    	//返回
    	if( x>Framework.SCREEN_WIDTH-m_arrowW+1 && x<=Framework.SCREEN_WIDTH && y> Framework.SCREEN_HEIGHT-buttonH && y<Framework.SCREEN_HEIGHT )
    		keyPressed( Framework.K_KEYSOFT2 );
    	else
		if( m_text!=null )
			m_text.pointerPressed( x, y );
	}
}
