package com.game.Engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velrizo.smsones.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Plays the device and the user for the game under Robolectric: launches EntryActivity as the
 * launcher does, builds each activity started until the game's Midlet runs, then drives frames at
 * the engine's pace (Manager.Process, the screen loader thread waited out, Manager._DrawView into
 * a bitmap of the display's size) and delivers taps, drags, keys, pause and dialog answers.
 * Used by the start runner and by the tests.
 */
public class GameHost {
	/**
	 * Manager's m_status while the screen loader thread runs; frame() keeps waiting while the
	 * status equals it.
	 */
	private static final int ST_WAITTHREAD = 4;

	public ActivityController<? extends Activity> controller;
	public Midlet midlet;
	public Manager manager;
	public Bitmap screen;
	private Canvas canvas;
	/**
	 * 0 means the first frame never sleeps.
	 */
	private long lastFrame = 0;

	/** Starts the game from its launcher, the way the device does. */
	public static GameHost launch() throws Exception {
		// Runs before any game code, so no singleton or flag from an earlier launch in this JVM is
		// reused.
		resetStatics();
		// the device's part: every media file opens as a one second clip
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameHost host = new GameHost();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(EntryActivity.class).setup();
		// At most 5 hops through launcher and logo activities; if the fifth is still not a Midlet,
		// the cast below throws ClassCastException.
		for (int i = 0; i < 5 && !(c.get() instanceof Midlet); i++) {
			Intent next = shadowOf(c.get()).getNextStartedActivity();
			if (next == null)
				throw new IllegalStateException(c.get().getClass().getName() + " started nothing");
			// Each activity is built with the intent that started it, so it gets its extras and
			// flags.
			c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			// Posted work of the new activity runs before the next started intent is read.
			idle();
		}
		host.controller = c;
		host.midlet = (Midlet) c.get();
		host.manager = Midlet.m_Manager;
		// the surface exists: the host draws on it instead of Draw2DThread's timer
		set(Manager.class, host.manager, "_thread", new Draw2DThread(host.manager.getHolder(), host.manager));
		return host;
	}

	/** Clears the process-wide state a previous launch in this JVM left behind. */
	private static void resetStatics() throws Exception {
		set(EntryActivity.class, null, "mFirstRun", true);
		set(EntryActivity.class, null, "mChargeType", -1);
		set(EntryActivity.class, null, "mAutoChargeType", -1);
		// Each entry is "class:field"; the field must be static, since set with a null target
		// throws NullPointerException for an instance field.
		String[] singletons = { "com.velrizo.smsones.smsones:m_self", "com.fenvabex.Other.Charge20:ch",
				"com.fenvabex.Other.CGlobal:instance", "com.game.Engine.RecordStore:s_sDataPath",
				"com.game.Engine.MultiSound:m_SoundManager", "com.game.Engine.SensorMsg:m_instance",
				"com.velrizo.smsones.CallBack_cmcc:mSelf", "com.velrizo.smsones.CallBack_cucc:mSelf",
				"com.velrizo.smsones.CallBack_ctcc:mSelf", "com.velrizo.smsones.CallBack_mmSms:mSelf" };
		for (String s : singletons) {
			String[] p = s.split(":");
			set(Class.forName(p[0]), null, p[1], null);
		}
	}

