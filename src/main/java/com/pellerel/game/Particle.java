/*
 * Plain state for one effect; EffectManager maps frame against frameCount to pick the bitmap.
 */
package com.pellerel.game;

/** One running effect of an EffectManager. */
public final class Particle {
	public int frame;
	public int frameCount;
	public boolean alive = true;
	final int kind;
	final float x, y, angle;

	Particle(int kind, float x, float y, float angle, int frameCount) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.angle = angle;
		// frame starts at 0, the kind's first bitmap.
		this.frameCount = frameCount;
	}
}
