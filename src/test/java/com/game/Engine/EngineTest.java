/*
 * Exercises engine parts directly, each test first launching the game through GameHost so Manager,
 * Midlet and engine statics exist. Drawing tests read pixels back from small Images; other tests
 * set Robolectric shadow state or read Manager's private m_status by reflection.
 */
package com.game.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fenvabex.Other.CCampaignUI;
import com.fenvabex.Other.CMenuUI;
import com.fenvabex.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Engine parts that no screen of the game reaches: the device's loop, image drawing, sensor, joystick. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Opaque red in ARGB, which a setColor(0xff0000) fill is expected to give; pixels left
	 * unpainted read 0.
	 */
	static final int RED = 0xffff0000;

	@Test
	public void theLoopStartsAgainAfterItWasStopped() throws Exception {
		GameHost host = GameHost.launch();
		Draw2DThread loop = new Draw2DThread(null, host.manager);
		loop.start();
		loop.stop();
		loop.start();
		assertTrue(loop.isRunning());
		loop.stop();
	}

	@Test
	public void anImagesGraphicsKeepsItsClipAndItsScale() throws Exception {
		GameHost.launch();
		Image img = Image.createImage(20, 20, true);
		Graphics g = img.getGraphics();
		g.setColor(0xff0000);
		// Clip covers 0..4 on each axis: (2,2) gets painted, (10,10) stays 0.
		g.setClip(0, 0, 5, 5);
		g.fillRect(0, 0, 20, 20);
		assertEquals(RED, img.getBitmap().getPixel(2, 2));
		assertEquals(0, img.getBitmap().getPixel(10, 10));
		// a scaled image scales only itself
		Image dot = Image.createImage(1, 1, true);
		dot.setRsize(2, 2);
		g.setClip(0, 0, 20, 20);
		g.drawImage(dot, 0, 0);
		// Had drawing the 2x2 dot left its scale on g, this 1x1 fill would miss pixel (12,12).
		g.fillRect(12, 12, 1, 1);
		assertEquals(RED, img.getBitmap().getPixel(12, 12));
	}

	@Test
	public void aColorChangeOfAllChannelsTurnsEachAxis() throws Exception {
		GameHost.launch();
		Image img = Image.createImage(2, 2, true);
		Graphics g = img.getGraphics();
		// With this change set, the assertion expects the blue fill 0x0000ff to read back as RED.
		g.setColorChange(-1, 90);
		g.setColor(0x0000ff);
		g.fillRect(0, 0, 2, 2);
		assertEquals(RED, img.getBitmap().getPixel(1, 1));
	}

	@Test
	public void aScreenChangeSkipsASlotThatWasRemoved() throws Exception {
		GameHost host = GameHost.launch();
		assertTrue(host.waitFor(CMenuUI.class, 300));
		// The welcome slot is removed first, so the switch to the campaign screen must step past
		// it.
		host.manager.RemoveUI(Instance.m_instance.welcome);
		host.manager.changeActiveUI(Instance.m_instance.campaignui);
		host.frames(3);
		assertTrue(host.screen() instanceof CCampaignUI);
		// 3 is the status GameHost.waitFor also needs before it calls a screen ready.
		assertEquals(3, GameHost.get(Manager.class, host.manager, "m_status"));
	}

	@Test
	public void theScreenLockQueryAnswersTheKeyguard() throws Exception {
		GameHost host = GameHost.launch();
		KeyguardManager keyguard = (KeyguardManager) host.midlet.getSystemService(Context.KEYGUARD_SERVICE);
		// isScreenLocked must follow the keyguard's restricted input mode both ways.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		assertTrue(Midlet.isScreenLocked());
		shadowOf(keyguard).setinRestrictedInputMode(false);
		assertFalse(Midlet.isScreenLocked());
	}

	@Test
	public void theAxisSensorTakesTheAccelerometersThreeValues() throws Exception {
		GameHost host = GameHost.launch();
		SensorManager sensors = (SensorManager) host.midlet.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registered with the shadow manager; the event below goes only to listeners on this
		// manager.
		shadowOf(sensors).addSensor(accelerometer);
		SensorMsg msg = SensorMsg.getInstance(SensorMsg.TYPE_AXIS);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 1, 2, 9 }).build());
		assertArrayEquals(new float[] { 1, 2, 9 }, msg.getPointXYZ(), 0);
	}

	@Test
	public void theJoystickKnobStaysOnTheRimJustOutsideIt() throws Exception {
		GameHost.launch().frame(); // the engine learns the screen's size
		VirtualKey key = new VirtualKey();
		key.setView(JoystickInterface.SHOW_KEY_DIR);
		// Centre (100,100), base 50: the move at x 170 is 70 px out, and 70 > 50 + 10 puts it in
		// the rim case that returns 22.
		key.setPos(100, 100, 50);
		// 70 px right of the centre: past the base radius plus 10, within base plus knob
		assertEquals(22, key.pointerEvent(170, 100, JoystickInterface.POINTTYPE_MOVE, 0));
	}
}
