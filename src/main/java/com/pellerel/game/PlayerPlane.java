/*
 * Holds the saved shots count in a static, and revives a run by clearing the frozen and game-over
 * flags.
 */
package com.pellerel.game;

/** The plane of the Player. shots is granted by the invincibility purchase and saved. */
public final class PlayerPlane {
	public static int shots = 0;

	/** Lets the run go on after it ended. */
	public void revive() {
		Player.frozen = false;
		GameScene.gameOver = false;
	}
}
