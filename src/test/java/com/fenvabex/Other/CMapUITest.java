/*
 * Each test writes a save with chosen progress, restarts on it with the paid flag set, and walks
 * the menu and campaign screens to the map. It then taps box centres of frame 9 or sends a key,
 * and checks state, progress and which prepare screen opens. Box 8 + i is cursor index i, so 8 + 6
 * is the hidden level.
 */
package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.game.Engine.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map screen, reached from the campaign screen's Battle button behind the paid activation:
 * open, locked and hidden levels, and the way on to the prepare screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CMapUITest {
	GameHost host;
	CGlobal global;

	/** Saves the given progress, starts again on that save, activates, and opens campaign 0's map. */
	CMapUI openMap(int currentlevel, int currentcampaign, boolean finishteach2) throws Exception {
		GameInterface.reset();
		GameInterface.setPaid(true);
		host = GameHost.launch();
		assertTrue(host.waitFor(CMenuUI.class, 300));
		global = Instance.m_instance.m_global;
		global.m_finishteach1 = true;
		global.m_finishteach2 = finishteach2;
		global.m_currentlevel = currentlevel;
		global.m_currentcampaign = currentcampaign;
		global.writeSave();
		// host and global are fetched again after the restart, so the checks read the game that
		// loaded the save.
		host = CMenuUITest.menu();
		global = Instance.m_instance.m_global;
		host.tap(CMenuUITest.X, CMenuUITest.BEGIN);
		assertTrue(host.waitFor(CCampaignUI.class, 300));
		CCampaignUI campaign = (CCampaignUI) host.screen();
		tapBox(campaign.ani_gameinfo, 9, 0);
		tapBox(campaign.ani_gameinfo, 9, 4);
		assertTrue(host.waitFor(CMapUI.class, 100));
		return (CMapUI) host.screen();
	}

	void tapBox(Animation3 ani, int frame, int box) throws Exception {
		host.tap(ani.getCollidesX(frame, box) + ani.getCollidesWidth(frame, box) / 2,
				ani.getCollidesY(frame, box) + ani.getCollidesHeight(frame, box) / 2);
	}

	@Test
	public void anOpenLevelTappedTwiceOpensThePrepareScreen() throws Exception {
		CMapUI map = openMap(2, 0, true);
		// With levels 0 to 2 open, index 1 is level 0 * 6 + 1 = 1; the taps select it and then
		// start it.
		tapBox(map.ani_gameinfo, 9, 8 + 1);
		tapBox(map.ani_gameinfo, 9, 8 + 1);
		assertTrue(host.waitFor(CPrepareUI.class, 100));
		assertEquals(1, global.m_currentbattlelevel);
		assertEquals(1, global.m_mapselectlevel);
	}

	@Test
	public void aLevelBeyondTheProgressShowsTheLockedNotice() throws Exception {
		CMapUI map = openMap(2, 0, true);
		// Index 4 is level 4, past the reached level 2, so the tap raises the locked notice.
		tapBox(map.ani_gameinfo, 9, 8 + 4);
		assertEquals(Macro.STATE_MAPUI_HIDDENTIP, map.m_state);
	}

	@Test
	public void aClearedCampaignOpensItsHiddenLevelAndSavesIt() throws Exception {
		// Reaching level 6 clears campaign 0's six levels, so the map opens its hidden level and
		// saves it at once.
		CMapUI map = openMap(6, 1, true);
		assertEquals(Macro.STATE_MAPUI_HIDDENAPPEAR, map.m_state);
		global.loadSave();
		assertEquals(Macro.HIDDEN_LEVEL_OPEN, global.m_hiddenlevel[0]);
		// Any tap dismisses the notice; then box 14 picks hidden level 24 + 0.
		host.tap(240, 160);
		tapBox(map.ani_gameinfo, 9, 8 + 6);
		tapBox(map.ani_gameinfo, 9, 8 + 6);
		assertTrue(host.waitFor(CPrepareUI.class, 100));
		assertEquals(24, global.m_currentbattlelevel);
	}

	@Test
	public void theTutorialPrepareScreenOpensUntilItsLessonIsDone() throws Exception {
		openMap(2, 0, false);
		// Key code 23 is Android's centre d-pad key, which the screen is expected to read as fire
		// on the cursor's level.
		host.key(23);
		assertTrue(host.waitFor(CTeachPrepareUI.class, 100));
		assertEquals(2, global.m_currentbattlelevel);
	}
}
