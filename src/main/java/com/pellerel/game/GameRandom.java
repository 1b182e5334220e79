/*
 * Builds the sound pool, notices, stages, panels and menu, then posts itself to start a loop that
 * repeats every STEP_MS. Each step, update, draw and touch dispatch on the shared screenState,
 * which panels and Player change directly to switch screens. Notices, achievements and the flash
 * overlay update and draw above every screen. Music and progress helpers are static, so other
 * classes call them without holding the view.
 */
package com.pellerel.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The game view. It owns every screen and runs the loop on the main thread's Handler: each step
 * updates, then draws, the screen that screenState names, on a 480 x 800 canvas scaled to the view.
 */
public final class GameRandom extends View implements Runnable {
	/**
	 * Screen codes stored in screenState; a value with no case below is neither updated, drawn
	 * (beyond overlays) nor touched.
	 */
	public static final int WAVE = 5, MENU = 10, SETTINGS = 12, PLAY = 20, PAUSE = 21, EXIT = 30;
	/**
	 * About 30 steps per second.
	 */
	static final int STEP_MS = 33;

	public static Random random = new Random();
	public static GameRandom instance;
	/** Set while an aura fires. */
	public static boolean dimmed = false;
	public static boolean soundEnabled = true;
	/**
	 * Only slots 1, 5, 6 and 7 are loaded; playSound with another index passes a 0 id.
	 */
	static SoundPool soundPool;
	static final int[] sounds = new int[8];
	public static MediaPlayer musicPlayer;
	public static int musicTrack;
	public static Context musicContext;
	public static int normalTrack = R.raw.music_normal;
	public static boolean loopTrack = true;
	public static int bossTrack = R.raw.music_boss;
	/** Saved progress: the furthest level won in the main option, the same in the second, and 1 once the guide is done. */
	public static int savedFirst, savedSecond, savedThird;

	public Resources resources;
	public HudAssets hud;
	public Achievements achievements;
	public Notices messages, dialogs;
	public Hint effects;
	public int delay;
	public Music music;
	public Stage stageOne, stageTwo, stageThree, stageFour, stage;
	public int stageIndex;
	public ExitScreen exitScreen;
	public SettingsScreen settingsScreen;
	public int screenState;
	public Player player;
	public GameScene scene;
	MenuScreen menu;
	PauseScreen pause;
	Wave wave;
	int lastState;
	final Paint paint = new Paint();
	final Handler handler = new Handler(Looper.getMainLooper());

