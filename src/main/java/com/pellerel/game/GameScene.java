/*
 * Runs one play session. The constructor builds the background, player, shot, turret, bullet,
 * prop, effect, aura and present subsystems. loadBitmaps fills their images for the current level,
 * and recycle drops those images again. update moves the scroll layers, auras, player shots, enemy
 * bullets, props, effects, boss bar and banner timers, and resolves hits between them. draw paints
 * the same layers in a fixed stacking order and puts the HUD on top. Touches reach the HUD buttons
 * or the player through onTouch, onMove and onRelease. Score, charges, health and boss counters
 * are static, so every scene object shares them and a new scene does not clear them.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellerel.gscg.sprite.PresentManager;

/**
 * The constructor stores each new scene in the static instance, replacing any earlier one, so code
 * holding only the class can reach the live scene.
 */
public final class GameScene {
	public static boolean isEnabled = true;

	// --- System ---
	public static GameScene instance;
	/**
	 * Host that supplies the HUD assets, messages, dialogs, effects, achievements and the delay
	 * value that distance achievements pass to unlock.
	 */
	public GameRandom host;

	// --- Core Subsystems ---
	public BackgroundLayer background;
	public Player player;
	/**
	 * Despite its type name, this holds the player's shots in list, a fixed array with null gaps.
	 * fireMainGun and fireWingGuns add to it, and update tests each shot against every turret
	 * slot.
	 */
	public EnemyManager playerShots;
	/**
	 * Turret slots are hit-tested against player shots and auras. Its boss controller's position
	 * gates the guide dialogs and the Mode damage and bullet rules in update.
	 */
	public TurretManager turrets;
	/**
	 * Enemy bullets are packed into bullets[0..count). update removes a dead one by moving the
	 * last bullet into its slot.
	 */
	public BulletSpawner bullets;
	public PropManager props;
	public EffectManager particles;
	public AuraManager auras;
	public PresentManager present;

	// --- Game Counters & State ---
	public static final int killScores[] = { 10, 20, 30, 40, 50, 60, 180 };
	/**
	 * loadBitmaps reads this to pick the background theme, and the first Mode level's guide and
	 * damage rules also check it.
	 */
	public static int level = 1; // 当前级
	public static float score = 0.0f; // 主分数
	public static float distance = 0.0f;
	public static float bonusAmount = 0.0f;
	public static float progress = 0.0f;
	/**
	 * draw shows health - 1 bars, so the starting value 3 draws two. syncCounters raises zero or
	 * less to 1.
	 */
	public static int health = 3; // 玩家血量
	/**
	 * The lower-left button spends these charges. When the count is zero, drawLeftFlash animates
	 * the left panel.
	 */
	public static int leftCharges = 3; // 左侧剩余次数
	public static int rightCharges = 3; // 右侧剩余次数
	public static byte buffer[] = new byte[3];
	public static boolean inputLocked = false;
	public static int counter = 0;
	public static float speedScale = 1.0f;
	public static int shots = 0;
	public static float scaleFactor = 1.0f;
	/**
	 * Divisor for the combo bar width in draw, so it must be nonzero while comboLevel is above
	 * zero.
	 */
	public static int barMax = 80;
	/**
	 * Number of updates an aura stays in phase 1 before it starts shrinking.
	 */
	public static int duration = 30;
	public static int mode = 1;
	public static int maxCount = 3;
	/**
	 * Boss hit points as shown on the bar. draw scales bossHp / bossMaxHp to 370 px.
	 */
	public static int bossHp = 0;
	public static int bossMaxHp = 0;
	/**
	 * 1 draws the fill image whole and the frame image cropped to hp. 2 crops the fill image
	 * itself. Phase 2 with hp at zero or less makes update slide the bar out.
	 */
	public static int bossPhase = 0;
	/**
	 * Slide counter from 0 to 10 for the boss bar. Each step also moves the left HUD light and its
	 * touch band down 4.5 px. While it is above zero, aura damage drops to 30 percent.
	 */
	public static int bossSlide = 0;
	public static int pendingEvent = 0; // 非零时播放一次音效
	/**
	 * Parallax input: tiles shift by offsetX / 6 and decorations by offsetX / 3. update clears it
	 * to zero after the player fires.
	 */
	public static float offsetX = 0; // 背景水平偏移
	/**
	 * Added to the aura's x when measuring its horizontal distance to a turret.
	 */
	public static float offsetY = 0;
	/**
	 * Set when the lower-left button is tapped with no charges left while the player is in state 0
	 * or 15. reset clears it.
	 */
	public static boolean gameOver = false;
	/**
	 * True between a press in the pause area and either a release there, which opens the menu, or
	 * a move out of it, which cancels the press.
	 */
	private boolean pausePressed = false;
	/**
	 * Ranges 0 to 3. While the player is in state 15, update raises it by one per update;
	 * otherwise it lowers it. draw slides the combo bar 50 px per step, from x -150 at 0 to x 0 at
	 * 3.
	 */
	public int comboLevel = 0;

	// --- UI Assets ---
	// --- Bitmap ---
	Bitmap panelLeft; // 左下面板
	Bitmap panelRight; // 右下面板
	Bitmap digits; // 数字
	Bitmap topBar; // 顶部分数条
	Bitmap hpBar;
	Bitmap pauseOn;
	Bitmap pauseOff;
	Bitmap bossBar; // boss血条
	Bitmap bossBarFill; // boss血条
	Bitmap bossBarFrame;
	Bitmap comboBar;
	Bitmap comboBarFill;
	Bitmap bannerFrames[] = new Bitmap[2];
	Bitmap lightFrames[] = new Bitmap[2];
	/**
	 * Banner and overlay timers. bannerSlide is how far the banner has come in, from 0 to 280. A
	 * positive hideDelay counts updates before the banner slides out; a negative one counts
	 * updates the banner must stay hidden. alpha pulses the second light frame by alphaStep.
	 * topSlide runs 0 to 10 and slides the top bar and bottom panels into view.
	 */
	int hideDelay, bannerFrame, bannerSlide, alpha, alphaStep, topSlide;

	// --- Animation ---
	Bitmap leftFlash;
	Bitmap rightFlash;
	/**
	 * Phases count down from 10 to 0 and wrap. Each draw call with the matching charge count at
	 * zero moves its phase one step.
	 */
	int leftFlashPhase = 0;
	int rightFlashPhase = 0;

	/**
	 * Initializes the GameScene and all its subsystems. Sets the static singleton
	 * instance.
	 * 
	 * @param host The GameRandom instance hosting the game.
	 */
	public GameScene(GameRandom host) {
		// Any scene built earlier loses the static reference here.
		instance = this;
		this.host = host;
		background = new BackgroundLayer();
		player = new Player(this.host);
		playerShots = new EnemyManager();
		turrets = new TurretManager();
		// update() reads turrets.boss.position every update, so the boss controller must be attached
		// before the first update.
		turrets.boss = new com.pellerel.gscg.scene.boss.BossController(this.host);
		bullets = new BulletSpawner(this);
		props = new PropManager();
		particles = new EffectManager();
		auras = new AuraManager();
		present = new PresentManager(this.host);
		// While this is true, enemy bullets never hit the player.
		inputLocked = false;
	}

	/** Re-syncs static counters and clamps health. */
	public static void syncCounters() {
		// Copies the count in Mode into the right charges, and copies shots into the player's
		// lives.
		rightCharges = Mode.modeIndex;
		// A health of zero or less becomes 1, not the starting 3, so the HUD then shows no health
		// bars.
		if (health <= 0)
			health = 1;
		Player.lives = shots;
	}

	/** Awards a life (max 3) or enters combo level if already full. */
	public static void increaseCombo() {
		// Lives cap at 3. Below the cap one life is added. At the cap the player switches to state
		// 15, which makes update grow comboLevel, unless it is in state 21, 22 or 11; those states
		// are left alone.
		if (Player.lives < 3) {
			Player.lives++;
		} else {
			if (Player.state != 21 && Player.state != 22 && Player.state != 11) {
				Player.setState(15);
			}
		}
	}

