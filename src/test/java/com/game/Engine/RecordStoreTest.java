/*
 * Tests RecordStore reads into a buffer offset, and listing and deleting stores after the static
 * s_sDataPath is cleared, as a new process would start.
 */
package com.game.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
	@Test
	public void copiesARecordToTheBufferOffset() throws Exception {
		GameHost.launch().frame();
		RecordStore rs = RecordStore.openRecordStore("scores", true);
		int id = rs.addRecord(new byte[] { 1, 2, 3 }, 0, 3);
		byte[] buffer = new byte[5];
		// getRecord returns the record's length, 3, and writes bytes from buffer[2]; the first two
		// stay 0.
		assertEquals(3, rs.getRecord(id, buffer, 2));
		assertArrayEquals(new byte[] { 0, 0, 1, 2, 3 }, buffer);
		rs.closeRecordStore();
	}

	/** A new process knows no data path until a store is opened. */
	@Test
	public void listsAndDeletesStoresBeforeAnyIsOpened() throws Exception {
		GameHost.launch().frame();
		RecordStore.openRecordStore("scores", true).closeRecordStore();
		GameHost.set(RecordStore.class, null, "s_sDataPath", null);
		// The listed name carries a leading underscore, "_scores", though the store was opened as
		// "scores".
		assertArrayEquals(new String[] { "_scores" }, RecordStore.listRecordStores());
		GameHost.set(RecordStore.class, null, "s_sDataPath", null);
		RecordStore.deleteRecordStore("scores");
		assertNull(RecordStore.listRecordStores());
	}
}
