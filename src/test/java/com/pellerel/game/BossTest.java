/*
 * Drives bosses through their states, both inside a running game and on their own with a spawner,
 * and checks how a boss is chosen. Boss internals are read by reflection through field and state.
 * updateWhile advances a boss until its state changes, with a cap on updates so that a stuck boss
 * fails the test instead of hanging.
 */
package com.pellerel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellerel.gscg.boss.Boss;
import com.pellerel.gscg.boss.BossEnemy;
import com.pellerel.gscg.boss.BossOne;
import com.pellerel.gscg.boss.BossSprite;
import com.pellerel.gscg.boss.BossSprite2;
import com.pellerel.gscg.boss.BossTwo;
import com.pellerel.gscg.boss.Enemy;
import com.pellerel.gscg.pattern.BulletPatterns;
import com.pellerel.gscg.scene.boss.BossController;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;

/** Each level ends with its boss, and a won level leads to the next. */
public class BossTest extends GameTest {

	/**
	 * BulletPatterns.mirrored is static and set by phase two, and resetStatics does not clear it,
	 * so each test clears it here.
	 */
	@After
	public void resetMirrored() {
		BulletPatterns.mirrored = false;
	}

	/** A boss's state (0 enter, 1 phase one, 2 transform, 3 phase two, 4 death), which its package keeps to itself. */
	static int state(Enemy boss) {
		return field(boss, "state");
	}

