/*
 * Tests of the game's menu that run the whole app under Robolectric through GameHost, tapping at
 * screen points and stepping frames. menu() launches the game, waits for CMenuUI and lets its
 * opening animation settle. The other test classes in this package reuse it as their own entry
 * point. Each test then taps a menu box centre and checks the result through Instance.m_instance
 * or through private fields that GameHost.get reads by reflection.
 */
package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.game.Engine.CHelpUI;
import com.game.Engine.CStaticText;
import com.game.Engine.Framework;
import com.game.Engine.GameHost;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CMenuUITest {
	// centres of menuback.sp2 frame 0 boxes 0..5
	static final int X = 240, BEGIN = 111, SOUND = 147, HELP = 183, EXIT = 255;

	/**
	 * The frame loop is capped at 200 steps, so a menu whose animation never leaves index 0 or
	 * never stops still returns a host rather than hanging.
	 */
	static GameHost menu() throws Exception {
		GameHost host = GameHost.launch();
		assertTrue(host.waitFor(CMenuUI.class, 300));
		CMenuUI menu = (CMenuUI) host.screen();
		// input counts once the intro of menuback has stopped
		for (int i = 0; i < 200 && menu.ani_menu.getAnimateIndex() == 0 && !menu.ani_menu.isStop(); i++)
			host.frame();
		return host;
	}

	/**
	 * Reads the Manager's private m_status by reflection. The Integer cast requires it to be an
	 * int field. The pause test expects 5 while paused and 3 once the menu runs again.
	 */
	static int status(GameHost host) throws Exception {
		return (Integer) GameHost.get(Manager.class, host.manager, "m_status");
	}

	@Test
	public void helpShowsItsTextAndClosesFromItsCornerButton() throws Exception {
		GameHost host = menu();
		// Opening help stores a CHelpUI in the Manager's m_help, and its loaded help string must
		// be the exact text handed to its CStaticText.
		host.tap(X, HELP);
		CHelpUI help = (CHelpUI) GameHost.get(Manager.class, host.manager, "m_help");
		String text = (String) GameHost.get(CHelpUI.class, help, "m_HelpString");
		assertTrue(text.length() > 10);
		assertEquals(text, GameHost.get(com.game.Engine.CStaticText.class, GameHost.get(CHelpUI.class, help, "m_text"), "scrollableText"));
		// The tap at 470, 310 hits help's close button, after which the Manager holds no help
		// screen and input returns to the menu.
		host.tap(470, 310);
		assertNull(GameHost.get(Manager.class, host.manager, "m_help"));
		assertTrue(host.screen() instanceof CMenuUI);
	}

	@Test
	public void soundItemSwitchesTheMusic() throws Exception {
		GameHost host = menu();
		// A fresh launch starts with the sound flag on and music playing, and each tap on the
		// sound box flips both together.
		CGlobal global = Instance.m_instance.m_global;
		assertTrue(global.m_playsound);
		assertTrue(global.m_sound.isPlay());
		host.tap(X, SOUND);
		assertFalse(global.m_playsound);
		assertFalse(global.m_sound.isPlay());
		host.tap(X, SOUND);
		assertTrue(global.m_playsound);
		assertTrue(global.m_sound.isPlay());
	}

	@Test
	public void welcomeAsksForSoundWhenTheChannelDoesNotKnowIt() throws Exception {
		// The meta-data has to be placed in Robolectric's package info before launch, because the
		// launched app reads forceChargeMode from its manifest.
		Bundle meta = new Bundle();
		meta.putString("forceChargeMode", "CTCC");
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.applicationInfo.metaData = meta;
		GameHost host = GameHost.launch();
		assertTrue(host.waitFor(CWelcomeUI.class, 300));
		host.tap(240, 160); // skips the logo
		host.frames(5);
		// With this meta-data the welcome screen offers the sound choice, and picking off must
		// carry through to the menu as m_playsound false.
		host.tap(304, 192); // soundset.sp2 box 1: sound off
		assertTrue(host.waitFor(CMenuUI.class, 100));
		assertFalse(Instance.m_instance.m_global.m_playsound);
	}

	@Test
	public void pauseShowsThePauseScreenAndATouchResumes() throws Exception {
		GameHost host = menu();
		// The status stays 5 after resume and only changes to 3 after a touch and two frames, so
		// the resume alone does not leave the pause screen.
		host.controller.pause();
		host.frame();
		assertEquals(5, status(host));
		host.controller.resume();
		host.frames(3);
		assertEquals(5, status(host));
		host.tap(240, 160);
		host.frames(2);
		assertEquals(3, status(host));
		assertTrue(host.screen() instanceof CMenuUI);
	}

	@Test
	public void exitGoesThroughTheChinaMobileExitToSmsonesExitGame() throws Exception {
		GameHost host = menu();
		host.tap(X, EXIT);
		// The exit box first raises a confirmation dialog, checked only by its text prefix.
		assertTrue(GameHost.dialogText().startsWith("退出"));
		// This security manager turns System.exit into a SecurityException that carries the
		// status. The empty checkPermission lets every other check pass, including the later reset
		// to null. The finally block removes it so later tests can exit normally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException e = assertThrows(SecurityException.class,
					() -> host.answer(DialogInterface.BUTTON_POSITIVE));
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertNull(Midlet.instance); // Midlet.exit ran before System.exit
	}

	@Test
	public void beginOnANewSaveOpensTheTutorialBattle() throws Exception {
		GameHost host = menu();
		// A new save has the first tutorial unfinished, which is why Begin must lead to the
		// tutorial battle.
		assertFalse(Instance.m_instance.m_global.m_finishteach1);
		host.tap(X, BEGIN);
		assertTrue(host.waitFor(CTeachGameUI.class, 300));
	}

	@Test
	public void helpFillsEachWrappedLine() throws Exception {
		GameHost host = menu();
		host.tap(X, HELP);
		Object text = GameHost.get(CHelpUI.class, GameHost.get(Manager.class, host.manager, "m_help"), "m_text");
		String s = (String) GameHost.get(CStaticText.class, text, "scrollableText");
		// scrollableTextLines holds start/end pairs, and the loop stops one pair early so
		// lines[i*2+2] always exists. Example: pairs 0,12 and 12,20 mean the first line wrapped at
		// 12, so the width of characters 0..12, including the one that moved down, must exceed
		// scrollableTextWidth.
		int[] lines = (int[]) GameHost.get(CStaticText.class, text, "scrollableTextLines");
		int width = (Integer) GameHost.get(CStaticText.class, text, "scrollableTextWidth");
		int wrapped = 0;
		for (int i = 0; i + 1 < lines.length / 2; i++) {
			int end = lines[i * 2 + 1];
			if (lines[i * 2 + 2] != end)
				continue; // ended at a break
			// the line and the next character no longer fit
			int w = 0;
			for (int c = lines[i * 2]; c <= end; c++)
				w += Framework.charWidth(s.charAt(c));
			assertTrue(w > width);
			wrapped++;
		}
		// At least one wrapped line is required, so the check above cannot pass on text that never
		// wraps.
		assertTrue(wrapped > 0);
	}

	@Test
	public void sixFingersOnTheMenu() throws Exception {
		GameHost host = menu();
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[6];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[6];
		// Six pointers with ids 0 to 5 sit at x 20, 60 … 220 on row 300.
		for (int i = 0; i < 6; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 20 + 40 * i;
			at[i].y = 300;
		}
		long t = SystemClock.uptimeMillis();
		// ACTION_POINTER_DOWN with index 5 shifted in is the sixth finger landing. The remaining
		// arguments set zero meta state and buttons, precision 1 and zero device, edge, source and
		// flags.
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (5 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				6, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		// The event goes straight to the Midlet's touch listener with the Manager as its view. The
		// menu must still be the screen after a frame.
		host.midlet.onTouch(host.manager, e);
		e.recycle();
		host.frame();
		assertTrue(host.screen() instanceof CMenuUI);
	}
}