	/** Nulls out all subsystem arrays and bitmap references to free memory. */
	public final void recycle() {
		// Drops bitmap references, so loadBitmaps() must run before the next draw. The outer
		// arrays of bullets, props, auras and HUD frames are kept because loadBitmaps() fills them
		// in place.
		int i;
		// The layer array is emptied and then dropped. draw indexes layers[0], so it cannot run
		// again until loadBitmaps allocates new layers.
		BackgroundLayer currentBackground = background;
		if (currentBackground.layers != null) {
			for (int j = 0; j < currentBackground.layers.length; j++) {
				currentBackground.layers[j] = null;
			}
		}
		currentBackground.layers = null;
		player.clear();
		turrets.clear();
		BulletSpawner currentItems = bullets;
		for (int j = 0; j < currentItems.bitmaps.length; j++) {
			currentItems.bitmaps[j] = null;
		}
		PropManager currentProps = props;
		for (int j = 0; j < currentProps.bitmaps.length; j++) {
			currentProps.bitmaps[j] = null;
		}
		EffectManager currentParticles = particles;
		// Each effect's frame array is emptied and then dropped. loadBitmaps allocates fresh
		// arrays for effect types 0 to 9.
		for (int j = 0; j < currentParticles.frames.length; j++) {
			if (currentParticles.frames[j] != null) {
				for (int j2 = 0; j2 < currentParticles.frames[j].length; j2++) {
					currentParticles.frames[j][j2] = null;
				}
			}
			currentParticles.frames[j] = null;
		}
		AuraManager currentAuras = auras;
		for (int j = 0; j < currentAuras.bitmaps.length; j++) {
			currentAuras.bitmaps[j] = null;
		}
		playerShots.clear();
		// These HUD arrays belong to the host, but loadBitmaps fills them, so they are released
		// here as well.
		HudAssets currentHud = host.hud;
		for (int j = 0; j < currentHud.blinkFrames.length; j++) {
			currentHud.blinkFrames[j] = null;
		}
		for (int j = 0; j < currentHud.lightFrames.length; j++) {
			currentHud.lightFrames[j] = null;
		}
		// The present manager releases its own image. loadBitmaps calls present.loadBitmap to
		// restore it.
		present.releaseBitmap();
		panelLeft = null;
		panelRight = null;
		digits = null;
		bossBar = null;
		bossBarFill = null;
		bossBarFrame = null;
		topBar = null;
		hpBar = null;
		pauseOn = null;
		pauseOff = null;
		// bannerFrames and lightFrames both have length 2, so one loop clears both.
		for (i = 0; i < bannerFrames.length; i++) {
			bannerFrames[i] = null;
			lightFrames[i] = null;
		}
	}

	/**
	 * 增加距离并检查距离成就
	 * 
	 * @param delta 增加值
	 */
	public final void addDistance(float delta) {
		// Both totals grow by delta, but the milestones below test only progress.
		distance += delta;
		progress += delta;
		// Each milestone fires once, because its flag is set before unlock runs. A large delta can
		// cross several in one call: 60000 from 0 unlocks the 10000 and 50000 milestones in turn.
		if (!Achievements.unlocked[13] && progress >= 10000.0f) {
			Achievements.unlocked[13] = true;
			host.achievements.unlock(23, 240.0f, 60.0f, host.delay);
		}
		if (!Achievements.unlocked[14] && progress >= 50000.0f) {
			Achievements.unlocked[14] = true;
			host.achievements.unlock(24, 240.0f, 60.0f, host.delay);
		}
		if (!Achievements.unlocked[15] && progress >= 100000.0f) {
			Achievements.unlocked[15] = true;
			host.achievements.unlock(25, 240.0f, 60.0f, host.delay);
		}
	}

	/**
	 * UI图标触摸
	 * 
	 * @param x
	 * @param y
	 */
	public final void onTouch(float x, float y) {
		// 提示横幅完全显示时，点击横幅等同于点击左下按钮
		if (bannerSlide >= 280 && x > 200.0f && y > 150.0f && y < 257.0f) {
			x = 100.0f;
			y = 750.0f;
		}
		// 左侧按钮点击
		if (x < 156.0f && y > bossSlide * 4.5f + 100.0f && y < 100.0f + bossSlide * 4.5f + 134.0f) {
			host.messages.show(40, 20);
		} else {
			// 右下面板点击
			if (x > 370.0f && y > 720.0f) {
				// With a charge left, the right panel spends one, passes the props to
				// bullets.convertAll, shows effect 2, plays sound 7 and advances Mode. With none
				// left it shows message 1.
				if (rightCharges > 0) {
					rightCharges--;
					bullets.convertAll(props);
					host.effects.addEffect(2, 20);
					GameRandom.playSound(7);
					Mode.advance();
				} else {
					host.messages.show(1, 20);
				}
			} else {
				// Pause button in top-right corner
				if (x > 420.0f && y > 0.0f && y < 60.0f) {
					// This only marks the press. onRelease opens the menu if the finger lifts
					// inside the same area.
					pausePressed = true;
					GameRandom.playSound(1);
				} else {
					// Left UI lower region → uses a left charge
					if (x < 110.0f && y > 720.0f) {
						// Charges are spent only in player state 0 or 15. In any other state the
						// tap only hides the banner below.
						if (Player.state == 0 || Player.state == 15) {
							if (leftCharges > 0) {
								GameRandom.playSound(7);
								leftCharges--;
								host.effects.addEffect(1, 20);
								// A spent left charge removes every enemy bullet at once.
								bullets.clear();
							} else {
								// With no left charges, the tap ends the game and shows message 2.
								gameOver = true;
								host.messages.show(2, 20);
							}
						}
						// A negative hideDelay keeps the banner hidden: update counts it back up
						// over 100 updates before the banner may slide in again.
						hideDelay = -100;
						bannerSlide = 0;
					}
				}
			}
			// Reached for every tap outside the left band, including taps that also hit a HUD
			// panel or the pause area.
			player.onTouch(x, y);
		}
	}

