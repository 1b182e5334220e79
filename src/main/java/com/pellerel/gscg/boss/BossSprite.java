/*
 * Runs a two-form boss through a fixed sequence of states: 0 descends to y 210, 1 attacks, and the
 * first time health runs out it is refilled and a 50-tick transformation starts (2). State 3
 * attacks again, with extra volleys for some types, and its depletion starts a 60-tick death
 * sequence (4). update advances the states and fires patterns through runAttack, onHit applies
 * damage and calls onKilled, and onKilled picks the next state from the current one. State is
 * shared through statics: GameScene's boss hp and phase, and BulletPatterns' enabled, step,
 * mirrored and offset values.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BitmapDraw;
import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;
import com.pellerel.gscg.pattern.BulletPatterns;

public final class BossSprite extends Enemy {

	Bitmap[] frames;
	/**
	 * 0 entering, 1 first form, 2 transforming, 3 second form, 4 dying; it only moves forward,
	 * through update and onKilled.
	 */
	int state;
	/**
	 * Advanced only in state 2, so it stays 0 through the first form and reaches 50 when the
	 * transformation ends; draw chooses the part layout from it.
	 */
	int introFrame;
	int attackTimer;
	/**
	 * Per-state frame counter, reset on each state change and whenever runAttack switches pattern;
	 * the fire methods receive it and draw uses it to time the blinking.
	 */
	int tick;
	int cycle;
	
	/**
	 * Chooses which of two patterns runAttack fires for the alternating types 110, 111, 112 and
	 * 207.
	 */
	private byte phase;
	int frameDelay;
	
	public BossSprite(Bitmap[] sprites, float x, float y, int type) {
		this.phase = 1;
		this.frameDelay = 6;
		
		this.frames = sprites;
		this.startX = x;
		this.x = x;
		this.y = y;
		this.type = type;
		
		state = 0;
		introFrame = 0;
		tick = 0;
		cycle = 0;
		
		initHealth();
		
		alive = true;
		
		// update refreshes bossHp every frame, but bossMaxHp is set only here.
		GameScene.bossHp = (int) health;
		GameScene.bossMaxHp = (int) health;
		GameScene.bossPhase = 1;
		
		// Set true only when the transformation ends, so the first form never fires mirrored
		// patterns.
		BulletPatterns.mirrored = false;
	}
	
	private void initHealth() {
		// Type 101 gets 300 + 1 × 150 = 450; type 207 gets 300 + 7 × 150 = 1350, plus 300 below,
		// 1650. onKilled calls this again, so the second form starts from the same full health.
		health = 300.0f + (type % 100) * 150.0f;
		
		if (type == 207) {
			health += 300.0f;
		}
	}
	
	/**
	 * Fires one frame of this type's pattern, then checks BulletPatterns.enabled after the call;
	 * when it holds the value a case waits for, tick restarts at 0. Single-pattern types reset the
	 * flag to rerun the same pattern, alternating types flip phase instead, and unlisted types,
	 * including all below 100, fire nothing.
	 */
	private void runAttack(BulletSpawner spawner) {
		switch (type) {
		
		case 101:
			BulletPatterns.fireWaveA(spawner, tick, x, y);
			if (!BulletPatterns.enabled) {
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = true;
			}
			break;
			
		case 102:
			BulletPatterns.fireWaveEType(spawner, tick, x, y, (byte) 1);
			if (!BulletPatterns.enabled) {
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = true;
			}
			break;
			
		case 103:
			BulletPatterns.fireWaveBType(spawner, tick, x, y, (byte) 1);
			// Waits for the opposite flag value and resets it to false, unlike 101 and 102.
			if (BulletPatterns.enabled) {
				tick = 0;
				BulletPatterns.step = 0;
				BulletPatterns.enabled = false;
			}
			break;
			
		case 110:
			// Leaving phase 1 waits for enabled to become true and returning waits for false, so
			// the two switches alternate.
			if (phase == 1) {
				BulletPatterns.fireWaveB(spawner, tick, x, y);
				if (BulletPatterns.enabled) {
					phase = 2;
					tick = 0;
				}
			} else {
				BulletPatterns.fireWaveA(spawner, tick, x, y);
				if (!BulletPatterns.enabled) {
					phase = 1;
					tick = 0;
				}
			}
			break;
			
		case 111:
			if (phase == 1) {
				BulletPatterns.fireWaveAType(spawner, tick, x, y, (byte) 1);
				if (!BulletPatterns.enabled) {
					phase = 2;
					tick = 0;
				}
			} else {
				BulletPatterns.fireWaveDType(spawner, tick, x, y, (byte) 1);
				if (BulletPatterns.enabled) {
					phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
			break;
			
		case 112:
			if (phase == 1) {
				BulletPatterns.fireWaveDType(spawner, tick, x, y, (byte) 1);
				if (BulletPatterns.enabled) {
					phase = 2;
					tick = 0;
					BulletPatterns.step = 0;
				}
			} else {
				BulletPatterns.fireWaveD(spawner, tick, x, y);
				if (!BulletPatterns.enabled) {
					phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
			break;
			
		// As 101, but step is left unchanged.
		case 201:
			BulletPatterns.fireWaveA(spawner, tick, x, y);
			if (!BulletPatterns.enabled) {
				tick = 0;
				BulletPatterns.enabled = true;
			}
			break;
			
		case 207:
			if (phase == 1) {
				BulletPatterns.fireWaveAType(spawner, tick, x, y, (byte) 1);
				if (!BulletPatterns.enabled) {
					phase = 2;
					tick = 0;
				}
			} else {
				BulletPatterns.fireWaveBType(spawner, tick, x, y, (byte) 1);
				if (BulletPatterns.enabled) {
					phase = 1;
					tick = 0;
					BulletPatterns.step = 0;
				}
			}
			break;
		}
	}
	

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		// blink while dying
		if (state == 4 && tick % 4 < 2) return;

		// introFrame 0 to 10 shows the first form; 11 to 20 slides parts apart; frames[8] then
		// replaces frames[1]; 26 to 35 lowers frames[5] and frames[3]; frames[9] replaces
		// frames[5]; 38 to 42 lowers them further; from 43 the second-form layout with frames[6]
		// and frames[7] holds.
		if (this.introFrame <= 10) {
			canvas.drawBitmap(frames[4], x - 58, y - 82, paint);
			canvas.drawBitmap(frames[5], x - 85, y - 22, paint);
			BitmapDraw.drawFlippedX(canvas, frames[5], x + 2, y - 22, paint);
			canvas.drawBitmap(frames[1], x - 111, y - 48, paint);
			BitmapDraw.drawFlippedX(canvas, frames[1], x - 3, y - 48, paint);
			canvas.drawBitmap(frames[3], x - 34, y - 34, paint);
			canvas.drawBitmap(frames[2], x - 37, y - 28, paint);
			
		} else if (this.introFrame <= 20) {
			// At introFrame 20, offset 10 puts frames[4] at y − 102 and frames[2] at y + 12, close
			// to the fixed y − 104 and y + 25 used from 21.
			int offset = introFrame - 10;
			canvas.drawBitmap(frames[4], x - 58, y - 82 - offset * 2, paint);
			canvas.drawBitmap(frames[5], x - 85, y - 22, paint);
			BitmapDraw.drawFlippedX(canvas, frames[5], x + 2, y - 22, paint);
			canvas.drawBitmap(frames[1], x - 111, y - 48 + offset, paint);
			BitmapDraw.drawFlippedX(canvas, frames[1], x - 3, y - 48 + offset, paint);
			canvas.drawBitmap(frames[3], x - 34, y - 34, paint);
			canvas.drawBitmap(frames[2], x - 37, y - 28 + offset * 4, paint);
			
		} else if (this.introFrame <= 25) {
			canvas.drawBitmap(frames[4], x - 58, y - 104, paint);
			canvas.drawBitmap(frames[5], x - 85, y - 22, paint);
			BitmapDraw.drawFlippedX(canvas, frames[5], x + 2, y - 22, paint);
			canvas.drawBitmap(frames[8], x - 126, y - 35, paint);
			BitmapDraw.drawFlippedX(canvas, frames[8], x + 5, y - 35, paint);
			canvas.drawBitmap(frames[3], x - 34, y - 34, paint);
			canvas.drawBitmap(frames[2], x - 37, y + 25, paint);
			
		} else if (this.introFrame <= 35) {
			int offset = introFrame - 25;
			canvas.drawBitmap(frames[4], x - 58, y - 104, paint);
			canvas.drawBitmap(frames[5], x - 85, y + offset * 3, paint);
			BitmapDraw.drawFlippedX(canvas, frames[5], x + 2, y + offset * 3, paint);
			canvas.drawBitmap(frames[8], x - 126, y - 35, paint);
			BitmapDraw.drawFlippedX(canvas, frames[8], x + 5, y - 35, paint);
			canvas.drawBitmap(frames[3], x - 34, y - 34 + offset * 3, paint);
			canvas.drawBitmap(frames[2], x - 37, y + 25, paint);
			
		} else if (this.introFrame <= 37) {
			canvas.drawBitmap(frames[4], x - 58, y - 104, paint);
			canvas.drawBitmap(frames[9], x - 107, y + 10, paint);
			BitmapDraw.drawFlippedX(canvas, frames[9], x + 3, y + 10, paint);
			canvas.drawBitmap(frames[8], x - 126, y - 35, paint);
			BitmapDraw.drawFlippedX(canvas, frames[8], x + 5, y - 35, paint);
			canvas.drawBitmap(frames[3], x - 34, y + 6, paint);
			canvas.drawBitmap(frames[2], x - 37, y + 25, paint);
			
		} else if (this.introFrame <= 42) {
			int offset = introFrame - 37;
			canvas.drawBitmap(frames[4], x - 58, y - 104, paint);
			canvas.drawBitmap(frames[9], x - 107, y + 10 + offset * 4, paint);
			BitmapDraw.drawFlippedX(canvas, frames[9], x + 3, y + 10 + offset * 4, paint);
			canvas.drawBitmap(frames[8], x - 126, y - 35, paint);
			BitmapDraw.drawFlippedX(canvas, frames[8], x + 5, y - 35, paint);
			canvas.drawBitmap(frames[3], x - 34, y + 6 + offset * 4, paint);
			canvas.drawBitmap(frames[2], x - 37, y + 25, paint);
			
		} else {
			canvas.drawBitmap(frames[4], x - 58, y - 104, paint);
			canvas.drawBitmap(frames[6], x - 120, y + 36, paint);
			BitmapDraw.drawFlippedX(canvas, frames[6], x + 4, y + 36, paint);
			canvas.drawBitmap(frames[8], x - 126, y - 35, paint);
			BitmapDraw.drawFlippedX(canvas, frames[8], x + 5, y - 35, paint);
			canvas.drawBitmap(frames[7], x - 51, y + 45, paint);
			canvas.drawBitmap(frames[2], x - 37, y + 25, paint);
		}
		
		// Drawn after every stage's parts, so it always lies on top.
		canvas.drawBitmap(frames[0], x - 56, y - 72, paint);
		
		// In the second form frames[10] shows on 3 of every 6 ticks, only for types ending in 01
		// or 07, each at its own height.
		if (state == 3 && tick % 6 < 3) {
			switch (type % 100) {
			
			case 1:
				canvas.drawBitmap(frames[10], x - 119, y - 23, paint);
				break;

			case 7:
				canvas.drawBitmap(frames[10], x - 119, y - 75, paint);
				break;
			}
		}
	}

	
	@Override
	public final void update(final BulletSpawner spawner) {
		// Recomputed each frame rather than accumulated, so x stays tied to GameScene.offsetY.
		x = startX - GameScene.offsetY;
		
		switch (state) {
		
		case 0:
			y += 10.0f;
			
			// Clamping keeps the fight height at exactly 210 even when a 10-pixel step overshoots.
			if (y >= 210.0f) {
				y = 210.0f;
				state = 1;
			}
			break;
		
		case 1:
			tick ++;
			runAttack(spawner);
			break;
		
		case 2:
			tick ++;
			introFrame ++;
			
			// onKilled reset tick to 0, so the transformation lasts 50 frames.
			if (tick >= 50) {
				BulletPatterns.mirrored = true;
				state = 3;
			}
			break;
			
		case 3:
			tick ++;
			cycle ++;
			runAttack(spawner);
			
			if (type < 100 || type == 103 || type == 112 || type == 207) {
				// Sets BulletPatterns.offsetX and offsetY; the spawns below read those statics, so
				// the fans at 85, 87 and 89 fire from this point.
				BulletPatterns.applyOffset(this.x, this.y, (byte) 1, (byte) 9);
				attackTimer ++;
				
				if (attackTimer >= 10 && attackTimer < 20) {
					// pos runs 0 to 9: attackTimer 12 gives pos 2 and spawns with 10 and 3; the
					// window at 30 to 39 uses pos − 5, so the last argument rises instead.
					int pos = attackTimer % 40 - 10;
					BulletPatterns.applyOffset(this.x, this.y, (byte) 1, (byte) 7);
					spawner.spawn(1, BulletPatterns.offsetX, BulletPatterns.offsetY, 8 + pos, 5 - pos);
				} else if (attackTimer >= 30 && attackTimer < 40) {
					int pos = attackTimer % 40 - 30;
					BulletPatterns.applyOffset(this.x, this.y, (byte) 1, (byte) 8);
					spawner.spawn(1, BulletPatterns.offsetX, BulletPatterns.offsetY, 8 + pos, pos - 5);
				}
					
				// attackTimer never passes 119, so each remainder matches once per 120-frame
				// cycle: three fans of seven kind-5 bullets, their last argument spread from −45
				// to 45 in steps of 15.
				if (attackTimer % 90 == 85) {
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 0);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -45.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 45.0f);
				} else if (attackTimer % 90 == 87) {
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 0);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -45.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 45.0f);
				} else if (attackTimer % 90 == 89) {
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 0);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 15.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 30.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, -45.0f);
					spawner.spawn(5, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, 45.0f);
				}
				
				if (attackTimer >= 120) {
					attackTimer = 0;
				}
			}
			break;
			
		case 4:
			tick ++;
			// At tick 20 onKilled runs in state 4 to notify the player; at 60 the boss is removed
			// and scored, type 207 adding killScores[6] + 1035.
			if (tick == 20) {
				onKilled(GameScene.instance);
			} else if (tick == 60) {
				this.alive = false;
				GameScene.score += GameScene.killScores[6] + type * 5;
			}
			
			if (GameRandom.random.nextInt() % 2 == 0) {
				GameScene.instance.particles.spawn(1, x + (GameRandom.random.nextInt() % 120), y + (GameRandom.random.nextInt() % 120), 0, 10);
			}
			
			break;
		}
		
		GameScene.bossHp = (int) this.health;
	}
	
	@Override
	public final void onKilled(final GameScene game) {
		super.onKilled(game);
		
		switch (state) {
		
		case 1:
			// Only the first form's depletion lands here; convertAll hands every bullet on screen
			// to game.props.
			initHealth();
			tick = 0;
			state = 2;
			game.bullets.convertAll(game.props);
			GameScene.bossPhase = 2;
			break;
			
		case 3:
			tick = 0;
			state = 4;
			game.bullets.convertAll(game.props);
			break;
			
		case 4:
			// Reached from update at tick 20 of dying, not from a hit.
			game.player.onBossDefeated();
			break;
		}
	}
	
	@Override
	public final boolean onHit(final float bulletX, final float bulletY, final float damage, final GameScene game) {
		
		// States 0 and 1 test an 80 by 60 half-extent box around x, y; later states a 120 by 120
		// one.
		if (state < 2) {
			if (Math.abs(this.x - bulletX) < 80.0f
					&& Math.abs(this.y - bulletY) < 60.0f) {
				
				// In states 0, 2 and 4 a bullet inside the box is still consumed (true) but does
				// no damage.
				if (state == 1) {
					health -= damage;
					this.hitFlash = 2;
					// onKilled moves the state on, so later hits fail the state check and the kill
					// cannot repeat.
					if (health <= 0) {
						onKilled(game);
					}
				}
				return true;
			}
			
		} else {
			if (Math.abs(this.x - bulletX) < 120.0f
					&& Math.abs(this.y - bulletY) < 120.0f) {
				
				if (state == 3) {
					health -= damage;
					this.hitFlash = 2;
					if (health <= 0) {
						onKilled(game);
					}
				}
				return true;
			}
		}
		
		return false;
	}
}
