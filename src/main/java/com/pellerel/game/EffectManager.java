/*
 * Keeps up to 256 running particles packed at the front of the list, with count as the number in
 * use. Each is drawn centred on its point, rotated by its angle and shifted by the scene's
 * horizontal offset.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Particle effects: each plays the frames of its kind once, spread over its frameCount updates. */
public final class EffectManager {
	public Bitmap[][] frames = new Bitmap[10][];
	public Particle[] list = new Particle[256];
	public int count;

	/** angle is kept on the particle; every caller passes 0. */
	public void spawn(int kind, float x, float y, float angle, int frameCount) {
		// A full list drops the new effect.
		if (count < list.length) {
			list[count++] = new Particle(kind, x, y, angle, frameCount);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < count; i++) {
			Particle particle = list[i];
			Bitmap[] kindFrames = frames[particle.kind];
			// Spreads the kind's frames over frameCount updates: 4 bitmaps over 12 updates puts
			// frame 5 on 5 * 4 / 12 = 1. The min clamps frames at or past frameCount to the last
			// bitmap.
			Bitmap image = kindFrames[Math.min(particle.frame * kindFrames.length / particle.frameCount,
					kindFrames.length - 1)];
			BitmapDraw.drawRotated(canvas, image, particle.x - GameScene.offsetX, particle.y, particle.angle,
					image.getWidth() / 2.0f, image.getHeight() / 2.0f, paint);
		}
	}
}
