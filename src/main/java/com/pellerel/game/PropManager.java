/*
 * Keeps every pickup in a fixed array of 512 entries. drop appends a pickup, update moves it
 * toward or past the plane and collects it, and draw picks its bitmap from kind, size and age.
 * Positions are in world coordinates, so drawing subtracts GameScene.offsetX and update adds it to
 * the player's x.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Pickups. Kind 1 is a crystal of one of three sizes (bitmaps 0 to 2); kinds 2 to 5 are items, two
 * frames each (bitmaps 3 to 10). GameScene updates them and removes the dead ones.
 */
public final class PropManager {
	static final int[] CRYSTAL_VALUES = { 1, 2, 5 };
	public Bitmap[] bitmaps = new Bitmap[11];
	public Prop[] list = new Prop[512];
	public int count;

	/**
	 * When all 512 slots hold props, the new one is not stored.
	 */
	public void drop(int kind, float x, float y) {
		if (count < list.length) {
			list[count++] = new Prop(kind, x, y);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < count; i++) {
			Prop prop = list[i];
			// Items switch between their two frames every 4 updates; kind 4 at age 5 draws
			// bitmaps[3 + 4 + 1], index 8.
			Bitmap image = prop.kind == 1 ? bitmaps[prop.size]
					: bitmaps[3 + (prop.kind - 2) * 2 + (prop.age / 4) % 2];
			canvas.drawBitmap(image, prop.x - image.getWidth() / 2.0f - GameScene.offsetX,
					prop.y - image.getHeight() / 2.0f, paint);
		}
	}

	/**
	 * Crystals burst out and fall, are pulled in once the plane is within 120 px, and are collected
	 * within 30 px. Items drift down and are collected within 40 px.
	 */
	public static final class Prop {
		public boolean alive = true;
		final int kind;
		final int size;
		float x, y, velX, velY;
		int age;

		Prop(int kind, float x, float y) {
			this.kind = kind;
			this.x = x;
			this.y = y;
			size = GameRandom.random.nextInt(3);
			if (kind == 1) {
				velX = GameRandom.random.nextFloat() * 8.0f - 4.0f;
				velY = -GameRandom.random.nextFloat() * 6.0f;
			} else {
				velY = 2.0f;
			}
		}

		public void update() {
			age++;
			float dx = Player.playerX + GameScene.offsetX - x;
			float dy = Player.playerY - y;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			if (kind == 1) {
				// Collection is tested before the pull, so a distance of 0 never reaches the
				// division below; a size-2 crystal adds 5 crystals and 50 points.
				if (distance < 30.0f) {
					alive = false;
					GameScene.instance.player.addCrystals(CRYSTAL_VALUES[size]);
					GameScene.score += CRYSTAL_VALUES[size] * 10;
					return;
				}
				if (distance < 120.0f) {
					// Inside 120 px the crystal flies straight at the plane at 15 px per update:
					// dx 60, dy 80 and distance 100 give velX 9 and velY 12.
					velX = dx * 15.0f / distance;
					velY = dy * 15.0f / distance;
				} else if (velY < 6.0f) {
					velY += 0.3f;
				}
			} else if (distance < 40.0f) {
				alive = false;
				GameScene.increaseCombo();
				return;
			}
			x += velX;
			y += velY;
			if (y > 850) {
				alive = false;
			}
		}
	}
}
