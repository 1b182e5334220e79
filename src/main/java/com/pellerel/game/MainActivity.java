/*
 * Sets the static activity and context first, then builds the game view, loads saved state,
 * creates the purchase objects and shows the view. Back goes to the game, and destruction stops
 * the loop and releases music.
 */
package com.pellerel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pellerel.gscg.purchase.PurchaseCallback;

import mm.purchasesdk.Purchase;

/** The start: creates the game view, the saved state and the purchase objects, and passes on Back. */
public class MainActivity extends Activity {
	public static MainActivity instance;
	public static Context context;
	public static Purchase purchase;
	public static PurchaseCallback purchaseCallback;
	/** Makes item 11 grant crystals only. */
	public static boolean crystalOnly = false;
	/** Lets the first play's guide show its notices. */
	public static boolean guideEnabled = true;
	GameRandom game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static code elsewhere, such as the exit panel finishing the activity, reads these.
		instance = this;
		context = this;
		game = new GameRandom(this);
		SaveData.load();
		new PurchaseHelper(game);
		purchase = new Purchase();
		purchaseCallback = new PurchaseCallback();
		setContentView(game);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here, so the default handling never finishes the activity.
			game.onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the loop before the music player is released.
		game.stop();
		if (GameRandom.musicPlayer != null) {
			GameRandom.musicPlayer.release();
			GameRandom.musicPlayer = null;
		}
		// Resets musicTrack to 0 so that no track counts as playing after a restart.
		GameRandom.musicTrack = 0;
		super.onDestroy();
	}
}
