/*
 * Stores a scene's enemies in 64 slots and drives them each frame. update lets BossController
 * place the script's enemies first, then updates and counts the live ones, and draw shows them.
 * count and aliveCount are static, so every TurretManager shares them. Enemies take their art from
 * sprites and bossSprites, which loadBitmaps fills.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.gscg.boss.Enemy;
import com.pellerel.gscg.scene.boss.BossController;

/**
 * The enemies of a scene. Slots below count hold every enemy placed so far; a dead one stays
 * until a new enemy takes its slot.
 */
public final class TurretManager {
	public static int count = 0;
	public static int aliveCount = 0;
	// Boss art in the order BossSprite, BossOne, BossTwo, BossSprite2, BossEnemy, Boss.
	static final int[] BOSS_FRAMES = { 11, 6, 8, 11, 8, 12 };

	public Enemy[] slots = new Enemy[64];
	public BossController boss;
	/** Shared enemy art: Bomber 0-8, WingCannonA 29-30, WingCannonB 31-32, RotorTurret 33-34, StaticTurret 35. */
	public Bitmap[] sprites = new Bitmap[36];
	public Bitmap[][] bossSprites = new Bitmap[6][];

	public void place(Enemy enemy) {
		// A dead slot is reused first; with 64 enemies and none dead, the new enemy is not stored.
		for (int i = 0; i < count; i++) {
			if (!slots[i].alive) {
				slots[i] = enemy;
				return;
			}
		}
		if (count < slots.length) {
			slots[count++] = enemy;
		}
	}

	/** Runs the level script, then every live enemy, and counts those still alive. */
	public void update(BulletSpawner bullets) {
		// The script runs before the loop, so enemies placed this frame are also updated in it.
		boss.update(this);
		aliveCount = 0;
		for (int i = 0; i < count; i++) {
			Enemy enemy = slots[i];
			if (enemy.alive) {
				enemy.update(bullets);
				if (enemy.hitFlash > 0) {
					enemy.hitFlash--;
				}
				// Checked again because the update may have killed the enemy.
				if (enemy.alive) {
					aliveCount++;
				}
			}
		}
	}

	/** A live enemy just hit is drawn half transparent. */
	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < count; i++) {
			if (slots[i].alive) {
				paint.setAlpha(slots[i].hitFlash > 0 ? 128 : 255);
				slots[i].draw(canvas, paint);
			}
		}
		// Restores full alpha so that later drawing is not faded.
		paint.setAlpha(255);
	}

	public void loadBitmaps(Resources res) {
		String pkg = MainActivity.instance.getPackageName();
		for (int i = 0; i < sprites.length; i++) {
			int id = res.getIdentifier("enemy" + i, "drawable", pkg);
			// getIdentifier gives 0 for a missing drawable, and that entry stays null.
			if (id != 0) {
				sprites[i] = BitmapFactory.decodeResource(res, id);
			}
		}
		for (int k = 0; k < bossSprites.length; k++) {
			bossSprites[k] = new Bitmap[BOSS_FRAMES[k]];
			for (int i = 0; i < BOSS_FRAMES[k]; i++) {
				int id = res.getIdentifier("boss" + (k + 1) + "_" + i, "drawable", pkg);
				if (id != 0) {
					bossSprites[k][i] = BitmapFactory.decodeResource(res, id);
				}
			}
		}
	}

	/** Empties the slots and restarts the level script. */
	public void reset() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		count = 0;
		aliveCount = 0;
		// Position 0 makes the script place its enemies again from the start.
		boss.position = 0;
	}

	/** Drops the bitmaps. */
	public void clear() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = null;
		}
		for (int k = 0; k < bossSprites.length; k++) {
			bossSprites[k] = null;
		}
	}
}
