/*
 * Drives a two-part cannon that slides in at 20 pixels per update in one of three directions,
 * snaps to a stop coordinate, then repeats aimed bursts on a 50-update cycle. Fields hold the
 * approach mode, the phase (0 approaching, 1 firing) and a frame counter that restarts when firing
 * begins. All three modes fire the same pattern and differ only in the axis they move along and
 * the axis their per-update removal check tests. Damage arrives through onHit, and a lethal hit
 * runs onKilled for particles, props and score.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;

public final class WingCannonB extends Enemy {
	Bitmap[] sprites;

	int mode;
	int phase;
	int frameCount;

	int step;
	int limit;

	public WingCannonB(Bitmap[] sprites, float x, float y, int limit,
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
		
		frameCount = 0;
		phase = 0;
		// Health is level times 5 plus a random 0 to under 5, so level 3 gives 15 to just under
		// 20.
		health = GameScene.level * 5 + GameRandom.random.nextFloat() * 5;
		alive = true;
	}

	@Override
	public void draw(Canvas screen,Paint paint) {
		// The first sprite starts 65 left of x, one more than WingCannonA's 64, and the second
		// starts at x.
		screen.drawBitmap(sprites[31], x - 65- GameScene.offsetX, y - 64, paint);
		screen.drawBitmap(sprites[32], x - GameScene.offsetX, y - 64, paint);
	}

	// mode 1 slides down, mode 2 slides right, mode 3 slides left until the stop position, then fires bursts
	@Override
	public void update(BulletSpawner spawner) {
		switch (mode) {
		case 1:
			switch (phase) {
			case 0:
				y += 20;
				// From y 95 with limit 100, y becomes 115 and is clamped to 100, and the cannon
				// starts firing on later updates.
				if (y > limit) {
					y = limit;
					phase = 1;
					frameCount = 0;
					// Removes the cannon at once if its stop point lies outside 480 by 800 plus a
					// 50 margin.
					if (x < -50 || x > 480 + 50 || y < -50
							|| y > 800 + 50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;

				// Ticks 5 and 9 fire the same seven shots, and tick 7 adds a kind 3 pair at ±25;
				// for example, frameCount 109 is tick 9.
				switch (frameCount % 50) {
				case 5:
					// Three kind 7 shots packed at 0 and ±3 form a tight centre, flanked by kind 2
					// shots at ±20 and ±30.
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
					spawner.fireAimed(3, x, y, type / 2 + 12, 25);
					spawner.fireAimed(3, x, y, type / 2 + 12, -25);
					break;
				case 9:
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				}
				break;
			}

			// Mode 1 removes the cannon when x leaves -50 to 770, checked on every update.
			if (x < -50 || x > 480 + 290)
				alive = false;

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
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
					spawner.fireAimed(3, x, y, type / 2 + 12, 25);
					spawner.fireAimed(3, x, y, type / 2 + 12, -25);
					break;
				case 9:
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				}
			}

			// Mode 2 removes the cannon when y leaves -50 to 850; x is bounded only by the stop
			// clamp.
			if (y > 800 + 50 || y < -50)
				alive = false;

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
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				case 7:
					spawner.fireAimed(3, x, y, type / 2 + 12, 25);
					spawner.fireAimed(3, x, y, type / 2 + 12, -25);
					break;
				case 9:
					spawner.fireAimed(7, x, y, type / 2 + 12, 0);
					spawner.fireAimed(7, x, y, type / 2 + 12, 3);
					spawner.fireAimed(7, x, y, type / 2 + 12, -3);
					spawner.fireAimed(2, x, y, type / 2 + 12, 20);
					spawner.fireAimed(2, x, y, type / 2 + 12, 30);
					spawner.fireAimed(2, x, y, type / 2 + 12, -20);
					spawner.fireAimed(2, x, y, type / 2 + 12, -30);
					break;
				}
			}

			if (y > 800 + 50 || y < -50)
				alive = false;

			break;
		}
	}

	@Override
	public void onKilled(GameScene game) {
		super.onKilled(game);
		game.particles.spawn(3, this.x, this.y, 0, 10);

		// Drops five props per unit of |type|, so a type of 0 drops none.
		for (int i = 0; i < Math.abs(this.type) * 5; i++) {
			game.props.drop(1, this.x, this.y);
		}

		this.alive = false;	
		
		// The score uses killScores[4], where WingCannonA uses killScores[3].
		GameScene.score += GameScene.killScores[4] + Math.abs(this.type) * 2.0f;
	}
	
	@Override
	public boolean onHit(float x, float y,float damage,GameScene game) {
		// Dead cannons ignore shots. Hits count within 30 horizontally and 40 vertically of the
		// centre, and return true even when lethal.
		if(!alive) return false;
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
