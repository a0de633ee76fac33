/*
 * Launches from EntryActivity through each started activity to the Midlet, then checks the charge
 * type chosen and that the menu screen appears with Instance's m_global set.
 */
package com.velrizo.smsones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvabex.Other.CMenuUI;
import com.fenvabex.Other.Instance;
import com.game.Engine.GameHost;
import com.game.Engine.Midlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	@Test
	public void launcherReachesTheMenuThroughTheGameActivity() throws Exception {
		GameHost host = GameHost.launch();
		assertTrue(host.midlet instanceof Midlet);
		// SmsInstance, named by _sms_init_class_, chose China Mobile before the channel's entry
		assertEquals(EntryActivity.Telephony_CMCC, EntryActivity.getChargeType(null));
		// Up to 300 frames for the menu to become active.
		assertTrue(host.waitFor(CMenuUI.class, 300));
		assertTrue(Instance.m_instance.m_global != null);
	}
}
