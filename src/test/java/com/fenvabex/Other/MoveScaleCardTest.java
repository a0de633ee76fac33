package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.Engine.Framework;
import com.game.Engine.GameHost;
import com.game.Engine.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A carousel of 7 cards in 5 slots, as the prepare screen's heroes. */
@RunWith(RobolectricTestRunner.class)
public class MoveScaleCardTest {
	@Before
	public void launch() throws Exception {
		assertTrue(GameHost.launch().waitFor(Framework.class, 300));
	}

	@Test
	public void cardPastTheSlotCountCanBeHidden() {
		// Slots at x 20, 60, 100, 140 and 180. The selected card 0 sits in the middle slot at x
		// 100.
		MoveScaleCard card = MoveScaleCard.CreateMoveScaleCard(7, 5, MoveScaleCard.SELECTMIDDLE, true, 0);
		for (int i = 0; i < 5; i++)
			card.SetReference(i, 1.0f, 20 + 40 * i, 20);
		for (int i = 0; i < 7; i++) {
			card.SetImage(i, 10, 10, true);
			card.getGraphics(i).setColor(0xffffff);
			card.getGraphics(i).fillRect(0, 0, 10, 10);
		}
		card.Adjust();
		card.SetShow(6, false);
		Image buf = Image.createImage(200, 40, true);
		card.Paint(buf.getGraphics());
		// card 6 sits just left of the selected card 0, card 1 just right of it
		assertEquals(0, buf.getBitmap().getPixel(60, 20));
		// 0xffffffff is opaque white, as card 1 was filled.
		assertEquals(0xffffffff, buf.getBitmap().getPixel(140, 20));
		// with more slots than cards, an index past the last card is ignored, not a crash
		card = MoveScaleCard.CreateMoveScaleCard(3, 5, MoveScaleCard.SELECTMIDDLE, true, 0);
		card.SetShow(4, false);
		assertFalse(card.GetShow(4));
	}
}
