/*
 * Slides a two-button panel up over a dimmed menu. Input goes through PanelScreen's press, move
 * and release tracking, and only a release on the held button acts.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Asks whether to leave, over the menu. MenuScreen (action 1) loads its bitmaps and shows it; yes
 * finishes the activity, back returns to the menu.
 */
public final class ExitScreen extends PanelScreen {
	/**
	 * Resting button positions on the 480 x 800 canvas.
	 */
	static final float YES_X = 90.0f, BACK_X = 270.0f, BUTTON_Y = 470.0f;
	Bitmap yesButton, yesButtonPressed, text, image, backButton;
	int offset;

	public ExitScreen(GameRandom game) {
		super(game);
	}

	/** The panel slides up from below over 10 frames. */
	public void update() {
		if (frame < 10) {
			frame++;
		}
		// Frame 0 puts the panel 400 px low and frame 10 at rest, 40 px per update.
		offset = (10 - frame) * 40;
	}

	public void draw(Canvas canvas, Paint paint) {
		// The menu is drawn underneath, then dimmed by a black fill at alpha 0x99.
		game.menu.draw(canvas, paint);
		canvas.drawColor(0x99000000);
		canvas.drawBitmap(image, 240.0f - image.getWidth() / 2.0f, 400.0f - image.getHeight() / 2.0f + offset, paint);
		canvas.drawBitmap(text, 240.0f - text.getWidth() / 2.0f, 300.0f + offset, paint);
		canvas.drawBitmap(selection == 1 ? yesButtonPressed : yesButton, YES_X, BUTTON_Y + offset, paint);
		// The back button shows as half transparent while held.
		paint.setAlpha(selection == 2 ? 128 : 255);
		canvas.drawBitmap(backButton, BACK_X, BUTTON_Y + offset, paint);
		// Restores alpha, since the paint is shared with every later draw this frame.
		paint.setAlpha(255);
	}

	@Override
	int buttonAt(float x, float y) {
		// Hit tests use the resting positions without offset, so a press during the slide tests
		// where the buttons will settle.
		if (inside(yesButton, YES_X, BUTTON_Y, x, y)) {
			return 1;
		}
		return inside(backButton, BACK_X, BUTTON_Y, x, y) ? 2 : 0;
	}

	public void onRelease(float x, float y) {
		int released = released(x, y);
		if (released == 1) {
			MainActivity.instance.finish();
		} else if (released == 2) {
			close();
		}
	}
}
