/*
 * Wraps the shared MultiSound instance so callers can play, query and stop sounds by numeric id,
 * loading each clip on first play.
 */
package com.game.Other;

import com.game.Engine.MultiSound;

public class AudioPlayer {
	MultiSound m_sound;
	public void stop() {
	}

	
	public AudioPlayer()
	{
		 m_sound = MultiSound.getInstance();
	}
	
	public void play(int soundId, int looplevel) 
	{
		try {
			
			
			if(!m_sound.isPlaying(soundId))
			{
				if (!m_sound.checkId(soundId)) {
					
					// The clip path is chosen by id modulo 20, so ids 3 and 23 both load
					// /sound/3.ogg.
					m_sound.load(soundId,
							"/sound/" + (soundId % 20) + ".ogg");
				}
				
				m_sound.play(soundId,looplevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			}
	}

	public boolean isPlaying(int soundId) {
		boolean isPlaying;
		
		try {
			 isPlaying =  m_sound.isPlaying(soundId);
		} catch (Exception e) {
			e.printStackTrace();
			 isPlaying = false;
			
		}
		return isPlaying;
	}	
	
	public boolean isStop(int soundId) {
		m_sound.stop(soundId);
		return true;
	}
	
	public void ReleaseAll()
	{
		MultiSound.ReleaseAll();
	}
}