	public GameRandom(Context context) {
		super(context);
		// Set first so static code reached during construction can find the view.
		instance = this;
		resources = context.getResources();
		musicContext = context;
		// At most four sounds play at once.
		soundPool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		sounds[1] = soundPool.load(context, R.raw.sound1, 1);
		sounds[5] = soundPool.load(context, R.raw.sound5, 1);
		sounds[6] = soundPool.load(context, R.raw.sound6, 1);
		sounds[7] = soundPool.load(context, R.raw.sound7, 1);
		hud = new HudAssets(this);
		achievements = new Achievements(this);
		messages = new Notices(this, "message_");
		dialogs = new Notices(this, "dialog_");
		effects = new Hint();
		music = new Music(R.raw.music_menu);
		stageOne = new Stage(this, 1);
		stageTwo = new Stage(this, 2);
		stageThree = new Stage(this, 3);
		stageFour = new Stage(this, 4);
		exitScreen = new ExitScreen(this);
		settingsScreen = new SettingsScreen(this);
		pause = new PauseScreen(this);
		wave = new Wave(this);
		wave.backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.wave_bg);
		wave.frameBitmap = BitmapFactory.decodeResource(resources, R.drawable.wave_frame);
		wave.iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.wave_icon);
		menu = new MenuScreen(this);
		menu.loadBitmaps(resources);
		menu.start();
		// The first post starts the loop; each run reposts itself until stop removes it.
		handler.post(this);
	}

	/** One step of the loop. */
	@Override
	public void run() {
		// invalidate only schedules onDraw, so drawing follows the update on the same main thread.
		update();
		invalidate();
		handler.postDelayed(this, STEP_MS);
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	void update() {
		// Back from play, the menu reloads its bitmaps and fades in.
		if (screenState == MENU && (lastState == PLAY || lastState == PAUSE)) {
			menu.reloadBitmaps(resources);
			menu.restart();
			music.play();
		}
		// Recorded every step, so the menu reload runs only on the first step after leaving play
		// or pause.
		lastState = screenState;
		switch (screenState) {
		case MENU:
			menu.update();
			break;
		case SETTINGS:
			settingsScreen.update();
			break;
		case EXIT:
			exitScreen.update();
			break;
		case PLAY:
			// A run that ended waits, frozen, for the revive offer to be answered.
			if (!Player.frozen) {
				// Distance grows by the backdrop's speed each unfrozen step, before the scene
				// moves.
				scene.addDistance(scene.background.speed);
				scene.update();
			}
			break;
		case WAVE:
			// The scene keeps moving behind the wave panel. When wave.update reports it is done,
			// the stage loads the current level and starts.
			scene.update();
			if (wave.update()) {
				stage.load(GameScene.level);
				stage.start();
			}
			break;
		}
		// These run in every state, including PAUSE, which has no update case, so notices and the
		// flash count down while the scene stands still.
		messages.update();
		dialogs.update();
		achievements.update();
		effects.update();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Everything below draws in 480 x 800 units stretched to the view, so each axis scales on
		// its own.
		canvas.scale(getWidth() / 480.0f, getHeight() / 800.0f);
		canvas.drawColor(0xFF000000);
		switch (screenState) {
		case MENU:
			menu.draw(canvas, paint);
			break;
		case SETTINGS:
			settingsScreen.draw(canvas, paint);
			break;
		case EXIT:
			exitScreen.draw(canvas, paint);
			break;
		case PLAY:
			scene.draw(canvas, paint);
			break;
		case PAUSE:
			pause.draw(canvas, paint);
			break;
		case WAVE:
			scene.draw(canvas, paint);
			wave.draw(canvas, paint);
			break;
		}
		// Overlays are drawn after the screen so they sit on top; restore then drops the scale.
		effects.draw(canvas);
		messages.draw(canvas, paint);
		dialogs.draw(canvas, paint);
		achievements.draw(canvas, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps view pixels back to canvas units: on a 1080 px wide view, x = 540 becomes 240.
		float x = event.getX() * 480.0f / getWidth();
		float y = event.getY() * 800.0f / getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			switch (screenState) {
			case MENU:
				menu.onPress(x, y);
				break;
			case SETTINGS:
				settingsScreen.onPress(x, y);
				break;
			case EXIT:
				exitScreen.onPress(x, y);
				break;
			case PLAY:
				scene.onTouch(x, y);
				break;
			case PAUSE:
				pause.onPress(x, y);
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (screenState) {
			case MENU:
				menu.clearTouchFlags(x, y);
				break;
			case SETTINGS:
				settingsScreen.onMove(x, y);
				break;
			case EXIT:
				exitScreen.onMove(x, y);
				break;
			case PLAY:
				scene.onMove(x, y);
				break;
			case PAUSE:
				pause.onMove(x, y);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (screenState) {
			case MENU:
				menu.onRelease(x, y);
				break;
			case SETTINGS:
				settingsScreen.onRelease(x, y);
				break;
			case EXIT:
				exitScreen.onRelease(x, y);
				break;
			case PLAY:
				scene.onRelease(x, y);
				break;
			case PAUSE:
				pause.onRelease(x, y);
				break;
			}
			break;
		}
		// Every touch is consumed, so no later handler sees it.
		return true;
	}

	/** The Back key goes to the screen showing: the menu's reset, back to the menu, pause, or resume. */
	public void onBack() {
		switch (screenState) {
		case MENU:
			// A press at a point far off the canvas.
			menu.onPress(-100, -100);
			break;
		case SETTINGS:
			settingsScreen.close();
			break;
		case EXIT:
			exitScreen.close();
			break;
		case PLAY:
			// Hands the HUD bitmaps to the pause panel and switches to PAUSE.
			hud.open();
			break;
		case PAUSE:
			screenState = PLAY;
			break;
		}
	}

	public static void playSound(int sound) {
		if (soundEnabled && soundPool != null) {
			// Full left and right volume, priority 0, no loop, normal rate.
			soundPool.play(sounds[sound], 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	/** Switches the music from the track from to the track to; nothing changes if from is not playing. */
	public static void switchMusic(int to, boolean loop, int from) {
		// Does nothing unless the from track is the current one and the target differs.
		if (musicTrack != from || to == from) {
			return;
		}
		if (musicPlayer != null) {
			// The old player is released before the new one is created.
			musicPlayer.release();
			musicPlayer = null;
		}
		musicTrack = to;
		loopTrack = loop;
		// musicPlayer is null here, so updateMusic creates a fresh player for the new track.
		updateMusic(musicPlayer, musicTrack, musicContext);
	}

	/** Starts the track, or goes on with the player, while sound is on; pauses it while sound is off. */
	public static void updateMusic(MediaPlayer player, int track, Context context) {
		if (soundEnabled) {
			if (player == null) {
				// MediaPlayer.create answers null when the track cannot be played.
				player = MediaPlayer.create(context, track);
				if (player == null) {
					return;
				}
				// Looping follows loopTrack as set by the latest switch.
				player.setLooping(loopTrack);
				musicPlayer = player;
			}
			if (!player.isPlaying()) {
				player.start();
			}
		} else if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/** Applies saved progress: where the main option starts, which options are unlocked, and whether the guide runs. */
	public static void loadProgress(int first, int second, int third) {
		// The main option starts one level past the furthest won: saved 2 starts at 3, and saved 0
		// starts at 1.
		Mode.startLevel = first + 1;
		MenuScreen.optionUnlocked[0] = first >= 1;
		MenuScreen.optionUnlocked[1] = second >= 1;
		// The guide runs only while third is 0.
		Mode.enabled = third == 0;
	}
}
