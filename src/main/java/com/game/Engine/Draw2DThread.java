/*
 * Drives the game's frame loop from a java.util.Timer rather than its own thread. start schedules
 * a task at the panel's ST_FPS rate, and each tick runs Manager.Process, then draws through
 * _DrawView onto a locked surface canvas unless refresh is paused. Ticks are also counted per
 * second for getFPS.
 */
package com.game.Engine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

class Draw2DThread {
	private SurfaceHolder _surfaceHolder;
	private Timer m_Timer;
	private Manager _panel;
	private boolean _run = false;

	private long startTime = 0;

	private long m_nMemory = 0;
	private long m_nFPS = 0;
	private long m_nFrames = 0;
	private long m_nFPSTime = 0;

	public Draw2DThread(SurfaceHolder surfaceHolder, Manager panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
		_run = false;
	}

	public void setRunning(boolean run) {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "setRunning=" + run);
		_run = run;
	}

	public boolean isRunning() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "isRunning=" + (m_Timer != null) + "_run=" + _run);
		return m_Timer != null ? _run : false;
	}

	public int getFPS() {
		return (int) m_nFPS;
	}

	public void stop() {
		if (m_Timer != null)
			m_Timer.cancel();
		m_Timer = null;
		_run = false;
	}

	public void start() {
		if (!_run || m_Timer == null) {
			stop();
			m_Timer = new Timer();
			// A timer task runs on one timer only, so each start schedules a new one.
			m_TimeTask = new TimerTask() {
				@Override
				public void run() {
					loop();
				}
			};
			// First run after 1 ms, then every 1000 / ST_FPS ms, for example 33 ms at 30 frames
			// per second.
			m_Timer.schedule(m_TimeTask, 1, 1000 / _panel.ST_FPS);
			_run = true;
		}
	}

	TimerTask m_TimeTask;

	Canvas canvas = null;

	void loop() {
		canvas = null;
		try {
			if (!_run)
				return;
			if (_surfaceHolder == null) {
				return;
			}
			startTime = System.currentTimeMillis();
			// Game logic still runs while m_pauseRefresh is set; only the canvas lock and drawing
			// are skipped.
			synchronized (_surfaceHolder) {

				_panel.Process();
				if (!_panel.m_pauseRefresh) {
					canvas = _surfaceHolder.lockCanvas();
					if (canvas == null)
						return;
				}
				if (!_panel.m_pauseRefresh)
					_panel._DrawView(canvas);
				m_nFrames++;
				// Ticks, paused ones included, are counted over each window longer than one second
				// and published as the FPS.
				if (startTime - m_nFPSTime > 1000) {
					m_nFPS = m_nFrames;
					m_nFrames = 0;
					m_nFPSTime = startTime;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting in finally releases the lock even if drawing threw; when lockCanvas returned
			// null nothing is posted.
			if (canvas != null){
				try{ _surfaceHolder.unlockCanvasAndPost(canvas); }catch(Exception e){ }
			}
		}
	}
}
