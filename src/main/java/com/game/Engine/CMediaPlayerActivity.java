/*
 * Plays one packaged video full screen in a CMediaPlayerView and closes when the screen is touched
 * and released. onCreate reads the LOAD path and PLAY count sent by CMediaPlayer, opens the asset
 * from a folder named after the original screen size, and starts playback. Once the view reports
 * the video size, the picture is stretched to the physical screen. Pausing records the position
 * and resuming seeks back to it, and the asset descriptor is closed on destroy.
 */
package com.game.Engine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenvabex.R;

public class CMediaPlayerActivity extends Activity {
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;

	private AssetFileDescriptor m_videoFD = null;
	/**
	 * Static, so it refers to the view of the most recently created instance.
	 */
	private static CMediaPlayerView vv = null;
	private int playedTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		setContentView(R.layout.video);

		EngineParams params = Midlet.m_Manager.getEngineParams();
		// The EP_ROTATECLOCKWISE bit selects landscape; otherwise the screen stays in portrait.
		if ((params.property & EngineParams.EP_ROTATECLOCKWISE) != 0) // 设置横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			// 设置纵屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Returning false removes this idle handler after its first run, and it does nothing else.
		Looper.myQueue().addIdleHandler(
				new MessageQueue.IdleHandler() {
					@Override
					public boolean queueIdle() {
						return false;
					}
				});

		vv = (CMediaPlayerView) findViewById(R.id.vv);

		// Scaling is deferred until the view reports the video size.
		vv.setMySizeChangeLinstener(new CMediaPlayerView.MySizeChangeLinstener() {
			@Override
			public void onVideoSizeKnown() {
				setVideoScale(SCREEN_FULL);
			}
		});

		
		Intent intent = getIntent();
		load(intent.getStringExtra("LOAD"));
		// PLAY arrives as a string and is parsed before being passed to play, which starts
		// playback once and does not use the count.
		play(Integer.parseInt(intent.getStringExtra("PLAY")));
	}
	
	
	public void load(String pathName) {
		try{
		    String path2 = pathName;
		  
		    // Up to two leading '/' characters are removed, the first here and the second on the
		    // buffer below, because asset paths are relative.
		    if (path2.charAt(0) == 0x2F)
		    	path2 = path2.substring(1,path2.length());
		  
		    StringBuffer path = new StringBuffer();
		    path.append(path2);
		    if (path.charAt(0) == '/')
		    {
		        path.delete(0, 1);
		    }
		    
		    // 按原始分辨率目录查找视频，形如 "<宽><高>/<文件名>"
		    path.insert(0, "/");
		    // Example: "/movie/op.mp4" with an original size of 480 by 800 becomes
		    // "480800/movie/op.mp4", with the two numbers joined and no separator between them.
		    path.insert(0,String.valueOf(Manager.SCREEN_ORGHEIGHT));
		    path.insert(0,String.valueOf(Manager.SCREEN_ORGWIDTH));
		    
		    Debug.write_log(Debug._ENGINE_LEVEL_0, "sound path="+path.toString());
			
			// openFd works only for assets stored uncompressed; any failure is printed and leaves
			// m_videoFD null.
			m_videoFD = Manager.manager.getContext().getAssets().openFd(path.toString());
			// The view receives the shared descriptor together with this asset's offset and
			// length, both narrowed to int.
			vv.setVideoFileDescriptor(m_videoFD.getFileDescriptor(),(int)m_videoFD.getStartOffset(),(int)m_videoFD.getLength());
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}


	public void play(int nLoopCount) {
		vv.start();
	}

	
	private void setVideoScale(int flag){
		vv.getLayoutParams();

		switch (flag) {
		case SCREEN_FULL:
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
			// 设置全屏
			vv.setVideoScale(Midlet.m_Manager
					.getPhysicalResolutionWidth(), Midlet.m_Manager
					.getPhysicalResolutionHeight());
			break;

		case SCREEN_DEFAULT:
			int videoWidth = vv.getVideoWidth();
			int videoHeight = vv.getVideoHeight();
			int mWidth = Midlet.m_Manager
					.getPhysicalResolutionWidth();
			int mHeight = Midlet.m_Manager
					.getPhysicalResolutionHeight();
			

			// 按视频宽高比缩放
			if (videoWidth > 0 && videoHeight > 0) {

				// Aspect fit by cross-multiplying, which avoids division. A 640x480 video on an
				// 800x480 screen gives 307200 < 384000, so the width becomes 480*640/480 = 640 and
				// the picture is 640x480.
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			vv.setVideoScale(mWidth, mHeight);
			// This mode also leaves full screen, so the status bar is shown again.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}

	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (!ret) {
			// Any touch release ends playback and returns RESULT_OK to the launching activity.
			if (event.getAction() == MotionEvent.ACTION_UP){
				setResult(RESULT_OK);
				finish();
			}
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	protected void onPause() {
		// Saves the position so that onResume can continue from it.
		playedTime = vv.getCurrentPosition();
		vv.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(vv!=null){
			// Seeks to the saved position, which is 0 on the first resume, then restarts playback.
			vv.seekTo(playedTime);
			vv.start();
			vv.getVideoHeight();
			super.onResume();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		try{
			// If the earlier load failed, m_videoFD is null; the exception this throws is caught
			// and ignored.
			m_videoFD.close();
		}catch(Exception e){}
		super.onDestroy();
	}
	
	
	
	
}
