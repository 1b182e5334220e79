/*
 * Cancel-button handler for the purchase dialog. It acts only for item 7; for any other id,
 * cancelling just closes the dialog.
 */
package com.pellerel.game;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {
	private final byte option;

	ResetClickListener(byte option)
	{
		this.option = option;
	}
	
	// Declining the revive offer restarts the current stage.
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (this.option == 7) {
			// The stage is reloaded and the player and scene are reset before start(), so play
			// resumes from a fresh state.
			PurchaseHelper.gameView.stage.load(PurchaseHelper.gameView.stageIndex);
			PurchaseHelper.gameView.player.reset();
			PurchaseHelper.gameView.scene.reset();
			MenuScreen.action = 0;
			GameRandom.updateMusic(GameRandom.musicPlayer, GameRandom.musicTrack,
					GameRandom.musicContext);
			PurchaseHelper.gameView.stage.start();
		}
	}

}
