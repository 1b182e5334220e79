/*
 * Runs a two-stage boss enemy. It enters from above, fires bullet patterns chosen by type, plays a
 * transformation animation and fights a second stage with extra side volleys before a blinking
 * death sequence. update moves a state machine through 0 (entry), 1 (first stage), 2
 * (transformation), 3 (second stage) and 4 (dying), and draw renders sprites from the same state
 * and tick. onHit and onKilled move the boss between stages. It shares static fields with
 * BulletPatterns (enabled, step, mirrored, offsetX, offsetY) and GameScene (boss hp, phase,
 * score), so pattern calls and the resets after them must stay in step.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;
import com.pellerel.gscg.pattern.BulletPatterns;

public final class BossSprite2 extends Enemy {
	int state;
	/**
	 * Frame counter for states 1 to 4. It is reset to 0 on each pattern switch and state change,
	 * and draw picks animation frames from it.
	 */
	int tick;
	int subTick;
	float elapsed;
	Bitmap[] sprites;
	Paint paint;
	
	/**
	 * Sub-phase of the alternating bullet patterns in firePattern. It is separate from state.
	 */
	private byte phase = 1;
	
	/**
	 * Health depends on type, so type must be assigned before initHealth runs.
	 */
	public BossSprite2(Bitmap[] sprites, float x, float y, int type) {
		this.sprites = sprites;
		this.x = x;
		this.startX = x;
		this.y = y;
		this.type = type;
		this.state = 0;
		this.tick = 0;
		this.subTick = 0;
		this.elapsed = 0;
		initHealth();
		this.alive = true;
		paint = new Paint();
		
		GameScene.bossMaxHp = GameScene.bossHp = (int)health;
		GameScene.bossPhase = 1;
		BulletPatterns.mirrored = false;
	}

	private void initHealth() {
		// The modulo binds before the multiply. For example, type 105 gives 300 + 5 * 150 = 1050,
		// and type 212 gives 300 + 12 * 150 = 2100, which the next lines raise to 2400.
		health = 300 + type % 100 * 150f;
		if (type == 212) {
			health += 300f;
		}
	}


	/**
	 * Each case calls a BulletPatterns routine with the local tick, then reads the shared enabled
	 * flag to decide when to restart tick and step or swap to the other pattern through phase. The
	 * flag's meaning differs per routine: some finish by setting it, others by clearing it. Types
	 * with no case fire nothing.
	 */
	private void firePattern(BulletSpawner s) {
		switch(type)
		{
		// One pattern repeats: once the routine clears enabled, tick and step restart and enabled
		// is set true so the next call begins a fresh cycle.
		case 104:{
			BulletPatterns.fireWaveJ(s, tick, x, y);
			if (!BulletPatterns.enabled){
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = true;
			}
		}break;
		
		case 105:
		case 113:{
			if (this.phase == 1)
			{
				BulletPatterns.fireWaveC(s, tick, x, y);
				if (BulletPatterns.enabled){
					this.phase = 2;
					tick = 0;
				}
			} else {
				BulletPatterns.fireWaveFType(s, tick, x, y, (byte) 4);
				if (!BulletPatterns.enabled){
					this.phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
		}break;
		
		// This is the reverse of the single-pattern case above. The routine ends by setting
		// enabled, and the boss clears it again before restarting.
		case 106:{
			BulletPatterns.fireWaveI(s, tick, x, y);
			if (BulletPatterns.enabled){
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = false;
			}
		}break;

		// Alternates the F-type wave (phase 1, ends when enabled clears) with wave I (phase 2,
		// ends when enabled sets).
		case 114:
		case 212:{
			if (this.phase == 1)
			{
				BulletPatterns.fireWaveFType(s, tick, x, y, (byte) 4);
				if (!BulletPatterns.enabled){
					this.phase = 2;
					tick = 0;
					BulletPatterns.step = 0;
				}
			} else {
				BulletPatterns.fireWaveI(s, tick, x, y);
				if (BulletPatterns.enabled){
					this.phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
		}break;
		
		
		case 115:{
			if (this.phase == 1)
			{
				BulletPatterns.fireWaveEType(s, tick, x, y, (byte) 4);
				if (!BulletPatterns.enabled){
					this.phase = 2;
					tick = 0;
					BulletPatterns.step = 0;
				}
			} else {
				BulletPatterns.fireWaveDType(s, tick, x, y, (byte) 4);
				if (BulletPatterns.enabled){
					this.phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
		}break;

		case 206:{
			BulletPatterns.fireWaveJ(s, tick, x, y);
			if (!BulletPatterns.enabled){
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = true;
			}
		}break;
		
		}		
	}

	/**
	 * In state 4 nothing is drawn when tick % 4 is 0 or 1, so the boss shows on two frames of
	 * every four and appears to blink.
	 */
	@Override
	public void draw(Canvas c, Paint paint){
		// blink while the death animation runs
		if (this.state == 4 && (tick % 4) < 2)
			return;
		switch(state)
		{
		case 0:
			c.drawBitmap(sprites[0], x - 98, y - 141, paint);
			break;

		case 1:
			c.drawBitmap(sprites[0], x - 98, y - 141, paint);
			break;

		// The transformation runs tick 0 to 24, the range update allows in state 2. Layered frames
		// overlay the body, and the side parts sprites[1] and [2] are faded in through the field
		// paint at alpha 180 or 100 before tick 18. From tick 18 on they use the caller's paint.
		// The field paint's alpha is set before each use.
		case 2:
			c.drawBitmap(sprites[0], x - 98, y - 141, paint);
			
			if (tick < 3){
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);
				c.drawBitmap(sprites[5], x - 194, y - 81, paint);
				c.drawBitmap(sprites[6], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
			} else if (tick < 6) {
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);				
			} else if (tick < 8){
				this.paint.setAlpha(180);
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, this.paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, this.paint);
				
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[5], x - 194, y - 81, paint);				
			} else if (tick < 10) {
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
			} else if (tick < 12) {
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);
				c.drawBitmap(sprites[5], x - 194, y - 81, paint);				
			} else if (tick < 14) {
				this.paint.setAlpha(100);
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, this.paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, this.paint);
				
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[5], x - 194, y - 81, paint);				
			} else if (tick < 15) {
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);				
			} else if (tick < 17) {
				this.paint.setAlpha(100);
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, this.paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, this.paint);
				
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);				
			}
			else if (tick < 18) {
				this.paint.setAlpha(180);
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, this.paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, this.paint);
				
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[6], x - 194, y - 81, paint);
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);
				c.drawBitmap(sprites[5], x - 194, y - 81, paint);				
			}
			else if (tick < 19) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);
				
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);				
			} else if (tick < 20) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);
				
				c.drawBitmap(sprites[3], x - 194, y - 81, paint);				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);				

			} else if (tick < 21) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);
				
				c.drawBitmap(sprites[4], x - 194, y - 81, paint);
				c.drawBitmap(sprites[7], x - 194, y - 81, paint);

			} else if (tick < 22) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);
				
				c.drawBitmap(sprites[9], x - 194, y - 81, paint);

			} else if (tick < 23) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);

				c.drawBitmap(sprites[7], x - 194, y - 81, paint);
			} else if (tick < 24) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);

				c.drawBitmap(sprites[9], x - 194, y - 81, paint);
				
			} else if (tick == 24) {
				c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
				c.drawBitmap(sprites[2], x + 80, y - 69, paint);
			}
			break;
			
		// States 3 and 4 show the body with both side parts. State 3 also flashes sprites[10]
		// while tick % 6 < 3, placed by type % 100: 6 and 12 have positions, other types get no
		// overlay.
		case 4:
		case 3:
			c.drawBitmap(sprites[0], x - 98, y - 141, paint);

			c.drawBitmap(sprites[1], x - 102 - 80, y - 69, paint);
			c.drawBitmap(sprites[2], x + 80, y - 69, paint);

			if (state == 3 && (tick % 6) < 3)
			{
				switch(type % 100)
				{
				case 6:
					c.drawBitmap(sprites[10], x - 200, y - 81 - 136, paint);
					break;
				case 12:
					c.drawBitmap(sprites[10], x - 98, y - 81 - 59, paint);
					break;
				}	
			}

			break;
		}
	}
	
	/**
	 * frameTimer runs 0 to 400 and schedules the state 3 side volleys; waveIndex turns the spiral
	 * burst by 20 degrees per shot.
	 */
	int frameTimer;
	int waveIndex;
	@Override
	public void update(BulletSpawner s){
		// Horizontal position follows startX minus the scene offset on every frame, whatever the
		// state.
		x = startX - GameScene.offsetY;
		switch(state)
		{
		case 0:
			// The boss moves down 10 per frame and is clamped to 250 once past it, then the first
			// stage starts.
			y += 10;
			if (y > 250){
				y = 250;
				state = 1;
			}
			break;

		case 1:
			tick++;
			firePattern(s);
			break;

		// Holds in state 2 until tick reaches 24, the last frame draw knows. It then sets the
		// shared mirrored flag and starts stage two without resetting tick.
		case 2:
			if (tick < 24)
				tick++;
			else {
				BulletPatterns.mirrored = true;
				state = 3;
			}
			break;

		case 3:
			tick++;
			firePattern(s);

			// only these types fire the extra side volleys
			if (type < 100 || type == 108 || type == 212 || type == 117)
			{
				// applyOffset fills BulletPatterns.offsetX and offsetY, which the spawns below
				// read; the argument 7 selects one emitter point and 8 the other.
				BulletPatterns.applyOffset(x, y, (byte)4, (byte)7);

				this.frameTimer ++;
				// The timeline: frames 30 to 40 fire four-bullet fans from both points, frames 80
				// to 159 fire straight shots when frameTimer % 20 < 6, and even frames 200 to 380
				// fire the spiral. Frames between these windows fire nothing, and 400 restarts the
				// cycle.
				if (this.frameTimer >= 30 && this.frameTimer <= 40){
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, 30);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, 10);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, -10);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, -30);
					
					BulletPatterns.applyOffset(x, y, (byte)4, (byte)8);

					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, 30);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, 10);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, -10);
					s.spawn(2, BulletPatterns.offsetX, BulletPatterns.offsetY, 14, -30);
					
				}else if (this.frameTimer >= 80 && this.frameTimer < 160 && ((this.frameTimer % 20) < 6)){
					s.spawn(7, BulletPatterns.offsetX, BulletPatterns.offsetY, 12, 0);
					
					BulletPatterns.applyOffset(x, y, (byte)4, (byte)8);

					// The second shot takes its vertical position from the second applyOffset but
					// uses x + 40 horizontally.
					s.spawn(7, 40 + x, BulletPatterns.offsetY, 12, 0);
					
				}else if (this.frameTimer >= 200 && this.frameTimer <= 380){
					if ((this.frameTimer % 2) == 0){
						// The paired shots point opposite ways: at waveIndex 0 they go at 0 and
						// 180, at waveIndex 1 at 20 and 200, and so on across 91 even frames.
						s.spawn(11, BulletPatterns.offsetX, BulletPatterns.offsetY, 10, 20 * this.waveIndex);
						
						BulletPatterns.applyOffset(x, y, (byte)4, (byte)8);

						s.spawn(11, 112 + x, BulletPatterns.offsetY, 10, 180 + 20 * this.waveIndex);
						this.waveIndex++;
					}
				}else if (this.frameTimer >= 400){
					frameTimer = 0;
					waveIndex = 0;
				}
			}
			break;
			
		case 4:
			// At tick 20 onKilled runs again, which in state 4 reports the boss defeated to the
			// player. At tick 60 the boss is marked dead and the kill score is added.
			tick++;

			if (tick == 20){
				onKilled(GameScene.instance);
				
			} else if (tick == 60){
				this.alive = false;
				// Type 105 adds 525 on top of killScores[6].
				GameScene.score += GameScene.killScores[6] + this.type * 5;
				
			}
			// Particles appear on about half the frames. nextInt() % 120 can be negative, so they
			// scatter up to 119 either side of the boss.
			if ( GameRandom.random.nextInt() % 2 == 0)
				GameScene.instance.particles.spawn(1,  x + GameRandom.random.nextInt() % 120, y + GameRandom.random.nextInt() % 120, 0, 10);
			break;
		}
		
		// Copies health to the shared bossHp every frame, including after the refill in onKilled.
		GameScene.bossHp = (int)health;
	}

	/**
	 * Calls the base handler first, then acts by state. State 1 refills health, resets tick,
	 * starts the transformation and enters boss phase 2. State 3 starts dying. Both pass the live
	 * bullets to convertAll.
	 */
	@Override
	public void onKilled(GameScene scene)
	{
		super.onKilled(scene);
		
		switch(state)
		{
		case 1:
			initHealth();
			tick = 0;
			state = 2;
			
			scene.bullets.convertAll(scene.props);
			GameScene.bossPhase = 2;
			break;
		case 3:
			tick = 0;
			state = 4;
			
			scene.bullets.convertAll(scene.props);
			
			break;
			
		case 4:
			scene.player.onBossDefeated();
			break;
		}
	}

	/**
	 * The hitbox is 80 either side in states 0 and 1 and widens to 120 horizontally once the side
	 * parts appear. A bullet inside it is consumed (returns true) in every state, but damage
	 * applies only in states 1 and 3.
	 */
	@Override
	public boolean onHit(float bulletx, float bullety, float dmg, GameScene scene){
		if (state < 2){
			if (Math.abs(this.x - bulletx) < 80 && Math.abs(this.y - bullety) < 80){
				if (this.state == 1){
					this.health -= dmg;
					this.hitFlash = 2;
					if (this.health <= 0){
						this.onKilled(scene);
					}
				}
				return true;
			}
		} else 	if (Math.abs(this.x - bulletx) < 120 && Math.abs(this.y - bullety) < 80){
			if (this.state == 3){
				this.health -= dmg;
				this.hitFlash = 2;
				if (this.health <= 0){
					this.onKilled(scene);
				}
			}
			return true;
		}
		return false;
	}
}
