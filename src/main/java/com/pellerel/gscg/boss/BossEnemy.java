/*
 * Runs a boss that slides down to y = 250, fires bullet patterns read from shared static
 * BulletPatterns flags, and after its first health pool is drained plays a short transform
 * animation into a second form with a fresh pool and extra arm volleys. update drives a five-state
 * machine (enter, attack, transform, second attack, death). onHit lowers health only in the two
 * attack states and calls onKilled at zero, which moves the state forward. Because enabled, step
 * and mirrored are static, any other user of BulletPatterns shares them. GameScene.bossHp is
 * rewritten at the end of every update.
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

public final class BossEnemy extends Enemy {
    float armOffset;
    float armAngle;
    /**
     * Runs 0 through 4; draw, update, onHit and onKilled each branch on it.
     */
    int state;
    /**
     * dropOffset, armOffset and armAngle grow only during the transform; draw reads them in states
     * 2 to 4 to lower the legs and raise and fan the arms.
     */
    float dropOffset;
    /**
     * Time base passed to the patterns, reset whenever a pattern restarts; in state 4 it times the
     * death sequence instead.
     */
    int frameCounter;
    int auxCounter;
    /**
     * volleyTimer cycles 0 to 210 in the second form; volleyCount limits the fan volleys within
     * one cycle.
     */
    int volleyTimer;
    int volleyCount;
    Bitmap[] bitmaps;
    /**
     * Picks which of two alternating patterns the combined types fire; unrelated to
     * GameScene.bossPhase.
     */
    private byte phase = 1;
    
    public BossEnemy(Bitmap[] bitmaps, float initialX, float initialY, int type) {
        this.bitmaps = bitmaps;
        this.startX = initialX;
        this.x = initialX;
        this.y = initialY;
        this.type = type;
        this.state = 0;
        this.frameCounter = 0;
        this.auxCounter = 0;
        this.armAngle = 0.0f;
        initHealth();
        this.alive = true;
        // initHealth must run first so the scene's current and maximum HP start equal to the first
        // pool.
        GameScene.bossHp = GameScene.bossMaxHp = (int)this.health;
        GameScene.bossPhase = 1;
        BulletPatterns.mirrored = false;
    }
    
    private void initHealth() {
        // Type 105 gives 300 + 5 × 150 = 1050; type 211 gives 300 + 11 × 150 + 300 = 2250.
        // onKilled calls this again, so the second form gets the same pool.
        this.health = 300.0f + (this.type % 100) * 150.0f;
        if (this.type == 211) {
            this.health += 300.0f;
        }
    }
    
    private void performAttack(BulletSpawner spawner) {
        // Types not listed here fire nothing. Single-pattern types restart their pattern whenever
        // the enabled flag flips away from the value they expect.
        switch (this.type) {
            case 105:
                BulletPatterns.fireWaveCType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                if (!BulletPatterns.enabled) {
                    this.frameCounter = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = true;
                }
                break;
            case 106:
                BulletPatterns.fireWaveDType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                if (BulletPatterns.enabled) {
                    this.frameCounter = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = false;
                }
                break;
            case 107:
                BulletPatterns.fireWaveH(spawner, this.frameCounter, this.x, this.y);
                if (!BulletPatterns.enabled) {
                    this.frameCounter = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = true;
                }
                break;
            case 114:
            case 211:
                // The pattern in phase 1 runs until enabled reads false, and the pattern in phase
                // 2 runs until it reads true. Resetting frameCounter and step makes each switch
                // start the next pattern from its beginning.
                if (this.phase == 1) {
                    BulletPatterns.fireWaveCType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                    if (!BulletPatterns.enabled) {
                        this.phase = 2;
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveDType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                    if (BulletPatterns.enabled) {
                        this.phase = 1;
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                    }
                }
                break;
            case 115:
                if (this.phase == 1) {
                    BulletPatterns.fireWaveGType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                    if (!BulletPatterns.enabled) {
                        this.phase = 2;
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveDType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                    if (BulletPatterns.enabled) {
                        this.phase = 1;
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                    }
                }
                break;
            case 116:
            case 205:
                if (this.phase == 1) {
                    BulletPatterns.fireWaveH(spawner, this.frameCounter, this.x, this.y);
                    if (!BulletPatterns.enabled) {
                        this.phase = 2;
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveBType(spawner, this.frameCounter, this.x, this.y, (byte)5);
                    if (BulletPatterns.enabled) {
                        this.frameCounter = 0;
                        BulletPatterns.step = 0;
                        this.phase = 1;
                    }
                }
                break;
        }
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // In state 4 the boss is drawn only when frameCounter % 4 is 2 or 3, so it blinks during
        // the death sequence.
        if (this.state != 4 || (this.frameCounter % 4 >= 2)) {
            switch (this.state) {
                case 0:
                case 1:
                    canvas.drawBitmap(this.bitmaps[0], this.x - 24 - 35, this.y - 18, paint);
                    BitmapDraw.drawFlippedX(canvas, this.bitmaps[0], this.x + 35, this.y - 18, paint);
                    canvas.drawBitmap(this.bitmaps[1], this.x - 73, this.y - 83, paint);
                    canvas.drawBitmap(this.bitmaps[2], this.x - 52 - 70, this.y - 96 + 60, paint);
                    canvas.drawBitmap(this.bitmaps[3], this.x - 52 + 70, this.y - 96 + 60, paint);
                    canvas.drawBitmap(this.bitmaps[4], this.x - 18, this.y + 24, paint);
                    canvas.drawBitmap(this.bitmaps[5], this.x - 47, this.y + 24, paint);
                    // Up to 6 px of random vertical jitter each frame; the second form swaps
                    // bitmap 6 for 7.
                    canvas.drawBitmap(this.bitmaps[6], this.x - 18 - 21, this.y - 75 - 55 + GameRandom.random.nextFloat() * 6.0f, paint);
                    canvas.drawBitmap(this.bitmaps[6], this.x - 18 + 21, this.y - 75 - 55 + GameRandom.random.nextFloat() * 6.0f, paint);
                    break;
                case 2:
                case 3:
                case 4:
                    // Each leg part moves by dropOffset with its own factor (1.6, 1.7, 1.0), so at
                    // the full 48 they spread by about 77, 82 and 48 px.
                    canvas.drawBitmap(this.bitmaps[0], this.x - 24 - 35, this.y - 18 + this.dropOffset * 1.6f, paint);
                    BitmapDraw.drawFlippedX(canvas, this.bitmaps[0], this.x + 35, this.y - 18 + this.dropOffset * 1.6f, paint);
                    canvas.drawBitmap(this.bitmaps[1], this.x - 73, this.y - 83, paint);

                    // Three rotated copies at 3×, 2× and 1× armAngle, plus the unrotated arm, form
                    // a fan; at armAngle 40 the left fan reaches −120 and the right one +120.
                    BitmapDraw.drawRotated(canvas, this.bitmaps[2], this.x - 70, (this.y + 60) - this.armOffset, -this.armAngle * 3, 52, 96, paint);
                    BitmapDraw.drawRotated(canvas, this.bitmaps[2], this.x - 70, (this.y + 60) - this.armOffset, -this.armAngle * 2, 52, 96, paint);
                    BitmapDraw.drawRotated(canvas, this.bitmaps[2], this.x - 70, (this.y + 60) - this.armOffset, -this.armAngle, 52, 96, paint);

                    canvas.drawBitmap(this.bitmaps[2], this.x - 52 - 70, this.y - 96 + 60 - this.armOffset, paint);
                    BitmapDraw.drawRotated(canvas, this.bitmaps[3], this.x + 70, (this.y + 60) - this.armOffset, (this.armAngle) * 3, 52, 96, paint);
                    BitmapDraw.drawRotated(canvas, this.bitmaps[3], this.x + 70, (this.y + 60) - this.armOffset, (this.armAngle) * 2, 52, 96, paint);
                    BitmapDraw.drawRotated(canvas, this.bitmaps[3], this.x + 70, (this.y + 60) - this.armOffset, this.armAngle, 52, 96, paint);
                    canvas.drawBitmap(this.bitmaps[3], this.x - 52 + 70, this.y - 96 + 60 - this.armOffset, paint);
                    
                    canvas.drawBitmap(this.bitmaps[4], this.x - 18, this.y + 24 + this.dropOffset * 1.7f, paint);
                    canvas.drawBitmap(this.bitmaps[5], this.x - 47, this.y + 24 + this.dropOffset, paint);
                    
                    canvas.drawBitmap(this.bitmaps[7], this.x - 18 - 21, this.y - 75 - 55 + GameRandom.random.nextFloat() * 6.0f, paint);
                    canvas.drawBitmap(this.bitmaps[7], this.x - 18 + 21, this.y - 75 - 55 + GameRandom.random.nextFloat() * 6.0f, paint);
                    break;
            }
        }
    }
    
    @Override
    public final void update(BulletSpawner spawner) {
        // Recomputed from startX on every frame, so horizontal position follows the scene offset
        // instead of accumulating.
        this.x = this.startX - GameScene.offsetY;
        
        switch (this.state) {
            case 0: // entering
                this.y += 10.0f;
                // Clamped to exactly 250 so the hitbox and pattern origins start from a fixed
                // point.
                if (this.y > 250.0f) {
                    this.y = 250.0f;
                    this.state = 1;
                }
                break;
            case 1: // first attack phase
                this.frameCounter++;
                performAttack(spawner);
                break;
            case 2: // transform
                // The three steps run one after another rather than together. Legs take 12 frames
                // (48 / 4), arms rise in 10 (30 / 3) and spread in 8 (40 / 5), then one more frame
                // switches to state 3. Damage is not applied in this state.
                if (this.dropOffset < 48.0f) {
                    this.dropOffset += 4.0f;
                } else if (this.armOffset < 30.0f) {
                    this.armOffset += 3.0f;
                } else if (this.armAngle < 40.0f) {
                    this.armAngle += 5.0f;
                } else {
                    BulletPatterns.mirrored = true;
                    this.state = 3;
                }
                break;
            case 3: // phase 2 attack
                this.frameCounter++;
                performAttack(spawner);
                if (this.type < 100 || this.type == 107 || this.type == 116 || this.type == 211) {
                    BulletPatterns.applyOffset(this.x, this.y, (byte)4, (byte)7);
                    this.volleyTimer++;
                    // A fan volley fires only when volleyTimer is between 20 and 99, is a multiple
                    // of 5, and fewer than 10 volleys have fired. That means timer values 20, 25,
                    // …, 65, with each volley widening by 20°.
                    if (this.volleyTimer < 20 || this.volleyTimer >= 100 || this.volleyTimer % 5 != 0 || this.volleyCount >= 10) {
                        if (this.volleyTimer < 170 || this.volleyTimer > 200) {
                            if (this.volleyTimer >= 210) {
                                this.volleyTimer = 0;
                                this.volleyCount = 0;
                            }
                        } else if (this.frameCounter % 5 == 0) {
                            for (int i = 0; i < 18; i++) {
                                BulletPatterns.applyOffset(this.x, this.y, (byte)4, (byte)7);
                                // applyOffset writes BulletPatterns.offsetX/offsetY, which spawn
                                // then reads. Each spawn is therefore preceded by a call for the
                                // matching arm.
                                spawner.spawn(3, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, i * -20);
                                BulletPatterns.applyOffset(this.x, this.y, (byte)4, (byte)8);
                                spawner.spawn(3, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, i * 20);
                            }
                        }
                    } else {
                        spawner.spawn(6, BulletPatterns.offsetX, BulletPatterns.offsetY, 12.0f, -this.volleyCount * 20);
                        BulletPatterns.applyOffset(this.x, this.y, (byte)4, (byte)8);
                        spawner.spawn(6, BulletPatterns.offsetX, BulletPatterns.offsetY, 12.0f, this.volleyCount * 20);
                        this.volleyCount++;
                        if (this.volleyTimer == 99) {
                            this.volleyCount = 0;
                        }
                    }
                }
                break;
            case 4: // death animation
                this.frameCounter++;
                // At frame 20 onKilled runs with state still 4, which notifies the player. At
                // frame 60 the boss is removed and scores killScores[6] + type × 5, which for type
                // 211 is 1055 extra.
                if (this.frameCounter == 20) {
                    onKilled(GameScene.instance);
                } else if (this.frameCounter == 60) {
                    this.alive = false;
                    GameScene.score += GameScene.killScores[6] + this.type * 5;
                }
                // nextInt() can be negative, so % 2 yields −1, 0 or 1, and % 120 gives offsets
                // from −119 to 119 around the boss.
                if (GameRandom.random.nextInt() % 2 == 0) {
                    GameScene.instance.particles.spawn(1,
                        GameRandom.random.nextInt() % 120 + this.x,
                        GameRandom.random.nextInt() % 120 + this.y, 0, 10);
                }
                break;
        }
        GameScene.bossHp = (int)this.health;
    }
    
    @Override
    public final void onKilled(GameScene scene) {
        super.onKilled(scene);
        // The switch runs after the base handling. In state 1 the boss refills health and enters
        // the transform. In state 3 it starts the death sequence. Both clear on-screen bullets by
        // converting them into scene props.
        switch (this.state) {
            case 1:
                initHealth();
                this.frameCounter = 0;
                this.state = 2;
                scene.bullets.convertAll(scene.props);
                GameScene.bossPhase = 2;
                break;
            case 3:
                this.frameCounter = 0;
                this.state = 4;
                scene.bullets.convertAll(scene.props);
                break;
            case 4:
                scene.player.onBossDefeated();
                break;
        }
    }
    
    @Override
    public final boolean onHit(float bulletX, float bulletY, float damage, GameScene scene) {
        // The result reports only whether the bullet lies inside the box. It is true even in
        // states 0, 2 and 4, where no damage is applied.
        boolean hit = true;
        // body hitbox: 80px box
        if (this.state < 2) {
            // The body box spans 160 × 160 px around the centre; the second form widens it to 240
            // × 160.
            if (Math.abs(this.x - bulletX) < 80.0f && Math.abs(this.y - bulletY) < 80.0f) {
                if (this.state == 1) {
                    this.health -= damage;
                    this.hitFlash = 2;
                    // onKilled moves the state forward, so a second hit in the same frame falls
                    // into the next state's rules instead of killing again.
                    if (this.health <= 0.0f) {
                        onKilled(scene);
                    }
                }
            } else {
                hit = false;
            }
        } else {
            // arm hitbox: 120px wide
            if (Math.abs(this.x - bulletX) < 120.0f && Math.abs(this.y - bulletY) < 80.0f) {
                if (this.state == 3) {
                    this.health -= damage;
                    this.hitFlash = 2;
                    if (this.health <= 0.0f) {
                        onKilled(scene);
                    }
                }
            } else {
                hit = false;
            }
        }
        return hit;
    }
}
