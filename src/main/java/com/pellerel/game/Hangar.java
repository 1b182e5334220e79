/*
 * Three shared purchase flags, one per plane.
 */
package com.pellerel.game;

/** The planes bought. */
public final class Hangar {
	public static boolean[] planeUnlocked = new boolean[3];
}
