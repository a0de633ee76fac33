/*
 * Checks CMediaPlayerActivity, the full-screen video screen that CMediaPlayer.play opens as an
 * activity for result. The test builds that activity from the captured intent, then inspects the
 * activity's private asset descriptor and its view's MediaPlayer. It checks the video is sized to
 * the Manager's physical resolution and that a pause and resume restore the playback position. A
 * touch-up finishes the activity with RESULT_OK.
 */
package com.game.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenvabex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CMediaPlayerActivityTest {
	@Test
	public void playsTheAssetFullScreenUntilATouchUp() throws Exception {
		GameHost host = GameHost.launch();
		host.frame();
		CMediaPlayer mp = new CMediaPlayer();
		mp.load("intro.mp4");
		mp.play(1);
		// Robolectric does not run the started activity, so the intent that play queued on the
		// Midlet is taken and built by hand.
		Intent intent = shadowOf(host.midlet).getNextStartedActivityForResult().intent;
		ActivityController<CMediaPlayerActivity> c = Robolectric.buildActivity(CMediaPlayerActivity.class, intent).setup();
		GameHost.idle();

		CMediaPlayerView view = (CMediaPlayerView) c.get().findViewById(R.id.vv);
		MediaPlayer mp4 = (MediaPlayer) GameHost.get(CMediaPlayerView.class, view, "m_player");
		ShadowMediaPlayer player = shadowOf(mp4);
		AssetFileDescriptor fd = (AssetFileDescriptor) GameHost.get(CMediaPlayerActivity.class, c.get(), "m_videoFD");
		// The descriptor must come from the asset under the 480320/ folder, and the shadow player
		// must have that exact range as its data source.
		assertEquals(c.get().getAssets().openFd("480320/intro.mp4").getLength(), fd.getLength());
		assertEquals(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertEquals(Midlet.m_Manager.getPhysicalResolutionWidth(), lp.width);
		assertEquals(Midlet.m_Manager.getPhysicalResolutionHeight(), lp.height);

		// Advancing the main looper by 400 ms moves the shadow player's position past zero, so
		// there is a real position to save on pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		c.pause();
		int saved = player.getCurrentPositionRaw();
		assertTrue(saved > 0);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		mp4.seekTo(0); // the device may lose the position while the activity is away
		GameHost.idle();
		c.resume();
		GameHost.idle();
		// The resume has to seek back to the position saved at pause, undoing the seekTo(0) above,
		// and restart playback.
		assertEquals(saved, player.getCurrentPositionRaw());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP at 10, 10 is enough to end playback with a result.
		c.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		assertTrue(c.get().isFinishing());
	}
}
