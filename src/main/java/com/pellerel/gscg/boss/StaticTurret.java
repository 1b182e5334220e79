/*
 * Holds a turret fixed at world point 176, 111 that draws one bitmap there without the scroll
 * offset, does nothing on update and never takes hits, because onHit returns false.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameScene;

public final class StaticTurret extends Enemy {
	public StaticTurret(Bitmap sprite) {
		this.sprite = sprite;
		this.x = 176;
		this.y = 111;
		alive = true;
	}

	Bitmap sprite;
	
	@Override
	public void draw(Canvas screen,Paint paint) {
		screen.drawBitmap(sprite, x, y, paint);
	}

	@Override
	public void update(BulletSpawner spawner) {
		
	}
	
	@Override
	public boolean onHit(float x,float y,float damage,GameScene game) {
		return false;
	}
}
