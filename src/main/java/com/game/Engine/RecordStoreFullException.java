/*
 * Record store failure subtype meaning the store has no room left.
 */
package com.game.Engine;

public class RecordStoreFullException extends RecordStoreException {
	public RecordStoreFullException(String msg) {
		super(msg);
	}

	public RecordStoreFullException() {
		super();
	}
}
