/*
 * Checks the rules of play on a level started with play(). Most tests skip the touch layer and
 * call game.scene.update() directly after placing enemies, bullets or props by hand. They then
 * read the static counters on GameScene, Player, Enemy, Mode and Achievements. Taps at (50, 760)
 * and (420, 760) spend a left or a right charge. Each scenario ends with draw(), so the state it
 * reached is also rendered once.
 */
package com.pellerel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.pellerel.gscg.boss.Bomber;
import com.pellerel.gscg.boss.Enemy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A level played from the menu: the plane, its shots, the enemies, pickups, bullets and charges. */
public class PlayTest extends GameTest {

	/**
	 * Renders onto a fresh 480x800 ARGB bitmap; it passes only if drawing the current state does
	 * not throw.
	 */
	void draw() {
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theMainOptionPlaysALevelWhereShotEnemiesScore() {
		play();
		assertEquals(game.stageFour, game.stage);
		assertEquals(4, Player.difficulty);
		assertEquals(1, MenuScreen.choice);
		assertEquals(1, game.scene.background.theme);
		// A drag 120 px to the left from (240, 500) leaves Player.playerX at 120.
		touch(MotionEvent.ACTION_DOWN, 240, 500);
		touch(MotionEvent.ACTION_MOVE, 120, 500);
		touch(MotionEvent.ACTION_UP, 120, 500);
		assertEquals(120.0f, Player.playerX, 0.01f);
		// Up to 200 steps for the plane's automatic fire to score; a kill also raises
		// Enemy.killCount and the distance grows meanwhile.
		stepUntil(() -> GameScene.score > 0, 200);
		assertTrue(Enemy.killCount > 0);
		assertTrue(GameScene.distance > 0);
		draw();
	}

	@Test
	public void theBomberFromTheRightCrossesTheScreenLikeItsTwinFromTheLeft() {
		play();
		GameScene scene = game.scene;
		// Input is locked so the plane takes no damage, and setting the position to 379 lets the
		// next step reach the point where the bombers appear.
		GameScene.inputLocked = true;
		scene.turrets.boss.position = 379;
		steps(1);
		Enemy right = null;
		// Keeps the Bomber with the largest x among the TurretManager.count slots, which is the
		// one that enters from the right.
		for (int i = 0; i < TurretManager.count; i++) {
			if (scene.turrets.slots[i] instanceof Bomber && (right == null || scene.turrets.slots[i].x > right.x)) {
				right = scene.turrets.slots[i];
			}
		}
		Enemy bomber = right;
		assertTrue(bomber.x > 480);
		// It starts past the right edge (x > 480) and must come on screen within 20 steps without
		// dying.
		stepUntil(() -> bomber.x < 480, 20);
		assertTrue(bomber.alive);
	}

	@Test
	public void aShotDamagesAndAKillScoresCountsDropsAndExplodes() {
		play();
		GameScene scene = game.scene;
		Bomber bomber = new Bomber(scene.turrets.sprites, 240, 300, 300, 7, -2);
		// The first shot takes health from 3 to 1, so each hit removes 2, and the second hit
		// kills.
		bomber.health = 3;
		scene.turrets.place(bomber);
		int kills = Enemy.killCount;
		scene.playerShots.add(0, 240, 324, 0, 2);
		scene.update();
		assertEquals(1, bomber.health, 0.01f);
		assertTrue(bomber.hitFlash > 0);
		assertTrue(bomber.alive);
		scene.playerShots.add(0, 240, 324, 0, 2);
		float score = GameScene.score;
		scene.update();
		assertFalse(bomber.alive);
		assertEquals(kills + 1, Enemy.killCount);
		// A kill adds killScores[0] plus 4 to the score in the same update.
		assertEquals(score + GameScene.killScores[0] + 4, GameScene.score, 0.01f);
		// 8 crystals and the item of type -2
		assertTrue(scene.props.count >= 9);
		assertTrue(scene.particles.count > 0);
		draw();
	}

	@Test
	public void crystalsAndItemsAreCollectedNearThePlane() {
		play();
		GameScene scene = game.scene;
		// Props dropped at the plane's own position are collected by the very next update.
		scene.props.drop(1, Player.playerX, Player.playerY);
		scene.props.drop(3, Player.playerX, Player.playerY);
		scene.update();
		assertTrue(Player.crystals > 0);
		assertTrue(GameScene.score > 0);
		assertEquals(1, Player.lives);
		// Lives are reset to 3 so the state and combo checks after pickup 2 do not depend on the
		// earlier pickups.
		Player.lives = 3;
		scene.props.drop(2, Player.playerX, Player.playerY);
		scene.update();
		assertEquals(15, Player.state);
		assertEquals(1, scene.comboLevel);
		draw();
	}

	@Test
	public void anEnemyBulletCostsHealthUnlessInputIsLockedAndTheLastEndsTheRun() {
		play();
		GameScene scene = game.scene;
		// A bullet placed on the plane hits on the next update and takes health down to 2.
		scene.bullets.spawn(0, Player.playerX, Player.playerY, 0, 0);
		scene.update();
		assertEquals(2, GameScene.health);
		// With input locked the bullet is still removed (count 0), but health stays at 2.
		GameScene.inputLocked = true;
		scene.bullets.spawn(0, Player.playerX, Player.playerY, 0, 0);
		scene.update();
		assertEquals(2, GameScene.health);
		assertEquals(0, scene.bullets.count);
		GameScene.inputLocked = false;
		// At one health the next hit freezes the player and shows the dialog, and the boss
		// position then holds for five steps.
		GameScene.health = 1;
		scene.bullets.spawn(0, Player.playerX, Player.playerY, 0, 0);
		scene.update();
		assertTrue(Player.frozen);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		int position = scene.turrets.boss.position;
		steps(5);
		assertEquals(position, scene.turrets.boss.position);
	}

	@Test
	public void theBombSpendsALeftChargeAndFiresTheAuraThroughItsPhases() {
		play();
		GameScene scene = game.scene;
		scene.bullets.spawn(0, 240, 100, 0, 0);
		// An enemy right above the plane with 1000 health takes the aura's damage on every update.
		Bomber above = new Bomber(scene.turrets.sprites, Player.playerX, 200, 200, 7, 0);
		above.health = 1000;
		scene.turrets.place(above);
		// The left charge falls to 2, every bullet is cleared, Player.state becomes 12 and one
		// aura of type 4 starts.
		tap(50, 760);
		assertEquals(2, GameScene.leftCharges);
		assertEquals(0, scene.bullets.count);
		assertEquals(12, Player.state);
		assertEquals(1, scene.auras.count);
		Aura aura = scene.auras.list[0];
		assertEquals(4, aura.type);
		scene.update();
		scene.update();
		scene.update();
		assertEquals(1, aura.phase);
		draw();
		// GameScene.duration more updates reach phase 2; the enemy must have lost at least
		// duration times aura.damage by then.
		for (int i = 0; i < GameScene.duration; i++) {
			scene.update();
		}
		assertEquals(2, aura.phase);
		assertTrue(above.health < 1000 - GameScene.duration * aura.damage + 1);
		// Up to 30 further updates let the aura end; Player.state then returns to 0 and
		// Mode.counts[3] records one bomb.
		for (int i = 0; i < 30 && scene.auras.count > 0; i++) {
			scene.update();
		}
		assertEquals(0, scene.auras.count);
		assertEquals(0, Player.state);
		assertEquals(1, Mode.counts[3]);
	}

	@Test
	public void aBombWithNoneLeftEndsTheRun() {
		play();
		// With no left charge, the bomb tap ends the run at once instead of firing.
		GameScene.leftCharges = 0;
		tap(50, 760);
		assertTrue(GameScene.gameOver);
		assertTrue(Player.frozen);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theShieldTurnsEveryBulletIntoAPropOnlyWithAChargeLeft() {
		play();
		GameScene scene = game.scene;
		// Both bullets become props, which makes the count exactly 2, and one right charge is
		// spent, leaving 2.
		scene.bullets.spawn(0, 100, 100, 0, 0);
		scene.bullets.spawn(0, 300, 100, 0, 0);
		tap(420, 760);
		assertEquals(2, GameScene.rightCharges);
		assertEquals(0, scene.bullets.count);
		assertEquals(2, scene.props.count);
		assertEquals(1, Mode.stage);
		// With no right charge the bullet stays and a message is shown instead.
		GameScene.rightCharges = 0;
		scene.bullets.spawn(0, 100, 100, 0, 0);
		tap(420, 760);
		assertEquals(1, scene.bullets.count);
		assertTrue(game.messages.frames > 0);
	}

	@Test
	public void distanceAndScoreAchievementsShowTheirNoticeOnce() {
		play();
		GameScene scene = game.scene;
		// A distance of 10000 unlocks achievement 13; resetting frames to 0 and adding more
		// distance proves its notice is not shown a second time.
		scene.addDistance(10000);
		assertTrue(Achievements.unlocked[13]);
		assertEquals(game.resources.getString(R.string.achievement_23), game.achievements.text);
		game.achievements.frames = 0;
		scene.addDistance(1);
		assertEquals(0, game.achievements.frames);
		// A score of 100001 shows its notice on the next update, and only once.
		GameScene.score = 100001;
		scene.update();
		assertEquals(game.resources.getString(R.string.achievement_26), game.achievements.text);
		game.achievements.frames = 0;
		scene.update();
		assertEquals(0, game.achievements.frames);
	}

	@Test
	public void theGiftHomesInAndIsCollected() {
		play();
		// The plane is moved to (50, 60); within 10 updates the gift reaches it and its collection
		// sets PurchaseHelper.repeatPurchase and Hint.kind 2.
		Player.playerX = 50;
		Player.playerY = 60;
		for (int i = 0; i < 10 && !PurchaseHelper.repeatPurchase; i++) {
			game.scene.update();
		}
		assertTrue(PurchaseHelper.repeatPurchase);
		assertEquals(2, Hint.kind);
	}

	@Test
	public void theGuideShowsItsNoticesOnTheFirstLevel() {
		play();
		// Input is locked so the long run to position 550 cannot end early, and dialog_2 appears
		// there.
		GameScene.inputLocked = true;
		stepUntil(() -> game.scene.turrets.boss.position == 550, 600);
		assertEquals(game.resources.getString(R.string.dialog_2), game.dialogs.text);
		// With stage 1 and no left charge, reaching position 1290 shows dialog_3 and refills the
		// left side to one charge.
		Mode.stage = 1;
		GameScene.leftCharges = 0;
		stepUntil(() -> game.scene.turrets.boss.position == 1290, 800);
		assertEquals(game.resources.getString(R.string.dialog_3), game.dialogs.text);
		assertEquals(1, GameScene.leftCharges);
	}
}
