/*
 * Shots are created by add from the two loaded bitmaps, so loadBitmaps must come before any add.
 * Each shot keeps the bitmap it was made with. Up to 128 shots live at once, and a null slot is
 * free for reuse.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The player's shots, in a sparse array: GameScene updates each one, tests it against the
 * enemies and nulls it once it is dead.
 */
public final class EnemyManager {
	public Shot[] list = new Shot[128];
	Bitmap[] bitmaps = new Bitmap[2];

	public void loadBitmaps(Resources res) {
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.shot1);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.shot2);
	}

	/** Puts a shot in the first free slot; with none free the shot is not fired. */
	public void add(int kind, float x, float y, float velX, float damage) {
		// Linear scan for the first null slot, so freed slots near the front are reused first.
		for (int i = 0; i < list.length; i++) {
			if (list[i] == null) {
				// The shot captures the bitmap current at creation; clearing the manager's bitmaps
				// later does not affect shots already flying.
				list[i] = new Shot(bitmaps[kind], x, y, velX, damage);
				return;
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// Null slots are skipped, since the array is sparse.
		for (Shot shot : list) {
			if (shot != null) {
				canvas.drawBitmap(shot.image, shot.x - shot.image.getWidth() / 2.0f - GameScene.offsetX,
						shot.y - shot.image.getHeight() / 2.0f, paint);
			}
		}
	}

	/** Empties the list. */
	public void reset() {
		for (int i = 0; i < list.length; i++) {
			list[i] = null;
		}
	}

	/** Drops the bitmaps. */
	public void clear() {
		// After this, shots added before the next loadBitmaps would carry a null image.
		bitmaps[0] = bitmaps[1] = null;
	}

	/** A shot flies up 24 px per update. */
	public static final class Shot {
		public float x, y;
		public float damage;
		public boolean alive = true;
		final Bitmap image;
		final float velX;

		Shot(Bitmap image, float x, float y, float velX, float damage) {
			this.image = image;
			this.x = x;
			this.y = y;
			this.velX = velX;
			this.damage = damage;
		}

		public void update(GameScene scene) {
			x += velX;
			y -= 24.0f;
			// Horizontal limits are 40 px past each side of the 480 px canvas; vertically only the
			// top edge matters, since shots only move up.
			if (y < -40.0f || x < -40.0f || x > 520.0f) {
				alive = false;
			}
		}

		public void onHit(GameScene scene) {
			// Only marks the shot dead; GameScene nulls the slot.
			alive = false;
		}
	}
}
