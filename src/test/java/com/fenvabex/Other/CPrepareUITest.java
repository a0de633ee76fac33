package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import com.game.Engine.GameHost;
import com.velrizo.smsones.smsones;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The prepare screen and its tutorial, reached behind the paid activation through the campaign and the map: hero
 * upgrades, the gold purchase an upgrade falls back to, the double-resources aid, the locked-hero board and the
 * Battle button.
 */
@RunWith(RobolectricTestRunner.class)
public class CPrepareUITest {
	/**
	 * Set by open(). Left package-visible so Charge20Test can drive an instance directly.
	 */
	GameHost host;
	CGlobal global;

	/**
	 * Resets the paid flag after each test so it never leaks into the next one.
	 */
	@After
	public void unpaid() {
		GameInterface.reset();
	}

	/** A save with the battle tutorial done (and the prepare one if finishteach2) and levels up to level open,
	 * activated from the menu's Begin, then campaign 0's map, where level is chosen and fought. */
	void open(boolean finishteach2, int level) throws Exception {
		GameInterface.reset();
		host = CMenuUITest.menu();
		global = Instance.m_instance.m_global;
		global.m_finishteach1 = true;
		global.m_finishteach2 = finishteach2;
		global.m_currentlevel = level;
		// Written to the save before Begin, so the game sees these flags and the level.
		global.writeSave();
		// Paid only for the activation behind Begin, then unpaid again. Later purchases fail
		// unless a test pays.
		GameInterface.setPaid(true);
		host.tap(CMenuUITest.X, CMenuUITest.BEGIN);
		assertTrue(host.waitFor(CCampaignUI.class, 100));
		GameInterface.setPaid(false);
		CCampaignUI campaign = (CCampaignUI) host.screen();
		tapBox(campaign.ani_gameinfo, 9, 0);
		tapBox(campaign.ani_gameinfo, 9, 4);
		assertTrue(host.waitFor(CMapUI.class, 100));
		CMapUI map = (CMapUI) host.screen();
		// the first tap selects the level, unless the cursor is on it already
		for (int i = 0; i < 2 && host.screen() == map; i++)
			tapBox(map.ani_gameinfo, 9, 8 + level);
		// Without finishteach2 the prepare tutorial opens instead of the plain prepare screen.
		assertTrue(host.waitFor(finishteach2 ? CPrepareUI.class : CTeachPrepareUI.class, 100));
	}

	void open(boolean finishteach2) throws Exception {
		open(finishteach2, 0);
	}

	/**
	 * The tutorial test also reaches the prepare screen's boards through this.
	 */
	CPrepareUI prepare() {
		return Instance.m_instance.prepareui;
	}

	/**
	 * Taps the centre of a collision box. Halves are rounded down.
	 */
	void tapBox(Animation3 ani, int frame, int box) throws Exception {
		host.tap(ani.getCollidesX(frame, box) + ani.getCollidesWidth(frame, box) / 2,
				ani.getCollidesY(frame, box) + ani.getCollidesHeight(frame, box) / 2);
	}

	/** Taps the centre card (gameinfo 5 b4), then the upgrade board's OK (board 0 b3). */
	void upgradeCentreHero() throws Exception {
		tapBox(prepare().ani_gameinfo, 5, 4);
		assertEquals(Macro.STATE_PREPAREUI_UPGRADE, prepare().m_state);
		tapBox(prepare().ani_board, 0, 3);
	}

	/**
	 * Gold for the hero's next level, from its current level and its UpgradeGoldFactor.
	 */
	int cost(int hero) {
		return global.calNextUpgradeGold(global.m_herolevel[hero], global.m_hero[hero].UpgradeGoldFactor);
	}

	@Test
	public void upgradingAHeroSpendsItsCostRaisesTheLevelAndSaves() throws Exception {
		open(true);
		int cost = cost(0);
		// Five more than the cost, so exactly 5 must be left afterwards.
		global.m_gold = cost + 5;
		upgradeCentreHero();
		assertEquals(1, global.m_herolevel[0]);
		assertEquals(5, global.m_gold);
		// Reloading shows the upgrade and the gold were written to the save, not just kept in
		// memory.
		global.loadSave();
		assertEquals(1, global.m_herolevel[0]);
		assertEquals(5, global.m_gold);
	}

	@Test
	public void upgradingWithoutEnoughGoldStartsTheGoldPurchaseAndAnUnpaidOneChangesNothing() throws Exception {
		open(true);
		// One gold short, which sends the upgrade to the gold purchase.
		global.m_gold = cost(0) - 1;
		upgradeCentreHero();
		host.frames(5);
		// purchase 1 reached the stand-in, which answered "failed"
		assertEquals("2", smsones.getInstance().getData("1"));
		assertEquals(-1, global.m_sms);
		assertEquals(Macro.STATE_PREPAREUI_NORMAL, prepare().m_state);
		assertEquals(cost(0) - 1, global.m_gold);
		assertEquals(0, global.m_herolevel[0]);
	}

