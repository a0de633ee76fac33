package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.Engine.GameHost;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial battle, played the way its steps ask: taps on the dialogs, the crystal, a hero, a cell, the skills. */
@RunWith(RobolectricTestRunner.class)
public class CTeachGameUITest {
	private GameHost host;

	private void tapBox(Animation3 ani, int frame, int box) throws Exception {
		host.tap(ani.getCollidesX(frame, box) + ani.getCollidesWidth(frame, box) / 2,
				ani.getCollidesY(frame, box) + ani.getCollidesHeight(frame, box) / 2);
	}

	/**
	 * Treats box 0 of battleback frame 0 as cell (0,0), and its size as the cell size. Row 1, col
	 * 4 is x0 + 4w + w/2, y0 + h + h/2.
	 */
	private void tapCell(CGameUI game, int row, int col) throws Exception {
		Animation3 back = game.ani_battleback;
		host.tap(back.getCollidesX(0) + back.getCollidesWidth(0) * col + back.getCollidesWidth(0) / 2,
				back.getCollidesY(0) + back.getCollidesHeight(0) * row + back.getCollidesHeight(0) / 2);
	}

	@Test
	public void tutorialBattleRunsItsStepsToTheEndAndSaves() throws Exception {
		host = CMenuUITest.menu();
		CGlobal global = Instance.m_instance.m_global;
		assertFalse(global.m_finishteach1);
		// the menu's Begin leads to the tutorial while it is unfinished
		host.tap(CMenuUITest.X, CMenuUITest.BEGIN);
		assertTrue(host.waitFor(CTeachGameUI.class, 100));
		CTeachGameUI teach = Instance.m_instance.teachgameui;
		CGameUI game = teach.m_gameui;
		// Indexed by teach state, 0 to 18.
		boolean[] seen = new boolean[19];
		// At most 6000 rounds. Each round either taps or runs one frame.
		for (int i = 0; i < 6000 && host.screen() == teach; i++) {
			int state = teach.m_teachstate;
			seen[state] = true;
			switch (state) {
			case 0: // the battle runs; an enemy that gets through leads to step 13
			case 16: // the blizzard falls
				host.frame();
				break;
			case 3:
				tapCell(game, 1, 4);
				break;
			case 10:
				tapBox(game.ani_gameinfo, 0, 2);
				break;
			case 11:
				tapCell(game, 0, 0);
				tapCell(game, 0, 0);
				break;
			case 15:
				tapBox(game.ani_gameinfo, 0, 9);
				break;
			case 17:
				tapBox(game.ani_gameinfo, 0, 8);
				break;
			default:
				host.tap(240, 160);
			}
		}
		// Every step from 1 to 18 must have been seen, except 13, which only comes when an enemy
		// gets through.
		for (int state = 1; state <= 18; state++)
			if (state != 13) assertTrue("step " + state, seen[state]);
		assertTrue(global.m_finishteach1);
		// not activated: back to the menu, which asks for the activation, not on to the campaign
		assertTrue(host.waitFor(CMenuUI.class, 100));
		// Byte 42 of the save file must read 1 here. A change to the save layout moves it.
		try (RandomAccessFile f = new RandomAccessFile(new File(host.midlet.getFilesDir(), Macro.SAVEFILE), "r")) {
			f.seek(42);
			assertEquals(1, f.read());
		}
	}
}
