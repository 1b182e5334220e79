/*
 * Keeps a single flash in static fields, so a new effect replaces one still showing.
 */
package com.pellerel.game;

import android.graphics.Canvas;

/** A full-screen flash for some frames: kind 1 a bomb, 2 a shield or the gift, 5 a purchase. */
public final class Hint {
	/**
	 * RGB per kind with no alpha; kinds 0, 3 and 4 would be black.
	 */
	static final int[] COLORS = { 0, 0xFFFFFF, 0x00E0FF, 0, 0, 0xFFD000 };
	public static int kind = 0;
	public static int frames = 0;

	public void addEffect(int kind, int frames) {
		Hint.kind = kind;
		Hint.frames = frames;
	}

	public void update() {
		if (frames > 0) {
			frames--;
		}
	}

	/** Fades out as its frames run down. */
	public void draw(Canvas canvas) {
		if (frames > 0 && kind < COLORS.length) {
			// Alpha is frames * 8 capped at 160: 30 frames gives 160, and 10 frames gives 80.
			canvas.drawColor((Math.min(frames * 8, 160) << 24) | COLORS[kind]);
		}
	}
}
