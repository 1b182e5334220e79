/*
 * Pairs a stage number with its GameScene. load builds or rebuilds the scene, start hands it to
 * the host as the played scene, and reset clears the run's static counters.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/** One of the menu's four stages: a played scene and the stage's number, its Player.difficulty. */
public final class Stage {
	final GameRandom host;
	final int number;
	GameScene scene;

	public Stage(GameRandom host, int number) {
		this.host = host;
		this.number = number;
	}

	/** Builds a new scene for the current level. The aura art loaded depends on the difficulty. */
	public void load(Resources res) {
		// Set before the scene is built and its bitmaps are loaded, because the aura art depends
		// on it.
		Player.difficulty = number;
		scene = new GameScene(host);
		scene.loadBitmaps(res);
		scene.reset();
	}

	/** Reloads the scene for that level. */
	public void load(int level) {
		// Set first, so that the reload happens for the new level.
		GameScene.level = level;
		scene.recycle();
		scene.loadBitmaps(host.resources);
		scene.reset();
	}

	/** Makes this the played stage. */
	public void start() {
		Player.difficulty = number;
		GameScene.syncCounters();
		host.stage = this;
		host.scene = scene;
		host.player = scene.player;
		// The menu's bitmaps are dropped once play takes over.
		host.menu.clearBitmaps();
		GameRandom.switchMusic(GameRandom.normalTrack, GameRandom.loopTrack, GameRandom.musicTrack);
		host.screenState = GameRandom.PLAY;
	}

	public void release() {
		// scene is null until load(Resources) has run.
		if (scene != null) {
			scene.recycle();
		}
	}

	/** Sets the run's counters back for a new game. */
	public void reset() {
		GameScene.level = 1;
		GameScene.score = 0.0f;
		GameScene.distance = 0.0f;
		GameScene.health = 3;
		GameScene.gameOver = false;
	}

	public void draw(Canvas canvas, Paint paint) {
		scene.draw(canvas, paint);
	}
}