	@Test
	public void paidDoubleResourcesSetsAndSavesTheFlagAndASecondTapSwitchesItOff() throws Exception {
		open(true);
		int gold = global.m_gold;
		// Frame 5 box 7 opens the aid panel, and frame 6 box 3 on it is double resources.
		tapBox(prepare().ani_gameinfo, 5, 7);
		assertTrue(prepare().m_isaid);
		GameInterface.setPaid(true);
		tapBox(prepare().ani_gameinfo, 6, 3);
		host.frames(5);
		assertEquals(-1, global.m_sms);
		global.loadSave();
		assertTrue(global.m_buydoubleres);
		assertTrue(global.m_doubleres);
		// The paid purchase also adds 20000 gold.
		assertEquals(gold + 20000, global.m_gold);
		// A second tap only switches m_doubleres off. m_buydoubleres stays and nothing is bought
		// again.
		tapBox(prepare().ani_gameinfo, 6, 3);
		assertEquals(Macro.STATE_PREPAREUI_NORMAL, prepare().m_state);
		global.loadSave();
		assertTrue(global.m_buydoubleres);
		assertFalse(global.m_doubleres);
	}

	@Test
	public void aLockedHeroOpensTheLockedHeroBoard() throws Exception {
		open(true);
		// the card left of the centre slides in: hero 6, locked
		tapBox(prepare().ani_gameinfo, 5, 3);
		// Waits for the slide to end, since a tap on a moving card could hit the wrong hero.
		for (int i = 0; i < 60 && !prepare().m_card.isStop(); i++)
			host.frame();
		tapBox(prepare().ani_gameinfo, 5, 4);
		assertEquals(6, prepare().m_selecthero);
		assertEquals(Macro.STATE_PREPAREUI_LOCK, prepare().m_state);
		tapBox(prepare().ani_board, 20, 2);
		assertEquals(Macro.STATE_PREPAREUI_NORMAL, prepare().m_state);
		assertEquals(-1, global.m_herolevel[6]);
	}

	@Test
	public void battleOpensTheGameScreenForTheLevelChosenOnTheMap() throws Exception {
		open(true, 1);
		// The level picked on the map is carried into the battle level.
		assertEquals(1, global.m_currentbattlelevel);
		tapBox(prepare().ani_gameinfo, 5, 1);
		assertTrue(host.waitFor(CGameUI.class, 100));
		assertEquals(1, Instance.m_instance.gameui.m_battle.m_level);
	}

	@Test
	public void tutorialWalksItsStepsUpgradesHeroZeroAndSavesItsEnd() throws Exception {
		open(false);
		CTeachPrepareUI teach = (CTeachPrepareUI) host.screen();
		assertEquals(Macro.STATE_TEACH_PREPARE_DIALOG1, teach.m_teachstate);
		host.tap(240, 160);
		assertEquals(Macro.STATE_TEACH_PREPARE_INTROUPGRADE, teach.m_teachstate);
		tapBox(prepare().ani_gameinfo, 5, 4);
		assertEquals(Macro.STATE_TEACH_PREPARE_UPGRADEBOARD, teach.m_teachstate);
		tapBox(prepare().ani_board, 0, 3);
		assertEquals(1, global.m_herolevel[0]);
		// the board closes once upgrade.sp2 has played
		for (int i = 0; i < 60 && teach.m_teachstate == Macro.STATE_TEACH_PREPARE_UPGRADE; i++)
			host.frame();
		assertEquals(Macro.STATE_TEACH_PREPARE_DIALOG2, teach.m_teachstate);
		assertEquals(Macro.STATE_PREPAREUI_NORMAL, prepare().m_state);
		host.tap(240, 160);
		assertEquals(Macro.STATE_TEACH_PREPARE_AIM, teach.m_teachstate);
		host.tap(240, 160);
		assertEquals(Macro.STATE_TEACH_NULL, teach.m_teachstate);
		global.loadSave();
		assertTrue(global.m_finishteach2);
		assertEquals(1, global.m_herolevel[0]);
	}

	@Test
	public void fireOnTheHeroViewOpensTheCentreHerosBoard() throws Exception {
		open(true);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(Macro.STATE_PREPAREUI_UPGRADE, prepare().m_state);
		int cost = cost(0);
		// Exactly the cost, so the upgrade leaves 0 gold.
		global.m_gold = cost;
		tapBox(prepare().ani_board, 0, 3);
		assertEquals(1, global.m_herolevel[0]);
		assertEquals(0, global.m_gold);
	}
}
