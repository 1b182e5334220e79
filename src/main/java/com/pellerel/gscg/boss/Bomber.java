/*
 * Runs one small enemy through one of six scripted flight modes, chosen by mode in the
 * constructor. Each call to update advances a per-mode step machine. Modes 1 to 3 fly to a target
 * coordinate, then count frame down from 8 to 0, then fire aimed shots for 300 updates, then count
 * frame back up to 8 and fall away. Modes 4 to 6 only fly a fixed path and never fire. draw reads
 * frame to place the sprite pieces, so the picture follows the state that update leaves. onHit
 * applies damage inside a small box, and onKilled adds particles, drops and score on top of the
 * Enemy bookkeeping.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;

public final class Bomber extends Enemy {

    /**
     * Needs at least nine bitmaps, because draw reads indexes 0 to 8.
     */
    Bitmap[] sprites;
    /**
     * Counts updates in the firing step, and is reset to 0 on entering step 2 and step 4.
     */
    int counter;
    /**
     * Stage within the current mode's script, where 0 is the approach; each mode's switch only
     * ever moves it forward.
     */
    int step;
    /**
     * Where the approach stops: a y value in mode 1 and an x value in modes 2 and 3. Modes 4 to 6
     * never read it.
     */
    int target;
    /**
     * Animation position that draw reads. It starts at 8; modes 1 to 3 count it to 0 and back,
     * modes 4 and 5 set it to 0 after the approach, and mode 6 leaves it at 8.
     */
    int frame;
    int mode;

    public Bomber(Bitmap[] sprites, float x, float y, int target, int mode, int type) {
        this.mode = mode;
        this.sprites = sprites;
        this.x = x;
        this.y = y;
        this.counter = 0;
        this.step = 0;
        this.target = target;
        this.frame = 8;
        this.type = type;
        // Health is 3 per level plus a random value from 0 up to just under 5, so level 2 gives 6
        // up to just under 11.
        this.health = GameScene.level * 3 + GameRandom.random.nextFloat() * 5.0f;
        alive = true;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Every piece is shifted left by GameScene.offsetX. The first two pieces move 2 pixels per
        // frame unit in opposite directions, so their tops are 68 pixels apart at frame 8 and 36
        // apart at frame 0.
        canvas.drawBitmap(sprites[1], x - 13 - GameScene.offsetX, y + frame * 2 - 6, paint);
        canvas.drawBitmap(sprites[2], x - 16 - GameScene.offsetX, y - 42 - frame * 2, paint);

        // frame picks one of three sprite pairs: 0 to 2 draws 5 and 8, 3 to 5 draws 4 and 7, and 6
        // or more draws 3 and 6.
        if (frame < 3) {
            canvas.drawBitmap(sprites[5], x - 52 - GameScene.offsetX, y - 41, paint);
            canvas.drawBitmap(sprites[8], x + 11 - GameScene.offsetX, y - 41, paint);
        } else if (frame < 6) {
            canvas.drawBitmap(sprites[4], x - 35 - GameScene.offsetX, y - 37, paint);
            canvas.drawBitmap(sprites[7], x + 11 - GameScene.offsetX, y - 37, paint);
        } else {
            canvas.drawBitmap(sprites[3], x - 32 - GameScene.offsetX, y - 36, paint);
            canvas.drawBitmap(sprites[6], x + 11 - GameScene.offsetX, y - 36, paint);
        }

        // Drawn last, so sprite 0 covers the pieces beneath it.
        canvas.drawBitmap(sprites[0], x - 31 - GameScene.offsetX, y - 33, paint);
    }

    @Override
    public final void update(BulletSpawner bulletSpawner) {
        // A mode outside 1 to 6 matches no case, so such a bomber never moves and is never removed
        // here.
        switch (mode) {
            case 1:
                switch (step) {
                    case 0:
                        y += 20;
                        // Clamping to target drops any overshoot from the 20-pixel step.
                        if (y >= target) {
                            y = target;
                            // A target outside the box from -50 to 530 across and -50 to 850 down
                            // removes the bomber on arrival. For example, a mode 1 target of 900
                            // clamps y to 900 and clears alive.
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                            step = 1;
                        }
                        break;

                    case 1:
                        // Starting from 8, it takes eight updates to reach 0.
                        frame--;
                        if (frame <= 0) {
                            step = 2;
                            counter = 0;
                        }
                        break;

                    case 2:
                        counter++;

                        // For counter 1 to 300 this matches at 5, 55, 105, 155, 205 and 255, so
                        // the bomber fires six shots. The fourth argument uses integer division,
                        // so type 5 gives 12.
                        if (counter % 50 == 5) {
                            bulletSpawner.fireAimed(0, x, y, type / 2 + 10, 0.0f);
                        }

                        // Firing ends at 300; counter keeps its value until step 3 finishes and
                        // resets it.
                        if (counter >= 300) {
                            step = 3;
                        }
                        break;

                    case 3:
                        frame++;
                        if (frame >= 8) {
                            step = 4;
                            counter = 0;
                        }
                        break;

                    case 4:
                        // Falls 20 pixels per update until the 850 check below removes it.
                        y += 20;
                        break;
                }

                if (y > 850) {
                    alive = false;
                }
                break;

            // Same script as mode 1, but the approach moves right 10 pixels per update. Because
            // the test is > rather than >=, landing exactly on target takes one more step before
            // the clamp.
            case 2:
                switch (step) {
                    case 0:
                        x += 10;

                        if (x > target) {
                            x = target;
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                            step = 1;
                        }
                        break;

                    case 1:
                        frame--;
                        if (frame <= 0) {
                            step = 2;
                            counter = 0;
                        }
                        break;

                    case 2:
                        counter++;

                        if (counter % 50 == 5) {
                            bulletSpawner.fireAimed(0, x, y, type / 2 + 10, 0.0f);
                        }

                        if (counter >= 300) {
                            step = 3;
                        }
                        break;

                    case 3:
                        frame++;
                        if (frame >= 8) {
                            step = 4;
                            counter = 0;
                        }
                        break;

                    case 4:
                        y += 20;
                        break;
                }

                // Unlike mode 1, modes 2 and 3 also remove the bomber above -50.
                if (y > 850 || y < -50) {
                    alive = false;
                }
                break;

            // Mirror of mode 2: it moves left 10 pixels per update until x drops below target.
            case 3:
                switch (step) {
                    case 0:
                        x -= 10;

                        if (x < target) {
                            x = target;
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                            step = 1;
                        }
                        break;

                    case 1:
                        frame--;
                        if (frame <= 0) {
                            step = 2;
                            counter = 0;
                        }
                        break;

                    case 2:
                        counter++;

                        if (counter % 50 == 5) {
                            bulletSpawner.fireAimed(0, x, y, type / 2 + 10, 0.0f);
                        }

                        if (counter >= 300) {
                            step = 3;
                        }
                        break;

                    case 3:
                        frame++;
                        if (frame >= 8) {
                            step = 4;
                            counter = 0;
                        }
                        break;

                    case 4:
                        y += 20;
                        break;
                }

                if (y > 850 || y < -50) {
                    alive = false;
                }
                break;

            // Enters from the left at 20 pixels per update, snaps to x 0, then drifts right 15 and
            // down 8 per update without firing.
            case 4:
                switch (step) {
                    case 0:
                        x += 20;

                        if (x >= 0) {
                            // With frame at 0, draw uses the sprite 5 and 8 pair for the rest of
                            // the flight.
                            x = 0;
                            frame = 0;
                            step = 1;
                            // x is already 0 here, so only y can fail this box check.
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                        }
                        break;

                    case 1:
                        x += 15;
                        y += 8;
                        counter++;

                        // Starting from x 0, x first passes 750 after 51 updates of step 1 (765).
                        if (x > 750 || y > 800) {
                            alive = false;
                        }
                        break;
                }
                break;

            // Mirror of mode 4 from the right: it snaps to x 480, then moves left 15 and down 8
            // per update. x first goes below 0 on the 33rd update.
            case 5:
                switch (step) {
                    case 0:
                        x -= 20;

                        if (x <= 480) {
                            x = 480;
                            frame = 0;
                            step = 1;
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                        }
                        break;

                    case 1:
                        x -= 15;
                        y += 8;
                        counter++;

                        if (x < 0 || y > 800) {
                            alive = false;
                        }
                        break;
                }
                break;

            // Straight fall at 20 pixels per update. Step 1 begins once y is past 0.
            case 6:
                switch (step) {
                    case 0:
                        y += 20;

                        if (y > 0) {
                            step = 1;
                            if (x < -50 || x > 530 || y < -50 || y > 850) {
                                alive = false;
                            }
                        }
                        break;

                    case 1:
                        y += 20;
                        counter++;

                        // For example, from y 20 it takes 40 more updates to reach 820 and be
                        // removed.
                        if (y > 800) {
                            alive = false;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public final void onKilled(GameScene scene) {
        // The base call does its bookkeeping only while alive is still true, but the particles,
        // drops and score below run either way. onHit's alive check is what stops a second payout.
        super.onKilled(scene);

        scene.particles.spawn(3, x, y, 0, 10);

        // Drops 4 times |type| props of kind 1, so type -3 gives 12. The base class adds its own
        // drop for types -1 to -4.
        for (int i = 0; i < Math.abs(type) * 4; i++) {
            scene.props.drop(1, x, y);
        }

        alive = false;
        // Adds killScores[0] plus twice |type| to the score, so type -3 adds 6 on top.
        GameScene.score += GameScene.killScores[0] + Math.abs(type) * 2.0f;
    }

    @Override
    public final boolean onHit(float posX, float posY, float damage, GameScene scene) {
        // The box reaches 30 pixels left and right and 40 up and down from the centre. A shot
        // outside it, or any shot at a dead bomber, returns false.
        if (alive && Math.abs(x - posX) < 30 && Math.abs(y - posY) < 40) {
            health -= damage;
            hitFlash = 2;

            if (health <= 0) {
                onKilled(scene);
            }
            // Returns true for every shot inside the box, including the shot that kills.
            return true;
        }
        return false;
    }
}
