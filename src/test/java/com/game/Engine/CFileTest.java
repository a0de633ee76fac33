/*
 * Tests that CFile reads the bundled help.bin exactly as Manager's asset stream does, and that a
 * file written through CFile reads back byte by byte. Each test launches the game and runs a frame
 * first, so the engine is set up before any file is opened.
 */
package com.game.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;

@RunWith(RobolectricTestRunner.class)
public class CFileTest {
	/** help.bin has no copy in the files directory, so CFile reads the bundled asset. */
	@Test
	public void readsTheBundledResourceAsItsStreamDoes() throws Exception {
		GameHost.launch().frame();
		DataInputStream asset = new DataInputStream(Manager.getResourceAsStream("help.bin"));
		CFile file = new CFile();
		// A return of 1 from open means success. The two readers then consume help.bin's 641 bytes
		// in the same order, so each comparison happens at the same offset.
		assertEquals(1, file.open("help.bin", CFile.READ));
		assertEquals(641, file.available());
		assertEquals(asset.readUTF(), file.readUTF());
		assertEquals(asset.readFloat(), file.readFloat(0), 0f);
		assertEquals(asset.readDouble(), file.readDouble(0), 0);
		byte[] expected = new byte[4], read = new byte[4];
		asset.readFully(expected);
		assertEquals(4, file.read(read, 4));
		assertArrayEquals(expected, read);
		assertEquals(asset.read(), file.read());
		file.close();
	}

	@Test
	public void aWrittenFileReportsWhatIsLeftAndReadsUnsignedBytes() throws Exception {
		GameHost.launch().frame();
		CFile file = new CFile();
		file.open("t.sav", CFile.WRITE);
		// Writing 0xFF80 yields 0x80 first and then 0xFF, so the short is stored low byte first.
		// read returns unsigned values, then -1 once nothing is left.
		file.writeShort((short) 0xFF80);
		file.close();
		file.open("t.sav", CFile.READ);
		assertEquals(2, file.available());
		assertEquals(0x80, file.read());
		assertEquals(1, file.available());
		assertEquals(0xFF, file.read());
		assertEquals(-1, file.read());
		file.close();
	}
}
