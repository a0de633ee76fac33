package com.fenvabex.Other;

import com.game.Engine.MultiSound;

public class AudioPlayer {
	MultiSound m_sound = MultiSound.getInstance();
	/**
	 * Does nothing while the id is already playing, so repeated calls never restart the sound.
	 */
	public void play(int state, int looplevel) {
		try {
			if (!m_sound.isPlaying(state)) {
				// The file is chosen by state%20, so ids 3 and 23 load the same file but under
				// separate ids.
				if(!m_sound.checkId(state)) m_sound.load(state, "/sound/" + state%20 + ".ogg");
				m_sound.play(state, looplevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
	}
	
	public boolean isPlaying(int type){
		boolean _retu = false;
		try {
			_retu = m_sound.isPlaying(type);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return _retu;
	}
	/**
	 * Always returns true, whether or not the sound was playing.
	 */
	public boolean isStop(int type) {
		m_sound.stop(type);
		return true;
	}
	public void ReleaseAll(){
		MultiSound.ReleaseAll();
	}
}
