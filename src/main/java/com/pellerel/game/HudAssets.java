/*
 * Holds two five-slot frame sets that GameScene fills and drops; open copies chosen slots onto the
 * pause panel's fields before switching to PAUSE.
 */
package com.pellerel.game;

import android.graphics.Bitmap;

/** HUD frames that GameScene loads and drops; the pause menu draws with them. */
public final class HudAssets {
	public Bitmap[] blinkFrames = new Bitmap[5];
	public Bitmap[] lightFrames = new Bitmap[5];
	public GameRandom owner;

	public HudAssets(GameRandom owner) {
		this.owner = owner;
	}

	/** Hands the frames to the pause menu and shows it. */
	public void open() {
		PauseScreen pause = owner.pause;
		// Slots 0 to 4 of blinkFrames and slots 0 and 1 of lightFrames map to the panel's bitmaps
		// in this order.
		pause.backgroundBitmap = blinkFrames[0];
		pause.leftButtonBitmap = blinkFrames[1];
		pause.titleBitmap = blinkFrames[2];
		pause.shopIconBitmap = blinkFrames[3];
		pause.rightButtonBitmap = blinkFrames[4];
		pause.soundOnBitmap = lightFrames[0];
		pause.soundOffBitmap = lightFrames[1];
		owner.screenState = GameRandom.PAUSE;
	}
}
