/*
 * Runs a screen-based game on an Android surface: it keeps a table of up to 20 Framework screens,
 * steps a status machine (init, load, wait for the loader thread, run, pause) in Process, and
 * draws each frame in _DrawView. _DrawView applies the viewport offset and scale, or draws through
 * an offscreen bitmap, before paint draws the active screen, the help UI, the border and the
 * joystick. Touch input is mapped back through the same viewport, scale and UI offset, then
 * offered to the joystick, then the help UI, then the active screen. Screen changes are only
 * recorded by changeActiveUI and carried out later by Process on a background thread. Static
 * fields expose the screen size, scale and the single current Manager to other engine classes, and
 * the surface callbacks create and stop the Draw2DThread without which _DrawView and Process
 * return at once.
 */
package com.game.Engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Manager extends JCanvas implements
		SurfaceHolder.Callback {
	/**
	 * Codes passed as the first argument of IInstance.SysEvent.
	 */
	public static final int EVENT_INIT = 0;
	public static final int EVENT_PAUSE = 1;
	public static final int EVENT_RESUME = 2;
	public static final int EVENT_EXIT = 3;
	public static final int EVENT_BACKKEY = 4;
	
	/**
	 * Values of m_status: Process moves INIT to LOAD to WAITTHREAD to RUN, hideNotify sets PAUSE
	 * and resumeProcess returns to RUN.
	 */
	private final static int ST_INIT = 1;
	private final static int ST_LOAD = 2;
	private final static int ST_RUN = 3;
	private final static int ST_WAITTHREAD = 4;
	private final static int ST_PAUSE = 5;
	private static FileOutputStream fp = null;
	private static DataOutputStream log_out = null;
	/**
	 * Mirrors of the default font size, written together by setDefaultFontSize.
	 */
	public static int deffontw = 0;
	public static int deffonth= 0;
	public static Midlet m_midp;
	/**
	 * Offscreen buffer used while cacheWidth or cacheHeight is non-zero; below API 11 it is made
	 * in setSingleBufferOn, from API 11 on it is made lazily in _DrawView.
	 */
	private static Canvas m_SingCanvas = null;
	private static Bitmap m_SingBitmap = null;
	
	/**
	 * Scale applied to the canvas in _DrawView and divided out of touch coordinates; setScaleSize
	 * changes it only after the constructor has set displaysMetrics.
	 */
	private static float m_ScaleSizeW = 1f;
	private static float m_ScaleSizeH = 1f;
	
	/**
	 * Surface size in pixels, first read from the display in InitEngine and then replaced by every
	 * surfaceChanged.
	 */
	private static int _PhysicalResolutionW = 0;
	private static int _PhysicalResolutionH = 0;
	private int default_font_size;
	/**
	 * Logical game screen size, possibly read from screen.ini; the ORG copies are fixed at the end
	 * of InitEngine and prefix asset paths in getResourceAsStream.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static int SCREEN_ORGWIDTH = 0;
	public static int SCREEN_ORGHEIGHT = 0;
	/**
	 * Slots are indexed by Framework.m_id, which addUI assigns.
	 */
	private Framework[] uiList = null;
	private boolean showLoading = false;
	private boolean m_isLock = false;
	/**
	 * m_framework is the active screen, m_prevwork the one it replaced, and m_tempui a pending
	 * switch request consumed by the loader thread.
	 */
	private Framework m_framework;
	private Framework m_prevwork;
	private int m_status;
	private Framework m_tempui;
	private JoystickInterface _vkey;
	/**
	 * Offset of the logical screen inside the surface, set by translate_ui; used for drawing,
	 * touch mapping and the black border.
	 */
	private int m_UI_OffsetX = 0;
	private int m_UI_OffsetY = 0;
	public static Font def_font = new Font();
	protected int ST_FPS = 20;

	/**
	 * Set by showNotify and consumed once by Process in ST_RUN.
	 */
	private boolean m_CallShowNotify = false;
	boolean m_pauseRefresh = false;
	private Draw2DThread _thread;
	private boolean m_waitSurfaceChange = false;
	EngineParams m_engineparams = null;
	private boolean m_isOptimizerBitmap = false;
	private IInstance m_Instance = null;
	private Graphics graphics;
	private Paint m_paint;
	public static Manager manager;
	/**
	 * Canvas translation applied before scaling in _DrawView and subtracted first from touch
	 * coordinates.
	 */
	private int viewport_x;
	private int viewport_y;
	private int viewport_w;
	private int viewport_h;
	/**
	 * 2 for GPU, 1 for HARDWARE, 0 for NORMAL, -1 when no surface type was accepted; used as the
	 * index into the drawmode names in InitEngine.
	 */
	private int m_render_type = 0;
	private boolean mIsShowPauseUI = true;
	private BaseInputConnection mInputConnect = null;
	private int m_draw_count_ = 0;
	/**
	 * Time of the last memory check; Process repeats the check once at least 5000 ms have passed.
	 */
	private long autogc_stime = 0;
	private ActivityManager activityManager = null;
	private ActivityManager.MemoryInfo meminfo = null;
	/**
	 * Wake lock held between keepScreenOn(true) and keepScreenOn(false).
	 */
	private static PowerManager.WakeLock wl = null;
	/**
	 * When true, paint fills the area outside the centered logical screen with black; set from the
	 * isOffset argument of setViewPortSize.
	 */
	private boolean m_EmuMode;
	public int getRenderType(){
		return m_render_type;
	}
	/**
	 * Zero and the current rate are ignored. When the loop is running, startLoop replaces the
	 * Draw2DThread after the new rate has been stored.
	 */
	public void setFPS(int fps)
	{
		if (fps == ST_FPS || fps == 0)
			return;
		ST_FPS = fps;
		if (_thread != null) {
			if (_thread.isRunning())
				startLoop();
		}
	}
	public void setVirtualKeyShow(int view)
	{
		if (_vkey != null)
			_vkey.setView(view);
	}
	public void setViewPortPos(int x,int y)
	{
		viewport_x=x;
		viewport_y=y;
	}
	public void setViewPortSize(int w,int h)
	{
		setViewPortSize(w,h,true);
	}
	/**
	 * Returns early when the size is unchanged, so m_EmuMode and the offset keep their old values.
	 * With isOffset the screen is centered: a 1280x720 surface and an 800x480 screen give an
	 * offset of (240,120).
	 */
	public void setViewPortSize(int w,int h,boolean isOffset)
	{
		if (w == SCREEN_WIDTH && h == SCREEN_HEIGHT)
			return;
		m_EmuMode=isOffset;
		
		SCREEN_WIDTH=w;
		SCREEN_HEIGHT=h;
		Framework.SCREEN_WIDTH=w;
		Framework.SCREEN_HEIGHT=h;
		if(isOffset){
			translate_ui(((this.getPhysicalResolutionWidth()-SCREEN_WIDTH))/2
					,((this.getPhysicalResolutionHeight()-SCREEN_HEIGHT))/2);
		}
	}
	/**
	 * Below API 11 an ARGB_8888 bitmap is made only when no buffer exists yet, so a later call
	 * with another size keeps the old bitmap. Non-zero cache sizes switch _DrawView to the
	 * offscreen path.
	 */
	public void setSingleBufferOn(int w,int h)
	{
		if(Build.VERSION.SDK_INT<11){
			if(m_SingCanvas==null&&m_SingBitmap==null){
				m_SingBitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
				m_SingCanvas=new Canvas();
				m_SingCanvas.setBitmap(m_SingBitmap);
			}
		}
		cacheWidth=w;
		cacheHeight=h;
	}
	public void setSingleBufferOn()
	{
		setSingleBufferOn(this.getPhysicalResolutionWidth(),this.getPhysicalResolutionHeight());
	}
	public void setSingleBufferOff(){
		// Zero sizes send _DrawView back to drawing straight onto the surface canvas; the bitmap
		// itself is kept.
		cacheHeight=0;
		cacheWidth=0;
	}
	public void setScaleSize(float scaleW,float scaleH)
	{
		
		// displaysMetrics is set in the constructor, so calls made before construction finishes
		// are ignored.
		if(displaysMetrics!=null){
			m_ScaleSizeW=scaleW;
			m_ScaleSizeH=scaleH;
		}
	}
	/**
	 * Stores the params, defaults the entry class to the running activity's class, and creates a
	 * shortcut if requested. It then fixes the orientation, swapping sizes so that landscape has
	 * width >= height and portrait has width <= height; for example, a 720x1280 display in
	 * landscape becomes 1280x720. The logical screen is swapped only in landscape. The joystick is
	 * cleared, so openVirtualKey must come after this.
	 */
	public void InitEngine(EngineParams e) {
		m_engineparams = e;
		if (e.entry == null)
			e.entry = Midlet.instance.getClass();
		if ((m_engineparams.property & EngineParams.EP_CREATE_SHORTCUTICON) != 0) {
			boolean showerror = (m_engineparams.property & EngineParams.EP_HIDE_SHORTCUTICON_TIPS) != 0;
			m_midp.CreateShortCut(showerror ? 1 : 0, e.appname_id,
					e.appicon_id, e.entry);
		}
		Display display = Midlet.instance.getWindowManager()
				.getDefaultDisplay();
		
		_PhysicalResolutionW = display.getWidth();
		_PhysicalResolutionH = display.getHeight();
		Debug.write_log(Debug._ENGINE_LEVEL_0, "屏幕宽=" + _PhysicalResolutionW + "屏幕高="
				+ _PhysicalResolutionH);
		String[] drawmode={"NORMAL","HARDWARE","GPU"};
		int idx=this.getRenderType();
		if(idx!=-1)
			Debug.write_log(Debug._ENGINE_LEVEL_0, "绘制方式=" + drawmode[idx]);
		else
			Debug.write_log(Debug._ENGINE_LEVEL_0, "绘制方式=" + "未知。。。");
		
		setViewPortSize(SCREEN_WIDTH,SCREEN_HEIGHT);
		
		
		if ((m_engineparams.property & EngineParams.EP_ROTATECLOCKWISE) != 0) {
			Midlet.instance
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (_PhysicalResolutionW < _PhysicalResolutionH) {
				int tmp = _PhysicalResolutionW;
				_PhysicalResolutionW = _PhysicalResolutionH;
				_PhysicalResolutionH = tmp;
			}
			if (SCREEN_WIDTH < SCREEN_HEIGHT) {
				int tmp = SCREEN_WIDTH;
				SCREEN_WIDTH = SCREEN_HEIGHT;
				SCREEN_HEIGHT = tmp;
			}

		} else {
			Midlet.instance
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (_PhysicalResolutionW > _PhysicalResolutionH) {
				int tmp = _PhysicalResolutionW;
				_PhysicalResolutionW = _PhysicalResolutionH;
				_PhysicalResolutionH = tmp;
			}
		}
		// Taken after the swap so asset path prefixes match the final orientation.
		SCREEN_ORGWIDTH=SCREEN_WIDTH;
		SCREEN_ORGHEIGHT=SCREEN_HEIGHT;
		_vkey=null;
	}
	public EngineParams getEngineParams() {
		return m_engineparams;
	}

	public int getFPS() {
		return ST_FPS;
	}
	/**
	 * With isreal, returns the rate measured by the running thread; otherwise, or with no thread,
	 * returns the target rate.
	 */
	public int getFPS(boolean isreal) {
		if (isreal)
			if (_thread != null)
				return _thread.getFPS();
		return ST_FPS;
	}


	public Framework getPrevUI() {
		return m_prevwork;
	}

	public Framework getCurrentUI() {
		return m_framework;
	}

	/**
	 * Does nothing until start has created m_paint; dither, anti-alias and bitmap filtering always
	 * switch together.
	 */
	public void OptimizerBitmap(boolean isopt) {
		if (m_paint == null)
			return;
		m_isOptimizerBitmap = isopt;
		m_paint.setDither(isopt);
		m_paint.setAntiAlias(isopt);
		m_paint.setFilterBitmap(isopt);
	}

	/**
	 * Copies the same three flags and the default text size onto another Paint, so it draws like
	 * m_paint.
	 */
	public void CopyOptimizerSet(Paint drawpaint) {

		if (drawpaint == null)
			return;
		drawpaint.setDither(m_isOptimizerBitmap);
		drawpaint.setAntiAlias(m_isOptimizerBitmap);
		drawpaint.setFilterBitmap(m_isOptimizerBitmap);
		drawpaint.setTextSize(this.default_font_size);
	}

	Paint getPaint() {
		return m_paint;
	}
	/**
	 * Both zero means direct drawing; any non-zero value selects the offscreen buffer in
	 * _DrawView.
	 */
	private static int cacheWidth,cacheHeight;
	private DisplayMetrics displaysMetrics=null;
	/**
	 * Skipped while resetAll holds the lock or no draw thread exists. The paint is reset each
	 * frame, so the font size and optimizer flags are applied again before drawing. Exceptions end
	 * the frame silently, and the finally block still runs.
	 */
	protected void _DrawView(Canvas c){
		if ((m_isLock) || (_thread == null) || (m_waitSurfaceChange==true))
			return;
		try{
				int drawapiinfo = m_engineparams.property
						& EngineParams.EP_ROTATECLOCKWISE;
				int sc=c.getSaveCount();
				c.save();
				m_paint.reset();
				this.setDefaultFontSize(this.default_font_size);
				OptimizerBitmap(m_isOptimizerBitmap);
				graphics.paint=null;
				graphics.paint = m_paint;
				graphics.resetEffect();
				// Direct path: translate, scale, paint, then undo the scale with its reciprocal
				// (0.5 is undone by 2) and undo the translation.
				if(cacheWidth==0&&cacheHeight==0){
					graphics.canvas = c;
					c.translate(this.viewport_x, this.viewport_y);
					if(m_ScaleSizeW!=1||m_ScaleSizeH!=1){
						c.scale(m_ScaleSizeW,m_ScaleSizeH);
						paint(graphics);
						c.scale(1/m_ScaleSizeW,1/m_ScaleSizeH);
					}else
					    paint(graphics);
					c.translate(-this.viewport_x, -this.viewport_y);
				}else{
					// 单缓存
					if(Build.VERSION.SDK_INT>=11){
						// From API 11 the buffer is RGB_565 and is reattached on every frame,
						// because the finally block below detaches it.
						if(m_SingBitmap==null)
							m_SingBitmap = Bitmap.createBitmap(cacheWidth,cacheHeight,Bitmap.Config.RGB_565);
						if(m_SingCanvas==null)
							m_SingCanvas=new Canvas();
						m_SingCanvas.setBitmap(m_SingBitmap);
					}
					// The game draws into the buffer unscaled; only the copy onto the surface is
					// translated and scaled.
					graphics.canvas = m_SingCanvas;
					paint(graphics);
					c.translate(this.viewport_x, this.viewport_y);
					c.scale(this.m_ScaleSizeW,this.m_ScaleSizeH);
					c.drawBitmap(m_SingBitmap, 0, 0,m_paint);
					c.translate(-this.viewport_x, -this.viewport_y);
				}
				// Returns the canvas to the state saved before any viewport or scale change.
				c.restore();
				c.getSaveCount();
				c.scale(1,1);
				
				graphics.canvas = null;
				// NormalPaint draws on the raw surface canvas with no viewport, scale or UI
				// offset, and only while running and not loading.
				graphics.canvas = c;
				graphics.paint=null;
				graphics.paint= m_paint;
				if (m_framework != null)
					if (this.getStatus() == ST_RUN)
						if (showLoading == false) {
							m_framework.NormalPaint(graphics);
						}
		}catch(Exception e){
		}finally{
			// The counter reaches 1 after one increment, so the bitmap is detached from
			// m_SingCanvas on every frame from API 11 on; a null m_SingCanvas throws, and that is
			// caught.
			if(Build.VERSION.SDK_INT>=11){
				m_draw_count_++;
				if(m_draw_count_>=1){
					try{
						m_SingCanvas.setBitmap(null);
					}catch(Exception f){
						
					}
					m_draw_count_=0;
				}
			}
		}
	}
	/**
	 * The clip is the larger of the graphics size and the surface size, but becomes the logical
	 * screen size if either dimension is smaller. For example, graphics 800x480, surface 1280x720
	 * and screen 800x480 give 1280x720.
	 */
	public void paint(Graphics g) {
		int uiX = m_UI_OffsetX;
		int uiY = m_UI_OffsetY;
		int offX = 0;
		int offY = 0;
		int physW = _PhysicalResolutionW;
		int physH = _PhysicalResolutionH;
		int orig_g_w=g.getWidth();
		int orig_g_h=g.getHeight();
		if(orig_g_w<physW)
			orig_g_w=physW;
		if(orig_g_h<physH)
			orig_g_h=physH;
		if(orig_g_w<SCREEN_WIDTH||orig_g_h<SCREEN_HEIGHT){
			orig_g_w=SCREEN_WIDTH;
			orig_g_h=SCREEN_HEIGHT;
		}
		g.setClip(0, 0,orig_g_w,orig_g_h);
		// If the active screen's loading returns false, or there is no screen, a black screen with
		// centered text is drawn instead.
		if (showLoading || getStatus() == ST_WAITTHREAD
				|| getStatus() == ST_LOAD) {
			// loading
			boolean is_draw = false;
			offX = m_UI_OffsetX;
			offY = m_UI_OffsetY;
			if (m_framework != null) {
				g.translate_viewport(offX, offY);
				is_draw = m_framework.loading(g);
				g.translate_viewport(-offX, -offY);
			}
			if (is_draw == false) {
				g.setColor(0x000000);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				g.setColor(255, 255, 255);
				g.drawString("读取中", (SCREEN_WIDTH - stringWidth("读取中")) / 2,
						SCREEN_HEIGHT / 2);
			}
		} else {
			switch (getStatus()) {
			// The help UI replaces the active screen while it exists. Drawing exceptions are
			// swallowed so the border and joystick still get drawn.
			case ST_RUN:
				try{
				offX = m_UI_OffsetX;
				offY = m_UI_OffsetY;
				g.translate_viewport(offX, offY);
				if (m_help != null)
					m_help.draw(g);
				else
					m_framework.paint(g);
				g.translate_viewport(-offX, -offY);

				}catch(Exception e){
				}
				// Paints the border around the centered logical screen black. For example, a
				// 1280x720 surface with an 800x480 screen gives uiX=240 and uiY=120, so strips
				// 240 px wide are filled left and right, and strips 120 px high are filled top and
				// bottom.
				if (m_EmuMode) {
					g.setColor(0x000000);
					g.setClip(0, 0, orig_g_w,orig_g_h);
					g.fillRect(0, 0, uiX, orig_g_h);
					g.fillRect(SCREEN_WIDTH + uiX, 0, orig_g_w
							- uiX - SCREEN_WIDTH,
							orig_g_h);
					g.fillRect(0, 0, orig_g_w, uiY);
					g.fillRect(0, SCREEN_HEIGHT + uiY, orig_g_w,
							orig_g_h - uiY - SCREEN_HEIGHT);
				}
				break;
			case ST_INIT:
				break;
			case ST_PAUSE:
				// DisablePauseUI leaves the pause frame undrawn.
				if (mIsShowPauseUI) {
					g.setColor(0x000000);
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

					g.setColor(255, 255, 255);
					g.drawString("触摸屏幕继续", (SCREEN_WIDTH - stringWidth("触摸屏幕继续")) / 2,
							SCREEN_HEIGHT / 2);
				}
				break;
			case ST_LOAD:
				break;
			case ST_WAITTHREAD:
				break;
			default:
				g.setColor(0x000000);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				g.setColor(255, 255, 255);
				g.drawString("读取中", (SCREEN_WIDTH - stringWidth("读取中")) / 2,
						SCREEN_HEIGHT / 2);
				break;
			}
		}
		// The joystick is drawn last, without the UI offset, and not while paused.
		if (_vkey != null) {
			if (getStatus() != ST_PAUSE)
				_vkey.OnPaint(g);
		}
		// Debug overlay showing the thread's measured FPS in the top-left corner.
		if (Debug.m_isShowDebugInfo) {
			g.setClip(0, 0,orig_g_w,orig_g_h);
			g.setColor(255, 0, 0);
			g.drawRect(0, 0, stringWidth("" + _thread.getFPS()), getFontH());
			g.setColor(255, 255, 255);
			g.drawString("" + _thread.getFPS(), 0, 0);
			g.setColor(255, 0, 0);
		}
		
	}

	public void translate_ui(int x, int y) {
		m_UI_OffsetX = x;
		m_UI_OffsetY = y;
	}
	/**
	 * Each call performs at most one status step. Like _DrawView, it does nothing while locked or
	 * without a draw thread.
	 */
	public void Process() {
		if ((m_isLock ) || (_thread == null)){
			return;}
		boolean memoryLow=isLowMem(null);
		if(System.currentTimeMillis()-autogc_stime>=5000){
			if(Debug.isDebug()){
				Debug.printBriefMemory();
				
			}
			if(memoryLow){
				if(Debug.isDebug())
					Midlet.instance.showToastMsg("内存过低", 0);
			}
			autogc_stime=System.currentTimeMillis();
		}
		switch (getStatus()) {
		// Stays in ST_INIT, with loading shown, until an IInstance exists; then Init and
		// EVENT_INIT run once and status moves to ST_LOAD.
		case ST_INIT:
			showLoading(true);
			if (m_Instance != null) {
				m_Instance.Init(this);
				m_Instance.SysEvent(EVENT_INIT, 0);
				setStatus(ST_LOAD);
				showLoading(false);
			}
			break;
		case ST_LOAD:
			// ST_WAITTHREAD makes later calls idle while the thread releases the old screen,
			// creates the new one's resources and sets ST_RUN. The pending screen must be in
			// uiList with a matching m_id; if it is not, the thread ends without switching and the
			// status stays ST_WAITTHREAD. Without a pending screen, ST_LOAD waits.
			if (m_tempui != null) {
				setStatus(ST_WAITTHREAD);
				new Thread() {
					public void run() {
						try {
							for (int i = 0; i < uiList.length; i++) {
								if (uiList[i] != null && m_tempui.m_id == uiList[i].m_id) {
									showLoading(true);
									if (m_framework != null) {
										m_framework.onActive(false);
										m_framework.ReleaseResource();
									}
									m_prevwork = m_framework;
									m_framework = m_tempui;
									m_tempui = null;
									m_framework.CreateResource();
									m_framework.onActive(true);
									showLoading(false);
									setStatus(ST_RUN);
									break;
								}
							}
						} catch (Exception e) {
						}
					}
				}.start();
			}

			break;
		case ST_RUN:
			// Priority order: a pending resume notice, then a pending switch (back to ST_LOAD),
			// then the help UI until it exits, and otherwise the active screen's Process.
			if (m_CallShowNotify) {
				m_CallShowNotify = false;
				SensorMsg.showNotify();
				if (m_framework != null)
					m_framework.showNotify();
				if (m_Instance != null)
					m_Instance.SysEvent(Manager.EVENT_RESUME, 0);
			} else if (m_tempui != null) {
				setStatus(ST_LOAD);
			} else if (m_help != null) {
				if (m_help.m_Exit) {
					m_help.Release();
					m_help = null;
				}
			} else {
				m_framework.Process();
			}
			break;
		case ST_WAITTHREAD:
			break;
		case ST_PAUSE:
			// With the pause UI disabled a resume notice leaves pause by itself; otherwise a key
			// or touch release calls resumeProcess.
			if ((m_CallShowNotify) && (mIsShowPauseUI == false)) {
				resumeProcess();
			}
			break;
		}
	}

	/**
	 * Takes the first free slot and stores its index as the screen's id. When all 20 slots are
	 * full the screen is not added and its id is unchanged.
	 */
	public void addUI(Framework ui) {
		ui.m_Manager = this;
		
		Framework.SCREEN_WIDTH = SCREEN_WIDTH;
		Framework.SCREEN_HEIGHT = SCREEN_HEIGHT;
		for (int i = 0; i < uiList.length; i++) {
			if (uiList[i] == null) {
				ui.m_id = (byte) i;
				uiList[i] = ui;
				break;
			}
		}

	}
	/**
	 * Finds the slot by id, releases resources and data, deactivates the screen and clears the
	 * slot. If no slot matches, i ends at uiList.length and the exception from indexing is
	 * swallowed.
	 */
	public void RemoveUI(Framework m) {
		int i = m.m_id;
		try {
			if (i > uiList.length)
				return;
			int id = i;
			for (i = 0; i < uiList.length; i++) {
				if(uiList[i] != null){
					if (uiList[i].m_id == id) {
						break;
					}
				}
			}
			if (uiList[i] != null) {
				uiList[i].ReleaseResource();
				uiList[i].ReleaseData();
				uiList[i].onActive(false);
				uiList[i] = null;
				System.gc();
			}
		} catch (Exception e) {
		}
	}
	static private Vector msg_list;

	/**
	 * Keeps at most 11 messages: at size 11 the oldest is removed before adding. Before the
	 * constructor creates the list, the exception is swallowed.
	 */
	public static void err(String msg) {
		try {
			if (msg_list.size() > 10)
				msg_list.remove(0);
			msg_list.add(msg);
		} catch (Exception e) {
		}
	}
	public void changeActiveUI(Framework ui) {
		// Only records the request; Process performs the switch on later calls.
		m_tempui = ui;
	}
	private CHelpUI m_help;

     // 显示帮助界面的
	public void changeActiveHelpUI(boolean init) {
		// The help UI takes over drawing, key presses and touches until its m_Exit is seen by
		// Process.
		m_help = new CHelpUI(this, init);

	}
	public IInstance getInstance() {
		return m_Instance;
	}
    

	private void setStatus(int st) {
		m_status = st;
	}
	private int getStatus() {
		return m_status;
	}
	/**
	 * Tries the surface types GPU, HARDWARE and NORMAL in turn and records the first one accepted.
	 * It then registers the callbacks, loads the IInstance by reflection, reads screen.ini if
	 * present and ends with start().
	 */
	public Manager(Context context) {
		super(context);
		try{
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
			m_render_type=2;
			}catch(Exception e)
			{
				try{
				getHolder().setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
				m_render_type=1;
				}catch(Exception ee)
				{
					try{
						getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
						m_render_type=0;
					}catch(Exception eee)
					{
						try{
						  m_render_type=-1;
							
						}catch(Exception eeee)
						{
							start();
							return;
						}
						
					}
				
				}
			}
		try {

			
			getHolder().addCallback(this);// 注册一个双缓冲回调方法
			cacheWidth=0;
			cacheHeight=0;
			m_Instance = null;
			String className = null;
			if (m_Instance == null) {
				try {
					// First attempt: the package name plus ".Other.Instance", e.g.
					// "com.example.game.Other.Instance".
					className = context.getPackageName();
					className = className + ".Other.Instance";
					m_Instance = (IInstance) Class.forName(className).newInstance();
					System.out.print(className);
				} catch (Exception e) {
				}
			}

			if (m_Instance == null)
				try {
					int id = this.getResources().getIdentifier(
							"_sms_init_class_", "string",
							context.getPackageName());
					String init_class = context.getString(id);
					int idx = 0;
					if (init_class != null) {
						// The text before the last ".Other." is kept, so "a.b.Other.X" becomes
						// "a.b.Other.Instance"; without ".Other." the first class name is tried
						// again.
						idx = init_class.lastIndexOf(".Other.");
						if (idx != -1) {
							className = init_class.substring(0, idx);
							className = className + ".Other.Instance";
						}
					}
					m_Instance = (IInstance) Class.forName(className).newInstance();
				} catch (Exception e) {
					System.out.print("Not Found Class=" + className);
				}
			m_midp = Midlet.instance;
			// Static helpers such as getAssets and getResourceAsStream read this reference.
			manager = this;
			this.setFPS(20);
			this.default_font_size=12;
			displaysMetrics=new DisplayMetrics();
			Midlet.instance
			.getWindowManager()
			.getDefaultDisplay()
			.getMetrics(displaysMetrics);
			try {
				String digits = "";
				InputStream in = manager.getContext().getAssets()
						.open("screen.ini");
				if(in!= null){
					DataInputStream din=new DataInputStream(in);
					// six digit bytes: three for width, three for height
					for (int i = 0; i < 6; i++) {
						// Each byte minus '0' is appended as a number, so the bytes "800480" give
						// a width of 800 and a height of 480.
						digits += (int)(din.readByte() - '0');
					}
					SCREEN_WIDTH = Integer.parseInt(digits.substring(0, 3));
					SCREEN_HEIGHT = Integer.parseInt(digits.substring(3, 6));
					din.close();
				}

			} catch (Exception e) {
			}

			m_sound=new CSound();

			m_help = null;
			msg_list = new Vector<String>();
		} catch (Exception e) {
		}
		start();
	}
	/**
	 * 播放声音
	 */
	public CSound m_sound;
	public void onDrawFrame(GL10 gl) {
		
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Passes true to the joystick when a hardware keyboard is exposed and false when it is
		// hidden; other values change nothing.
		if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			Debug.write_log(Debug._ENGINE_LEVEL_0, "实体键盘推出");
			if (manager != null)
				if (manager._vkey != null)
					manager._vkey.setVisibleEvery(true);
		} else if(newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			Debug.write_log(Debug._ENGINE_LEVEL_0, "实体键盘收回");
			if (manager != null)
				if (manager._vkey != null)
					manager._vkey.setVisibleEvery(false);
		}
	}

	public void showLoading(boolean isLoading) {
		showLoading = isLoading;
	}

	public int stringWidth(char ch) {
		// Measures only the first character of the array.
		char[] chars = new char[2];
		chars[0] = ch;
		return (int) m_paint.measureText(chars, 0, 1);
	}

	public int stringWidth(String str) {
		return (int) m_paint.measureText(str);
	}

	public int getFontH() {
		return (int) m_paint.getTextSize();
	}

	public int getFontW() {
		// Width of one full-width character.
		return stringWidth("啊");
	}

	/**
	 * Maps the number keys 2, 4, 5, 6 and 8 to UP, LEFT, FIRE, RIGHT and DOWN; any other key is
	 * returned unchanged.
	 */
	public int getGameAction(int key) {
		switch (key) {
		case KEY_NUM4:
			key = LEFT;
			break;
		case KEY_NUM6:
			key = RIGHT;
			break;
		case KEY_NUM8:
			key = DOWN;
			break;
		case KEY_NUM2:
			key = UP;
			break;
		case KEY_NUM5:
			key = FIRE;
			break;
		}
		return key;
	}
	public void keyPressed(int key) {
		if (lockKey())
			return;
		// Presses are dropped while paused. Enter becomes KEY_NUM5, which the help UI sees as FIRE
		// through getGameAction, while the active screen gets the raw code.
		if (m_status == ST_PAUSE)
			return;
		// map digit key codes 7..16 to '0'..'9'
		if ((key >= 7) && (key <= 16)) {
			key = (key - 7) + '0';
		}else if(key==KeyEvent.KEYCODE_ENTER){
			key=KEY_NUM5;
		}
		if (m_help != null)
			m_help.keyPressed(getGameAction(key));
		else
			m_framework.keyPressed(key);
	}

	public void keyReleased(int key) {
		if (lockKey())
			return;
		// Any key release while paused resumes the game and is consumed. The help UI receives no
		// releases.
		if (m_status == ST_PAUSE) {
			resumeProcess();
			return;
		}
		if ((key >= 7) && (key <= 16)) {
			key = (key - 7) + '0';
		}

		if (m_help == null)
			m_framework.keyReleased(key);
	}
	/**
	 * Passes coordinates unmapped and without the pause check.
	 */
	public void multiTouch(int event,int x,int y,int pointerId){
		if (lockKey())
			return;
		m_framework.multiTouch(event,x,y,pointerId);
	}

	// 定义一个触屏事件的工作流程
	public void pointerPressed(int x, int y,int id) {
		if (lockKey())
			return;
		if (m_status == ST_PAUSE)
			return;
		// Touch coordinates go through the same steps as drawing, in reverse order: subtract the
		// viewport, divide by the scale, then subtract the UI offset. For example, x=340 with
		// viewport 0, scale 0.5 and offset 240 gives 340/0.5-240 = 440.
		int px = x - viewport_x;
		int py = y - viewport_y;
		if((m_ScaleSizeW!=1)||(m_ScaleSizeH!=1))
		{
			px=(int) (px/m_ScaleSizeW);
			py=(int) (py/m_ScaleSizeH);
		}
		px=px-this.m_UI_OffsetX;
		py=py-this.m_UI_OffsetY;
		// A non-zero joystick result consumes the touch. After that, the help UI receives every
		// pointer, and the active screen only pointer 0.
		if (_vkey != null) {
				int key_n = _vkey.OnPointerEvent(px, py, JoystickInterface.POINTTYPE_PRESSED,id);
				if (key_n != 0)
					return;
		}
		if (m_help != null) {
			m_help.pointerPressed(px, py);
		} else if(id==0){
			m_framework.pointerPressed(px, py);
		}
	}

	public void pointerReleased(int x, int y,int id) {
		if (lockKey())
			return;
		// A release while paused resumes the game and is consumed; the help UI receives no
		// releases.
		if (m_status == ST_PAUSE) {
			resumeProcess();
			return;
		}
		int px = x - viewport_x;
		int py = y - viewport_y;
		if((m_ScaleSizeW!=1)||(m_ScaleSizeH!=1))
		{
			px=(int) (px/m_ScaleSizeW);
			py=(int) (py/m_ScaleSizeH);
		}
		px=px-this.m_UI_OffsetX;
		py=py-this.m_UI_OffsetY;
		int key_n = 0;
		if (_vkey != null)// 如果有联合按键，则不再传递Pointer事件
		{
				key_n = _vkey.OnPointerEvent(px, py, JoystickInterface.POINTTYPE_RELEASE,id);
				if (key_n != 0)
					return;
		}
		if (m_help == null)
			if(id==0)
			m_framework.pointerReleased(px, py);
	}

	/**
	 * Unlike press and release, drags are not filtered for ST_PAUSE, because lockKey allows input
	 * in pause.
	 */
	public void pointerDragged(int x, int y,int id) {
		if (lockKey())
			return;
		int px = x - viewport_x;
		int py = y - viewport_y;
		if((m_ScaleSizeW!=1)||(m_ScaleSizeH!=1))
		{
			px=(int) (px/m_ScaleSizeW);
			py=(int) (py/m_ScaleSizeH);
		}
		px=px-this.m_UI_OffsetX;
		py=py-this.m_UI_OffsetY;

		if (_vkey != null) {
			int key_n = _vkey.OnPointerEvent(px, py, JoystickInterface.POINTTYPE_MOVE,id);
			if (key_n != 0)
				return;
		}
		if (m_help != null)
			m_help.pointerDragged(px, py);
		else if(id==0)
			m_framework.pointerDragged(px, py);
	}
	/**
	 * Input is allowed only when an active screen exists and the status is ST_RUN or ST_PAUSE, so
	 * it is blocked during init and loading.
	 */
	private boolean lockKey() {
		boolean is_lock = true;
		if (m_framework != null) {
			if (this.getStatus() == ST_PAUSE) {
				is_lock = false;
			} else if (this.getStatus() == ST_RUN) {
				is_lock = false;
			}
		}
		return is_lock;
	}

	public void EnablePauseUI() {
		mIsShowPauseUI = true;
	}

	public void DisablePauseUI() {
		mIsShowPauseUI = false;
	}

	/**
	 * A bright-screen wake lock is taken on true and released on false; a release without a held
	 * lock throws, and the exception is swallowed.
	 */
	public void keepScreenOn(boolean flag) {
		Context context = Midlet.instance;
		try {
			if (flag) {
				// 保存屏幕开机状态
				wl = ((PowerManager) context
						.getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
				wl.acquire();
			} else {
				wl.release();
				wl=null;
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Sets ST_PAUSE first so Process and input see pause, then stops sound and the loop flag, and
	 * then notifies the screen, the sensors and the instance.
	 */
	void hideNotify() {
		setStatus(ST_PAUSE);
		if (m_sound!=null) {
			m_sound.stopSound();
		}
		if (_thread != null)
			_thread.setRunning(false);
		if (m_framework != null)
			m_framework.hideNotify();
		SensorMsg.hideNotify();
		if (m_Instance != null) {
			m_Instance.SysEvent(Manager.EVENT_PAUSE, 0);
		}

	}

	/**
	 * The flag is always set, but status stays ST_PAUSE; ST_RUN returns through resumeProcess.
	 */
	void showNotify() {
		m_CallShowNotify = true;
		if (getStatus() == ST_PAUSE) {
			if (_thread != null)
				_thread.setRunning(true);
			if (m_Instance != null) {
				m_Instance.SysEvent(Manager.EVENT_RESUME, 0);
			}
		}
	}
	void resumeProcess() {
		setStatus(ST_RUN);
	}

	void resume() {

	}
	/**
	 * Closes the log file, sends EVENT_EXIT before releasing the instance, stops sound, and frees
	 * shared sounds, sensors and the memory-info cache.
	 */
	void Release() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "Manager.Release()");
		if (fp != null) {
			try {
				fp.close();
			} catch (Exception e1) {
			}
		}
		fp = null;
		if (m_Instance != null) {
			m_Instance.SysEvent(EVENT_EXIT, 0);
			m_Instance.Release(this);
		}
		if (m_sound != null) {
			m_sound.stopSoundAndReset();
		}
		m_sound=null;
		MultiSound.ReleaseAll();
		SensorMsg.Release();
		activityManager=null;
		meminfo=null;
	}

	public void resetAll() {
		try {
			// The lock makes _DrawView and Process skip while the table is cleared. The status is
			// not changed, and with no active screen lockKey blocks input until a new screen is
			// active.
			m_isLock = true;
			m_framework = null;
			m_prevwork = null;
			showLoading = true;
			m_tempui = null;
			for (int i = 0; i < uiList.length; i++) {
				uiList[i] = null;
			}
			m_isLock = false;
			showLoading = false;
		} catch (Exception e) {
		}
	}
   
	public static Image createImage(String name) {
	
		return Image.createImage(name);
	}

	/**
	 * Creates the Graphics and Paint that drawing and text measuring need, makes an empty 20-slot
	 * table and enters ST_INIT with loading shown.
	 */
	public void start() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "start()");
		graphics = new Graphics(null);
		m_paint = new Paint();
		m_paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		m_paint.setTextAlign(Paint.Align.LEFT);
		this.setDefaultFontSize(this.default_font_size);
		
		uiList = new Framework[20];
		m_framework = null;
		setStatus(ST_INIT);
		showLoading(true);
	}
	public void setDefaultFontSize(int font_size) {
		deffontw = font_size;
		deffonth = font_size;
		this.default_font_size=font_size;
		// Requires m_paint, so it only works after start.
		m_paint.setTextSize(font_size);
	}
	public void stopPaint(){
		m_pauseRefresh=true;
	}
	public void resumePaint(){
		m_pauseRefresh=false;
	}

	public void openVirtualKey(JoystickInterface vkey) {

		// Takes effect only in ST_INIT; a null argument installs a default VirtualKey.
		if (this.getStatus() == ST_INIT) {
			_vkey = null;
			if (vkey == null)
				_vkey = new VirtualKey();
			else
				_vkey = vkey;
		}
	}

	public JoystickInterface getJoystickInterface() {
		return _vkey;
	}
	/**
	 * In landscape mode, width is the larger and height the smaller surface dimension; for
	 * example, 720x1280 gives width 1280 and height 720. Otherwise the stored values are returned
	 * as they are.
	 */
	public int getPhysicalResolutionWidth() {
		
		if ((m_engineparams != null)&&
				(m_engineparams.property&EngineParams.EP_ROTATECLOCKWISE)!=0) {
			return (_PhysicalResolutionW>_PhysicalResolutionH)?_PhysicalResolutionW:_PhysicalResolutionH;
		}
		return  _PhysicalResolutionW;
	}

	public int getPhysicalResolutionHeight() {
		if ((m_engineparams != null)&&
				(m_engineparams.property&EngineParams.EP_ROTATECLOCKWISE)!=0) {
			return (_PhysicalResolutionH>_PhysicalResolutionW)?_PhysicalResolutionW:_PhysicalResolutionH;

		}
		return  _PhysicalResolutionH;
	}

	public void setInputConnection(BaseInputConnection connection) {
		// Returned by onCreateInputConnection; null until set.
		mInputConnect = connection;
	}
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return mInputConnect;
	}

    /**
     * Returns null when the asset cannot be opened.
     */
    public static InputStream getAssets(String path) {
		InputStream in = null;
		try {
			in = manager.getContext().getAssets().open(path);
		} catch (Exception e) {
		}
			return in;
	}
	public static InputStream getResourceAsStream(String path) {
		// try "<width><height>/<path>" first, then the plain path
		StringBuffer str = new StringBuffer();
		str.append(path);
		// With an ORG size of 800x480, "/img/a.png" is first tried as "800480/img/a.png", then as
		// the path exactly as given.
		if (str.charAt(0) == '/')
			str.delete(0, 1);
		str.insert(0, "/");
		str.insert(0, String.valueOf(SCREEN_ORGHEIGHT));
		str.insert(0, String.valueOf(SCREEN_ORGWIDTH));
		InputStream in = null;
		try {
			in = manager.getContext().getAssets().open(str.toString());
		} catch (Exception e) {
		}
		if (in == null)
			try {
				in = null;
				in = manager.getContext().getAssets().open(path.toString());

			} catch (Exception e) {
			}
		return in;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Configuration config = getResources().getConfiguration();
		// The new surface size replaces the physical resolution without the orientation swap that
		// InitEngine does.
		_PhysicalResolutionW = width;
		_PhysicalResolutionH = height;
		System.out.println("进入surfaceChanged");
		onConfigurationChanged(config);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "进入surfaceCreated");
		// Starts a loop only when there is none or the current one is not running.
		if ((_thread == null)
				|| (_thread != null && _thread.isRunning() == false)) {
			Debug.write_log(Debug._ENGINE_LEVEL_0, "surfaceCreated");
			startLoop();
		}
	}

	public void startLoop() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "loop=" + _thread);
		// Any existing thread is stopped first, and a new Draw2DThread is always created.
		if (_thread != null) {
			_thread.setRunning(false);
			_thread.stop();
		}
		_thread = null;
		_thread = new Draw2DThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "surfaceDestroyed");
		boolean retry = true;
		_thread.setRunning(false);
		// Repeats stop until it completes without an exception.
		while (retry) {
			try {
				_thread.stop();
				retry = false;
				Debug.write_log(Debug._ENGINE_LEVEL_0, "surfaceDestroyed Thread Stop");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public boolean isLowMem(ActivityManager.MemoryInfo info){
		// Fetches the ActivityManager lazily. A MemoryInfo passed in becomes the cached one;
		// otherwise the cached one is reused or created, refilled and its lowMemory flag returned.
		if(activityManager==null){
			activityManager = (ActivityManager) Midlet.instance.getSystemService(Context.ACTIVITY_SERVICE);
		}
		if(info!=null){
			meminfo=info;
		}
		if(meminfo==null){
			meminfo = new ActivityManager.MemoryInfo();
		}
		activityManager.getMemoryInfo(meminfo);
		return meminfo.lowMemory;
	}
}
