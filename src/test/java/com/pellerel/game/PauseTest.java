/*
 * Drives the pause screen through GameTest's play, step, tap and touch helpers, then checks the
 * static state on GameRandom (screenState, soundEnabled, musicPlayer, musicTrack) and fields of
 * the game object. Stage progress is read from game.scene.turrets.boss.position, which must rise
 * during play and hold still while paused. The pause button sits at (450, 30) during play, the
 * sound regions at x 150 and 300 on the band at y 500, and the menu button at (380, 330).
 */
package com.pellerel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/** The pause menu: its button during play, the sound setting, Back to resume, and the way to the menu. */
public class PauseTest extends GameTest {

	/**
	 * Sends only a key-down, with no key-up; the tests rely on this one event to switch PLAY to
	 * PAUSE and PAUSE back to PLAY.
	 */
	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Asserts that the stage does not move on for some steps. */
	void assertStill() {
		// If the boss position moved at all over the five steps, the stage is still running and
		// the assertion fails.
		int position = game.scene.turrets.boss.position;
		steps(5);
		assertEquals(position, game.scene.turrets.boss.position);
	}

	@Test
	public void aPlayerPausesMutesResumesAndLeavesToTheMenu() {
		play();
		steps(3);
		tap(450, 30);
		assertEquals(GameRandom.PAUSE, game.screenState);
		// assertSame needs the very Bitmap object held by the hud, so the pause background shares
		// the hud's first blink frame.
		assertSame(game.hud.blinkFrames[0], game.pause.backgroundBitmap);
		assertNotNull(game.pause.shopIconBitmap);
		assertNotNull(game.pause.soundOffBitmap);
		assertStill();
		// One draw on a 480x800 canvas checks that the pause screen renders with the bitmaps it
		// has just loaded.
		game.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// The two regions set sound rather than toggle it: 300 turns it off and 150 turns it on.
		tap(300, 500);
		assertFalse(GameRandom.soundEnabled);
		tap(150, 500);
		assertTrue(GameRandom.soundEnabled);
		back();
		assertEquals(GameRandom.PLAY, game.screenState);
		int position = game.scene.turrets.boss.position;
		steps(3);
		assertTrue(game.scene.turrets.boss.position > position);
		back();
		assertEquals(GameRandom.PAUSE, game.screenState);
		assertStill();
		// The menu title is still null right after leaving and is only loaded on the first step in
		// MENU, when the menu state is 11.
		assertNull(game.menu.title);
		tap(380, 330);
		assertEquals(GameRandom.MENU, game.screenState);
		assertEquals(0, MenuScreen.action);
		steps(1);
		assertEquals(11, game.menu.state);
		assertNotNull(game.menu.title);
		assertNotNull(game.stageFour.scene.player.image);
		// Within 15 steps the menu reaches state 10, and by then the stage's player image has been
		// released and the menu music is playing.
		stepUntil(() -> game.menu.state == 10, 15);
		assertNull(game.stageFour.scene.player.image);
		assertEquals(R.raw.music_menu, GameRandom.musicTrack);
		assertTrue(GameRandom.musicPlayer.isPlaying());
	}

	@Test
	public void thePauseButtonOpensOnAReleaseOnItAndSlidingOffCancels() {
		play();
		// The first gesture slides off to (300, 200) and comes back for the release, which still
		// cancels; the second moves only 10 px, staying on the button, and pauses.
		touch(MotionEvent.ACTION_DOWN, 450, 30);
		assertEquals(GameRandom.PLAY, game.screenState);
		touch(MotionEvent.ACTION_MOVE, 300, 200);
		touch(MotionEvent.ACTION_UP, 450, 30);
		assertEquals(GameRandom.PLAY, game.screenState);
		touch(MotionEvent.ACTION_DOWN, 450, 30);
		touch(MotionEvent.ACTION_MOVE, 440, 40);
		touch(MotionEvent.ACTION_UP, 440, 40);
		assertEquals(GameRandom.PAUSE, game.screenState);
	}

	@Test
	public void theMenuButtonLeavesOnAReleaseOnItAndSlidingOffCancels() {
		play();
		back();
		touch(MotionEvent.ACTION_DOWN, 380, 330);
		touch(MotionEvent.ACTION_MOVE, 240, 600);
		touch(MotionEvent.ACTION_UP, 380, 330);
		assertEquals(GameRandom.PAUSE, game.screenState);
		// A release on the button with no press on it does nothing either.
		tap(240, 600);
		touch(MotionEvent.ACTION_UP, 380, 330);
		assertEquals(GameRandom.PAUSE, game.screenState);
		// Press, a small move inside the button and a release there make the only gesture here
		// that leaves to the menu.
		touch(MotionEvent.ACTION_DOWN, 380, 330);
		touch(MotionEvent.ACTION_MOVE, 390, 340);
		touch(MotionEvent.ACTION_UP, 390, 340);
		assertEquals(GameRandom.MENU, game.screenState);
	}

	@Test
	public void soundOffPausesTheMusicAndOnRestartsIt() {
		play();
		back();
		assertTrue(GameRandom.musicPlayer.isPlaying());
		// Tapping 300 a second time keeps sound off, which shows the region sets the value and
		// does not flip it.
		tap(300, 500);
		assertFalse(GameRandom.soundEnabled);
		assertFalse(GameRandom.musicPlayer.isPlaying());
		tap(300, 500);
		assertFalse(GameRandom.soundEnabled);
		tap(150, 500);
		assertTrue(GameRandom.soundEnabled);
		// Turning sound back on restarts the music with GameRandom.normalTrack as the track.
		assertTrue(GameRandom.musicPlayer.isPlaying());
		assertEquals(GameRandom.normalTrack, GameRandom.musicTrack);
		// Between the two regions and outside both bands nothing changes.
		tap(240, 500);
		tap(150, 450);
		assertTrue(GameRandom.soundEnabled);
		assertEquals(GameRandom.PAUSE, game.screenState);
	}
}
