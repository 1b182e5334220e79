/*
 * Tracks one held button: onPress records it, onMove drops it when the finger leaves, and released
 * returns it only if the finger lifts on it. Subclasses supply buttonAt and act on the result.
 */
package com.pellerel.game;

import android.graphics.Bitmap;

/** A panel over the menu whose buttons act on a release on the button held; sliding off lets it go. */
abstract class PanelScreen {
	int frame, selection;
	GameRandom game;

	PanelScreen(GameRandom game) {
		this.game = game;
	}

	static boolean inside(Bitmap b, float left, float top, float x, float y) {
		// Strict comparisons, so a point on the edge of a button misses it.
		return x > left && x < left + b.getWidth() && y > top && y < top + b.getHeight();
	}

	/** The button at the point, from 1, or 0 for none. */
	abstract int buttonAt(float x, float y);

	public void onPress(float x, float y) {
		selection = buttonAt(x, y);
		if (selection != 0) {
			// The click plays only when a button was hit.
			GameRandom.playSound(1);
		}
	}

	public void onMove(float x, float y) {
		if (buttonAt(x, y) != selection) {
			// Once cleared, the selection stays 0 even if the finger returns to the button.
			selection = 0;
		}
	}

	/** The button released on, if it is the one held, or 0. */
	int released(float x, float y) {
		// Needs both a held button and the same button under the release point; the selection is
		// reset either way.
		int button = selection != 0 && buttonAt(x, y) == selection ? selection : 0;
		selection = 0;
		return button;
	}

	/** Back to the menu, which drops the panel's bitmaps. */
	void close() {
		// Clears the menu's action and shows the menu.
		MenuScreen.action = 0;
		game.screenState = GameRandom.MENU;
	}
}
