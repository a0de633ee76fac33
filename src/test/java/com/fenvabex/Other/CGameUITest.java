/*
 * Drives whole battles through the real screens. openLevel reuses CPrepareUITest to reach the
 * prepare screen, taps its Battle box and waits for the battle UI, and the helpers then feed taps
 * and frames through the shared GameHost. Heroes are built by tapping a slot and then a cell, and
 * the game is stepped until a target state. Results are read from CGlobal and back from the save
 * file.
 */
package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import com.game.Engine.GameHost;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle: a level opened as the map screen opens it, played through taps on the game's own screen. */
@RunWith(RobolectricTestRunner.class)
public class CGameUITest {
	private GameHost host;
	private CGameUI ui;
	private CGlobal global;

	private CPrepareUITest prepare = new CPrepareUITest();

	/** A level fought from the prepare screen's Battle, reached as CPrepareUITest.open reaches it. */
	private void openLevel(int level) throws Exception {
		prepare.open(true, level);
		host = prepare.host;
		global = prepare.global;
		tapBox(Instance.m_instance.prepareui.ani_gameinfo, 5, 1);
		assertTrue(host.waitFor(CGameUI.class, 100));
		ui = Instance.m_instance.gameui;
		assertEquals(level, ui.m_battle.m_level);
	}

	private void tapBox(Animation3 ani, int frame, int box) throws Exception {
		prepare.tapBox(ani, frame, box);
	}

	/** Confirms each new enemy's introduction card (board frame 25). */
	private void skipIntros() throws Exception {
		while (ui.m_state == Macro.STATE_GAMEUI_INTROENEMY) tapBox(ui.ani_board, 25, 1);
		assertEquals(Macro.STATE_GAMEUI_NORMAL, ui.m_state);
	}

	private void tapCell(int row, int col) throws Exception {
		Animation3 back = ui.ani_battleback;
		// Box 0 of the battle backdrop is taken as one cell at the grid origin: with x 40 and
		// width 60, column 2 is tapped at 40 + 120 + 30 = 190.
		host.tap(back.getCollidesX(0) + back.getCollidesWidth(0) * col + back.getCollidesWidth(0) / 2,
				back.getCollidesY(0) + back.getCollidesHeight(0) * row + back.getCollidesHeight(0) / 2);
	}

	/** Picks the hero's slot once its cooldown is over, then taps the cell twice to build it. */
	private void place(int hero, int row, int col) throws Exception {
		// CheckBuild returns 0 once the hero can be built; after 300 frames the wait gives up, and
		// the assertion below reports it.
		for (int i = 0; i < 300 && ui.CheckBuild(hero) != 0; i++) host.frame();
		tapBox(ui.ani_gameinfo, 0, hero + 1);
		tapCell(row, col);
		tapCell(row, col);
		assertTrue(ui.m_battle.m_heromap[row][col] >= 0);
	}

	private void playUntil(int state, int maxFrames) throws Exception {
		for (int i = 0; i < maxFrames && ui.m_state != state; i++) host.frame();
		assertEquals(state, ui.m_state);
	}

