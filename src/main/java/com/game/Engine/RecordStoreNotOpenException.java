/*
 * Record store failure raised on a closed store and some bad arguments.
 */
package com.game.Engine;

public class RecordStoreNotOpenException extends RecordStoreException {
	
	public RecordStoreNotOpenException(String msg) {
		super(msg);
	}

    public RecordStoreNotOpenException() {
		super();
	}
}
