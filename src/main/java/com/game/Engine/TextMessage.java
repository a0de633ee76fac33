package com.game.Engine;

/**
 * Holds a payload string for subclasses to read.
 */
public class TextMessage  {
	
	/*Set this object's payload to the specified text.*/
	public void setPayloadText(String data) {
		_text = data;
	}
	
	protected String _text;
}
