/*
 * Opens a MessageConnection for a number, also kept in static _number.
 */
package com.game.Engine;

public class Connector {
	protected static String _number;
	public static MessageConnection open(String number)
	{
		MessageConnection mc = new MessageConnection();
		_number = number;
		mc.number = _number;
		return mc;
	}
}
