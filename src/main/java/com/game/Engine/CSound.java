/*
 * Plays one music track at a time from the app's assets through a single MediaPlayer, which each
 * play call releases and rebuilds. play(String) resets the previous player, then load opens the
 * asset under a folder named from the original screen size and prepares it. play2 then starts it,
 * looping endlessly for a count of -1. Finite counts above one are counted down by the completion
 * listener, which rewinds and restarts. Mute, volume and the saved loop value carry over between
 * tracks and steer rePlay and later loads.
 */
package com.game.Engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class CSound {
	private int loop_count = 1;
	private MediaPlayer mediaPlayer;
	private boolean bMute = false;

	public CSound() {
		loop_count = 1;
		cur_filename = "";
		save_index = -1;
		m_soundFd = null;
	}

	public int getLoop() {
		return loop_count;
	}

	private int save_loop;
	private int save_index = -1;
	private float m_vol = 1f;

	public int getSoundId() {
		return save_index;
	}

	/**
	 * Sets save_index only after the string overload returns, because stopSoundAndReset inside it
	 * clears save_index to -1; index 3 plays "/music/3.mid".
	 */
	public void play(int index, int loop) {
		play("/music/" + index + ".mid", loop);
		save_index = index;
		save_loop = loop;
	}

	private String cur_filename;

	/**
	 * While muted only the loop values are recorded and no player is created, so isPlay stays
	 * false and rePlay has nothing to resume.
	 */
	public void play(String filename, int loop) {
		try {
			loop_count = loop;
			save_loop = loop;
			if (!bMute) {
				cur_filename = filename;
				stopSoundAndReset();

				load(filename);
				play2(loop);
			}

		} catch (Exception e) {
		}
	}

	void play2(int loop) {
		try {
			if (mediaPlayer != null) {
				loop_count = loop;
				mediaPlayer.setLooping(loop_count == -1 ? true : false);
				mediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	public void stopSoundAndReset() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			try {
				if (m_soundFd != null)
					m_soundFd.close();
			} catch (Exception e) {
			}
			m_soundFd = null;
		}
		loop_count = 0;
		save_index = -1;
		cur_filename = "";
	}

	/**
	 * Example: width 480, height 800 and "/music/3.mid" give the asset path "480800/music/3.mid";
	 * the leading slash is dropped so the asset lookup gets a relative path.
	 */
	void load(String filename) {
		try {
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setVolume(m_vol, m_vol);

			String path = filename;
			if (path.charAt(0) == '/')
				path = path.substring(1, path.length());

			StringBuffer sb = new StringBuffer();
			sb.append(path);
			if (sb.charAt(0) == '/')
				sb.delete(0, 1);
			sb.insert(0, "/");
			sb.insert(0, String.valueOf(Manager.SCREEN_ORGHEIGHT));
			sb.insert(0, String.valueOf(Manager.SCREEN_ORGWIDTH));
			Debug.write_log(Debug._ENGINE_LEVEL_0, "sound path=" + sb.toString());
			String assetPath = sb.toString();
			try {
				m_soundFd = Manager.manager.getContext().getAssets().openFd(assetPath);
			} catch (Exception e) {
				// fall back to an .ogg asset when the .mp3 one is missing
				if (assetPath.endsWith(".mp3")) {
					assetPath = assetPath.substring(0, assetPath.length() - 4) + ".ogg";
					m_soundFd = Manager.manager.getContext().getAssets().openFd(assetPath);
				}
			}

			mediaPlayer.setDataSource(m_soundFd.getFileDescriptor(), m_soundFd.getStartOffset(), m_soundFd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				int count = 0;

				@Override
				public void onCompletion(MediaPlayer mp) {
					// A loop of 3 plays the track three times: 3 drops to 2 and restarts, 2 drops
					// to 1 and restarts, and 1 lets playback end.
					if (loop_count > 1) {
						loop_count--;
						mediaPlayer.seekTo(0);
						mediaPlayer.start();
					} else {
						count++;
						Debug.write_log("CSound play completion! count=" + count);
					}
				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * Pauses rather than stops, so the prepared player stays and rePlay or rePlay2 can resume it
	 * from the same position.
	 */
	public void stopSound() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		return;
	}

	public void setMute(boolean val) {
		bMute = val;
		if (bMute)
			stopSound();
	}

	public boolean getMute() {
		return bMute;
	}

	public boolean isPlay() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public void SetVolume(float val) {
		SetVolume(val, true);
	}

	public void SetVolume(float val, boolean zeroStop) {
		m_vol = val;
		// Zero volume pauses instead of setting the volume unless zeroStop is false; m_vol is
		// stored either way.
		if (val == 0 && zeroStop) {
			stopSound();
		} else if (mediaPlayer != null)
			mediaPlayer.setVolume(val, val);

	}

	public float GetVolume() {
		return m_vol;
	}

	public void rePlay() {
		// Resumes only looping tracks (save_loop -1); rePlay2 resumes any track when not muted.
		if (save_loop == -1 && !getMute() && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	void rePlay2() {
		if (!getMute() && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (cur_filename != null)
			Debug.write_log("CSound free =" + cur_filename);
		stopSoundAndReset();
		cur_filename = null;
		super.finalize();
	}

	private AssetFileDescriptor m_soundFd;

}
