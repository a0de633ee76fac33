/*
 * Abstract base for a screen or game state driven by Manager: subclasses implement resource
 * creation, release and painting, and override the no-op hooks for per-frame processing, key,
 * touch and lifecycle events. Screen size is copied from Manager once, when the class loads. The
 * static text helpers measure through Manager.manager and draw one character at a time, skipping
 * ASCII and ideographic spaces while still advancing by their width.
 */
package com.game.Engine;

public abstract class Framework {
	final static public int POINT_EVENT_DOWN	= 0;
	final static public int POINT_EVENT_UP		= 1;
	final static public int POINT_EVENT_MOVE	= 2;
	
	//Normal 12 number keys + 2 MENU keys
	final static public short K_KEYSOFT1 = -6;
	final static public short K_KEYSOFT2 = -7;
	
	final static public short KEY_NUM0 = 48;
	final static public short KEY_NUM1 = 49;
	final static public short KEY_NUM2 = 50;
	final static public short KEY_NUM3 = 51;
	final static public short KEY_NUM4 = 52;
	final static public short KEY_NUM5 = 53;
	final static public short KEY_NUM6 = 54;
	final static public short KEY_NUM7 = 55;
	final static public short KEY_NUM8 = 56;
	final static public short KEY_NUM9 = 57;
	final static public short KEY_STAR = 42;
	final static public short KEY_POUND = 35;



	//Navigation pad lateral keys
    final static public short UP = 19;
    final static public short DOWN = 20;
    final static public short LEFT = 21;
    final static public short RIGHT = 22;
    final static public short FIRE = 23;
    final static public short KEY_SEARCH = 84;
    final static public short KEY_HOME = 3;
    final static public short KEY_BACK = 4;

	public static final int Off_X = 0;
	public static final int Off_Y = -2;
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	static {
		// This copy is taken once at class load, so later changes to Manager's values are not seen
		// here.
		SCREEN_WIDTH = Manager.SCREEN_WIDTH;
		SCREEN_HEIGHT = Manager.SCREEN_HEIGHT;
	}

	public Manager m_Manager;

	public abstract void CreateResource();
	public abstract void ReleaseResource();
	public abstract void paint(Graphics g);

	//2 funciton void must overide for using.
	public void NormalPaint(Graphics g){};
	public void Process(){};

	//2 function <key> must overide for using. 
	public void keyPressed(int keyCode){};
	public void keyReleased(int keyCode){};

	//3 function <touch> must overide for using. 
	public void pointerPressed(int posx, int posy){};
	public void pointerReleased(int posx, int posy){};
	public void pointerDragged(int posx, int posy){};
	
	public void multiTouch(int event, int x, int y, int pointerIndex){};
	
	//2 function on Create
	public void CreateData(){};
	public void onActive(boolean active){};

	//1 function on destroy
	public void ReleaseData(){};
	
    //2 functions special  <on open and hide> must overide for using. 
    public void showNotify()
    {
    }
 
    public void hideNotify()
    {
    }
    
    // loading TRUE is need loading
    public boolean loading(Graphics g){return false;};
    
	public final int getGameAction(int key){
		// Delegates to the owning Manager, so m_Manager must be assigned before this is called.
		return m_Manager.getGameAction(key);
	}
	protected byte m_id;

	public Framework(){
		m_id = -1;
	}
	
	public static final int charWidth(char charIn){
		// 12288 is the ideographic (full-width) space; both kinds of space get a fixed width of 8
		// instead of a font measurement.
		if((charIn!= ' ') && (charIn != 12288)){
			return Manager.manager.stringWidth(charIn);
		} else {
			return 8;
		}
	}
	public static final int stringWidth(String text){
		return Manager.manager.stringWidth(text);
	}
	public static final void drawChar(Graphics g, char charIn, int x, int y, int anchor){
		//important **** exception Japanese ****
		if((charIn!= ' ') && (charIn != 12288)){
			// Spaces are never drawn, and every other glyph is shifted by Off_X and Off_Y, which
			// moves it 2 pixels in negative y.
			g.drawChar(charIn, x + Off_X, y + Off_Y, anchor);
		}
	}
	public static final void drawString(Graphics g, String text, int x, int y, int anchor){
		int drawnWidth = 0;
		// bit 1: horizontally centred; draw left-aligned from the shifted x instead
		final int anchorCheck = 1 & anchor;
		// Example: a 40-pixel-wide string at x=100 starts at x=80, then the value-1 bit is cleared
		// and the value-2 bit set, so each character is placed from its left edge.
		if(anchorCheck != 0){
			x -= stringWidth(text) / 2;
			anchor &= (~1);
			anchor |= 2;
		}
		int length = text.length();
		// The pen advances by charWidth for every character, so a space still moves it 8 pixels
		// even though drawChar skips it.
		for (int i = 0; i < length; i++){
			char currentChar = text.charAt(i);
			drawChar(g, currentChar, x + drawnWidth, y, anchor);
			drawnWidth += charWidth(currentChar);
		}
	}
}
