package com.game.Engine;

public class Touch {
	
	/**
	 * Inclusive on all four edges, so points on the border count as inside.
	 */
	public static boolean inRect(int left,int top,int right,int bottom,int x,int y)
	{
		int _x = x;
		int _y = y;
		int rect_left = left;
		int rect_top = top;
		int rect_right = right;
		int rect_bottom = bottom;
		
		if(_x >= rect_left && _y >= rect_top && _x <= rect_right && _y <= rect_bottom)
			return true;
		else
			return false;
	}
}
