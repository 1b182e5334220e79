/*
 * Drives a two-part cannon that slides in at 20 pixels per update from one of three directions,
 * clamps at a stop coordinate, then fires a three-volley aimed spread every 50 updates. update
 * moves from phase 0 to phase 1 once and restarts frameCount there. Each mode also removes the
 * cannon when it leaves bounds on the axis it does not move along. onHit reduces health inside a
 * fixed box and hands a lethal hit to onKilled, which spawns particles, drops props and adds score
 * from killScores[3].
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;

public final class WingCannonA extends Enemy {
	public WingCannonA(Bitmap[] sprites,float x,float y,int limit,int mode,int type) {
		this.mode = mode;
		this.sprites = sprites;
		this.x = x;
		this.y = y;
		
		frameCount = 0;
		phase = 0;
		
		this.limit = limit;
		this.step = 8;
		
		this.type = type;
		// Health is level times 4 plus a random 0 to under 5, lower than the rotor turret's level
		// times 6.
		this.health = GameScene.level * 4 + GameRandom.random.nextFloat()*5;
		angle = 15;
		
		frameCount = 0;
		alive = true;
	}
	
	Bitmap[] sprites;
	
	int mode;
	int phase;
	int frameCount;

	int step;
	int limit;
	
	float angle;
	
	@Override
	public void draw(Canvas screen,Paint paint) {	
		// The left sprite starts 64 left of x and the right sprite starts at x, both 64 above y;
		// only x is shifted by the scroll offset.
		screen.drawBitmap(sprites[29], x-64-GameScene.offsetX, y-64, paint);
		screen.drawBitmap(sprites[30], x-GameScene.offsetX, y-64, paint);
	}

	// mode 1 slides down, mode 2 slides right, mode 3 slides left until the stop position, then fires bursts
	@Override
	public void update(BulletSpawner spawner) {
		switch (mode) {
		case 1:
			switch(phase) {
			case 0:
				y+=20;
				// Overshoot snaps to limit, so the removal check below tests the final stop
				// position rather than the path.
				if (y > limit) {
					y = limit;
					phase = 1;
					frameCount = 0;
					if(x < -50 || x > 480+50
							|| y < -50 || y > 800+50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;

				// Three volleys fire on consecutive ticks 5, 6 and 7 of each 50-update cycle, and
				// the fourth argument rises by one each tick: with type 4 it goes 14, 15, 16.
				switch(frameCount % 50) {
				case 5:
					// In this mode the kind 6 pair sits at ±30 on every tick, while the kind 3
					// shots fill the middle, alternating between 3 and 4 shots from tick to tick.
					spawner.fireAimed(6, x, y, type/2 + 12, 30);
					spawner.fireAimed(6, x, y, type/2 + 12, -30);
					spawner.fireAimed(3, x, y, type/2 + 12, 10);
					spawner.fireAimed(3, x, y, type/2 + 12, 0);
					spawner.fireAimed(3, x, y, type/2 + 12, -10);
					break;
				case 6:
					spawner.fireAimed(6, x, y, type/2 + 13, 30);
					spawner.fireAimed(6, x, y, type/2 + 13, -30);
					spawner.fireAimed(3, x, y, type/2 + 13, 15);
					spawner.fireAimed(3, x, y, type/2 + 13, 5);
					spawner.fireAimed(3, x, y, type/2 + 13, -5);
					spawner.fireAimed(3, x, y, type/2 + 13, -15);
					break;
				case 7:
					spawner.fireAimed(6, x, y, type/2 + 14, 30);
					spawner.fireAimed(6, x, y, type/2 + 14, -30);
					spawner.fireAimed(3, x, y, type/2 + 14, 10);
					spawner.fireAimed(3, x, y, type/2 + 14, 0);
					spawner.fireAimed(3, x, y, type/2 + 14, -10);
					break;
				}
				break;
			}
			
			// Mode 1 moves along y but removes the cannon when x leaves -50 to 770, in both
			// phases.
			if(x < -50 || x > 480+290) alive = false;
			
			break;
		case 2:
			switch(phase) {
			case 0:
				x+=20;
				if (x > limit) {
					x = limit;
					phase = 1;
					frameCount = 0;
					if(x < -50 || x > 480+50
							|| y < -50 || y > 800+50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;
				switch(frameCount % 50) {
				case 5:
					spawner.fireAimed(6, x, y, type/2 + 12, 30);
					spawner.fireAimed(6, x, y, type/2 + 12, -30);
					// Mode 2 widens the middle fan to five shots in steps of 7 on ticks 5 and 7,
					// and uses four shots at ±3 and ±10 on tick 6.
					spawner.fireAimed(3, x, y, type/2 + 12, 14);
					spawner.fireAimed(3, x, y, type/2 + 12, 7);
					spawner.fireAimed(3, x, y, type/2 + 12, 0);
					spawner.fireAimed(3, x, y, type/2 + 12, -7);
					spawner.fireAimed(3, x, y, type/2 + 12, -14);
					break;
				case 6:
					spawner.fireAimed(6, x, y, type/2 + 13, 30);
					spawner.fireAimed(6, x, y, type/2 + 13, -30);
					spawner.fireAimed(3, x, y, type/2 + 13, 10);
					spawner.fireAimed(3, x, y, type/2 + 13, 3);
					spawner.fireAimed(3, x, y, type/2 + 13, -3);
					spawner.fireAimed(3, x, y, type/2 + 13, -10);
					break;
				case 7:
					spawner.fireAimed(6, x, y, type/2 + 14, 30);
					spawner.fireAimed(6, x, y, type/2 + 14, -30);
					spawner.fireAimed(3, x, y, type/2 + 14, 14);
					spawner.fireAimed(3, x, y, type/2 + 14, 7);
					spawner.fireAimed(3, x, y, type/2 + 14, 0);
					spawner.fireAimed(3, x, y, type/2 + 14, -7);
					spawner.fireAimed(3, x, y, type/2 + 14, -14);
					break;
				}
			}
			
			// Modes 2 and 3 move along x but remove the cannon when y leaves -50 to 850.
			if(y > 800+50 || y < -50) alive = false;
			
			break;
		case 3:
			switch(phase) {
			case 0:
				x-=20;
				if (x < limit) {
					x = limit;
					phase = 1;
					frameCount = 0;
					if(x < -50 || x > 480+50
							|| y < -50 || y > 800+50)
						alive = false;
				}
				break;
			case 1:
				frameCount++;
				switch(frameCount % 50) {
				case 5:
					spawner.fireAimed(6, x, y, type/2 + 12, 30);
					spawner.fireAimed(6, x, y, type/2 + 12, -30);
					spawner.fireAimed(3, x, y, type/2 + 12, 10);
					spawner.fireAimed(3, x, y, type/2 + 12, 0);
					spawner.fireAimed(3, x, y, type/2 + 12, -10);
					break;
				case 6:
					spawner.fireAimed(6, x, y, type/2 + 13, 30);
					spawner.fireAimed(6, x, y, type/2 + 13, -30);
					spawner.fireAimed(3, x, y, type/2 + 13, 15);
					spawner.fireAimed(3, x, y, type/2 + 13, 5);
					spawner.fireAimed(3, x, y, type/2 + 13, -5);
					spawner.fireAimed(3, x, y, type/2 + 13, -15);
					break;
				case 7:
					spawner.fireAimed(6, x, y, type/2 + 14, 30);
					spawner.fireAimed(6, x, y, type/2 + 14, -30);
					spawner.fireAimed(3, x, y, type/2 + 14, 10);
					spawner.fireAimed(3, x, y, type/2 + 14, 0);
					spawner.fireAimed(3, x, y, type/2 + 14, -10);
					break;
				}
			}
			
			if(y > 800+50 || y < -50) alive = false;
			
			break;
		}

	}

	@Override
	public void onKilled(GameScene game) {
		super.onKilled(game);
		game.particles.spawn(3, this.x, this.y, 0, 10);
		
		// Drops five props per unit of |type|, so type 3 drops 15.
		for(int i = 0;i<Math.abs(this.type) * 5;i++) {
			game.props.drop(1, this.x, this.y);
		}
		
		this.alive = false;	
		
		// For example, type -2 adds killScores[3] plus 4.
		GameScene.score += GameScene.killScores[3] + Math.abs(this.type) * 2.0f;
	}
	
	@Override
	public boolean onHit(float x, float y,float damage,GameScene game) {
		if(!alive) return false;
		// A hit inside the box returns true even if it is the killing blow; after that alive is
		// false and further shots return false.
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
