/*
 * Writes purchase and progress counters from several classes' statics to the private "save"
 * preferences, and reads them back. load uses each static's current value as the default, then
 * reapplies the skill levels through UpgradeScreen.refresh so that GameScene's counters follow
 * them. Both methods need MainActivity.context to be set.
 */
package com.pellerel.game;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps what purchases and play change across restarts of the app, in SharedPreferences. */
public final class SaveData {
	static SharedPreferences prefs() {
		return MainActivity.context.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	public static void save() {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("leftCharges", GameScene.leftCharges).putInt("rightCharges", GameScene.rightCharges)
				.putFloat("crystals", Player.crystals).putInt("shots", PlayerPlane.shots)
				.putInt("first", GameRandom.savedFirst).putInt("second", GameRandom.savedSecond)
				.putInt("third", GameRandom.savedThird);
		// There is one key per array entry, named by its index, so the arrays' lengths decide
		// which keys are written and read.
		for (int i = 0; i < Hangar.planeUnlocked.length; i++) {
			editor.putBoolean("plane" + i, Hangar.planeUnlocked[i]);
		}
		for (int i = 0; i < UpgradeScreen.skillLevels.length; i++) {
			editor.putInt("skill" + i, UpgradeScreen.skillLevels[i]);
		}
		for (int i = 0; i < Mode.counts.length; i++) {
			editor.putInt("count" + i, Mode.counts[i]);
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a later load in the same process sees the values.
		editor.apply();
	}

	/** Reads back what save() wrote; what was never saved keeps its starting value. */
	public static void load() {
		SharedPreferences prefs = prefs();
		GameScene.leftCharges = prefs.getInt("leftCharges", GameScene.leftCharges);
		GameScene.rightCharges = prefs.getInt("rightCharges", GameScene.rightCharges);
		Player.crystals = prefs.getFloat("crystals", Player.crystals);
		PlayerPlane.shots = prefs.getInt("shots", PlayerPlane.shots);
		GameRandom.savedFirst = prefs.getInt("first", GameRandom.savedFirst);
		GameRandom.savedSecond = prefs.getInt("second", GameRandom.savedSecond);
		GameRandom.savedThird = prefs.getInt("third", GameRandom.savedThird);
		for (int i = 0; i < Hangar.planeUnlocked.length; i++) {
			Hangar.planeUnlocked[i] = prefs.getBoolean("plane" + i, Hangar.planeUnlocked[i]);
		}
		for (int i = 0; i < UpgradeScreen.skillLevels.length; i++) {
			UpgradeScreen.skillLevels[i] = prefs.getInt("skill" + i, UpgradeScreen.skillLevels[i]);
		}
		for (int i = 0; i < Mode.counts.length; i++) {
			Mode.counts[i] = prefs.getInt("count" + i, Mode.counts[i]);
		}
		// Without this call, loaded skill levels would not reach GameScene.shots, barMax and
		// duration.
		new UpgradeScreen(GameRandom.instance).refresh();
	}
}
