/*
 * Holds the per-beam state that GameScene reads and changes directly; a new aura starts alive, at
 * the plane's position.
 */
package com.pellerel.game;

import android.graphics.Bitmap;

/**
 * A beam fired upward from the plane by a bomb. Its type picks how GameScene draws it; it hits the
 * enemies within range of its x, above it.
 */
public final class Aura {
	public float x, y;
	public int type;
	public int phase;
	public float scale;
	public float range = 150.0f;
	public float damage = 2.0f;
	public int ticks;
	public float pulse = 1.0f;
	public int offset;
	public int frame;
	public int subFrame;
	public Bitmap[] frames;
	public float angle;
	public boolean alive = true;

	public Aura(int type, Bitmap[] frames) {
		this.type = type;
		this.frames = frames;
		// Reads the plane's static position when the aura is built, so the beam starts where the
		// plane is at the moment of the bomb tap.
		x = Player.playerX;
		y = Player.playerY;
	}
}
