/*
 * Holds a backdrop decoration's kind and y; place picks a kind from 1 to 4 and, for belowY 0, a y
 * between -500 and -200.
 */
package com.pellerel.game;

/** One decoration of a theme 1 or 2 backdrop. Kinds 1 and 2 draw layers 1 and 2, kinds 3 and 4 mirror them. */
public final class ScrollPiece {
	public BackgroundLayer layer;
	public int kind;
	public float y;

	public ScrollPiece(BackgroundLayer layer) {
		this.layer = layer;
	}

	/** Gives the piece a new kind and puts it 200 to 500 px above the given y. */
	public void place(float belowY) {
		set(GameRandom.random.nextInt(4) + 1, belowY - 200.0f - GameRandom.random.nextFloat() * 300.0f);
	}

	public void set(int kind, float y) {
		this.kind = kind;
		this.y = y;
	}
}
