/*
 * Wraps one track id. play passes the current track as from, so the switch always happens unless
 * this track is already current.
 */
package com.pellerel.game;

/** A music track that can be switched to. */
public final class Music {
	final int track;

	public Music(int track) {
		this.track = track;
	}

	public void play() {
		GameRandom.switchMusic(track, GameRandom.loopTrack, GameRandom.musicTrack);
	}
}
