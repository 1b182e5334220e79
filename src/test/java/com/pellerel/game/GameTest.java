/*
 * Base class for the game tests. resetStatics restores the game's statics before each test, and
 * start builds MainActivity under Robolectric. Tests then advance the game by running the main
 * looper's clock and send scaled touches in 480 by 800 coordinates. toMenu and play reach the menu
 * or a stage.
 */
package com.pellerel.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pellerel.gscg.pattern.BulletPatterns;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as a user does, through MainActivity, with the statics of an earlier test set
 * back, and drives it by loop steps, touches and the Back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	GameRandom game;

	/**
	 * Static fields keep their values from one test to the next, so each one a test can change is
	 * set back before the test runs.
	 */
	@Before
	public void resetStatics() {
		// Every MediaPlayer source reports one hour of media with no preparation delay, so the
		// music players can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Purchase.answerForTest(Purchase.UNPAID);
		// A fixed seed makes crystal sizes, drift and other random choices repeat from run to run.
		GameRandom.random = new Random(7);
		GameRandom.soundEnabled = true;
		GameRandom.musicPlayer = null;
		GameRandom.musicTrack = 0;
		GameRandom.savedFirst = GameRandom.savedSecond = GameRandom.savedThird = 0;
		GameScene.level = 1;
		GameScene.score = GameScene.distance = GameScene.progress = GameScene.bonusAmount = 0;
		GameScene.health = GameScene.leftCharges = GameScene.rightCharges = GameScene.maxCount = 3;
		GameScene.inputLocked = GameScene.gameOver = false;
		GameScene.shots = 0;
		GameScene.barMax = 80;
		GameScene.duration = 30;
		Player.lives = Player.state = Player.charge = 0;
		Player.frozen = false;
		Player.crystals = 0;
		Mode.enabled = true;
		Mode.stage = 0;
		Mode.startLevel = 1;
		Mode.modeIndex = 3;
		Arrays.fill(Mode.counts, 0);
		MenuScreen.choice = 0;
		MenuScreen.action = 0;
		Arrays.fill(MenuScreen.optionUnlocked, false);
		Arrays.fill(Achievements.unlocked, false);
		Arrays.fill(Hangar.planeUnlocked, false);
		Arrays.fill(UpgradeScreen.skillLevels, 0);
		PlayerPlane.shots = 0;
		ReviveState.revived = false;
		PurchaseHelper.repeatPurchase = false;
		BulletPatterns.enabled = true;
		BulletPatterns.step = 0;
		MainActivity.crystalOnly = false;
		MainActivity.guideEnabled = true;
	}

	@After
	public void finish() {
		if (controller != null) {
			// Takes the activity through the rest of its lifecycle, so the next test starts a new
			// one.
			controller.pause().stop().destroy();
		}
	}

	void start() {
		// setup runs create, start and resume, and makes the activity visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = activity.game;
		steps(1);
	}

	/** Runs n steps of the game loop. */
	void steps(int n) {
		// Advancing the looper's clock runs every loop step posted within that time, at STEP_MS
		// per step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) GameRandom.STEP_MS * n));
	}

	/** Runs steps until the condition holds, failing after max steps. */
	void stepUntil(BooleanSupplier condition, int max) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("not reached in " + max + " steps", i < max);
			steps(1);
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Test coordinates are given on a 480 by 800 screen and scaled to the view; on a 960-wide
		// view, x 240 becomes 480.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * game.getWidth() / 480.0f,
				y * game.getHeight() / 800.0f, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** From the start to the interactive menu (MenuScreen state 10). */
	void toMenu() {
		start();
		// State 4 is reached by time alone, and the tap on the centre then moves the menu on to
		// state 10.
		stepUntil(() -> game.menu.state == 4, 100);
		tap(240, 400);
		stepUntil(() -> game.menu.state == 10, 100);
	}

	/** From the menu's main option (option four) to a played stage. */
	void play() {
		toMenu();
		tap(220, 750);
		stepUntil(() -> game.screenState == GameRandom.PLAY, 30);
	}
}
