/*
 * Record store failure raised when a store's table cannot be found.
 */
package com.game.Engine;

public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String msg) {
		super(msg);
	}

	public RecordStoreNotFoundException() {
		super();
	}
}
