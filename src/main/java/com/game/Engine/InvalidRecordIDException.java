/*
 * Record-store exception type, built with or without a message.
 */
package com.game.Engine;

public class InvalidRecordIDException extends RecordStoreException 
{
	public InvalidRecordIDException(String r)
	{
		super(r);
	}
	
	public InvalidRecordIDException() 
	{
		super();
	}
}
