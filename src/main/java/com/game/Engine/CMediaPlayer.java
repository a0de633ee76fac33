/*
 * Stores a video path with load and, on play, launches CMediaPlayerActivity with that path and the
 * loop count passed as the string extras LOAD and PLAY.
 */
package com.game.Engine;

import android.content.Intent;
import android.os.Bundle;

public class CMediaPlayer {
	private String filename;

	public void load(String pathName) {
		filename = pathName;
	}

	public void play(int nLoopCount) {
		Intent mCMPA = new Intent();
		mCMPA.setClass(Midlet.instance, CMediaPlayerActivity.class);
		Bundle b = new Bundle();
		b.putString("LOAD", filename);
		b.putString("PLAY", nLoopCount + "");
		mCMPA.putExtras(b);
		Midlet.instance.startActivityForResult(mCMPA, 0);
	}
	
	
}
