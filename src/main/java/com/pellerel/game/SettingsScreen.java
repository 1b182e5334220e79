/*
 * Draws the sound panel over the menu and turns taps into sound changes. update fades the panel
 * in, and buttonAt maps a point to button 1 (on), 2 (off) or 3 (back). onRelease acts on that
 * button through the inherited released and selection.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Sound on and off, over the menu. MenuScreen (action 2) loads its bitmaps and shows it; button
 * turns sound on and closeButton turns it off, as in the pause menu, and back returns to the menu.
 */
public final class SettingsScreen extends PanelScreen {
	static final float ON_X = 100.0f, OFF_X = 260.0f, SOUND_Y = 380.0f, BACK_X = 180.0f, BACK_Y = 500.0f;
	Bitmap image, text, backButton, button, buttonPressed, card, closeButton;

	public SettingsScreen(GameRandom game) {
		super(game);
	}

	/** The panel fades in over 10 frames. */
	public void update() {
		// frame stops at 10, so frame * 25 tops out at an alpha of 250.
		if (frame < 10) {
			frame++;
		}
	}

	/** A held button is drawn pressed. */
	public void draw(Canvas canvas, Paint paint) {
		game.menu.draw(canvas, paint);
		// Dims the menu drawn underneath before the panel is drawn on top.
		canvas.drawColor(0x99000000);
		paint.setAlpha(frame * 25);
		canvas.drawBitmap(image, 240.0f - image.getWidth() / 2.0f, 400.0f - image.getHeight() / 2.0f, paint);
		canvas.drawBitmap(text, 240.0f - text.getWidth() / 2.0f, 250.0f, paint);
		canvas.drawBitmap(card, 240.0f - card.getWidth() / 2.0f, 340.0f, paint);
		canvas.drawBitmap(selection == 1 ? buttonPressed : button, ON_X, SOUND_Y, paint);
		// The off and back buttons show a press by drawing at half alpha, since they have no
		// pressed bitmap.
		paint.setAlpha(selection == 2 ? 128 : frame * 25);
		canvas.drawBitmap(closeButton, OFF_X, SOUND_Y, paint);
		paint.setAlpha(selection == 3 ? 128 : frame * 25);
		canvas.drawBitmap(backButton, BACK_X, BACK_Y, paint);
		paint.setAlpha(255);
	}

	@Override
	int buttonAt(float x, float y) {
		// The on button is tested first, so it wins where regions overlap.
		if (inside(button, ON_X, SOUND_Y, x, y)) {
			return 1;
		}
		if (inside(closeButton, OFF_X, SOUND_Y, x, y)) {
			return 2;
		}
		return inside(backButton, BACK_X, BACK_Y, x, y) ? 3 : 0;
	}

	public void onRelease(float x, float y) {
		int released = released(x, y);
		if (released == 3) {
			close();
		} else if (released != 0 && GameRandom.soundEnabled != (released == 1)) {
			GameRandom.soundEnabled = released == 1;
			GameRandom.updateMusic(GameRandom.musicPlayer, GameRandom.musicTrack, GameRandom.musicContext);
		}
	}
}