	/** One of a boss's int fields, which its package keeps to itself. */
	static int field(Enemy boss, String name) {
		try {
			// getDeclaredField looks only at the boss's own class, so the field must be declared
			// there and not in Enemy.
			java.lang.reflect.Field field = boss.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(boss);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	/** Updates the boss until it leaves the state, failing after max updates. */
	static void updateWhile(Enemy boss, int state, BulletSpawner spawner, int max) {
		// The state is checked before each update, so a boss already past the state is not updated
		// at all.
		for (int i = 0; state(boss) == state; i++) {
			assertTrue("still in state " + state + " after " + max + " updates", i < max);
			boss.update(spawner);
		}
	}

	@Test
	public void theBossEndsTheLevelAndTheWaveScreenStartsTheNextOne() {
		play();
		GameScene scene = game.scene;
		GameScene.inputLocked = true;
		// One step short of BOSS_AT, so the next step's script update places the boss.
		scene.turrets.boss.position = BossController.BOSS_AT - 1;
		steps(1);
		Enemy found = null;
		// The boss has taken a slot among the script's enemies; the loop keeps the last slot of
		// type 101.
		for (int i = 0; i < TurretManager.count; i++) {
			if (scene.turrets.slots[i].type == 101) {
				found = scene.turrets.slots[i];
			}
		}
		Enemy boss = found;
		assertNotNull(boss);
		assertTrue(boss instanceof BossSprite);
		assertEquals(1, GameScene.bossPhase);
		stepUntil(() -> GameScene.bossSlide == 10, 20);
		assertEquals(GameRandom.bossTrack, GameRandom.musicTrack);

		// Phase one ends: health refilled, the bullets turned into props.
		stepUntil(() -> scene.bullets.count > 0, 100);
		assertEquals(1, state(boss));
		int bullets = scene.bullets.count;
		int props = scene.props.count;
		// 10000 is more than the boss's health, so one hit ends the phase.
		assertTrue(boss.onHit(boss.x, boss.y, 10000, scene));
		assertEquals(2, GameScene.bossPhase);
		assertEquals(450, boss.health, 0.01f);
		assertEquals(0, scene.bullets.count);
		// Each bullet on screen becomes one prop, added to the props already there.
		assertEquals(props + bullets, scene.props.count);

		// Phase two, mirrored, drawn once; its end converts the bullets again.
		stepUntil(() -> state(boss) == 3, 60);
		assertTrue(BulletPatterns.mirrored);
		steps(30);
		// Draws once in phase two, so the mirrored drawing runs without error.
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertTrue(scene.bullets.count > 0);
		float score = GameScene.score;
		boss.onHit(boss.x, boss.y, 10000, scene);
		assertEquals(4, state(boss));
		assertEquals(0, scene.bullets.count);

		// The death blink reports the win: progress saved, the wave screen for level 2.
		stepUntil(() -> game.screenState == GameRandom.WAVE, 30);
		assertEquals(2, GameScene.level);
		assertEquals(1, GameRandom.savedFirst);
		assertTrue(MenuScreen.optionUnlocked[0]);
		assertEquals(2, Mode.startLevel);
		assertEquals(1, activity.getSharedPreferences("save", Context.MODE_PRIVATE).getInt("first", 0));
		assertEquals(0, GameScene.bossSlide);
		assertEquals(GameRandom.normalTrack, GameRandom.musicTrack);

		// The scene keeps running under the wave screen until the next level starts.
		stepUntil(() -> game.screenState == GameRandom.PLAY, 61);
		assertFalse(boss.alive);
		assertTrue(GameScene.score >= score + GameScene.killScores[6] + 101 * 5);
		assertEquals(2, GameScene.level);
		// Level 2 is played on stageFour, with background theme 2.
		assertEquals(game.stageFour, game.stage);
		assertEquals(2, game.scene.background.theme);
		assertEquals(0, GameScene.bossMaxHp);
		assertEquals(GameRandom.normalTrack, GameRandom.musicTrack);
	}

	@Test
	public void aBossTakesDamageOnlyInItsAttackStatesAndIsRefilledForPhaseTwo() {
		play();
		GameScene scene = game.scene;
		// Built outside the script; its constructor already sets GameScene.bossMaxHp to 1500.
		Boss boss = new Boss(scene.turrets.bossSprites[5], 240, -150, 108);
		assertEquals(1500, boss.health, 0.01f);
		assertEquals(1500, GameScene.bossMaxHp);
		// Entering: the bullet is absorbed, the health kept.
		assertTrue(boss.onHit(boss.x, boss.y, 100, scene));
		assertEquals(1500, boss.health, 0.01f);
		updateWhile(boss, 0, scene.bullets, 50);
		assertTrue(boss.onHit(boss.x, boss.y, 100, scene));
		assertEquals(1400, boss.health, 0.01f);
		// A damaging hit sets hitFlash to 2, which TurretManager counts down and which draw uses
		// for half alpha.
		assertEquals(2, boss.hitFlash);
		// The first phase ends at 0: refilled to 1500, and the HUD follows.
		boss.onHit(boss.x, boss.y, 1400, scene);
		assertEquals(2, state(boss));
		assertEquals(1500, boss.health, 0.01f);
		assertEquals(2, GameScene.bossPhase);
		// bossHp follows the refill only after the next update.
		boss.update(scene.bullets);
		assertEquals(1500, GameScene.bossHp);
		// Transforming: absorbed, no damage.
		assertTrue(boss.onHit(boss.x, boss.y, 100, scene));
		assertEquals(1500, boss.health, 0.01f);
		updateWhile(boss, 2, scene.bullets, 50);
		assertTrue(boss.onHit(boss.x, boss.y, 100, scene));
		assertEquals(1400, boss.health, 0.01f);
	}

	@Test
	public void everyBossClassRunsItsSecondPhaseMirrored() {
		play();
		GameScene scene = game.scene;
		// Null art is enough here, since the bosses are only updated and never drawn.
		Enemy[] bosses = { new BossSprite(null, 240, -150, 101), new BossOne(null, 240, -150, 104),
				new BossTwo(null, 240, -150, 105), new BossSprite2(null, 240, -150, 106),
				new BossEnemy(null, 240, -150, 107), new Boss(null, 240, -150, 108) };
		for (Enemy boss : bosses) {
			// Cleared for each boss, so each one has to set the flag itself.
			BulletPatterns.mirrored = false;
			updateWhile(boss, 0, scene.bullets, 50);
			boss.onHit(boss.x, boss.y, 10000, scene);
			updateWhile(boss, 2, scene.bullets, 100);
			assertEquals(3, state(boss));
			assertTrue(boss.getClass().getSimpleName() + " unmirrored", BulletPatterns.mirrored);
		}
	}

	@Test
	public void eachTypeIsServedByTheFirstClassListingIt() {
		// Pairs of a type and its expected class index, including 109 (found as 110), 203 (listed
		// only in row 5), and 1 and 8 (read as 101 and 108).
		int[][] classOf = { { 101, 0 }, { 104, 1 }, { 105, 2 }, { 106, 3 }, { 107, 4 }, { 108, 5 }, { 109, 0 },
				{ 203, 5 }, { 1, 0 }, { 8, 5 } };
		for (int[] c : classOf) {
			assertEquals("type " + c[0], c[1], BossController.bossClass(c[0]));
		}
		assertEquals(101, BossController.bossType(1, 1));
		assertEquals(117, BossController.bossType(1, 17));
		assertEquals(101, BossController.bossType(1, 18));
		assertEquals(212, BossController.bossType(2, 12));
		assertEquals(201, BossController.bossType(2, 13));
		assertEquals(8, BossController.bossType(0, 8));
	}

	/**
	 * Runs the boss into its second phase, then until ringFrame holds after an update: that frame
	 * ends with two rings of 18, one from each side muzzle.
	 */
	static void assertRingsFromBothSides(Enemy boss, GameScene scene, Predicate<Enemy> ringFrame) {
		// The spawner is separate, so the scene's bullets do not mix in.
		BulletSpawner spawner = new BulletSpawner(null);
		updateWhile(boss, 0, spawner, 50);
		boss.onHit(boss.x, boss.y, 10000, scene);
		updateWhile(boss, 2, spawner, 100);
		for (int i = 0; !ringFrame.test(boss); i++) {
			assertTrue("no ring frame in 300 updates", i < 300);
			// Cleared before each update, so the spawner holds only the last frame's bullets.
			spawner.clear();
			boss.update(spawner);
		}
		// Computes BulletPatterns.offsetX for offsets 4 and 7 at the boss's position; the left
		// ring's bullets start there.
		BulletPatterns.applyOffset(boss.x, boss.y, (byte) 4, (byte) 7);
		int fromLeft = 0;
		// The last 36 bullets are the two rings, and exactly 18 of them must start at the left x.
		for (int i = spawner.count - 36; i < spawner.count; i++) {
			if (spawner.bullets[i].x == BulletPatterns.offsetX) {
				fromLeft++;
			}
		}
		assertEquals(boss.getClass().getSimpleName(), 18, fromLeft);
	}

	@Test
	public void phaseTwoRingsFireHalfFromEachSideMuzzle() {
		play();
		GameScene scene = game.scene;
		// Each predicate picks an update after which both rings have just been fired.
		assertRingsFromBothSides(new Boss(null, 240, -150, 209), scene, b -> field(b, "phaseTimer") == 30);
		assertRingsFromBothSides(new BossEnemy(null, 240, -150, 107), scene, b -> field(b, "volleyTimer") >= 170
				&& field(b, "volleyTimer") <= 200 && field(b, "frameCounter") % 5 == 0);
	}

	/**
	 * Runs the boss in, then its first-phase pattern for two of its cycles (period updates each):
	 * the boss restarts the pattern when it flips BulletPatterns.enabled, so the second cycle fires
	 * what the first did.
	 */
	static void assertPatternRestarts(Enemy boss, int period) {
		BulletSpawner spawner = new BulletSpawner(null);
		updateWhile(boss, 0, spawner, 50);
		// period updates make one full cycle of the first-phase pattern.
		for (int i = 0; i < period; i++) {
			boss.update(spawner);
		}
		int first = spawner.count;
		assertTrue(first > 0);
		for (int i = 0; i < period; i++) {
			boss.update(spawner);
		}
		// The second cycle fires exactly as many bullets as the first, in the same order, with the
		// same kinds and x speeds.
		assertEquals(2 * first, spawner.count);
		for (int i = 0; i < first; i++) {
			assertEquals(spawner.bullets[i].kind, spawner.bullets[first + i].kind);
			assertEquals(spawner.bullets[i].velX, spawner.bullets[first + i].velX, 0.001f);
		}
		// The pattern ended with enabled set to false, yet the boss is still in phase one.
		assertFalse(BulletPatterns.enabled);
		assertEquals(1, state(boss));
	}

	@Test
	public void aPatternEndingWithTheFlagSetIsRestartedByItsBoss() {
		// fireWaveBType ends at frame 130, fireWaveG at 140, both setting the flag.
		assertPatternRestarts(new BossOne(null, 240, -150, 102), 130);
		assertPatternRestarts(new BossTwo(null, 240, -150, 103), 140);
	}
}
