/*
 * Shared base for enemies: it holds position, health, type and the alive and hitFlash fields, and
 * leaves movement, drawing and hit tests to subclasses. onKilled does nothing once alive is false.
 * Otherwise it counts the kill, raises GameScene.bonusAmount, unlocks achievements 10, 11 and 12
 * at 500, 1000 and 2000, and gives types -1 to -4 one extra drop.
 */
package com.pellerel.gscg.boss;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.Achievements;
import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameScene;

/** Base enemy class. */
public abstract class Enemy {

    public static int spawnCount = 0;
    public static int killCount = 0;

    public int type;
    public float x;
    public float y;
    /** Horizontal position before the scroll offset is applied. */
    public float startX;
    public float health;
    public boolean alive;
    public int hitFlash;

    public abstract void update(BulletSpawner bulletSpawner);

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract boolean onHit(float posX, float posY, float damage, GameScene scene);

    public void onKilled(GameScene scene) {
        if (!alive) {
            return;
        }

        killCount++;
        GameScene.bonusAmount++;
        if (!Achievements.unlocked[10] && GameScene.bonusAmount >= 500.0f) {
            Achievements.unlocked[10] = true;
            scene.host.achievements.unlock(20, 240.0f, 60.0f, 20);
        }
        if (!Achievements.unlocked[11] && GameScene.bonusAmount >= 1000.0f) {
            Achievements.unlocked[11] = true;
            scene.host.achievements.unlock(21, 240.0f, 60.0f, 20);
        }
        if (!Achievements.unlocked[12] && GameScene.bonusAmount >= 2000.0f) {
            Achievements.unlocked[12] = true;
            scene.host.achievements.unlock(22, 240.0f, 60.0f, 20);
        }

        switch (type) {
            case -1:
            case -2:
            case -3:
            case -4:
                // The drop kind is type + 6, so -1 gives 5 and -4 gives 2.
                scene.props.drop(type + 6, x, y);
                break;
        }
    }
}
