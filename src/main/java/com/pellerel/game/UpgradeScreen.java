/*
 * Holds skill levels and prompt state in statics; refresh turns the levels into GameScene
 * counters.
 */
package com.pellerel.game;

/** The skill levels, and the prompt a crystal purchase sets. */
public final class UpgradeScreen {
	public static int promptState = 0;
	public static int promptTimer = 0;
	/** 0 the starting power, 1 the full-power gauge, 2 the aura's length; 5 is the top level. */
	public static int[] skillLevels = new int[3];
	public static int selectedSkill = 0;
	GameRandom game;

	public UpgradeScreen(GameRandom game) {
		this.game = game;
	}

	/** Applies the skill levels to the counters they raise. */
	public void refresh() {
		// At level 5, shots is capped at 3, barMax is 80 + 100 = 180, and duration is 30 + 30 =
		// 60.
		GameScene.shots = Math.min(skillLevels[0], 3);
		GameScene.barMax = 80 + skillLevels[1] * 20;
		GameScene.duration = 30 + skillLevels[2] * 6;
	}
}
