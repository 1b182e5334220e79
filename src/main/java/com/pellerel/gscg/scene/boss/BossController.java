/*
 * Places a level's enemies from a fixed table as its update count rises, then places its boss.
 * bossType turns the menu choice and level into a boss type, and bossClass maps that type to one
 * of six boss classes through LISTED. The class's art comes from TurretManager.bossSprites at the
 * same index.
 */
package com.pellerel.gscg.scene.boss;

import android.graphics.Bitmap;

import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;
import com.pellerel.game.MenuScreen;
import com.pellerel.game.TurretManager;
import com.pellerel.gscg.boss.Bomber;
import com.pellerel.gscg.boss.Boss;
import com.pellerel.gscg.boss.BossEnemy;
import com.pellerel.gscg.boss.BossOne;
import com.pellerel.gscg.boss.BossSprite;
import com.pellerel.gscg.boss.BossSprite2;
import com.pellerel.gscg.boss.BossTwo;
import com.pellerel.gscg.boss.Enemy;
import com.pellerel.gscg.boss.RotorTurret;
import com.pellerel.gscg.boss.StaticTurret;
import com.pellerel.gscg.boss.WingCannonA;
import com.pellerel.gscg.boss.WingCannonB;

/**
 * The level script. position counts the level's updates; at the positions of SCRIPT it places enemies,
 * and at BOSS_AT the level's boss.
 */
public final class BossController {
	static final int BOMBER = 1, WING_A = 2, WING_B = 3, ROTOR = 4, STATIC = 5;
	public static final int BOSS_AT = 1800;
	// position, enemy, x, y, stop line, mode, type (types -1 to -4 also drop an item when killed)
	static final int[][] SCRIPT = {
			{ 40, BOMBER, 120, -60, 200, 1, 0 }, { 40, BOMBER, 360, -60, 200, 1, 0 },
			{ 150, BOMBER, -60, 150, 150, 2, 0 }, { 150, BOMBER, 540, 250, 330, 3, 0 },
			{ 260, WING_A, 240, -70, 180, 1, -1 },
			{ 380, BOMBER, -20, 60, 0, 4, 0 }, { 380, BOMBER, 740, 60, 0, 5, 0 },
			{ 460, BOMBER, 100, -40, 0, 6, 0 }, { 460, BOMBER, 380, -40, 0, 6, 0 },
			{ 600, WING_B, -70, 200, 140, 2, -2 }, { 600, WING_B, 550, 200, 340, 3, -2 },
			{ 760, ROTOR, 240, -70, 220, 1, -3 },
			{ 900, STATIC, 0, 0, 0, 0, 0 },
			{ 1000, BOMBER, 80, -60, 260, 1, -4 }, { 1000, BOMBER, 400, -60, 260, 1, 0 },
			{ 1120, WING_A, -70, 150, 120, 2, 0 }, { 1120, WING_A, 550, 150, 360, 3, 0 },
			{ 1240, ROTOR, -70, 260, 160, 2, 0 }, { 1240, ROTOR, 550, 260, 320, 3, 0 },
			{ 1380, BOMBER, 160, -40, 0, 6, -1 }, { 1380, BOMBER, 320, -40, 0, 6, 0 },
			{ 1460, WING_B, 240, -70, 200, 1, -2 },
			{ 1600, BOMBER, -20, 100, 0, 4, 0 }, { 1600, BOMBER, 740, 100, 0, 5, -3 } };
	// The types each boss class lists, in the order BossSprite, BossOne, BossTwo, BossSprite2,
	// BossEnemy, Boss.
	static final int[][] LISTED = { { 101, 102, 103, 110, 111, 112, 201, 207 },
			{ 102, 103, 104, 111, 112, 113, 202, 208 }, { 103, 104, 105, 112, 113, 114, 204, 210 },
			{ 104, 105, 106, 113, 114, 115, 206, 212 }, { 105, 106, 107, 114, 115, 116, 205, 211 },
			{ 106, 107, 108, 115, 116, 117, 203, 209 } };

	/**
	 * position starts at 0, and TurretManager.reset sets it back there.
	 */
	public int position;
	GameRandom game;

	public BossController(GameRandom game) {
		this.game = game;
	}

	public void update(TurretManager turrets) {
		// Incremented before the checks, so the first update reaches position 1, and setting
		// position to BOSS_AT - 1 places the boss on the next update.
		position++;
		// Every entry with this position is placed, so entries that share one, such as the two
		// bombers at 40, arrive together.
		for (int[] e : SCRIPT) {
			if (e[0] == position) {
				turrets.place(create(turrets, e));
			}
		}
		if (position == BOSS_AT) {
			int type = bossType(MenuScreen.choice, GameScene.level);
			int k = bossClass(type);
			turrets.place(createBoss(k, turrets.bossSprites[k], type));
		}
	}

	static Enemy create(TurretManager turrets, int[] e) {
		switch (e[1]) {
		case BOMBER:
			return new Bomber(turrets.sprites, e[2], e[3], e[4], e[5], e[6]);
		case WING_A:
			return new WingCannonA(turrets.sprites, e[2], e[3], e[4], e[5], e[6]);
		case WING_B:
			return new WingCannonB(turrets.sprites, e[2], e[3], e[4], e[5], e[6]);
		case ROTOR:
			return new RotorTurret(turrets.sprites, e[2], e[3], e[4], e[5], e[6]);
		default:
			// STATIC and any other unmatched enemy code take only sprite 35 and ignore the row's
			// other values.
			return new StaticTurret(turrets.sprites[35]);
		}
	}

	static Enemy createBoss(int k, Bitmap[] art, int type) {
		switch (k) {
		case 0:
			// Every boss enters at x 240, y -150.
			return new BossSprite(art, 240, -150, type);
		case 1:
			return new BossOne(art, 240, -150, type);
		case 2:
			return new BossTwo(art, 240, -150, type);
		case 3:
			return new BossSprite2(art, 240, -150, type);
		case 4:
			return new BossEnemy(art, 240, -150, type);
		default:
			return new Boss(art, 240, -150, type);
		}
	}

	/** choice * 100 + level, the level wrapping round past the last listed type (117, or 212). */
	public static int bossType(int choice, int level) {
		// Choice 2 cycles through 12 types and any other choice through 17. For example,
		// bossType(1, 18) is 100 + 17 % 17 + 1 = 101, and choice 0 gives types 1 to 17, which are
		// below 100.
		int last = choice == 2 ? 12 : 17;
		return choice * 100 + (level - 1) % last + 1;
	}

	/**
	 * The first class in LISTED's order that lists the type. A type below 100 is looked up as 1xx,
	 * and a type no class lists takes the class of the next listed one.
	 */
	public static int bossClass(int type) {
		// The search starts at the type and counts up: 109 is listed nowhere, so 110 is found in
		// row 0, and 8 becomes 108, which is first listed in row 5.
		for (int t = type < 100 ? type + 100 : type;; t++) {
			for (int k = 0; k < LISTED.length; k++) {
				for (int listed : LISTED[k]) {
					// Rows are scanned in order, so a type that appears in two rows, such as 102
					// in rows 0 and 1, goes to the earlier one.
					if (listed == t) {
						return k;
					}
				}
			}
		}
	}
}
