/*
 * Tests whether a point lies in a rectangle, edges included: (10,10) is inside 0,0,10,10.
 */
package com.game.Engine;

public class Touch {
	
	public static boolean inRect(int left,int top,int right,int bottom,int x,int y)
	{
		if(x >= left && y >= top && x <= right && y <= bottom)
			return true;
		else
			return false;
	}
}
