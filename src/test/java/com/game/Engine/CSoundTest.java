/*
 * Checks that CSound's volume reaches a track started later, read from the private mediaPlayer
 * field through its Robolectric shadow.
 */
package com.game.Engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSoundTest {
	@Test
	public void aNewTrackPlaysAtTheVolumeSet() throws Exception {
		GameHost.launch().frame();
		CSound sound = new CSound();
		sound.play("menu.mp3", -1);
		// Changed between the two plays, so the second track must keep it.
		sound.SetVolume(0.5f);
		sound.play("battle.mp3", -1);
		MediaPlayer player = (MediaPlayer) GameHost.get(CSound.class, sound, "mediaPlayer");
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
	}
}
