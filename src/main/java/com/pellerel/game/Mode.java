/*
 * Static guide and mode counters shared across the game; save writes them through SaveData.
 */
package com.pellerel.game;

/** The first play's guide, and the counters the main option keeps. */
public final class Mode {
	public static boolean enabled = true;
	/** The guide's step, moved on each time a right charge is used. */
	public static int stage = 0;
	/** The level the main option starts at. */
	public static int startLevel = 1;
	/** Finished auras per difficulty. */
	public static int[] counts = new int[4];
	/** The right charges GameScene.syncCounters hands out. */
	public static int modeIndex = 3;

	public static void advance() {
		// Only increments; nothing here bounds the step.
		stage++;
	}

	public static void save() {
		SaveData.save();
	}
}
