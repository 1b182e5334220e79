/*
 * Draws the pause menu over the dimmed game stage and turns touches into sound switching or a
 * return to the menu. The two sound areas act at once on press. The shop icon works as a
 * press-move-release button: onPress arms shopPressed, onMove disarms it when the finger leaves
 * the icon, and onRelease inside the icon leaves the pause screen only while it is still armed.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class PauseScreen {
	GameRandom game;
	Bitmap backgroundBitmap;
	Bitmap leftButtonBitmap;
	Bitmap titleBitmap;
	Bitmap shopIconBitmap;
	Bitmap rightButtonBitmap;
	Bitmap soundOnBitmap;
	Bitmap soundOffBitmap;
	
	int selectedIndex;

	int pageIndex;
	
	/**
	 * Set by a press on the shop icon and cleared by moving off it or by an armed release on it.
	 */
	private boolean shopPressed;

	public PauseScreen(GameRandom game) {
		shopPressed = false;
		this.game = game;
	}

	/**
	 * The two sound areas switch only when the state differs.
	 */
	public final void onPress(float x, float y) {
		// The area at x 90–210, y 480–525 turns sound on and the one at x 280–390 turns it off;
		// each calls updateMusic after changing soundEnabled.
		if ((y > 480f) && (y < 525f) && x > 90f && x < 210f) {
			if (!GameRandom.soundEnabled) {
				GameRandom.soundEnabled = true;
				GameRandom.updateMusic(GameRandom.musicPlayer, GameRandom.musicTrack, GameRandom.musicContext);
				GameRandom.playSound(1);
			}
		} else if ((y > 480f) && (y < 525f) && x > 280f
				&& x < 390f) {
			GameRandom.playSound(1);
			if (GameRandom.soundEnabled) {
				GameRandom.soundEnabled = false;
				GameRandom.updateMusic(GameRandom.musicPlayer, GameRandom.musicTrack, GameRandom.musicContext);
			}
		} else if ((x > 350f) && (y > 300f) && (x < 415f)
				&& (y < 355f)) {
			// The shop hit box, x 350–415 and y 300–355, encloses the icon drawn at 360, 310.
			GameRandom.playSound(1);
			this.shopPressed = true;
		}
	}

	public final void draw(Canvas g, Paint paint) {
		// The stage is drawn first so the menu and its dimming sit on top of the frozen game.
		game.stage.draw(g, paint);
		// Black at about 60% alpha dims the stage behind the menu.
		g.drawColor(0x99000000);
		// One background bitmap is drawn four times (plain, mirrored across, mirrored down and
		// rotated) to build a symmetric panel from quadrants.
		g.drawBitmap(this.backgroundBitmap, 48f, 280f, paint);
		BitmapDraw.drawFlippedX(g, this.backgroundBitmap, 240f, 280f, paint);
		BitmapDraw.drawFlippedY(g, this.backgroundBitmap, 48f, 452f, paint);
		BitmapDraw.drawRotated(g, this.backgroundBitmap, 240f, 452f, 180f, 192f, 172f,
				paint);
		g.drawBitmap(this.titleBitmap, 147f, 370f, paint);
		g.drawBitmap(this.shopIconBitmap, 360f, 310f, paint);

		// soundOnBitmap marks the slot of the current setting, so with sound off it moves to 337,
		// over the off area.
		if (!GameRandom.soundEnabled) {
			g.drawBitmap(soundOffBitmap, 145f, 478f, paint);
			g.drawBitmap(soundOnBitmap, 337f, 478f, paint);
		} else {
			g.drawBitmap(soundOnBitmap, 145f, 478f, paint);
			g.drawBitmap(soundOffBitmap, 337f, 478f, paint);
		}

		g.drawBitmap(this.leftButtonBitmap, 95f, 483f, paint);
		g.drawBitmap(this.rightButtonBitmap, 287f, 483f, paint);
	}

	public final void onRelease(float x, float y) {

		if ((x > 350f) && (y > 300f) && (x < 415f) && (y < 355f)) {
			if (!shopPressed) {
				return;
			}
			shopPressed = false;
			// Leaving through the shop icon goes to GameRandom.MENU with MenuScreen.action reset
			// to 0.
			game.screenState = GameRandom.MENU;
			MenuScreen.action = 0;
			return;
		}
	}

	public final void onMove(float x, float y) {
		if ((!((x > 350f) && (y > 300f) && (x < 415f) && (y < 355f)) && (shopPressed))) {
			this.shopPressed = false;
		}
	}

}
