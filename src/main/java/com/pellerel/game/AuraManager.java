/*
 * A fixed pool of eight auras filled from index 0, with count as the number in use.
 */
package com.pellerel.game;

import android.graphics.Bitmap;

/** The plane's auras. GameScene grows, fires, shrinks and draws them. */
public final class AuraManager {
	public Bitmap[] bitmaps = new Bitmap[5];
	public Aura[] list = new Aura[8];
	public int count;
}