	/**
	 * getDeclaredField finds only fields declared in cls itself, not inherited ones; target is
	 * null for a static field.
	 */
	public static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	public static Object get(Class<?> cls, Object target, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Runs everything queued on the main looper, including the results the billing stubs post
	 * there.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One engine frame: posted work, Process, the loader thread, then drawing. */
	public void frame() throws Exception {
		// Work posted since the last frame lands before Process sees the state.
		idle();
		// At 25 fps a frame is 1000 / 25 = 40 ms; 15 ms after the last frame it sleeps 25 ms.
		long wait = lastFrame + 1000 / manager.getFPS() - System.currentTimeMillis();
		if (wait > 0)
			Thread.sleep(wait);
		// Taken after the sleep, so the pace counts from the start of this frame.
		lastFrame = System.currentTimeMillis();
		manager.Process();
		// The loader gets at most 20 s; after that the frame draws anyway instead of failing.
		long end = System.currentTimeMillis() + 20000;
		while ((Integer) get(Manager.class, manager, "m_status") == ST_WAITTHREAD && System.currentTimeMillis() < end)
			Thread.sleep(5);
		// Made once, at the first frame and the physical resolution; a later size change is not
		// followed.
		if (screen == null) {
			screen = Bitmap.createBitmap(manager.getPhysicalResolutionWidth(), manager.getPhysicalResolutionHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(screen);
		}
		manager._DrawView(canvas);
		// Work posted while drawing runs before the next input.
		idle();
	}

	public void frames(int n) throws Exception {
		for (int i = 0; i < n; i++)
			frame();
	}

	/**
	 * Can be null; run prints "none" in that case.
	 */
	public Framework screen() {
		return manager.getCurrentUI();
	}

	/** Runs frames until the active screen is of the given class; false when it never is. */
	public boolean waitFor(Class<?> ui, int maxFrames) throws Exception {
		for (int i = 0; i < maxFrames; i++) {
			// Inside the loop both the class and status 3 are needed, but the final check only
			// looks at the class, so it can return true while the screen is still loading.
			if (ui.isInstance(screen()) && (Integer) get(Manager.class, manager, "m_status") == 3)
				return true;
			frame();
		}
		return ui.isInstance(screen());
	}

	private void touch(int action, float x, float y) {
		// Game coordinates are scaled to the physical size: on 960x640, sx is 2, and a tap at
		// (100, 50) arrives at (200, 100).
		float sx = manager.getPhysicalResolutionWidth() / (float) Manager.SCREEN_WIDTH;
		float sy = manager.getPhysicalResolutionHeight() / (float) Manager.SCREEN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * sx, y * sy, 0);
		midlet.onTouch(manager, e);
		// The event is recycled after delivery, so the game must not keep it.
		e.recycle();
	}

	/** A tap at (x, y) of the game's 480x320 screen. */
	public void tap(int x, int y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up, so the game sees the press and the release in different
		// frames.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void drag(int x1, int y1, int x2, int y2) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 5; i++) {
			// Integer steps: from (0, 0) to (100, 12), the moves go to x 20, 40, 60, 80, 100 and y
			// 2, 4, 7, 9, 12.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public void key(int code) throws Exception {
		midlet.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
		midlet.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	public static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing dialog counts; a dismissed latest dialog gives null.
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses a button of the open dialog: DialogInterface.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE. */
	public void answer(int which) throws Exception {
		// Throws NullPointerException when no dialog is showing.
		dialog().getButton(which).performClick();
		frame();
	}

	public static String dialogText() {
		AlertDialog d = dialog();
		if (d == null)
			return null;
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	public File shot(String name) throws Exception {
		// The target folder must exist, or FileOutputStream throws; screen is null until the first
		// frame.
		File f = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/**
	 * Runs input steps separated by ';': wait N, tap X Y, drag X1 Y1 X2 Y2, key CODE, back,
	 * pause, resume, answer positive|neutral|negative, shot NAME. Prints the active screen and
	 * any open dialog after each step.
	 */
	public void run(String steps) throws Exception {
		// Steps are trimmed and split on whitespace; an empty step, as in "wait 1;;tap 2 3", is
		// rejected as unknown. A trailing ';' is dropped by split.
		for (String step : steps.split(";")) {
			String[] a = step.trim().split("\\s+");
			switch (a[0]) {
			case "wait": frames(Integer.parseInt(a[1])); break;
			case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
			case "drag": drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])); break;
			case "key": key(Integer.parseInt(a[1])); break;
			case "back": key(KeyEvent.KEYCODE_BACK); break;
			case "pause": controller.pause(); frame(); break;
			case "resume": controller.resume(); frame(); break;
			case "answer":
				// Any word other than positive or neutral presses the negative button.
				answer(a[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
						: a[1].equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE);
				break;
			case "shot": System.out.println("wrote " + shot(a[1])); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			Framework ui = screen();
			String d = dialogText();
			System.out.println("[" + step.trim() + "] screen=" + (ui == null ? "none" : ui.getClass().getName())
					+ (d == null ? "" : " dialog=" + d));
		}
	}
}
