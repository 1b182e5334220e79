/*
 * Drives a turret that enters along one axis at 20 pixels per update until it reaches a stop
 * coordinate, then fires repeating aimed bursts on a 50-update cycle. The constructor sets the
 * mode and limit. update moves from phase 0 (approach) to phase 1 (firing) once, and resets
 * frameCount at that switch. onHit applies damage inside a box around the turret and calls
 * onKilled, which spawns particles, drops props and adds score. draw renders two rotated halves
 * shifted by the scene's horizontal offset.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BitmapDraw;
import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;

public final class RotorTurret extends Enemy {
	public RotorTurret(Bitmap[] sprites, float x, float y, int limit,
			int mode, int type) {
		this.mode = mode;
		this.sprites = sprites;
		this.x = x;
		this.y = y;

		frameCount = 0;
		phase = 0;

		this.limit = limit;
		this.step = 8;

		this.type = type;
		// Health scales with the level plus a random 0 to under 5, so at level 2 it starts between
		// 12 and just under 17.
		this.health = GameScene.level * 6 + GameRandom.random.nextFloat() * 5;
		alive = true;
	}

	Bitmap[] sprites;
	float angle;

	int mode;
	int phase;
	int frameCount;

	int step;
	int limit;
	
	@Override
	public void draw(Canvas screen,Paint paint) {
		// Both halves share the position and angle and differ only in the first trailing offset,
		// 65 versus 0.
		BitmapDraw.drawRotated(screen, sprites[33], x - GameScene.offsetX, y, angle, 64+1, 64, paint);
		BitmapDraw.drawRotated(screen, sprites[34], x - GameScene.offsetX, y, angle, 0, 64, paint);
	}

	// mode 1 slides down, mode 2 slides right, mode 3 slides left until the stop position, then fires bursts
	@Override
	public void update(BulletSpawner spawner) {
		switch (mode) {
		case 1:
			switch (phase) {
			case 0:
				y += 20;
				// Overshoot is clamped to limit: from y 90 toward limit 100 the next step gives
				// 110, so y is set to 100 and firing begins on later updates.
				if (y > limit) {
					y = limit;
					phase = 1;
					frameCount = 0;
					// Removes the turret at once if its stop position lies outside a 480 by 800
					// area widened by 50 on each side.
					if (x < -50 || x > 480 + 50
							|| y < -50 || y > 800 + 50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;

				// Bursts land on cycle ticks 5, 7, 9 and 11, so frameCount 55 fires the six-shot
				// volley and ticks 1 to 4 of each cycle are quiet.
				switch (frameCount % 50) {
				case 5:
				case 9:
					// type / 2 truncates toward zero, so type 4 gives 14 and type -3 gives 11.
					spawner.fireAimed(2, x, y, type / 2 + 12, 5);
					spawner.fireAimed(2, x, y, type / 2 + 12, -5);

					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
				case 11:
					spawner.fireAimed(2, x, y, type / 2 + 12, 0);
					spawner.fireAimed(2, x, y, type / 2 + 12, 25);
					spawner.fireAimed(2, x, y, type / 2 + 12, -25);
					break;
				}
				break;
			}
			
			// In mode 1 the turret is also removed whenever x leaves -50 to 770, checked on every
			// update in either phase.
			if(x > 480+290 || x < -50) alive = false;
			
			break;
		case 2:
			switch (phase) {
			case 0:
				x += 20;
				if (x > limit) {
					x = limit;
					phase = 1;
					frameCount = 0;
					if (x < -50 || x > 480 + 50
							|| y < -50 || y > 800 + 50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;
				switch (frameCount % 50) {
				case 5:
				case 9:
					spawner.fireAimed(2, x, y, type / 2 + 12, 5);
					spawner.fireAimed(2, x, y, type / 2 + 12, -5);

					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
				case 11:
					spawner.fireAimed(2, x, y, type / 2 + 12, 0);
					spawner.fireAimed(2, x, y, type / 2 + 12, 25);
					spawner.fireAimed(2, x, y, type / 2 + 12, -25);
					break;
				}
				break;
			}

			break;
		case 3:
			switch (phase) {
			case 0:
				x -= 20;
				if (x < limit) {
					x = limit;
					phase = 1;
					frameCount = 0;
					if (x < -50 || x > 480 + 50
							|| y < -50 || y > 800 + 50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;
				switch (frameCount % 50) {
				case 5:
				case 9:
					spawner.fireAimed(2, x, y, type / 2 + 12, 5);
					spawner.fireAimed(2, x, y, type / 2 + 12, -5);

					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
				case 11:
					spawner.fireAimed(2, x, y, type / 2 + 12, 0);
					spawner.fireAimed(2, x, y, type / 2 + 12, 25);
					spawner.fireAimed(2, x, y, type / 2 + 12, -25);
					break;
				}
				break;
			}

			break;
		}
	}

	@Override
	public void onKilled(GameScene game) {
		super.onKilled(game);
		game.particles.spawn(3, this.x, this.y, 0, 10);

		// Drops six props per unit of |type|, so type 0 drops none and type -2 drops 12.
		for (int i = 0; i < Math.abs(this.type) * 6; i++) {
			game.props.drop(1, this.x, this.y);
		}

		this.alive = false;	
		
		// The score uses killScores[5] plus 2 per unit of |type|.
		GameScene.score += GameScene.killScores[5] + Math.abs(this.type) * 2.0f;
	}

	@Override
	public boolean onHit(float x, float y,float damage,GameScene game) {
		// Once dead the turret no longer absorbs shots, since onKilled clears alive.
		if(!alive) return false;
		// The hit box is under 30 from the centre horizontally and under 40 vertically, and a hit
		// returns true even when it kills.
		if(Math.abs(this.x - x) < 30
				&& Math.abs(this.y - y) < 40) {
			this.health -= damage;
			this.hitFlash = 2;
			if(this.health <= 0) {
				onKilled(game);
			}
			return true;
		}
		return false;
	}
}
