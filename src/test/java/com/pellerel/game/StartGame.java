/*
 * Runs the -Dscript text as ';'-separated steps, each a command word followed by numbers, against
 * the game on Robolectric's main looper clock. After every step it records a newly shown dialog,
 * so that later "ok" or "cancel" steps can click it. Screenshots draw the game view into a bitmap
 * of the view's own size.
 */
package com.pellerel.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: MainActivity under Robolectric, driven by the steps of -Dscript,
 * with screenshots written to -Dshots. GameTest supplies the host's part (the media info MediaPlayer
 * needs) and the touches. Not part of the test run.
 */
public class StartGame extends GameTest {

	@Test
	public void run() throws Exception {
		File dir = new File(System.getProperty("shots", "target/shots"));
		dir.mkdirs();
		start();
		AlertDialog shown = null;
		// Without -Dscript it waits 3000 ms and writes title.png.
		for (String step : System.getProperty("script", "wait 3000; shot title").split(";")) {
			String[] w = step.trim().split("\\s+");
			float[] n = new float[w.length];
			// Numbers are parsed from w[1] onward, except for "shot", whose argument is a file
			// name; n[0] stays 0.
			for (int i = 1; i < w.length && !w[0].equals("shot"); i++) {
				n[i] = Float.parseFloat(w[i]);
			}
			switch (w[0]) {
			case "wait":
				idle((long) n[1]);
				break;
			case "tap":
				tap(n[1], n[2]);
				break;
			case "press":
				touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
				break;
			case "move":
				touch(MotionEvent.ACTION_MOVE, n[1], n[2]);
				break;
			case "release":
				touch(MotionEvent.ACTION_UP, n[1], n[2]);
				break;
			case "drag":
				touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
				// "drag x1 y1 x2 y2 ms" moves in count = ms / STEP_MS steps (at least 1) along a
				// straight line; step i lies at x1 + (x2 − x1)·i/count, so the last move lands on
				// the end point before the release.
				int count = Math.max(1, (int) n[5] / GameRandom.STEP_MS);
				for (int i = 1; i <= count; i++) {
					touch(MotionEvent.ACTION_MOVE, n[1] + (n[3] - n[1]) * i / count, n[2] + (n[4] - n[2]) * i / count);
					idle(GameRandom.STEP_MS);
				}
				touch(MotionEvent.ACTION_UP, n[3], n[4]);
				break;
			case "back":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case "ok":
			case "cancel":
				// Clicks a button of the last dialog recorded below; idle(0) runs what the click
				// posted without moving the clock.
				shown.getButton(w[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
						.performClick();
				idle(0);
				break;
			case "shot":
				shot(new File(dir, w[1] + ".png"));
				break;
			// A blank step, from a trailing ';' or an empty script, splits into a single empty
			// word and is skipped.
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog is recorded and printed only once, when it first shows and differs from the
			// last one recorded.
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
		}
		shot(new File(dir, "last.png"));
	}

	void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task that falls due, so the game's
		// scheduled steps happen as in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void shot(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
