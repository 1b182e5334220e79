/*
 * Drives a two-phase boss through a state machine held in state. State 0 descends to y 250, state
 * 1 fires the type's attack patterns, state 2 plays a transformation, state 3 fires the patterns
 * again with extra rings for some types, and state 4 blinks and spawns particles until removal.
 * The first time health runs out (state 1) and the second time (state 3) both go through onKilled.
 * That method refills health after the first, passes the props list to the bullets' convertAll,
 * and advances the state; alive stays true until late in state 4. runAttackPattern switches
 * between BulletPatterns patterns by watching the shared enabled flag. update copies health into
 * GameScene.bossHp on every frame.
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

public final class Boss extends Enemy {

    /**
     * Needs at least twelve bitmaps. States 0 and 1 draw indexes 0 to 8, and later states draw 0
     * to 7, 10 and 11.
     */
    Bitmap[] sprites;
    /**
     * 0 descending, 1 first phase, 2 transformation, 3 second phase, 4 dying; the shown code only
     * moves it forward.
     */
    int state;
    /**
     * Update count read by the attack patterns and the death sequence. It is reset whenever a
     * pattern switches and on entering states 2 and 4.
     */
    int timer;
    /**
     * Which of a type's two alternating patterns is running, 1 or 2. It is never reset between
     * states, so state 3 resumes the alternation where state 1 left it.
     */
    private byte phase;
    /**
     * Stays 0 until state 2 raises it in steps of 2 up to 16. It rotates the lower parts, and once
     * it is exactly 16 the flames are drawn.
     */
    float angle;
    int counter;
    /**
     * Rotation of the upper parts, raised from 0 to 90 in state 2.
     */
    float tilt;
    /**
     * Raised together with tilt and ends at 9, which pushes sprite 5 down 32.4 pixels and sprite 7
     * down 63.
     */
    float sway;
    /**
     * Raised from 0 to 56 in state 2. It lowers sprite 0 by 1.6 times its value and raises sprites
     * 3 and 4 by 0.8 times its value.
     */
    float lift;
    /** Counts frames of the second-phase attack cycle. */
    int phaseTimer;
    /** Angle offset for the rotating spread in the second phase. */
    int sweepOffset;

    public Boss(Bitmap[] sprites, float x, float y, int bossType) {
        this.phase = 1;
        this.sprites = sprites;
        this.startX = x;
        this.x = x;
        this.y = y;
        this.type = bossType;
        this.state = 0;
        this.timer = 0;
        this.counter = 0;
        this.angle = 0.0f;
        // initHealth reads type, so it must run after type is set.
        this.initHealth();
        this.alive = true;
        // bossHp and bossMaxHp both start from the first-phase health, truncated to int.
        GameScene.bossHp = GameScene.bossMaxHp = (int) health;
        GameScene.bossPhase = 1;
        // Clears the mirror flag that state 3 later sets.
        BulletPatterns.mirrored = false;
    }

    private void initHealth() {
        // 150 per unit of type mod 100, plus 300. So 116 gives 2700, and 209 gives 1650 plus the
        // extra 300, which is 1950.
        health = (type % 100) * 150 + 300;
        if (type == 209) {
            health += 300;
        }
    }

    private void runAttackPattern(BulletSpawner bulletSpawner) {
        // Types not listed fire nothing here. update increments timer before this call, so a
        // pattern restarted at timer 0 sees 1 on its next call.
        switch (type) {
            case 116:
            case 209:
                // Phase 1 runs until BulletPatterns.enabled reads false, and phase 2 until it
                // reads true. Each switch restarts timer and the shared pattern step.
                if (phase == 1) {
                    BulletPatterns.fireWaveEType(bulletSpawner, timer, x, y, (byte) 6);
                    if (!BulletPatterns.enabled) {
                        phase = 2;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveDType(bulletSpawner, timer, x, y, (byte) 6);
                    if (BulletPatterns.enabled) {
                        phase = 1;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                }
                break;
            // Handled exactly like 116 and 209.
            case 115:
            case 203:
                if (phase == 1) {
                    BulletPatterns.fireWaveEType(bulletSpawner, timer, x, y, (byte) 6);
                    if (!BulletPatterns.enabled) {
                        phase = 2;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveDType(bulletSpawner, timer, x, y, (byte) 6);
                    if (BulletPatterns.enabled) {
                        phase = 1;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                }
                break;
            // The flag test is reversed here: phase 1 waits for enabled to become true, and phase
            // 2 waits for it to become false.
            case 117:
                if (phase == 1) {
                    BulletPatterns.fireWaveBType(bulletSpawner, timer, x, y, (byte) 6);
                    if (BulletPatterns.enabled) {
                        phase = 2;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                } else {
                    BulletPatterns.fireWaveE(bulletSpawner, timer, x, y);
                    if (!BulletPatterns.enabled) {
                        phase = 1;
                        timer = 0;
                        BulletPatterns.step = 0;
                    }
                }
                break;
            // One pattern that restarts whenever enabled turns true, clearing the flag so the next
            // run begins from false.
            case 108:
                BulletPatterns.fireWaveF(bulletSpawner, timer, x, y);
                if (BulletPatterns.enabled) {
                    timer = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = false;
                }
                break;
            // Restarts when enabled turns false, then sets it back to true.
            case 107:
                BulletPatterns.fireWaveEType(bulletSpawner, timer, x, y, (byte) 6);
                if (!BulletPatterns.enabled) {
                    timer = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = true;
                }
                break;
            // Restarts when enabled turns true, then clears it.
            case 106:
                BulletPatterns.fireWaveDType(bulletSpawner, timer, x, y, (byte) 6);
                if (BulletPatterns.enabled) {
                    timer = 0;
                    BulletPatterns.step = 0;
                    BulletPatterns.enabled = false;
                }
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // In state 4 nothing is drawn on timer values 0 and 1 of every 4, so the boss blinks.
        if (state == 4) {
            if (timer % 4 < 2) {
                return;
            }
        }

        switch (state) {
            case 0:
            case 1:
                // In states 0 and 1 angle is still 0, so every rotated part is passed angle 0.
                canvas.drawBitmap(sprites[0], x - 86.0f, y - 70.0f + 28.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[2], x - 45.0f, y - 30.0f, angle, 50.0f, 100.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[1], x + 45.0f, y - 30.0f, angle, 0.0f, 100.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[3], x - 30.0f, y + 20.0f, angle, 0.0f, 90.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[4], x + 30.0f, y + 20.0f, angle, 24.0f, 90.0f, paint);
                canvas.drawBitmap(sprites[5], x - 59.0f, y - 37.0f + 28.0f, paint);
                canvas.drawBitmap(sprites[6], x - 70.0f, y - 55.0f, paint);
                canvas.drawBitmap(sprites[7], x - 26.0f, y - 30.0f + 44.0f, paint);
                // Sprite 8 is drawn twice at scale 1.5, 22 pixels left of x - 12 and 10 pixels
                // right of it. Each copy gets its own random vertical offset from 0 to 6 on every
                // frame.
                BitmapDraw.drawScaled(canvas, sprites[8], x - 12.0f - 22.0f, y - 24.0f - 100.0f + GameRandom.random.nextFloat() * 6.0f, 0.0f, 0.0f, 1.5f, 1.5f, paint);
                BitmapDraw.drawScaled(canvas, sprites[8], 10.0f + (x - 12.0f), y - 24.0f - 100.0f + GameRandom.random.nextFloat() * 6.0f, 0.0f, 0.0f, 1.5f, 1.5f, paint);
                break;
            case 2:
            case 3:
            case 4:
                // The parts are offset by the state 2 values. At the final lift of 56, sprite 0
                // sits 89.6 pixels lower.
                canvas.drawBitmap(sprites[0], x - 86.0f, (y - 70.0f + 28.0f) + lift * 1.6f, paint);
                BitmapDraw.drawRotated(canvas, sprites[2], x - 37.0f, y - 34.0f, -tilt, 50.0f, 100.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[1], x + 37.0f, y - 34.0f, tilt, 0.0f, 100.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[3], x - 30.0f, y + 20.0f - lift * 0.8f, -angle, 0.0f, 90.0f, paint);
                BitmapDraw.drawRotated(canvas, sprites[4], x + 30.0f, y + 20.0f - lift * 0.8f, angle, 24.0f, 90.0f, paint);
                canvas.drawBitmap(sprites[5], x - 59.0f, (y - 37.0f + 28.0f) + sway * 3.6f, paint);
                canvas.drawBitmap(sprites[6], x - 70.0f, y - 55.0f, paint);
                canvas.drawBitmap(sprites[7], x - 27.0f, (y - 30.0f + 44.0f) + sway * 7.0f, paint);
                // Exact float equality holds because angle only moves in steps of 2 from 0. The
                // flames appear from the last angle step through states 3 and 4.
                if (angle == 16.0f) {
                    // One random jitter per flame, shared by its x and y offsets
                    float jitter = GameRandom.random.nextFloat() * 6.0f;
                    BitmapDraw.drawRotated(canvas, sprites[10], (x - 34.0f) - (float) Math.sin(angle) * jitter, (y - 91.0f) - jitter * (float) Math.cos(angle), -angle, 18.0f, 75.0f, paint);
                    jitter = GameRandom.random.nextFloat() * 6.0f;
                    BitmapDraw.drawRotated(canvas, sprites[10], (x + 34.0f) + (float) Math.sin(angle) * jitter, (y - 91.0f) - jitter * (float) Math.cos(angle), angle, 18.0f, 75.0f, paint);
                    jitter = GameRandom.random.nextFloat() * 6.0f;
                    BitmapDraw.drawRotated(canvas, sprites[10], (x - 53.0f) - (float) Math.sin(angle * 3.0f) * jitter, (y - 34.0f) - jitter * (float) Math.cos(angle * 3.0f), -(angle * 3.0f), 18.0f, 75.0f, paint);
                    jitter = GameRandom.random.nextFloat() * 6.0f;
                    BitmapDraw.drawRotated(canvas, sprites[10], (x + 53.0f) + (float) Math.sin(angle * 3.0f) * jitter, (y - 34.0f) - jitter * (float) Math.cos(angle * 3.0f), angle * 3.0f, 18.0f, 75.0f, paint);
                }
                // In state 3, sprite 11 blinks three frames on and three off, only when type mod
                // 100 is 3 or 9, each with its own offset. Type 209 uses the second offset.
                if (state == 3 && timer % 6 < 3) {
                    switch (type % 100) {
                        case 3:
                            canvas.drawBitmap(sprites[11], x - 135.0f, y - 26.0f, paint);
                            break;
                        case 9:
                            canvas.drawBitmap(sprites[11], x - 150.0f, y - 196.0f, paint);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public final void update(BulletSpawner bulletSpawner) {
        // x is rebuilt from startX on every update, so only GameScene.offsetY moves it
        // horizontally.
        x = startX - GameScene.offsetY;

        switch (state) {
            // Descends 10 pixels per update and clamps at 250 before attacking.
            case 0:
                y += 10.0f;
                if (y > 250.0f) {
                    y = 250.0f;
                    state = 1;
                }
                break;

            case 1:
                timer++;
                runAttackPattern(bulletSpawner);
                break;

            case 2:
                // Only one stage advances per update. 14 updates raise lift to 56, 8 raise angle
                // to 16, and 9 raise tilt to 90 and sway to 9. The next update switches to state
                // 3, making 32 updates in all.
                if (lift < 56.0f) {
                    lift += 4.0f;
                    break;
                }
                if (angle < 16.0f) {
                    angle += 2.0f;
                    break;
                }
                if (tilt < 90.0f) {
                    tilt += 10.0f;
                    sway += 1.0f;
                    break;
                }

                // Stays true for the rest of the fight, since only the constructor clears it.
                BulletPatterns.mirrored = true;
                state = 3;
                break;

            case 3:
                timer++;
                runAttackPattern(bulletSpawner);

                // Types below 100, and types 105, 114 and 209, add a 180-update ring cycle on top
                // of the normal patterns.
                if (type < 100 || type == 105 || type == 114 || type == 209) {
                    BulletPatterns.applyOffset(x, y, (byte) 4, (byte) 7);
                    phaseTimer++;

                    // Fires at phaseTimer 30, 33, 36 and 39. Each volley is 18 bullets 20 apart,
                    // from 0 to 340, out of each of two offset points.
                    if (phaseTimer >= 30 && phaseTimer <= 40) {
                        if (phaseTimer % 3 == 0) {
                            for (int i = 0; i < 18; i++) {
                                // Each spawn reads the point that applyOffset last stored, so
                                // every spawn needs its own applyOffset call right before it.
                                BulletPatterns.applyOffset(x, y, (byte) 4, (byte) 7);
                                bulletSpawner.spawn(4, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, i * 20);
                                BulletPatterns.applyOffset(x, y, (byte) 4, (byte) 8);
                                bulletSpawner.spawn(4, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, i * 20);
                            }
                        }
                    } else if (phaseTimer == 60 || phaseTimer == 64) {
                        // One ring from offset point 9 at phaseTimer 60, and another at 64.
                        for (int i = 0; i < 18; i++) {
                            BulletPatterns.applyOffset(x, y, (byte) 4, (byte) 9);
                            bulletSpawner.spawn(4, BulletPatterns.offsetX, BulletPatterns.offsetY, 10.0f, i * 20);
                        }
                    } else if (phaseTimer >= 90 && phaseTimer <= 150) {
                        // Volleys of 9 bullets, 40 apart, every 3 updates from 90 to 150, which
                        // makes 21 volleys. For example, at 93 sweepOffset is 3, so the first
                        // angle is 14.
                        if (phaseTimer % 3 == 0) {
                            for (int i = 0; i < 9; i++) {
                                BulletPatterns.applyOffset(x, y, (byte) 4, (byte) 9);
                                bulletSpawner.spawn(9, BulletPatterns.offsetX, BulletPatterns.offsetY, 12.0f, 20 - i * 40 - sweepOffset * 2);
                            }
                        }
                        // Incremented on every update in the window, not only on firing updates,
                        // so the spread turns by 2 per update.
                        sweepOffset++;
                    } else if (phaseTimer >= 180) {
                        // Nothing extra fires from 151 to 179; at 180 both counters restart.
                        phaseTimer = 0;
                        sweepOffset = 0;
                    }
                }
                break;

            case 4:
                timer++;
                // At 20, onKilled runs the base bookkeeping (alive is still true) and calls
                // onBossDefeated. At 60, alive is cleared. For type 209 the score gains
                // killScores[6] + 1045.
                if (timer == 20) {
                    onKilled(GameScene.instance);
                } else if (timer == 60) {
                    alive = false;
                    GameScene.score += GameScene.killScores[6] + type * 5;
                }
                // nextInt can be negative, so % 2 gives -1, 0 or 1 and particles appear on about
                // half the updates. The % 120 offsets range from -119 to 119.
                if (GameRandom.random.nextInt() % 2 == 0) {
                    GameScene.instance.particles.spawn(1, x + GameRandom.random.nextInt() % 120, y + GameRandom.random.nextInt() % 120, 0, 10);
                }
                break;
        }

        // Runs on every update, so the refill from onKilled shows up on the next update.
        GameScene.bossHp = (int) health;
    }

    @Override
    public final void onKilled(GameScene scene) {
        // alive is still true at each call, so the base kill bookkeeping runs once per call: at
        // the end of state 1, at the end of state 3, and at timer 20 of state 4.
        super.onKilled(scene);

        switch (state) {
            case 1:
                // initHealth returns the value the constructor set, so the refilled health matches
                // bossMaxHp.
                initHealth();
                timer = 0;
                state = 2;
                scene.bullets.convertAll(scene.props);
                GameScene.bossPhase = 2;
                break;
            case 3:
                // Health stays at or below 0 from here on, and update ends the fight on its own
                // timer.
                timer = 0;
                state = 4;
                scene.bullets.convertAll(scene.props);
                break;
            case 4:
                // Reached only through update at timer 20, because onHit never applies damage in
                // state 4.
                scene.player.onBossDefeated();
                break;
        }
    }

    @Override
    public final boolean onHit(float posX, float posY, float damage, GameScene scene) {
        // From state 2 on, the box widens to 120 left and right. Damage only counts in state 3, so
        // states 2 and 4 absorb shots with no effect.
        if (state >= 2) {
            if (!(Math.abs(x - posX) < 120 && Math.abs(y - posY) < 80)) {
                return false;
            }

            if (state == 3) {
                health -= damage;
                hitFlash = 2;

                if (health <= 0) {
                    onKilled(scene);
                }
            }
            // The result depends only on position and state, never on alive.
            return true;
        } else {
            // Before the transformation the box reaches 80 each way. State 0 absorbs shots while
            // the boss descends.
            if (!(Math.abs(x - posX) < 80 && Math.abs(y - posY) < 80)) {
                return false;
            }

            if (state == 1) {
                health -= damage;
                hitFlash = 2;

                if (health <= 0) {
                    onKilled(scene);
                }
            }
            return true;
        }
    }
}
