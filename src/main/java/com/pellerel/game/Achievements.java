/*
 * Shows achievement notices through the Notices machinery with the achievement_ prefix; the flag
 * table is static and shared by every instance.
 */
package com.pellerel.game;

/** Achievement flags; unlocking one shows its notice. */
public final class Achievements extends Notices {
	public static boolean[] unlocked = new boolean[19];

	public Achievements(GameRandom game) {
		super(game, "achievement_");
	}

	public void unlock(int id, float x, float y, int frames) {
		show(id, x, y, frames);
	}
}
