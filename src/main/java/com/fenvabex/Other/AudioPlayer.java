package com.fenvabex.Other;

import com.game.Engine.MultiSound;

public class AudioPlayer {
	MultiSound m_sound = MultiSound.getInstance();
	/**
	 * Does nothing while the id is already playing, so repeated calls never restart the sound.
	 */
	public void play(int soundId, int looplevel) {
		try {
			if (!m_sound.isPlaying(soundId)) {
				// The file is chosen by soundId%20, so ids 3 and 23 load the same file but under
				// separate ids.
				if(!m_sound.checkId(soundId)) m_sound.load(soundId, "/sound/" + soundId%20 + ".ogg");
				m_sound.play(soundId, looplevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
	}
	
	public boolean isPlaying(int soundId){
		try {
			return m_sound.isPlaying(soundId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Always returns true, whether or not the sound was playing.
	 */
	public boolean isStop(int soundId) {
		m_sound.stop(soundId);
		return true;
	}
	public void ReleaseAll(){
		MultiSound.ReleaseAll();
	}
}
