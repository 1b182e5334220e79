/*
 * Plain state for a scene's backdrop with no behaviour of its own; GameScene reads and writes
 * every field directly.
 */
package com.pellerel.game;

import android.graphics.Bitmap;

/**
 * The scrolling backdrop of a scene. GameScene loads, resets, moves and draws it: themes 1 and 2
 * scroll decoration pieces, themes 3 and 4 let drops fall.
 */
public final class BackgroundLayer {
	public int theme;
	public Bitmap[] layers;
	public int tileHeight;
	public int tileCount;
	public int speed;
	public float scrollY;
	// [0] layer, [1] x, [2] y, [3] speed
	public int[][] drops = new int[12][4];
	/**
	 * Four decoration pieces, used by the scrolling themes.
	 */
	public ScrollPiece[] pieces = new ScrollPiece[4];
}
