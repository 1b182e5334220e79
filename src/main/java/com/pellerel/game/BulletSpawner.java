/*
 * Holds up to 1024 enemy bullets packed at the front of the array, with count as the number in
 * use. Bullets are created by spawn or fireAimed and drawn shifted by the scene's horizontal
 * offset. They can be turned into crystal props or dropped all at once.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The enemy bullets of a scene. Kinds index bitmaps; angles are in degrees from straight down.
 * GameScene moves them, removes the dead ones and checks them against the player.
 */
public final class BulletSpawner {
	public Bitmap[] bitmaps = new Bitmap[24];
	/**
	 * When the array is full, spawn silently drops new bullets.
	 */
	public Bullet[] bullets = new Bullet[1024];
	public int count;
	GameScene scene;

	public BulletSpawner(GameScene scene) {
		this.scene = scene;
	}

	public void spawn(int kind, float x, float y, float speed, float angle) {
		if (count < bullets.length) {
			bullets[count++] = new Bullet(kind, x, y, speed, angle);
		}
	}

	/** Fires at the player, turned by angleOffset degrees. */
	public void fireAimed(int kind, float x, float y, float speed, float angleOffset) {
		// atan2(dx, dy) measures from the +y axis, which points down the screen, so a player
		// straight below gives 0 and one to the right gives a positive angle. The player's x is
		// moved into world space by adding offsetX.
		float angle = (float) Math.toDegrees(Math.atan2(Player.playerX + GameScene.offsetX - x, Player.playerY - y));
		spawn(kind, x, y, speed, angle + angleOffset);
	}

	/** Every live bullet becomes a crystal prop where it is. */
	public void convertAll(PropManager props) {
		for (int i = 0; i < count; i++) {
			// Each bullet leaves a kind 1 prop at its position before the list is emptied.
			props.drop(1, bullets[i].x, bullets[i].y);
		}
		clear();
	}

	public void clear() {
		for (int i = 0; i < count; i++) {
			// Nulls the used slots so the old bullets are no longer referenced.
			bullets[i] = null;
		}
		count = 0;
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < count; i++) {
			Bullet b = bullets[i];
			Bitmap image = bitmaps[b.kind];
			// Positions are world coordinates: subtracting offsetX moves them to the screen, and
			// the half sizes centre the bitmap.
			canvas.drawBitmap(image, b.x - image.getWidth() / 2.0f - GameScene.offsetX, b.y - image.getHeight() / 2.0f,
					paint);
		}
	}

	/** One enemy bullet flying in a straight line until it leaves the screen. */
	public static final class Bullet {
		public float x, y;
		public boolean alive = true;
		final int kind;
		final float velX, velY;

		Bullet(int kind, float x, float y, float speed, float angle) {
			this.kind = kind;
			this.x = x;
			this.y = y;
			// Angle 0 gives velX 0 and velY = speed, straight down; 90 gives straight right.
			velX = speed * (float) Math.sin(Math.toRadians(angle));
			velY = speed * (float) Math.cos(Math.toRadians(angle));
		}

		public void update() {
			x += velX;
			y += velY;
			// Bullets die 50 px beyond the 480 x 800 canvas, so they leave the view fully before
			// being removed.
			if (x < -50 || x > 530 || y < -50 || y > 850) {
				alive = false;
			}
		}
	}
}
