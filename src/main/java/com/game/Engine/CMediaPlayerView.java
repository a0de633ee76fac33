/*
 * Wraps one MediaPlayer at a time behind a SurfaceView. setVideoFileDescriptor drops any old
 * player and starts an asynchronous prepare, and until onPrepared sets m_prepared the playback
 * calls only record what was asked. onPrepared then marks the player ready, applies what was
 * queued and notifies the size listener. The surface reaches the player through the holder
 * callbacks, and detaching the view releases the player.
 */
package com.game.Engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileDescriptor;

/**
 * Surface that plays a video from a file descriptor with a MediaPlayer. Start and seek asked for
 * before the player is prepared are kept and done once it is.
 */
public class CMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener {

	/**
	 * Called from onPrepared after the queued seek and start, once getVideoWidth and
	 * getVideoHeight stop returning 0.
	 */
	public interface MySizeChangeLinstener {
		public void onVideoSizeKnown();
	}

	private MediaPlayer m_player = null;
	private MySizeChangeLinstener m_sizeListener = null;
	/**
	 * Gates every player call below; release sets it back to false, so later calls are queued
	 * again.
	 */
	private boolean m_prepared = false;
	private boolean m_startWhenPrepared = false;
	/**
	 * A pending seek of 0 is not replayed, since onPrepared seeks only for values above 0.
	 */
	private int m_seekWhenPrepared = 0;

	public CMediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		m_sizeListener = l;
	}

	/**
	 * A failure in setDataSource or prepareAsync is only printed, which leaves m_prepared false so
	 * start and seek stay pending.
	 */
	public void setVideoFileDescriptor(FileDescriptor fd, int offset, int length) {
		release();
		m_player = new MediaPlayer();
		m_player.setOnPreparedListener(this);
		try {
			m_player.setDataSource(fd, offset, length);
			m_player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (m_prepared)
			m_player.start();
		else
			m_startWhenPrepared = true;
	}

	public void pause() {
		m_startWhenPrepared = false;
		if (m_prepared && m_player.isPlaying())
			m_player.pause();
	}

	public void seekTo(int msec) {
		if (m_prepared)
			m_player.seekTo(msec);
		else
			m_seekWhenPrepared = msec;
	}

	/**
	 * Before preparation this reports the pending seek target, so a position set early reads back
	 * unchanged.
	 */
	public int getCurrentPosition() {
		return m_prepared ? m_player.getCurrentPosition() : m_seekWhenPrepared;
	}

	public int getVideoWidth() {
		return m_prepared ? m_player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return m_prepared ? m_player.getVideoHeight() : 0;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		m_prepared = true;
		if (m_seekWhenPrepared > 0)
			mp.seekTo(m_seekWhenPrepared);
		if (m_startWhenPrepared)
			mp.start();
		// the video size is known once the player is prepared
		if (m_sizeListener != null)
			m_sizeListener.onVideoSizeKnown();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (m_player != null)
			m_player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_player != null)
			m_player.setDisplay(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}

	private void release() {
		if (m_player != null)
			m_player.release();
		m_player = null;
		m_prepared = false;
	}
}