	/**
	 * 根据level加载图片资源
	 * 
	 * @param resources
	 */
	public final void loadBitmaps(Resources resources) {
		BackgroundLayer currentBackground = background;
		// theme = (level - 1) % 4 + 1 cycles 1 to 4. For example, level 6 gives 5 % 4 = 1, so
		// theme 2. For a level of 0 or below, Java's remainder gives 0 or less, and none of the
		// branches loads layers.
		currentBackground.theme = level - 1;
		currentBackground.theme %= 4;
		currentBackground.theme++;
		if (currentBackground.theme == 1) {
			// Layer 0 is the repeating tile. The remaining slots hold decoration images, used by
			// ScrollPieces in themes 1 and 2 and by drops in themes 3 and 4.
			currentBackground.layers = new Bitmap[3];
			currentBackground.layers[0] = BitmapFactory.decodeResource(resources, R.drawable.bg11);
			currentBackground.layers[1] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[2] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			// tileHeight sets the tile count in reset and the scroll wrap in update. Nothing else
			// in this class assigns it.
			currentBackground.tileHeight = currentBackground.layers[0].getHeight();
			// Pixels the tile scrolls per update. ScrollPieces move at 1.5 times this speed.
			currentBackground.speed = 3;
		} else if (currentBackground.theme == 2) {
			currentBackground.layers = new Bitmap[3];
			currentBackground.layers[0] = BitmapFactory.decodeResource(resources, R.drawable.bg21);
			currentBackground.layers[1] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[2] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.tileHeight = currentBackground.layers[0].getHeight();
			currentBackground.speed = 5;
		} else if (currentBackground.theme == 3) {
			// Theme 3 drops pick layer indices 1 to 4, which match slots 1 to 4 here. Theme 4
			// drops pick indices 1 to 5 from the six slots below.
			currentBackground.layers = new Bitmap[5];
			currentBackground.layers[0] = BitmapFactory.decodeResource(resources, R.drawable.bg31);
			currentBackground.layers[1] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[2] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[3] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[4] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.tileHeight = currentBackground.layers[0].getHeight();
			currentBackground.speed = 3;
		} else if (currentBackground.theme == 4) {
			currentBackground.layers = new Bitmap[6];
			currentBackground.layers[0] = BitmapFactory.decodeResource(resources, R.drawable.bg41);
			currentBackground.layers[1] = BitmapFactory.decodeResource(resources, R.drawable.bg42);
			currentBackground.layers[2] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[3] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[4] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.layers[5] = BitmapFactory.decodeResource(resources, R.drawable.touming);
			currentBackground.tileHeight = currentBackground.layers[0].getHeight();
			currentBackground.speed = 2;
		}
		// 加载player图片
		player.loadBitmaps(resources);
		turrets.loadBitmaps(resources);
		BulletSpawner currentItems = bullets;
		// Slots do not follow resource numbering: slot 9 takes nzd16, slots 10 to 15 take nzd10 to
		// nzd15, and slots 16 to 23 take nzd17 to nzd24.
		currentItems.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.nzd1);
		currentItems.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.nzd2);
		currentItems.bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.nzd3);
		currentItems.bitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.nzd4);
		currentItems.bitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.nzd5);
		currentItems.bitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.nzd6);
		currentItems.bitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.nzd7);
		currentItems.bitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.nzd8);
		currentItems.bitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.nzd9);
		currentItems.bitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.nzd16);
		currentItems.bitmaps[10] = BitmapFactory.decodeResource(resources, R.drawable.nzd10);
		currentItems.bitmaps[11] = BitmapFactory.decodeResource(resources, R.drawable.nzd11);
		currentItems.bitmaps[12] = BitmapFactory.decodeResource(resources, R.drawable.nzd12);
		currentItems.bitmaps[13] = BitmapFactory.decodeResource(resources, R.drawable.nzd13);
		currentItems.bitmaps[14] = BitmapFactory.decodeResource(resources, R.drawable.nzd14);
		currentItems.bitmaps[15] = BitmapFactory.decodeResource(resources, R.drawable.nzd15);
		currentItems.bitmaps[16] = BitmapFactory.decodeResource(resources, R.drawable.nzd17);
		currentItems.bitmaps[17] = BitmapFactory.decodeResource(resources, R.drawable.nzd18);
		currentItems.bitmaps[18] = BitmapFactory.decodeResource(resources, R.drawable.nzd19);
		currentItems.bitmaps[19] = BitmapFactory.decodeResource(resources, R.drawable.nzd20);
		currentItems.bitmaps[20] = BitmapFactory.decodeResource(resources, R.drawable.nzd21);
		currentItems.bitmaps[21] = BitmapFactory.decodeResource(resources, R.drawable.nzd22);
		currentItems.bitmaps[22] = BitmapFactory.decodeResource(resources, R.drawable.nzd23);
		currentItems.bitmaps[23] = BitmapFactory.decodeResource(resources, R.drawable.nzd24);
		PropManager currentProps = props;
		currentProps.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.shuijing1);
		currentProps.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.shuijing2);
		currentProps.bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.shuijing3);
		currentProps.bitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.dj11);
		currentProps.bitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.dj12);
		currentProps.bitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.dj21);
		currentProps.bitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.dj22);
		currentProps.bitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.dj31);
		currentProps.bitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.dj32);
		currentProps.bitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.dj41);
		currentProps.bitmaps[10] = BitmapFactory.decodeResource(resources, R.drawable.dj42);
		// 特效
		EffectManager currentParticles = particles;
		// Each effect type 0 to 9 gets a frame array sized to its animation. update retires a
		// particle once its frame reaches frameCount.
		currentParticles.frames[0] = new Bitmap[10];
		currentParticles.frames[0][0] = BitmapFactory.decodeResource(resources, R.drawable.tx1_1);
		currentParticles.frames[0][1] = BitmapFactory.decodeResource(resources, R.drawable.tx1_2);
		currentParticles.frames[0][2] = BitmapFactory.decodeResource(resources, R.drawable.tx1_3);
		currentParticles.frames[0][3] = BitmapFactory.decodeResource(resources, R.drawable.tx1_4);
		currentParticles.frames[0][4] = BitmapFactory.decodeResource(resources, R.drawable.tx1_5);
		currentParticles.frames[0][5] = BitmapFactory.decodeResource(resources, R.drawable.tx1_6);
		currentParticles.frames[0][6] = BitmapFactory.decodeResource(resources, R.drawable.tx1_7);
		currentParticles.frames[0][7] = BitmapFactory.decodeResource(resources, R.drawable.tx1_8);
		currentParticles.frames[0][8] = BitmapFactory.decodeResource(resources, R.drawable.tx1_9);
		currentParticles.frames[0][9] = BitmapFactory.decodeResource(resources, R.drawable.tx1_10);
		currentParticles.frames[1] = new Bitmap[3];
		currentParticles.frames[1][0] = BitmapFactory.decodeResource(resources, R.drawable.tx10_1);
		currentParticles.frames[1][1] = BitmapFactory.decodeResource(resources, R.drawable.tx10_2);
		currentParticles.frames[1][2] = BitmapFactory.decodeResource(resources, R.drawable.tx10_3);
		currentParticles.frames[2] = new Bitmap[9];
		for (int i = 0; i < currentParticles.frames[2].length; i++) {
			// tx2 frames are found by name at runtime, so MainActivity.instance must already be
			// set. A name with no resource gives identifier 0.
			currentParticles.frames[2][i] = BitmapFactory.decodeResource(resources,
					resources.getIdentifier("tx2_" + (i + 1), "drawable", MainActivity.instance.getPackageName()));
		}
		currentParticles.frames[3] = new Bitmap[6];
		for (int i2 = 0; i2 < currentParticles.frames[3].length; i2++) {
			currentParticles.frames[3][i2] = BitmapFactory.decodeResource(resources,
					resources.getIdentifier("tx3_" + (i2 + 1), "drawable", MainActivity.instance.getPackageName()));
		}
		currentParticles.frames[4] = new Bitmap[8];
		for (int i3 = 0; i3 < currentParticles.frames[4].length; i3++) {
			currentParticles.frames[4][i3] = BitmapFactory.decodeResource(resources,
					resources.getIdentifier("tx4_" + (i3 + 1), "drawable", MainActivity.instance.getPackageName()));
		}
		currentParticles.frames[5] = new Bitmap[10];
		for (int i4 = 0; i4 < currentParticles.frames[5].length; i4++) {
			currentParticles.frames[5][i4] = BitmapFactory.decodeResource(resources,
					resources.getIdentifier("tx5_" + (i4 + 1), "drawable", MainActivity.instance.getPackageName()));
		}
		currentParticles.frames[6] = new Bitmap[2];
		currentParticles.frames[6][0] = BitmapFactory.decodeResource(resources, R.drawable.tx11_1);
		currentParticles.frames[6][1] = BitmapFactory.decodeResource(resources, R.drawable.tx11_2);
		currentParticles.frames[7] = new Bitmap[3];
		currentParticles.frames[7][0] = BitmapFactory.decodeResource(resources, R.drawable.tx12_1);
		currentParticles.frames[7][1] = BitmapFactory.decodeResource(resources, R.drawable.tx12_2);
		currentParticles.frames[7][2] = BitmapFactory.decodeResource(resources, R.drawable.tx12_3);
		currentParticles.frames[8] = new Bitmap[2];
		currentParticles.frames[8][0] = BitmapFactory.decodeResource(resources, R.drawable.tx11_3);
		currentParticles.frames[8][1] = BitmapFactory.decodeResource(resources, R.drawable.tx11_4);
		currentParticles.frames[9] = new Bitmap[2];
		currentParticles.frames[9][0] = BitmapFactory.decodeResource(resources, R.drawable.tx11_5);
		currentParticles.frames[9][1] = BitmapFactory.decodeResource(resources, R.drawable.tx11_6);
		AuraManager currentAuras = auras;
		// Aura images depend on difficulty: difficulties 1 to 4 load 4, 3, 2 and 5 frames. Any
		// other difficulty loads none. draw's aura types 1 to 4 index the same counts.
		switch (Player.difficulty) {
		case 1:
			currentAuras.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.bs1_1);
			currentAuras.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.bs1_2);
			currentAuras.bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.bs1_3);
			currentAuras.bitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.bs1_4);
			break;
		case 2:
			currentAuras.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.bs2_1);
			currentAuras.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.bs2_2);
			currentAuras.bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.bs2_3);
			break;
		case 3:
			currentAuras.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.bs3_1);
			currentAuras.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.bs3_2);
			break;
		case 4:
			currentAuras.bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.bs4_1);
			currentAuras.bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.bs4_2);
			currentAuras.bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.bs4_3);
			currentAuras.bitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.bs4_4);
			currentAuras.bitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.bs4_5);
			break;
		}
		// 加载敌人图片
		playerShots.loadBitmaps(resources);
		present.loadBitmap(resources);
		// 加载UI图片
		topBar = BitmapFactory.decodeResource(resources, R.drawable.gm_top);
		hpBar = BitmapFactory.decodeResource(resources, R.drawable.gm_hp);
		pauseOn = BitmapFactory.decodeResource(resources, R.drawable.gm_pause_l);
		pauseOff = BitmapFactory.decodeResource(resources, R.drawable.gm_pause_a);
		panelLeft = BitmapFactory.decodeResource(resources, R.drawable.game_ui11);
		panelRight = BitmapFactory.decodeResource(resources, R.drawable.game_ui21);
		digits = BitmapFactory.decodeResource(resources, R.drawable.gm_shu);
		bossBar = BitmapFactory.decodeResource(resources, R.drawable.game_uiboss1);
		bossBarFill = BitmapFactory.decodeResource(resources, R.drawable.game_uiboss2);
		bossBarFrame = BitmapFactory.decodeResource(resources, R.drawable.game_uiboss3);
		leftFlash = BitmapFactory.decodeResource(resources, R.drawable.bs_huan_im);
		rightFlash = BitmapFactory.decodeResource(resources, R.drawable.bsxg2_1);
		comboBar = BitmapFactory.decodeResource(resources, R.drawable.game_uijn1);
		comboBarFill = BitmapFactory.decodeResource(resources, R.drawable.game_uijn2);
		bannerFrames[0] = BitmapFactory.decodeResource(resources, R.drawable.tcbs1);
		bannerFrames[1] = BitmapFactory.decodeResource(resources, R.drawable.tcbs2);
		lightFrames[0] = BitmapFactory.decodeResource(resources, R.drawable.lb1);
		lightFrames[1] = BitmapFactory.decodeResource(resources, R.drawable.lb2);
		HudAssets currentHud = host.hud;
		// HUD frames are decoded with the host HUD owner's resources, not with the resources
		// argument.
		currentHud.blinkFrames[0] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_an1);
		currentHud.blinkFrames[1] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_an2);
		currentHud.blinkFrames[2] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_an3);
		currentHud.blinkFrames[3] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_an4);
		currentHud.blinkFrames[4] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_an5);
		currentHud.lightFrames[0] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_l1);
		currentHud.lightFrames[1] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_l2);
		currentHud.lightFrames[2] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_l3);
		currentHud.lightFrames[3] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_l4);
		currentHud.lightFrames[4] = BitmapFactory.decodeResource(currentHud.owner.resources, R.drawable.gm_l5);
	}

	// 场景绘制
	public final void draw(Canvas canvas, Paint paint) {
		int i;
		BackgroundLayer currentBackground = background;
		// Tiles stack downward from scrollY. update keeps scrollY below zero once it runs, so
		// tileCount tiles cover the 800 px screen.
		for (int i2 = 0; i2 < currentBackground.tileCount; i2++) {
			canvas.drawBitmap(currentBackground.layers[0], (-offsetX) / 6.0f,
					currentBackground.scrollY + currentBackground.tileHeight * i2, paint);
		}
		if (currentBackground.theme == 3) {
			for (i = 0; i < currentBackground.drops.length; i++) {
				// Only drops whose y lies between -256 and 800 are drawn; the rest are skipped.
				if (currentBackground.drops[i][2] > -256 && currentBackground.drops[i][2] < 800) {
					canvas.drawBitmap(currentBackground.layers[currentBackground.drops[i][0]],
							currentBackground.drops[i][1] - offsetX / 3.0f,
							currentBackground.drops[i][2], paint);
				}
			}
		} else if (currentBackground.theme == 4) {
			for (i = 0; i < currentBackground.drops.length; i++) {
				if (currentBackground.drops[i][2] > -256 && currentBackground.drops[i][2] < 800) {
					canvas.drawBitmap(currentBackground.layers[currentBackground.drops[i][0]],
							currentBackground.drops[i][1] - offsetX / 3.0f,
							currentBackground.drops[i][2], paint);
				}
			}
		} else {
			// Themes 1 and 2 draw ScrollPieces. Kinds 1 and 2 draw layers 1 and 2, and kinds 3 and
			// 4 draw the same layers mirrored at the left edge. Each kind has its own lower
			// culling bound.
			for (i = 0; i < currentBackground.pieces.length; i++) {
				ScrollPiece scrollPiece = currentBackground.pieces[i];
				switch (scrollPiece.layer.theme) {
				case 1:
					switch (scrollPiece.kind) {
					case 1:
						if (scrollPiece.y > -468.0f && scrollPiece.y < 800.0f) {
							canvas.drawBitmap(scrollPiece.layer.layers[1], -offsetX / 3.0f, scrollPiece.y, paint);
						}
						break;
					case 2:
						if (scrollPiece.y > -203.0f && scrollPiece.y < 800.0f) {
							canvas.drawBitmap(scrollPiece.layer.layers[2], 376.0f - (offsetX / 3.0f), scrollPiece.y,
									paint);
						}
						break;
					case 3:
						if (scrollPiece.y > -468.0f && scrollPiece.y < 800.0f) {
							BitmapDraw.drawFlippedX(canvas, scrollPiece.layer.layers[1], -offsetX / 3.0f,
									scrollPiece.y, paint);
						}
						break;
					case 4:
						if (scrollPiece.y > -203.0f && scrollPiece.y < 800.0f) {
							BitmapDraw.drawFlippedX(canvas, scrollPiece.layer.layers[2], -offsetX / 3.0f,
									scrollPiece.y, paint);
						}
						break;
					}
					break;
				case 2:
					switch (scrollPiece.kind) {
					case 1:
						if (scrollPiece.y > -189.0f && scrollPiece.y < 800.0f) {
							canvas.drawBitmap(scrollPiece.layer.layers[1], 360.0f - (offsetX / 3.0f), scrollPiece.y,
									paint);
						}
						break;
					case 2:
						if (scrollPiece.y > -395.0f && scrollPiece.y < 800.0f) {
							canvas.drawBitmap(scrollPiece.layer.layers[2], -offsetX / 3.0f, scrollPiece.y, paint);
						}
						break;
					case 3:
						if (scrollPiece.y > -189.0f && scrollPiece.y < 800.0f) {
							BitmapDraw.drawFlippedX(canvas, scrollPiece.layer.layers[1], -offsetX / 3.0f,
									scrollPiece.y, paint);
						}
						break;
					case 4:
						if (scrollPiece.y > -395.0f && scrollPiece.y < 800.0f) {
							BitmapDraw.drawFlippedX(canvas, scrollPiece.layer.layers[2], -offsetX / 3.0f,
									scrollPiece.y, paint);
						}
						break;
					}
					break;
				default:
					break;
				}
			}
		}
		// Draw order sets the stacking: background, turrets, player shots, auras, player, props, bullets,
		// effects, then the HUD on top.
		turrets.draw(canvas, paint);
		playerShots.draw(canvas, paint);
		AuraManager currentAuras = auras;
		// Aura animation counters advance here in draw rather than in update, so their speed
		// follows draw calls.
		for (int i3 = 0; i3 < currentAuras.count; i3++) {
			Aura currentAura = currentAuras.list[i3];
			switch (currentAura.type) {
			case 1:
				// Type 1 cycles frame from 0 to 3. frame / 2 shows image 0 or 1 for two draws
				// each, and the + 2 picks the matching image 2 or 3.
				if (currentAura.frame >= 4) {
					currentAura.frame = 0;
				}
				BitmapDraw.drawScaled(canvas, currentAura.frames[currentAura.frame / 2], currentAura.x, currentAura.y,
						150.0f, 757.0f, currentAura.scale, 1.0f, paint);
				BitmapDraw.drawScaled(canvas, currentAura.frames[(currentAura.frame / 2) + 2], currentAura.x,
						currentAura.y, 152.0f, 140.0f, currentAura.scale, 1.0f, paint);
				currentAura.frame++;
				break;
			case 2:
				if (currentAura.phase == 1) {
					// In phase 1 the ring turns 6 degrees per draw.
					currentAura.angle += 6.0f;
					BitmapDraw.drawRotated(canvas, currentAura.frames[2], currentAura.x, currentAura.y,
							currentAura.angle, 152.0f, 152.0f, paint);
				}
				if (currentAura.phase == 1) {
					// offset steps through 0, 72, 144 and 216 and then wraps, scrolling the beam
					// 72 px per draw.
					currentAura.offset += 72;
					if (currentAura.offset >= 288) {
						currentAura.offset = 0;
					}
					BitmapDraw.drawSection(canvas, currentAura.frames[0], currentAura.x - 127.0f,
							(currentAura.y - currentAura.offset) - 10.0f, currentAura.offset, paint);
				}
				// Three beam segments, 287 px apart, stacked upward from the aura and shifted by
				// offset.
				for (i = 0; i < 3; i++) {
					BitmapDraw.drawScaled(canvas, currentAura.frames[0], currentAura.x,
							((currentAura.y - (i * 287)) - currentAura.offset) - 10.0f, 127.0f, 287.0f,
							currentAura.scale, 1.0f, paint);
				}
				if (currentAura.phase == 1) {
					// ticks % 4 < 2 makes the head pulse: scale 1.2 for two ticks, then 1.0 for
					// two. Outside phase 1 the head uses the aura's scale instead.
					if (currentAura.ticks % 4 < 2) {
						currentAura.pulse = 1.2f;
					} else {
						currentAura.pulse = 1.0f;
					}
					BitmapDraw.drawScaled(canvas, currentAura.frames[1], currentAura.x, currentAura.y - 10.0f, 170.0f,
							68.0f, currentAura.pulse, currentAura.pulse, paint);
					break;
				}
				BitmapDraw.drawScaled(canvas, currentAura.frames[1], currentAura.x, currentAura.y - 10.0f, 170.0f,
						68.0f, currentAura.scale, currentAura.scale, paint);
				break;
			case 3:
				// Type 3 offset alternates between 0 and 40 on each draw.
				currentAura.offset += 40;
				if (currentAura.offset >= 80) {
					currentAura.offset = 0;
				}
				BitmapDraw.drawScaled(canvas, currentAura.frames[0], currentAura.x,
						(currentAura.y - currentAura.offset) + 30.0f, 151.0f, 847.0f, currentAura.scale, 1.0f, paint);
				if (currentAura.phase == 1) {
					if (currentAura.ticks % 4 < 2) {
						currentAura.pulse = 1.2f;
					} else {
						currentAura.pulse = 1.0f;
					}
					BitmapDraw.drawScaled(canvas, currentAura.frames[1], currentAura.x, currentAura.y + 20.0f, 248.0f,
							155.0f, currentAura.pulse, currentAura.pulse, paint);
					break;
				}
				BitmapDraw.drawScaled(canvas, currentAura.frames[1], currentAura.x, currentAura.y + 20.0f, 248.0f,
						155.0f, currentAura.scale, currentAura.scale, paint);
				break;
			case 4:
				// Type 4 runs two counters, 0 to 8 and 0 to 5. frame / 3 picks body image 0, 1 or
				// 2, and subFrame / 3 + 3 picks head image 3 or 4.
				if (currentAura.frame >= 9) {
					currentAura.frame = 0;
				}
				if (currentAura.subFrame >= 6) {
					currentAura.subFrame = 0;
				}
				BitmapDraw.drawScaled(canvas, currentAura.frames[currentAura.frame / 3], currentAura.x - 10.0f,
						currentAura.y + 20.0f, 150.0f, 757.0f, currentAura.scale, 1.0f, paint);
				BitmapDraw.drawScaled(canvas, currentAura.frames[(currentAura.subFrame / 3) + 3], currentAura.x,
						currentAura.y - 10.0f, 193.0f, 220.0f, currentAura.scale, 1.0f, paint);
				currentAura.frame++;
				currentAura.subFrame++;
				break;
			default:
				break;
			}
		}
		player.drawFront(canvas, paint);
		player.draw(canvas, paint);
		props.draw(canvas, paint);
		bullets.draw(canvas, paint);
		particles.draw(canvas, paint);
		present.draw(canvas, paint);
		// Each bottom panel plays its flash when its charge count is zero or less.
		drawLeftFlash(canvas, leftCharges <= 0, paint);
		drawRightFlash(canvas, rightCharges <= 0, paint);
		// The top row slides with topSlide: the bar sits at y -86 at step 0 and at y 0 at step 10.
		canvas.drawBitmap(topBar, 0.0f, (topSlide * 8.6f) - 86.0f, paint);
		if (pausePressed) {
			canvas.drawBitmap(pauseOn, 430.0f, (topSlide * 8.6f) - 80.0f, paint);
		} else {
			canvas.drawBitmap(pauseOff, 430.0f, (topSlide * 8.6f) - 80.0f, paint);
		}
		// Score and distance are cut to whole numbers before being drawn as digit strips.
		canvas.drawBitmap(BitmapDraw.digit(digits, (int) score, -4), 139.0f, (topSlide * 8.6f) - 76.0f, paint);
		canvas.drawBitmap(BitmapDraw.digit(digits, (int) distance, -4), 310.0f, (topSlide * 8.6f) - 76.0f, paint);
		if (bossSlide > 0) {
			// Bar width scales hp to 370 px; for example, hp 150 of 300 gives 185. A max of 0
			// gives width 0 instead of a division. The bar's x is bossSlide * 40 - 400, so it
			// reaches 0 at step 10.
			int barWidth = bossMaxHp > 0 ? (bossHp * 370) / bossMaxHp : 0;
			canvas.drawBitmap(bossBar, bossSlide * 40 - 400, 85.0f, paint);
			if (bossPhase == 1) {
				canvas.drawBitmap(bossBarFill, bossSlide * 40 - 377, 101.0f, paint);
				canvas.drawBitmap(bossBarFrame, new Rect(0, 0, barWidth, 19),
						new Rect((bossSlide * 40) - 377, 101, (bossSlide * 40) - 377 + barWidth, 120), paint);
			} else if (bossPhase == 2) {
				canvas.drawBitmap(bossBarFill, new Rect(0, 0, barWidth, 19),
						new Rect((bossSlide * 40) - 377, 101, (bossSlide * 40) - 377 + barWidth, 120), paint);
			}
		}
		// One bar per health point above one, 44 px apart, starting at x 132.
		for (i = 0; i < health - 1; i++) {
			canvas.drawBitmap(hpBar, i * 44 + 132, (topSlide * 8.6f) - 47.0f, paint);
		}
		canvas.drawBitmap(lightFrames[0], 0.0f, 130.0f + bossSlide * 4.5f, paint);
		// The second light frame is drawn over the first with the pulsing alpha. The paint is then
		// set back to 255 so later draws are opaque.
		paint.setAlpha(alpha);
		canvas.drawBitmap(lightFrames[1], 0.0f, 130.0f + bossSlide * 4.5f, paint);
		paint.setAlpha(255);
		if (comboLevel > 0) {
			// Fill width is the share of the charge still missing. With barMax 80 and
			// Player.charge 20 it is (60 * 132) / 80 = 99 px.
			int comboFill = ((barMax - Player.charge) * 132) / barMax;
			canvas.drawBitmap(comboBar, comboLevel * 50 - 150, 115.0f + bossSlide * 4.5f, paint);
			canvas.drawBitmap(comboBarFill, new Rect(0, 0, comboFill, 13),
					new Rect((comboLevel * 50) - 150 + 16, ((int) (115.0f + bossSlide * 4.5f)) + 14,
							((comboLevel * 50) - 150) + 16 + comboFill,
							((int) (115.0f + bossSlide * 4.5f)) + 13 + 14),
					paint);
		}
		if (bannerSlide > 0) {
			// The banner enters from the right: x = 480 - bannerSlide, so it is fully in at x 200,
			// the same edge onTouch tests. bannerFrame cycles 0 to 5, and / 3 picks image 0 or 1.
			canvas.drawBitmap(bannerFrames[bannerFrame / 3], 480 - bannerSlide, 150.0f, paint);
			bannerFrame++;
			if (bannerFrame >= 6) {
				bannerFrame = 0;
			}
		}
	}

	/**
	 * 绘制左下面板及其提示动画
	 * 
	 * @param canvas
	 * @param empty 左侧次数用尽时为true，此时播放提示动画
	 * @param paint
	 */
	public final void drawLeftFlash(Canvas canvas, boolean empty, Paint paint) {
		// The panel rises from y 800 by 10 px per topSlide step, and its count rises by 6.3 px per
		// step.
		canvas.drawBitmap(panelLeft, 8.0f, 800 - topSlide * 10, paint);
		canvas.drawBitmap(BitmapDraw.digit(digits, leftCharges, -4), 82.0f, 800.0f - (topSlide * 6.3f), paint);
		if (empty) {
			// The flash is centered at (49, 740) with half-size phase * 10 + 40. It shrinks from
			// 140 at phase 10 to 40 at phase 0 and then restarts.
			canvas.drawBitmap(leftFlash, null,
					new RectF(49 - (leftFlashPhase * 10 + 40), 740 - (leftFlashPhase * 10 + 40),
							leftFlashPhase * 10 + 40 + 49, leftFlashPhase * 10 + 40 + 740),
					paint);
			leftFlashPhase--;
			if (leftFlashPhase < 0) {
				leftFlashPhase = 10;
			}
		}
	}

	/**
	 * 抬起
	 * 
	 * @param x
	 * @param y
	 */
	public final void onRelease(float x, float y) {
		// Releasing on the pressed pause button opens the pause menu
		if (x > 420.0f && y > 0.0f && y < 60.0f && pausePressed) {
			pausePressed = false;
			host.hud.open();
		}
		// The player is told about every release, whether or not it opened the pause menu.
		player.release();
	}

	/**
	 * 绘制右下面板及其提示动画
	 * 
	 * @param canvas
	 * @param empty 右侧次数用尽时为true，此时播放提示动画
	 * @param paint
	 */
	public final void drawRightFlash(Canvas canvas, boolean empty, Paint paint) {
		// Mirrors drawLeftFlash, with the panel at x 360 and the flash centered at (431, 740).
		canvas.drawBitmap(panelRight, 360.0f, 800 - topSlide * 10, paint);
		canvas.drawBitmap(BitmapDraw.digit(digits, rightCharges, -4), 370.0f, 800.0f - (topSlide * 6.3f), paint);
		if (empty) {
			canvas.drawBitmap(rightFlash, null,
					new RectF(431 - (rightFlashPhase * 10 + 40), 740 - (rightFlashPhase * 10 + 40),
							rightFlashPhase * 10 + 40 + 431, rightFlashPhase * 10 + 40 + 740),
					paint);
			rightFlashPhase--;
			if (rightFlashPhase < 0) {
				rightFlashPhase = 10;
			}
		}
	}

	// 整个游戏的重置
	/** Fully resets all subsystems to their starting state for a new game. */
	public final void reset() {
		BackgroundLayer currentBackground = background; // 背景组件
		currentBackground.scrollY = 0.0f; // 滚动偏移
		// Tiles cover 800 px plus one spare for the scroll: a tileHeight of 400 gives 2 + 1 = 3
		// tiles, and 300 gives 2 + 2 = 4.
		if (800 % currentBackground.tileHeight == 0) {
			currentBackground.tileCount = (800 / currentBackground.tileHeight) + 1;
		} else {
			currentBackground.tileCount = (800 / currentBackground.tileHeight) + 2;
		}
		int i;
		if (currentBackground.theme == 4) {
			for (i = 0; i < currentBackground.drops.length; i++) {
				// Theme 4 drops take layer 1 to 5, x 0 to 559, y about -1000 to 800 and speed 2 to
				// 7. Theme 3 below takes layers 1 to 4 and speed 10 to 29.
				currentBackground.drops[i][0] = ((int) (GameRandom.random.nextFloat() * 5.0f)) + 1;
				currentBackground.drops[i][1] = (int) (GameRandom.random.nextFloat() * 560.0f);
				currentBackground.drops[i][2] = (int) ((GameRandom.random.nextFloat() * 1800.0f) - 1000.0f);
				currentBackground.drops[i][3] = (int) ((GameRandom.random.nextFloat() * 6.0f) + 2.0f);
			}
		} else if (currentBackground.theme == 3) {
			for (i = 0; i < currentBackground.drops.length; i++) {
				currentBackground.drops[i][0] = ((int) (GameRandom.random.nextFloat() * 4.0f)) + 1;
				currentBackground.drops[i][1] = (int) (GameRandom.random.nextFloat() * 560.0f);
				currentBackground.drops[i][2] = (int) ((GameRandom.random.nextFloat() * 1800.0f) - 1000.0f);
				currentBackground.drops[i][3] = (int) ((GameRandom.random.nextFloat() * 20.0f) + 10.0f);
			}
		} else {
			// Pieces are chained upward: each place call starts from the y of the piece placed
			// before it, beginning at the bottom edge, 800.
			float startY = 800.0f;
			for (i = 0; i < currentBackground.pieces.length; i++) {
				currentBackground.pieces[i] = new ScrollPiece(currentBackground);
				currentBackground.pieces[i].place(startY);
				startY = currentBackground.pieces[i].y;
			}
		}
		player.reset();
		playerShots.reset();
		turrets.reset();
		// Bullets, props, effects and auras are all emptied. Props, effects and auras have every
		// slot nulled and their count set to zero.
		bullets.clear();
		PropManager currentProps = props;
		for (i = 0; i < currentProps.list.length; i++) {
			currentProps.list[i] = null;
		}
		currentProps.count = 0;
		EffectManager currentParticles = particles;
		for (i = 0; i < currentParticles.list.length; i++) {
			currentParticles.list[i] = null;
		}
		currentParticles.count = 0;
		AuraManager currentAuras = auras;
		for (i = 0; i < currentAuras.list.length; i++) {
			currentAuras.list[i] = null;
		}
		currentAuras.count = 0;
		// Score, level, health and charges are not touched here, so the caller sets them for a new
		// game.
		present.spawn();
		offsetY = offsetX = 0.0f;
		bossMaxHp = 0;
		bossSlide = 0;
		comboLevel = 0;
		Player.frozen = false;
		bannerFrame = 0;
		hideDelay = 0;
		bannerSlide = 0;
		// The light overlay fades in first.
		alpha = 0;
		alphaStep = 30;
		pendingEvent = 0;
		gameOver = false;
		// This delay is passed to the distance achievement unlocks.
		host.delay = 20;
		// At topSlide 0 the top bar and bottom panels are off screen. update slides them in over
		// 10 updates.
		topSlide = 0;
	}

	/**
	 * 播放触摸移动
	 * 
	 * @param x
	 * @param y
	 */
	public final void onMove(float x, float y) {
		// Moving out of the pause area cancels the press, so a later release there does not open
		// the menu.
		if (!(x > 420.0f && y > 0.0f && y < 60.0f) && pausePressed) {
			pausePressed = false;
		}
		player.onMove(x, y);
	}

	/**
	 * 播放中逻辑
	 */
	// 整个游戏的更新
	public final void update() {
		if (topSlide < 10) {
			topSlide++;
		}
		// alpha bounces. With step 30 it goes 0, 30, up to 240; then 270 is clamped to 255 and the
		// step turns to -30. At the bottom, a value below 0 is clamped to 0 and the step turns
		// positive.
		alpha += alphaStep;
		if (alpha > 255) {
			alpha = 255;
			alphaStep = -Math.abs(alphaStep);
		} else if (alpha < 0) {
			alpha = 0;
			alphaStep = Math.abs(alphaStep);
		}
		BackgroundLayer currentBackground = background;
		// scrollY moves down by speed and wraps back by one tileHeight once it reaches 0.
		currentBackground.scrollY += currentBackground.speed;
		if (currentBackground.scrollY >= 0.0f) {
			currentBackground.scrollY -= currentBackground.tileHeight;
		}
		int i;
		if (currentBackground.theme == 3) {
			for (i = 0; i < currentBackground.drops.length; i++) {
				currentBackground.drops[i][2] = currentBackground.drops[i][2] + currentBackground.drops[i][3];
				// A drop that passes y 800 respawns above the screen, at y about -1000 to -280,
				// with a new layer, x and speed.
				if (currentBackground.drops[i][2] > 800) {
					currentBackground.drops[i][0] = ((int) (GameRandom.random.nextFloat() * 4.0f)) + 1;
					currentBackground.drops[i][1] = (int) (GameRandom.random.nextFloat() * 560.0f);
					currentBackground.drops[i][2] = (int) ((-GameRandom.random.nextFloat()) * 720.0f - 280.0f);
					currentBackground.drops[i][3] = (int) ((GameRandom.random.nextFloat() * 20.0f) + 10.0f);
				}
			}
		} else if (currentBackground.theme != 4) {
			for (i = 0; i < currentBackground.pieces.length; i++) {
				ScrollPiece scrollPiece = currentBackground.pieces[i];
				switch (scrollPiece.layer.theme) {
				case 1:
					// Pieces move at 1.5 times the tile speed, for example 4.5 px per update in
					// theme 1.
					scrollPiece.y += scrollPiece.layer.speed * 1.5f;
					break;
				case 2:
					scrollPiece.y += scrollPiece.layer.speed * 1.5f;
					break;
				default:
					break;
				}
			}
			// 最下方的装饰移出屏幕后，整体前移一格并在顶部补一块
			if (currentBackground.pieces[0].y > 800.0f) {
				// Only pieces[0] is tested, so at most one piece recycles per update. The others
				// shift down one slot, keeping their kind and y, and the last slot is placed above
				// its new neighbour.
				for (i = 0; i < currentBackground.pieces.length - 1; i++) {
					currentBackground.pieces[i].set(currentBackground.pieces[i + 1].kind,
							currentBackground.pieces[i + 1].y);
				}
				currentBackground.pieces[currentBackground.pieces.length - 1]
						.place(currentBackground.pieces[currentBackground.pieces.length - 2].y);
			}
		} else {
			for (i = 0; i < currentBackground.drops.length; i++) {
				currentBackground.drops[i][2] = currentBackground.drops[i][2] + currentBackground.drops[i][3];
				if (currentBackground.drops[i][2] > 800) {
					currentBackground.drops[i][0] = ((int) (GameRandom.random.nextFloat() * 5.0f)) + 1;
					currentBackground.drops[i][1] = (int) (GameRandom.random.nextFloat() * 560.0f);
					currentBackground.drops[i][2] = (int) ((-GameRandom.random.nextFloat()) * 720.0f - 280.0f);
					currentBackground.drops[i][3] = (int) ((GameRandom.random.nextFloat() * 6.0f) + 2.0f);
				}
			}
		}
		AuraManager currentAuras = auras;
		for (i = 0; i < currentAuras.count; i++) {
			Aura currentAura = currentAuras.list[i];
			// Auras follow the player's position on every update.
			currentAura.x = Player.playerX;
			currentAura.y = Player.playerY;
			switch (currentAura.phase) {
			case 0:
				// Phase 0 grows scale by 0.5 per update. From 0 it reaches 1.0 after two updates
				// and switches to phase 1 on the third.
				if (currentAura.scale < 1.0f) {
					currentAura.scale += 0.5f;
				} else {
					currentAura.phase = 1;
				}
				break;
			case 1:
				// The host's dimmed flag is set while an aura is in phase 1 and cleared in phase
				// 2.
				GameRandom.dimmed = true;
				for (int i2 = 0; i2 < TurretManager.count; i2++) {
					// A turret is hit when it is alive, above the aura (smaller y) and within
					// range horizontally. Damage is applied on every update of this phase.
					if (turrets.slots[i2].alive && currentAura.y > turrets.slots[i2].y
							&& Math.abs((currentAura.x + offsetY) - turrets.slots[i2].x) < currentAura.range) {
						if (bossSlide == 0) {
							turrets.slots[i2].onHit(turrets.slots[i2].x, turrets.slots[i2].y, currentAura.damage,
									this);
						} else {
							turrets.slots[i2].onHit(turrets.slots[i2].x, turrets.slots[i2].y,
									currentAura.damage * 0.3f, this);
						}
					}
				}
				currentAura.ticks++;
				// After duration updates, 30 by default, the aura enters phase 2 with its pulse
				// and scroll reset.
				if (currentAura.ticks >= duration) {
					currentAura.phase = 2;
					currentAura.pulse = 1.0f;
					currentAura.offset = 0;
				}
				break;
			case 2:
				GameRandom.dimmed = false;
				for (int i3 = 0; i3 < TurretManager.count; i3++) {
					if (turrets.slots[i3].alive && currentAura.y > turrets.slots[i3].y && Math
							.abs((currentAura.x + offsetY) - turrets.slots[i3].x) < currentAura.range * currentAura.scale) {
						if (bossSlide == 0) {
							turrets.slots[i3].onHit(turrets.slots[i3].x, turrets.slots[i3].y, currentAura.damage,
									this);
						} else {
							turrets.slots[i3].onHit(turrets.slots[i3].x, turrets.slots[i3].y,
									currentAura.damage * 0.3f, this);
						}
					}
				}
				// Phase 2 shrinks scale by 0.05 per update, and the hit range in the test above
				// shrinks with it. From 1.0 it takes about 19 updates to drop below 0.1.
				currentAura.scale -= 0.05f;
				if (currentAura.scale < 0.1f) {
					currentAura.alive = false;
					if (!Achievements.unlocked[9]) {
						// Each finished aura counts toward its difficulty, capped at 3. Once all
						// four difficulties reach 3, the achievement unlocks. The counts are saved
						// after each finish until it does.
						if (Mode.counts[Player.difficulty - 1] < 3) {
							Mode.counts[Player.difficulty - 1]++;
						}
						if (Mode.counts[0] >= 3 && Mode.counts[1] >= 3 && Mode.counts[2] >= 3 && Mode.counts[3] >= 3) {
							Achievements.unlocked[9] = true;
							GameRandom.instance.achievements.unlock(19, 240.0f, 60.0f, 20);
						}
						Mode.save();
					}
					// A player in state 12 returns to state 0 when an aura ends.
					if (Player.state == 12) {
						Player.state = 0;
					}
				}
				break;
			default:
				break;
			}
			if (!currentAuras.list[i].alive) {
				// Swap-remove: the last aura fills the gap and i steps back, so the moved aura is
				// still processed in this update.
				currentAuras.list[i] = currentAuras.list[currentAuras.count - 1];
				currentAuras.list[currentAuras.count - 1] = null;
				currentAuras.count--;
				i--;
			}
		}
		player.fireMainGun(playerShots);
		Player.fireWingGuns(playerShots);
		// Cleared after the player fires and before the shot updates and the bullet hit check
		// read it.
		offsetX = 0.0f;
		BitmapDraw.reset();
		// Shots live in a sparse array with null gaps, and a dead shot just leaves a null.
		for (i = 0; i < playerShots.list.length; i++) {
			if (playerShots.list[i] != null) {
				playerShots.list[i].update(this);
				for (int i2 = 0; i2 < TurretManager.count; i2++) {
					float damage = playerShots.list[i].damage;
					// In the first Mode level, the damage passed to onHit is zeroed while the
					// boss position is 501 to 549 or 1251 to 1289.
					if (Mode.enabled && level == 1) {
						int bossPos = turrets.boss.position;
						if ((bossPos > 500 && bossPos < 550) || (bossPos > 1250 && bossPos < 1290)) {
							damage = 0.0f;
						}
					}
					// onHit reports whether the shot struck that slot, and the shot then reacts
					// through its own onHit.
					if (turrets.slots[i2].onHit(playerShots.list[i].x, playerShots.list[i].y, damage, this)) {
						playerShots.list[i].onHit(this);
						// A shot reacts only to the first slot that reports a hit.
						break;
					}
				}
				// A dead shot leaves a null slot, which later fire calls may reuse.
				if (!playerShots.list[i].alive) {
					playerShots.list[i] = null;
				}
			}
		}
		turrets.update(bullets);
		BulletSpawner currentItems = bullets;
		for (int i2 = 0; i2 < currentItems.count; i2++) {
			currentItems.bullets[i2].update();
			// A bullet hits when it is within 20 px of the player on both axes. The player's x is
			// shifted by offsetX, which is zero at this point.
			if (Math.abs((Player.playerX + offsetX) - currentItems.bullets[i2].x) < 20.0f
					&& Math.abs(Player.playerY - currentItems.bullets[i2].y) < 20.0f) {
				currentItems.bullets[i2].alive = false;
				// A hit always removes the bullet. The player is hurt only outside Mode stage 1
				// before boss position 1500, and only while input is not locked.
				if ((!Mode.enabled || Mode.stage != 1 || turrets.boss.position >= 1500) && !inputLocked) {
					player.onHit();
				}
			}
			// Swap-remove, as with auras: the last bullet moves into the gap and i2 steps back to
			// process it.
			if (currentItems.bullets[i2] != null && !currentItems.bullets[i2].alive) {
				currentItems.bullets[i2] = currentItems.bullets[currentItems.count - 1];
				currentItems.bullets[currentItems.count - 1] = null;
				currentItems.count--;
				i2--;
			}
		}
		PropManager currentProps = props;
		for (int i4 = 0; i4 < currentProps.count; i4++) {
			currentProps.list[i4].update();
			if (!currentProps.list[i4].alive) {
				currentProps.list[i4] = currentProps.list[currentProps.count - 1];
				currentProps.list[currentProps.count - 1] = null;
				currentProps.count--;
				i4--;
			}
		}
		EffectManager currentParticles = particles;
		for (int i2 = 0; i2 < currentParticles.count; i2++) {
			Particle currentParticle = currentParticles.list[i2];
			// Effects age one frame per update and are removed once frame reaches frameCount. For
			// example, a 3-frame effect that starts at frame 0 lasts three updates.
			currentParticle.frame++;
			if (currentParticle.frame >= currentParticle.frameCount) {
				currentParticle.alive = false;
			}
			if (!currentParticles.list[i2].alive) {
				currentParticles.list[i2] = currentParticles.list[currentParticles.count - 1];
				currentParticles.list[currentParticles.count - 1] = null;
				currentParticles.count--;
				i2--;
			}
		}
		present.update();
		// However many events set the flag during one update, sound 5 plays once.
		if (pendingEvent > 0) {
			GameRandom.playSound(5);
			pendingEvent = 0;
		}
		// A delta of zero leaves distance and progress unchanged but re-checks the milestones.
		addDistance(0.0f);
		// The bar slides out when there is no boss, or when phase 2 has run out of hp, and slides
		// in otherwise. Music switches once, when bossSlide lands on 0 or on 10.
		if (bossMaxHp <= 0 || (bossPhase == 2 && bossHp <= 0)) {
			if (bossSlide > 0) {
				bossSlide--;
				if (bossSlide <= 0) {
					GameRandom.switchMusic(GameRandom.normalTrack, GameRandom.loopTrack, GameRandom.bossTrack);
				}
			}
		} else if (bossSlide < 10) {
			bossSlide++;
			if (bossSlide >= 10) {
				GameRandom.switchMusic(GameRandom.bossTrack, GameRandom.loopTrack, GameRandom.normalTrack);
			}
		}
		if (Player.state == 15) {
			if (comboLevel < 3) {
				comboLevel++;
			}
		} else if (comboLevel > 0) {
			comboLevel--;
		}
		// Score achievements unlock once each. One update can pass more than one threshold.
		if (!Achievements.unlocked[16] && score > 100000.0f) {
			Achievements.unlocked[16] = true;
			host.achievements.unlock(26, 240.0f, 60.0f, 20);
		}
		if (!Achievements.unlocked[17] && score > 200000.0f) {
			Achievements.unlocked[17] = true;
			host.achievements.unlock(27, 240.0f, 60.0f, 20);
		}
		if (!Achievements.unlocked[18] && score > 500000.0f) {
			Achievements.unlocked[18] = true;
			host.achievements.unlock(28, 240.0f, 60.0f, 20);
		}
		if (Mode.enabled) {
			// Guide dialogs trigger only while the boss position equals 550 or 1290 exactly. The
			// matching charge is raised to 1 if empty, so the guided button has something to
			// spend.
			if (level == 1 && turrets.boss.position == 550 && MainActivity.guideEnabled) {
				if (rightCharges <= 0) {
					rightCharges = 1;
				}
				host.dialogs.show(2, 20);
			} else if (Mode.stage == 1 && turrets.boss.position == 1290 && MainActivity.guideEnabled) {
				if (leftCharges <= 0) {
					leftCharges = 1;
				}
				host.dialogs.show(3, 20);
			}
		}
		// While turrets and bullets are few (alive turrets plus bullets under 20, and under 4 turrets)
		// or the stage is 1 or lower, the banner holds for hideDelay updates and then slides out
		// 28 px per update. 280 is a multiple of 28, so it lands exactly on 0 after 10 updates.
		if ((TurretManager.aliveCount + bullets.count < 20 && TurretManager.aliveCount < 4) || Mode.stage <= 1) {
			if (bannerSlide > 0) {
				if (hideDelay > 0) {
					hideDelay--;
				} else {
					bannerSlide -= 28;
				}
			} else if (hideDelay < 0) {
				hideDelay++;
			}
		} else if (hideDelay < 0) {
			hideDelay++;
		} else {
			bannerSlide += 28;
			if (bannerSlide >= 280) {
				bannerSlide = 280;
				hideDelay = 50;
			}
		}
	}

}
