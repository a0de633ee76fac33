package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.Engine.Framework;
import com.game.Engine.GameHost;
import com.game.Engine.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Animations read from the game's own .sp2 files. */
@RunWith(RobolectricTestRunner.class)
public class Animation3Test {
	private Animation3 ani = new Animation3();
	private Animation3Info info = new Animation3Info();

	@Before
	public void launch() throws Exception {
		assertTrue(GameHost.launch().waitFor(Framework.class, 300));
	}

	@Test
	public void referencePointCountOfASequencePosition() {
		// the stab plays frames 0, 1, 2; only frame 1 holds a point
		ani.createAnimation(new CAnimationData("dici.sp2", true), (Image) null, info, false, false);
		assertEquals(1, ani.getReferencePointCount(0, 1, info));
		// The sequence position counts, not the raw frame number: position 2 holds no point.
		assertEquals(0, ani.getReferencePointCount(0, 2, info));
	}

	@Test
	public void splitTilesDrawFromTheirOwnImages() {
		// hero0.sp2 has three tiles; split, tile i is drawn from hero<i>.png
		ani.createAnimation(new CAnimationData("hero0.sp2", true, false, true), "hero", info);
		Image buf = Image.createImage(100, 100, true);
		ani.paint(buf.getGraphics(), 1, 50, 80, info);
		// Frame 1 drawn at (50, 80) puts pixel (2, 2) of hero1.png at (32, 34) of the buffer.
		assertEquals(Image.createImage("hero1.png").getBitmap().getPixel(2, 2), buf.getBitmap().getPixel(32, 34));
	}
}
