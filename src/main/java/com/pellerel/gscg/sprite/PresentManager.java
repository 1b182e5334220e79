/*
 * Owns the present bitmap and at most one HomingShot drawn with it. loadBitmap must run before
 * spawn for the shot to get an image, spawn replaces any current shot, and update discards the
 * shot once it is no longer alive, after which draw and update do nothing.
 */
package com.pellerel.gscg.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.pellerel.game.GameRandom;
import com.pellerel.game.R;

public final class PresentManager {
	Bitmap bitmap;
	GameRandom game;
	HomingShot shot;
	
	public PresentManager(GameRandom g) {
		this.game = g;
	}
	
	public final void releaseBitmap() {
		this.bitmap = null;
	}
	
	public final void loadBitmap(Resources res) {
		bitmap = BitmapFactory.decodeResource(res, R.drawable.present);
		Matrix matrix = new Matrix();
		matrix.postScale(0.8f, 0.8f);
		// Replaces the decoded image with a filtered copy scaled to 80% on both axes.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		if (shot != null) shot.draw(canvas, paint);
	}
	
	public final void spawn() {
		shot = new HomingShot(game, bitmap);
	}
	
	public final void update() {
		if (shot != null) {
			shot.update();
			if (!shot.alive) {
				shot = null;
			}
		}
	}
}
