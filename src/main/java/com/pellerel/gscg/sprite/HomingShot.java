/*
 * Moves one pickup that bounces around the play area until the player comes within 150 on both
 * axes, then chases the player and, on contact, plays a sound, starts an effect and sets
 * PurchaseHelper.repeatPurchase. Its owner calls update each frame and drops it once alive is
 * false.
 */
package com.pellerel.gscg.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;
import com.pellerel.game.Player;
import com.pellerel.game.PurchaseHelper;

public final class HomingShot {
	public boolean alive;
	GameRandom game;
	Bitmap image;
	
	final int speedLimit = 10;
	public static float speedScale = 1.0f;
	int phase;
	int timer;
	float posX;
	float posY;
	float velX;
	float velY;
	float angle;
	
	public HomingShot(GameRandom game, Bitmap bitmap) {
		this.game = game;
		this.image = bitmap;
		posX = 50;
		posY = 0;
		phase = 0;
		timer = 0;
		
		// With angle in 0 to π, velX = 10 sin(angle) is never negative and velY lies in −10 to 10,
		// so the shot leaves (50, 0) moving right.
		angle = GameRandom.random.nextFloat() * 3.1415f;
		velX = (float) (speedLimit * Math.sin(angle));
		velY = (float) (speedLimit * Math.cos(angle));
		
		this.alive = true;
	}
	
	public final void update() {
		angle += 20.0f;
		
		switch (phase) {
		case 0:
			posX += velX;
			posY += velY;
			
			if (posX < 0.0f) {
				// abs rather than negation keeps the velocity pointing inward even if the shot
				// stays outside the bounds for several frames.
				velX = Math.abs(velX);
			} else if (posX > 480.0f) {
				velX = -Math.abs(velX);
			}
			if (posY < 0) {
				velY = Math.abs(velY);
			} else if (posY > 800) {
				velY = -Math.abs(velY);
			}
			
			if (Math.abs(Player.playerX + GameScene.offsetX - posX) < 150
					&& Math.abs(Player.playerY - posY) < 150) {
				phase = 1;
			}
			break;
			
		case 1:
			float offX = Player.playerX + GameScene.offsetX - posX;
			float offY = Player.playerY - posY;
			float len = (float) Math.sqrt(offX * offX + offY * offY);
						
			if (len < 30.0f) {
				GameRandom.playSound(6);
				this.alive = false;
				PurchaseHelper.repeatPurchase = true;

				game.effects.addEffect(2, 20);
			} else {
				// Constant speed 30 toward the player: an offset of (90, 120) gives len 150 and
				// velocity (18, 24).
				velX = offX * 30.0f / len;
				velY = 30.0f * offY / len;

				posX += velX;
				posY += velY;
			}
			break;
		}
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		// Centred on a 111 by 78 box, with the same offsetX shift used in update undone for the
		// screen.
		canvas.drawBitmap(image, posX - GameScene.offsetX - 111 / 2.0f, posY - 78 / 2.0f, paint);
	}
}
