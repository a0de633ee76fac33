/*
 * Tests of Image_number drawing against a made-up digit strip. Cell i is filled with 0x101010 * (i
 * + 1), so cell 0 is 0x101010 and cell 5 is 0x606060, and any drawn pixel shows which cell it came
 * from. The game is launched before each test so the engine's Framework exists for image creation.
 */
package com.fenvabex.Other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.Engine.Framework;
import com.game.Engine.GameHost;
import com.game.Engine.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Numbers drawn from a strip of 10-pixel cells, 20 pixels high, each cell its own colour. */
@RunWith(RobolectricTestRunner.class)
public class Image_numberTest {
	@Before
	public void launch() throws Exception {
		assertTrue(GameHost.launch().waitFor(Framework.class, 300));
	}

	private static Image strip(int cells) {
		Image img = Image.createImage(cells * 10, 20, true);
		for (int i = 0; i < cells; i++) {
			img.getGraphics().setColor(0x101010 * (i + 1));
			img.getGraphics().fillRect(i * 10, 0, 10, 20);
		}
		return img;
	}

	private static int pixel(Image img, int x, int y) {
		return img.getBitmap().getPixel(x, y);
	}

	@Test
	public void negativeNumberShowsItsDigits() {
		Image strip = strip(11);
		Image buf = Image.createImage(40, 20, true);
		// With an 11-cell strip, -5 is drawn as cell 10 at x 0..9 followed by digit 5's cell at x
		// 10..19. The probes at x 5 and 15 compare against those cells' centres at 105 and 55.
		new Image_number(strip, (byte) 11).drawnumber(buf.getGraphics(), 0, 0, -5, Image_number.IMAGE_NUMBER_ALIGNLEFT, 0, 0);
		assertEquals(pixel(strip, 105, 10), pixel(buf, 5, 10));
		assertEquals(pixel(strip, 55, 10), pixel(buf, 15, 10));
	}

	@Test
	public void growingNumberStopsAtFullSize() {
		Image strip = strip(10);
		Image buf = Image.createImage(40, 20, true);
		Image_number no = new Image_number(strip, (byte) 10);
		no.setRatio(0.5f, 0.5f, 0.1f);
		// After 20 draws, digit 0 reaches pixel 9 of its 10-pixel cell and nothing reaches x 15,
		// so the growth has stopped at the cell's own size.
		for (int i = 0; i < 20; i++)
			no.drawnumber(buf.getGraphics(), 0, 0, 0, Image_number.IMAGE_NUMBER_ALIGNLEFT, 0, 0);
		assertEquals(pixel(strip, 5, 5), pixel(buf, 9, 5));
		assertEquals(0, pixel(buf, 15, 5));
	}

	@Test
	public void rollingDigitStops() {
		Image buf = Image.createImage(10, 40, true);
		Image_number no = new Image_number(strip(10), (byte) 10);
		// digit 3 rolls in 8 pixels a frame on the 20-pixel strip, then holds
		int[] last = new int[400], now = new int[400];
		for (int i = 0; i < 40; i++) {
			buf.getBitmap().eraseColor(0);
			no.drawnumberturn(buf.getGraphics(), (short) 0, (short) 20, 3, null);
			int[] t = last; last = now; now = t;
			buf.getBitmap().getPixels(now, 0, 10, 0, 0, 10, 40);
		}
		assertArrayEquals(last, now);
	}
}
