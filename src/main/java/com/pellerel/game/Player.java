/*
 * Keeps position, power, state and health counters in static fields shared with GameScene and the
 * other screens. GameRandom routes touches to onTouch, onMove and release, and the scene calls the
 * guns and onHit. frozen halts all of it until the revive offer ends. endRun and onBossDefeated
 * are the two ways a level ends: one freezes and offers a revive, the other saves progress and
 * configures the Wave screen for the next level.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The player's plane: dragged by touch, it fires on its own. lives is its power (0 to 3), state 15
 * is full power until charge reaches GameScene.barMax, and state 12 lasts while its aura fires.
 */
public final class Player {
	public static float playerX = 240.0f;
	public static float playerY = 650.0f;
	public static int lives = 0;
	public static int state = 0;
	public static int difficulty = 0;
	public static boolean frozen = false;
	public static int charge = 0;
	public static float crystals = 0.0f;
	/**
	 * Static, so the wing-gun cadence is shared and reset only by reset().
	 */
	private static int sideTimer;

	public PlayerPlane plane = new PlayerPlane();
	GameRandom game;
	Bitmap image, flame;
	boolean dragging;
	float touchX, touchY;
	int fireTimer;

	public Player(GameRandom game) {
		this.game = game;
	}

	public static void setState(int newState) {
		// Zeroing charge restarts full power's countdown with each state change.
		state = newState;
		charge = 0;
	}

	public void loadBitmaps(Resources res) {
		image = BitmapFactory.decodeResource(res, R.drawable.plane);
		flame = BitmapFactory.decodeResource(res, R.drawable.plane_fire);
	}

	public void clear() {
		image = null;
		flame = null;
	}

	/** Back to the start position and state, with full health. */
	public void reset() {
		playerX = 240.0f;
		playerY = 650.0f;
		setState(0);
		dragging = false;
		fireTimer = 0;
		sideTimer = 0;
		// Health lives on GameScene, not here.
		GameScene.health = 3;
	}

	/**
	 * GameScene has already handled the buttons. A tap on the bomb button in state 0 or 15 that
	 * spent a charge fires the aura; one that found none left set gameOver and ends the run. Other
	 * touches outside the buttons start a drag.
	 */
	public void onTouch(float x, float y) {
		if (frozen) {
			return;
		}
		// After gameOver, any tap ends the run and brings up the revive offer.
		if (GameScene.gameOver) {
			endRun();
			return;
		}
		// Bomb button: the bottom-left corner, 110 px wide below y 720. The new aura's type is the
		// current difficulty.
		if (x < 110.0f && y > 720.0f && (state == 0 || state == 15)) {
			AuraManager auras = GameScene.instance.auras;
			if (auras.count < auras.list.length) {
				auras.list[auras.count++] = new Aura(difficulty, auras.bitmaps);
			}
			// State 12 is set even when the aura pool is full and no aura was added.
			setState(12);
			return;
		}
		// Taps on the other button areas start no drag: bottom-left, bottom-right past x 370, and
		// the top-right corner.
		if ((y > 720.0f && (x < 110.0f || x > 370.0f)) || (x > 420.0f && y < 60.0f)) {
			return;
		}
		dragging = true;
		touchX = x;
		touchY = y;
	}

	/** Moves the plane by the drag, kept on the screen. */
	public void onMove(float x, float y) {
		if (!dragging || frozen) {
			return;
		}
		// Moves by the finger's change since the last event, clamped to the 480 x 800 canvas.
		playerX = Math.max(0.0f, Math.min(480.0f, playerX + x - touchX));
		playerY = Math.max(0.0f, Math.min(800.0f, playerY + y - touchY));
		touchX = x;
		touchY = y;
	}

	public void release() {
		dragging = false;
	}

	/** The main gun: every third update, one shot per power level plus one. Also runs down full power. */
	public void fireMainGun(EnemyManager shots) {
		if (frozen) {
			return;
		}
		// Full power lasts barMax calls, after which state returns to 0.
		if (state == 15 && ++charge >= GameScene.barMax) {
			setState(0);
		}
		if (++fireTimer >= 3) {
			fireTimer = 0;
			for (int i = 0; i <= lives; i++) {
				// Shots are spread 16 px apart around the plane: lives 1 gives offsets -8 and +8,
				// and lives 2 gives -16, 0 and +16.
				shots.add(0, playerX + (i - lives / 2.0f) * 16.0f, playerY - 40.0f, 0.0f, 2.0f);
			}
		}
	}

	/** The wing guns: in full power, a pair of angled shots every sixth update. */
	public static void fireWingGuns(EnemyManager shots) {
		// Short-circuits before the increment, so the timer advances only while unfrozen in full
		// power.
		if (frozen || state != 15 || ++sideTimer < 6) {
			return;
		}
		sideTimer = 0;
		shots.add(1, playerX - 30.0f, playerY - 20.0f, -4.0f, 2.0f);
		shots.add(1, playerX + 30.0f, playerY - 20.0f, 4.0f, 2.0f);
	}

	/** An enemy bullet reached the plane: it costs one health, and the last one ends the run. */
	public void onHit() {
		if (frozen) {
			return;
		}
		GameScene.health--;
		// Leaves event 1 for GameScene to handle.
		GameScene.pendingEvent = 1;
		if (GameScene.health <= 0) {
			endRun();
		}
	}

	/** Stops play and offers the revive purchase, once. */
	void endRun() {
		if (frozen) {
			return;
		}
		// Freezing blocks touches, drags, guns, hits and GameRandom's scene updates.
		frozen = true;
		// Records the level the run ended on.
		game.stageIndex = GameScene.level;
		PurchaseHelper.showPurchaseDialog((byte) 7);
	}

	/** The level is won: its progress is saved and the Wave screen leads to the next level. */
	public void onBossDefeated() {
		if (MenuScreen.choice == 1) {
			// Keeps the furthest level won, so replaying an earlier level never lowers it.
			GameRandom.savedFirst = Math.max(GameRandom.savedFirst, GameScene.level);
		} else if (MenuScreen.choice == 2) {
			GameRandom.savedSecond = Math.max(GameRandom.savedSecond, GameScene.level);
		}
		if (Mode.enabled) {
			Mode.enabled = false;
			GameRandom.savedThird = 1;
		}
		// Unlocks and the start level are reapplied from the new values before saving.
		GameRandom.loadProgress(GameRandom.savedFirst, GameRandom.savedSecond, GameRandom.savedThird);
		SaveData.save();
		GameScene.level++;
		// The level is raised first, so the Wave screen is set up for the next one.
		game.wave.configure(GameScene.level, 240.0f, 300.0f, MenuScreen.choice);
	}

	public void addCrystals(float amount) {
		crystals += amount;
	}

	/** The engine flame, under the plane. */
	public void drawFront(Canvas canvas, Paint paint) {
		// The flame sits 8 px above the plane's bottom edge, so it overlaps the plane slightly.
		canvas.drawBitmap(flame, playerX - flame.getWidth() / 2.0f, playerY + image.getHeight() / 2.0f - 8.0f, paint);
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image, playerX - image.getWidth() / 2.0f, playerY - image.getHeight() / 2.0f, paint);
	}
}
