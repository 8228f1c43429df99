package com.rentevo.pow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the program as a player does: AuthActivity first, then the game activity it starts, the
 * game's frames on the main looper, keys and touches on the game's view, and the screen as a bitmap.
 */
public class GameDriver {
	public static final int LEFT_SOFT = KeyEvent.KEYCODE_Q, RIGHT_SOFT = KeyEvent.KEYCODE_P, OK = 23,
			UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22;

	public ActivityController<pow> controller;
	public pow activity;

	/** From AuthActivity to the game's first frames. */
	public static GameDriver start() throws Exception {
		resetStatics();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("355000000000001");
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		Intent next = shadowOf(auth).getNextStartedActivity();
		if (next == null || !pow.class.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("AuthActivity did not start the game: " + next);
		return open(next);
	}

	/** The game's activity from the intent that starts it, to its first frames. */
	public static GameDriver open(Intent next) throws Exception {
		GameDriver d = new GameDriver();
		d.controller = Robolectric.buildActivity(pow.class, next).setup();
		d.activity = d.controller.get();
		d.draw();
		long end = System.currentTimeMillis() + 30000;
		while (!(Boolean) field("bAppReady").get(null)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the game thread did not get ready");
			Thread.sleep(20);
		}
		d.frames(2);
		return d;
	}

	/** The game keeps its state in statics; a new run starts them as a new process would. */
	static void resetStatics() throws Exception {
		pow.appStart = false;
		GameCanvas.thread = null;
		GameCanvas.bInit = false;
		field("bAppReady").set(null, false);
		GameCanvas.bMsgAttach = false;
		GameCanvas.state = 0;
		GameCanvas.bMultiPlay = false;
		GameCanvas.bPause = false;
		Logo.cuState = Logo.STATE_LOGO_SHOW_PRE;
	}

	private static java.lang.reflect.Field field(String name) throws Exception {
		java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public GameCanvas view() {
		return pow.gamecanvas;
	}

	/** Lets time pass on the main looper: n frames of 100 ms each (a game tick outside battle). */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			draw();
		}
		return this;
	}

	/** Frames until cond holds; fails after max frames. */
	public GameDriver until(BooleanSupplier cond, int max) {
		for (int i = 0; i < max && !cond.getAsBoolean(); i++)
			frames(1);
		if (!cond.getAsBoolean())
			throw new AssertionError("not reached within " + max + " frames");
		return this;
	}

	/** Presses and releases each key, with a few frames after each. */
	public GameDriver keys(int... codes) {
		for (int code : codes) {
			view().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			view().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			frames(3);
		}
		return this;
	}

	/** A tap at (x, y) in the view's pixels. */
	public GameDriver touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(3);
		return this;
	}

	/** What the view shows, drawn as the system draws it. */
	public Bitmap draw() {
		GameCanvas v = view();
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** The game's own 240x320 frame, in game coordinates. */
	public Bitmap screen() {
		return GameCanvas.deviceImg;
	}

	public void save(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
