/*
 * Runs the menu as a user would, with taps, slides, the Back key and a restart of the activity. It
 * checks screen states, music, saved unlocks, and that panels release their bitmaps when they
 * close.
 */
package com.pellerel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/** The title, the menu's buttons, and the settings and exit screens it opens. */
public class MenuTest extends GameTest {

	@Test
	public void titleLeadsToTheInteractiveMenuWithItsMusic() {
		start();
		assertEquals(GameRandom.MENU, game.screenState);
		stepUntil(() -> game.menu.state == 4, 100);
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// No music plays before the title tap.
		assertNull(GameRandom.musicPlayer);
		tap(240, 400);
		stepUntil(() -> game.menu.state == 10, 100);
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertTrue(GameRandom.musicPlayer.isPlaying());
		assertEquals(R.raw.music_menu, GameRandom.musicTrack);
	}

	@Test
	public void overlappingRegionsGoToTheFirstButtonTestedAndLockedOptionsShowANotice() {
		toMenu();
		// (370, 680) lies in option one's band and option two's corner: option one is tested first.
		tap(370, 680);
		// The locked option shows message_1 instead of acting, and the menu stays in state 10.
		assertTrue(game.messages.frames > 0);
		assertEquals(game.resources.getString(R.string.message_1), game.messages.text);
		steps(2);
		assertEquals(GameRandom.MENU, game.screenState);
		assertEquals(10, game.menu.state);
		assertEquals(0, MenuScreen.choice);
	}

	@Test
	public void slidingOffAButtonCancelsIt() {
		toMenu();
		touch(MotionEvent.ACTION_DOWN, 220, 750);
		// Moving far off the button drops the press, so releasing back on it later does nothing.
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		touch(MotionEvent.ACTION_UP, 220, 750);
		steps(15);
		assertEquals(10, game.menu.state);
		assertEquals(GameRandom.MENU, game.screenState);
	}

	@Test
	public void savedProgressUnlocksTheSecondOptionAfterARestart() {
		toMenu();
		tap(200, 680);
		// Before saving, a press on option two sets no action, since the option is still locked.
		assertEquals(0, MenuScreen.action);
		GameRandom.savedFirst = 2;
		SaveData.save();
		// The activity is destroyed and savedFirst is cleared in memory, so only the saved
		// preferences can restore it on the next start.
		controller.pause().stop().destroy();
		GameRandom.savedFirst = 0;
		toMenu();
		assertTrue(MenuScreen.optionUnlocked[0]);
		assertFalse(MenuScreen.optionUnlocked[1]);
		// savedFirst 2 gives startLevel 3 and unlocks only the first option.
		assertEquals(3, Mode.startLevel);
		tap(200, 680);
		assertEquals(2, MenuScreen.choice);
		stepUntil(() -> game.screenState == GameRandom.PLAY, 30);
		// Choice 2 plays on stageOne at difficulty 1.
		assertEquals(game.stageOne, game.stage);
		assertEquals(1, Player.difficulty);
	}

	@Test
	public void settingsTurnSoundOffAndOnAndBackReturns() {
		toMenu();
		// The tap at (30, 630) opens settings, which takes effect on the next step.
		tap(30, 630);
		steps(1);
		assertEquals(GameRandom.SETTINGS, game.screenState);
		// Ten steps finish the fade-in before drawing.
		steps(10);
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		SettingsScreen settings = game.settingsScreen;
		// Taps land 5 px inside each button's top-left corner.
		tap(SettingsScreen.OFF_X + 5, SettingsScreen.SOUND_Y + 5);
		assertFalse(GameRandom.soundEnabled);
		assertFalse(GameRandom.musicPlayer.isPlaying());
		tap(SettingsScreen.ON_X + 5, SettingsScreen.SOUND_Y + 5);
		assertTrue(GameRandom.soundEnabled);
		assertTrue(GameRandom.musicPlayer.isPlaying());
		tap(SettingsScreen.BACK_X + 5, SettingsScreen.BACK_Y + 5);
		assertEquals(GameRandom.MENU, game.screenState);
		steps(1);
		// Closing releases the panel's bitmaps by the following step.
		assertNull(settings.button);
		assertNull(settings.image);
	}

	@Test
	public void aHeldSettingsButtonDrawsPressedAndSlidingOffLetsItGo() {
		toMenu();
		tap(30, 630);
		steps(1);
		touch(MotionEvent.ACTION_DOWN, SettingsScreen.OFF_X + 5, SettingsScreen.SOUND_Y + 5);
		// selection follows the press, so the off button draws at half alpha.
		assertEquals(2, game.settingsScreen.selection);
		touch(MotionEvent.ACTION_MOVE, 10, 10);
		touch(MotionEvent.ACTION_UP, SettingsScreen.OFF_X + 5, SettingsScreen.SOUND_Y + 5);
		// The release came after sliding off, so sound stays on and the panel stays open.
		assertTrue(GameRandom.soundEnabled);
		assertEquals(GameRandom.SETTINGS, game.screenState);
	}

	@Test
	public void backOnTheMenuOpensTheExitScreenWhoseButtonsWork() {
		toMenu();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back sets action 1, and the exit screen appears on the next step with its bitmaps
		// loaded.
		assertEquals(1, MenuScreen.action);
		steps(1);
		assertEquals(GameRandom.EXIT, game.screenState);
		assertNotNull(game.exitScreen.yesButton);
		steps(10);
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		tap(ExitScreen.BACK_X + 5, ExitScreen.BUTTON_Y + 5);
		assertEquals(GameRandom.MENU, game.screenState);
		steps(1);
		// The exit screen's back button returns to the menu and drops its bitmaps by the next
		// step.
		assertNull(game.exitScreen.yesButton);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		steps(11);
		// Eleven steps reopen the exit screen and fade it in, and its yes button finishes the
		// activity.
		tap(ExitScreen.YES_X + 5, ExitScreen.BUTTON_Y + 5);
		assertTrue(activity.isFinishing());
	}
}
