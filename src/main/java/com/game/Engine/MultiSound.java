/*
 * Keeps a process-wide registry of CSound objects, each wrapped with a caller-chosen integer id in
 * a static Vector and reached through the getInstance singleton. load registers a sound, replacing
 * any earlier one with the same id. play, stop and SetVolume find the sound by linear search and
 * skip unknown ids. ReleaseAll stops every sound and empties the registry.
 */
package com.game.Engine;

import java.util.Vector;

/**
 * 声音管理类
 */


public class MultiSound {
	private SndInfo m_sndInfo;
	private static Vector m_vector = new Vector();
	private static MultiSound m_SoundManager = null;
	
	public static MultiSound  getInstance() {
		if(null == m_SoundManager){
			m_SoundManager = new MultiSound();
		}
		return m_SoundManager;
    }
	
	private MultiSound(){}
	
	public void ReleaseAt(int id){
		SndInfo snd = findSnd(id);
		snd.m_sound.stopSoundAndReset();
		m_vector.remove(snd);
	}
	
	public static void ReleaseAll(){
		for(int i = 0; i < m_vector.size(); i++){
			SndInfo snd = (SndInfo)m_vector.elementAt(i);
			snd.m_sound.stopSoundAndReset();
			snd.m_sound = null;
		}
		m_vector.removeAllElements();
	}
	
	public void load(int id, String name){
		// Loading over an existing id stops and removes the old sound first, so each id appears
		// only once in the vector.
		SndInfo snd = findSnd(id);
		if(snd != null){
			ReleaseAt(id);
		}
		m_sndInfo         = new SndInfo();
		m_sndInfo.m_sound = new CSound();
		m_sndInfo.m_id    = id;
		m_sndInfo.state   = 0;
		m_sndInfo.m_sound.load(name);
		if(m_vector == null){
			m_vector = new Vector();
		}
		m_vector.add(m_sndInfo);
	}
	
	public boolean checkId(int id){
		SndInfo snd = findSnd(id);
		return snd != null;
	}
	
	private SndInfo findSnd(int id){
		SndInfo snd;
		if(m_vector != null){
			for(int i = 0; i < m_vector.size(); i++){
				snd = (SndInfo)m_vector.elementAt(i);
				if(snd.m_id == id){
					return snd;
				}
			}
			return null;
		}
		return null;
	}
	
	public void play(int id, int loop){
		SndInfo snd = findSnd(id);
		if(snd != null && snd.m_sound.isPlay() == false ){
			// State 0 means never played: the first play uses play2 with the loop argument, and
			// later plays call rePlay2, which takes no loop value.
			if(snd.state == 0){
				snd.m_sound.play2(loop);
				snd.state = 1;
			}else{
				snd.m_sound.rePlay2();
			}
		}
	}
     
	public void stop(int id){
		SndInfo snd = findSnd(id);
		if(snd != null && snd.m_sound.isPlay() == true ){
			snd.m_sound.stopSound();
		}
	}
	
	public boolean isPlaying(int id){
		SndInfo snd = findSnd(id);
		return (snd != null && snd.m_sound.isPlay() == true);
	}
	
	public void SetVolume(int id,float vol)
	{
		SndInfo snd = findSnd(id);
		if(snd != null && snd.m_sound.isPlay() == true )
		{
			snd.m_sound.SetVolume(vol);
		}
	}
	
	class SndInfo{
		public int    m_id;      //编号
		public int    state;     //声音状态
		public CSound m_sound;   //声音
	};
}
