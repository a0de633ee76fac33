package com.game.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as the device would and plays the input steps given in the system property
 * "steps" (see GameHost.run). Run it with: mvn test -Dtest=StartRunner -Dsteps="wait 60; shot menu"
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
	@Test
	public void start() throws Exception {
		GameHost host = GameHost.launch();
		// Without -Dsteps it waits 30 frames and writes target/start.png.
		host.run(System.getProperty("steps", "wait 30; shot start"));
	}
}