	/** A little-endian short of the save file at the given offset (layout in CGlobal.writeSave). */
	private int savedShort(int offset) throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(new File(host.midlet.getFilesDir(), Macro.SAVEFILE), "r")) {
			f.seek(offset);
			// Two bytes, low first, cast to short, so 0xff 0xff reads as -1 and 0x01 0x00 as 1.
			return (short) (f.read() | f.read() << 8);
		}
	}

	private int savedInt(int offset) throws Exception {
		// The low half is masked to 16 bits so its sign does not spread; shorts 0x2710 and 0 give
		// 10000.
		return savedShort(offset) & 0xffff | savedShort(offset + 2) << 16;
	}

	private boolean enemiesStanding() {
		// Entries with isInit set are skipped, and state 3, the state fire leaves its target in
		// below, does not count.
		for (CEnemy e : ui.m_battle.m_enemy)
			if (!e.isInit && e.m_state != 3) return true;
		return false;
	}

	@After
	public void unpaid() {
		// Clears the paid flag that some tests set, so it cannot carry into the next test.
		GameInterface.reset();
	}

	@Test
	public void levelWonWithHeroesPaysAwardsAdvancesAndSaves() throws Exception {
		openLevel(0);
		skipIntros();
		for (int row = 0; row < 4; row++) place(1, row, 0);
		playUntil(Macro.STATE_GAMEUI_VICTORY, 3000);
		int gold = global.m_gold + ui.m_battle.m_levelaward + ui.m_battle.CalResAward();
		assertTrue(ui.m_battle.m_levelaward > 0);
		host.frames(15);
		tapBox(ui.ani_board, 8, 2);
		assertEquals(gold, global.m_gold);
		assertEquals(1, global.m_currentlevel);
		// The save keeps gold as an int at offset 0 and the reached level as a short at offset 30.
		assertEquals(gold, savedInt(0));
		assertEquals(1, savedShort(30));
		// not the campaign's last level: the re-select dialog leads back to the map
		assertTrue(global.m_fastselect);
	}

	@Test
	public void reachingAHerosLockLevelUnlocksHim() throws Exception {
		openLevel(1);
		assertEquals(-1, global.m_herolevel[2]);
		skipIntros();
		for (int row = 0; row < 4; row++) place(1, row, 0);
		playUntil(Macro.STATE_GAMEUI_GAINHERO, 3000);
		// The gain card is followed by the hero tip, whose box 1 on board frame 21 confirms it and
		// leads on to the victory board.
		playUntil(Macro.STATE_GAMEUI_TIPHERO, 300);
		tapBox(ui.ani_board, 21, 1);
		assertEquals(0, global.m_herolevel[2]);
		// Hero levels are saved as shorts from offset 8, so hero 2 sits at 8 + 2 * 2 = 12.
		assertEquals(0, savedShort(8 + 2 * 2));
		assertEquals(Macro.STATE_GAMEUI_VICTORY, ui.m_state);
	}

	@Test
	public void emptyFieldLosesAndOnlyAPaidReviveClearsIt() throws Exception {
		openLevel(0);
		skipIntros();
		int gold = global.m_gold;
		playUntil(Macro.STATE_GAMEUI_LOSEGAME, 3000);
		assertEquals(gold, global.m_gold);
		assertTrue(enemiesStanding());
		GameInterface.setPaid(true);
		// Box 2 of the lose board is the revive; once paid, it clears the field and adds 20000
		// gold.
		tapBox(ui.ani_board, 9, 2);
		playUntil(Macro.STATE_GAMEUI_NORMAL, 300);
		assertFalse(enemiesStanding());
		assertEquals(gold + 20000, global.m_gold);
	}

	@Test
	public void bossLevelLoadsItsBoss() throws Exception {
		openLevel(5);
		// Level 5 is expected to be a boss level: enemy 9 at full hit points on a six-column
		// field.
		assertEquals(0, ui.m_battle.m_leveltype);
		assertEquals(9, ui.m_battle.m_bossindex);
		assertNotNull(ui.m_battle.m_boss);
		assertTrue(ui.m_battle.m_boss.m_alive);
		assertEquals(global.m_enemy[9].InitialHp, ui.m_battle.m_boss.m_Hp);
		assertEquals(6, ui.m_battle.REALITY_MAP_COL);
		skipIntros();
		host.frames(10);
		assertEquals(0, ui.m_battle.m_boss.m_state);
	}

	@Test
	public void pickedCrystalAddsResources() throws Exception {
		openLevel(0);
		skipIntros();
		place(0, 1, 1);
		int res = ui.m_battle.m_res;
		for (int i = 0; i < 300 && ui.m_battle.FindCrystal(1, 1) < 0; i++) host.frame();
		tapCell(1, 1);
		host.frames(20);
		assertEquals(res + global.m_herodata[0].Attack, ui.m_battle.m_res);
	}

	@Test
	public void fireAndBlizzardSpendMpAndActOnEnemies() throws Exception {
		openLevel(0);
		skipIntros();
		for (int i = 0; i < 900 && !enemiesStanding(); i++) host.frame();
		CEnemy enemy = null;
		for (CEnemy e : ui.m_battle.m_enemy)
			if (!e.isInit) enemy = e;
		int mp = ui.m_battle.m_mp;
		// Box 9 casts skill 1, whose cost is taken at once; the freeze is then awaited for up to
		// 100 frames.
		tapBox(ui.ani_gameinfo, 0, 9);
		assertEquals(mp - global.m_skilldata[1].ExpendMp, ui.m_battle.m_mp);
		for (int i = 0; i < 100 && !ui.m_battle.m_isfreeze; i++) host.frame();
		assertTrue(enemy.m_isFreeze);
		int x = enemy.m_PositionX;
		host.frames(10);
		assertEquals(x, enemy.m_PositionX);
		tapBox(ui.ani_gameinfo, 0, 8);
		assertEquals(mp - global.m_skilldata[1].ExpendMp - global.m_skilldata[0].ExpendMp, ui.m_battle.m_mp);
		assertEquals(3, enemy.m_state);
	}

	@Test
	public void backOnAnIntroCardKeepsTheCardUp() throws Exception {
		openLevel(0);
		assertEquals(Macro.STATE_GAMEUI_INTROENEMY, ui.m_state);
		// Back raises the exit dialog over the intro card, and refusing it must leave the card up.
		host.key(KeyEvent.KEYCODE_BACK);
		host.answer(DialogInterface.BUTTON_NEGATIVE); // the exit dialog: stay
		assertEquals(Macro.STATE_GAMEUI_INTROENEMY, ui.m_state);
	}

	@Test
	public void aCancelledDialogOnThePassBoardLeavesTheAwardsPaidOnce() throws Exception {
		openLevel(0);
		skipIntros();
		for (int row = 0; row < 4; row++) place(1, row, 0);
		playUntil(Macro.STATE_GAMEUI_VICTORY, 3000);
		int gold = global.m_gold + ui.m_battle.m_levelaward + ui.m_battle.CalResAward();
		int jade = global.m_jade + ui.m_battle.m_jadeaward;
		assertTrue(ui.m_battle.CalResAward() + ui.m_battle.m_jadeaward > 0);
		host.frames(15);
		tapBox(ui.ani_board, 8, 1); // menu: the return dialog
		host.answer(DialogInterface.BUTTON_NEUTRAL);
		tapBox(ui.ani_board, 8, 2); // continue
		// Gold, jade and the saved gold each hold the awards once, though the menu and its dialog
		// were opened in between.
		assertEquals(gold, global.m_gold);
		assertEquals(jade, global.m_jade);
		assertEquals(gold, savedInt(0));
	}
}
