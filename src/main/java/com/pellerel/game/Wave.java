package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Wave {
	int level;
	int kind;
	
	float spawnY;
	float spawnX;

	int elapsedFrames;
	int pauseFrames;
	Bitmap frameBitmap;
	Bitmap iconBitmap;
	GameRandom game;
	
	Bitmap backgroundBitmap;

	public Wave(GameRandom game) {
		this.game = game;
	}

	/**
	 * Levels above 5 always spawn at y 350, and every call sets game.screenState to
	 * GameRandom.WAVE.
	 */
	public final void configure(int level, float x, float y, int kind) {
		elapsedFrames = 0;
		pauseFrames = 0;
		this.level = level;
		this.kind = kind;
		spawnX = x;
		spawnY = y;
		if (this.level > 5) {
			spawnY = 350f;
		}
		game.screenState = GameRandom.WAVE;
	}

	/** Counts the screen's frames; true once it has shown for 60. */
	public final boolean update() {
		return ++elapsedFrames >= 60;
	}

	/** The level just reached, on a panel over the stage, with the icon above it. */
	public final void draw(Canvas g, Paint paint) {
		g.drawBitmap(backgroundBitmap, 0f, 0f, paint);
		g.drawBitmap(frameBitmap, 240f - frameBitmap.getWidth() / 2f, spawnY - frameBitmap.getHeight() / 2f, paint);
		g.drawBitmap(iconBitmap, spawnX - iconBitmap.getWidth() / 2f,
				spawnY - frameBitmap.getHeight() / 2f - iconBitmap.getHeight(), paint);
		Bitmap number = BitmapDraw.digit(game.scene.digits, level, -4);
		g.drawBitmap(number, 240f - number.getWidth() / 2f, spawnY - number.getHeight() / 2f, paint);
	}
}
