/*
 * Static font queries: height and width come from Manager's default font fields, and text widths
 * are delegated to Framework.
 */
package com.game.Engine;

public class Font {
	public static int getHeight(){
		return Manager.deffonth;
	}
	public static int getWidth(){
		return Manager.deffontw;
	}
	public static int stringWidth(String text){
		return Framework.stringWidth(text);
	}
	public static int charWidth(char charIn){
		return Framework.charWidth(charIn);
	}
	public static void setFont(Font fontIn){
		return;
	}
}
