/*
 * Holds a single static flag, which GameTest clears before every test.
 */
package com.pellerel.game;

/** Set once a revive has been bought. */
public final class ReviveState {
	public static boolean revived = false;
}
