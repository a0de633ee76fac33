/*
 * Checked base exception that the record store's specific failures extend.
 */
package com.game.Engine;

public class RecordStoreException extends Exception {
	public RecordStoreException(String msg) {
		super(msg);
	}

	public RecordStoreException() {
		super();
	}
}
