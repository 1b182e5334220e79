package com.pellerel.game;

import android.graphics.Bitmap;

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

	public Wave(GameRandom v) {
		game = v;
	}

	/**
	 * The second argument becomes spawnX and the third spawnY. Levels above 5 always spawn at y
	 * 350, and every call sets game.state to 5.
	 */
	public final void configure(int level, float y, float frameDelta, int kind) {
		elapsedFrames = 0;
		pauseFrames = 0;
		this.level = level;
		this.kind = kind;
		spawnX = y;
		spawnY = frameDelta;
		if (this.level > 5) {
			spawnY = 350f;
		}
		game.state = 5;
	}
}
