package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.smspay.EgamePay;

import com.game.Engine.Framework;
import com.game.Engine.GameHost;
import com.velrizo.smsones.smsones;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchases: Charge20 -> smsones -> CallBack_<channel> -> the SDK stand-in and back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class Charge20Test {
	/**
	 * Resets both billing flags, so a paid state never outlives the test.
	 */
	@After
	public void unpaid() {
		GameInterface.reset();
		EgamePay.setPaid(false);
	}

	/** Gives the app's manifest the meta-data pairs (key, value) that the next launch reads. */
	private static void meta(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] instanceof Integer)
				b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else
				b.putString((String) kv[i], (String) kv[i + 1]);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = b;
	}

	/** Launches the game with the meta-data pairs and waits for its first screen. */
	private static void launch(Object... kv) throws Exception {
		meta(kv);
		assertTrue(GameHost.launch().waitFor(Framework.class, 300));
	}

	/** Runs purchase id as a screen asks for it (doCharge, then update once a frame) until it ends. */
	private static int charge(int id) throws Exception {
		Charge20 c = Charge20.getInitstance();
		c.doCharge(id, Macro.CHARGEONCE[id]);
		int r = Charge20.SMS_SEND_WAIT;
		for (int i = 0; i < 20 && r == Charge20.SMS_SEND_WAIT; i++) {
			r = c.update2();
			GameHost.idle();
		}
		return r;
	}

	/** The menu's Begin once the tutorial is done: activation is asked for while it is not paid. */
	private static CGlobal begin(GameHost host) throws Exception {
		// With the tutorial marked done, Begin asks for the activation instead of starting the
		// tutorial.
		CGlobal g = Instance.m_instance.m_global;
		g.m_finishteach1 = true;
		host.tap(CMenuUITest.X, CMenuUITest.BEGIN);
		host.frames(3);
		return g;
	}

	@Test
	public void unpaidActivationLeavesTheMenuActiveAndAwardsNothing() throws Exception {
		GameHost host = CMenuUITest.menu();
		CGlobal g = begin(host);
		assertSame(Instance.m_instance.menuui, host.screen());
		assertEquals(-1, g.m_sms);
		assertEquals(0, g.m_gold);
		// the stand-in's "failed" reached smsones.sendOver(2), which records it
		assertEquals("2", smsones.getInstance().getData("0"));
		// An unpaid point 0 is never recorded as bought.
		assertFalse(Charge20.getInitstance().checkPoint(0));
	}

	@Test
	public void unpaidAidPurchasesLeaveThePrepareScreenNormalAndAnUnpaidReviveShowsTheLoseBoard() throws Exception {
		// Reuses CPrepareUITest's helpers. Its @After does not run here, but this class's own
		// does.
		CPrepareUITest p = new CPrepareUITest();
		p.open(true);
		CGlobal g = p.global;
		int gold = g.m_gold, jade = g.m_jade;
		p.tapBox(p.prepare().ani_gameinfo, 5, 7); // the aid panel
		// Aids 1 to 4 sit on frame 6, boxes 2 to 5. Each failed purchase is recorded as "2" under
		// its own id.
		for (int id = 1; id <= 4; id++) {
			p.tapBox(p.prepare().ani_gameinfo, 6, id + 1); // aid id - 1: its board, sent on release
			p.host.frames(4);
			assertEquals("2", smsones.getInstance().getData("" + id));
			assertEquals(-1, g.m_sms);
			assertEquals(Macro.STATE_PREPAREUI_NORMAL, p.prepare().m_state);
		}
		p.tapBox(p.prepare().ani_gameinfo, 6, 1); // back to the heroes
		p.tapBox(p.prepare().ani_gameinfo, 5, 1); // Battle
		CGameUI ui = Instance.m_instance.gameui;
		assertTrue(p.host.waitFor(CGameUI.class, 100));
		CEnemy first = null;
		// Up to 900 frames, dismissing the enemy intro board, until the first enemy no longer has
		// isInit set.
		for (int i = 0; i < 900 && first == null; i++) {
			if (ui.m_state == Macro.STATE_GAMEUI_INTROENEMY)
				p.tapBox(ui.ani_board, 25, 1);
			p.host.frame();
			for (CEnemy e : ui.m_battle.m_enemy)
				if (!e.isInit)
					first = e;
		}
		first.m_PositionX = -1; // it got through: the battle is lost and asks for the revive
		p.host.frames(6);
		// The revive after a lost battle is purchase 5.
		assertEquals("2", smsones.getInstance().getData("5"));
		assertEquals(Macro.STATE_GAMEUI_LOSEGAME, ui.m_state);
		assertEquals(gold, g.m_gold);
		assertEquals(jade, g.m_jade);
		// No aid bought, so neither purchase flag is set.
		assertFalse(g.m_buydoubleres || g.m_buynocooldown);
	}

	@Test
	public void paidActivationAddsGoldSavesAndRegisters() throws Exception {
		GameHost host = CMenuUITest.menu();
		GameInterface.setPaid(true);
		begin(host);
		assertTrue(host.waitFor(CCampaignUI.class, 60));
		assertTrue(Charge20.getInitstance().checkPoint(0));
		// Relaunching loads the save, which must hold the activation's 20000 gold.
		launch();
		assertEquals(20000, Instance.m_instance.m_global.m_gold);
	}

	@Test
	public void pointTextWindowShowsTheTipFirstAndItsCancelEndsThePurchase() throws Exception {
		// With PopPointTextWindow = 1, a tip dialog shows before the purchase. Its neutral button
		// cancels the purchase.
		meta("PopPointTextWindow", 1);
		GameHost host = CMenuUITest.menu();
		GameInterface.setPaid(true);
		CGlobal g = begin(host);
		assertEquals("说明: 开启全部战役并获得20000金币，信息费4元。", GameHost.dialogText());
		host.answer(DialogInterface.BUTTON_NEUTRAL);
		host.frames(2);
		assertSame(Instance.m_instance.menuui, host.screen());
		assertEquals(-1, g.m_sms);
		assertEquals(0, g.m_gold);
	}

	@Test
	public void aChannelsOwnRecordOfAPaidPointOutlivesARestart() throws Exception {
		launch("forceChargeMode", "CTCC");
		assertFalse(Charge20.getInitstance().checkPoint(1));
		EgamePay.setPaid(true);
		assertEquals(Charge20.SMS_SEND_OK, charge(1));
		EgamePay.setPaid(false);
		launch("forceChargeMode", "CTCC");
		assertTrue(Charge20.getInitstance().checkPoint(1));
	}

	@Test
	public void unicomTelecomAndMmSmsPurchasesReachTheirStandInsAndEndUnpaid() throws Exception {
		String f = "forceChargeMode";
		// Each row is meta-data key/value pairs. row[1] names the channel and is the assertion
		// message.
		String[][] channels = { { f, "CUCC", "AppId", "appid:1", "cpId", "cpid:1", "cpCode", "cpcode:1" }, { f, "CTCC" },
				{ f, "MMSMS", "cmm_appid", "id:1", "cmm_appkey", "key:1" } };
		for (String[] meta : channels) {
			launch((Object[]) meta);
			assertEquals(meta[1], Charge20.SMS_SEND_FAILE, charge(1));
			// An unpaid purchase on these channels must leave no dialog open.
			assertNull(GameHost.dialog());
		}
	}

	@Test
	public void aTipForAPointWithoutBillingDataOnlyCancelsAfterAPointsTip() throws Exception {
		meta("PopPointTextWindow", 1);
		GameHost host = CMenuUITest.menu();
		begin(host);
		host.answer(DialogInterface.BUTTON_NEUTRAL); // point 0's tip: cancel
		host.frames(2);
		Charge20 c = Charge20.getInitstance();
		c.doCharge(6, false); // no asjad entry for point 6: the unsupported-channel tip
		// The tip dialog is checked only after these two update rounds and the idle.
		c.update();
		c.update();
		GameHost.idle();
		assertEquals("说明: 暂时还未支持的付费渠道", GameHost.dialogText());
		host.answer(DialogInterface.BUTTON_POSITIVE);
		// Answering this tip's positive button still ends the purchase as cancelled.
		assertEquals(Charge20.SMS_SEND_CANCEL, c.update2());
	}
}
