/*
 * Wraps Canvas drawing with a shared Matrix for mirrored, rotated and scaled draws, a cropped
 * draw, and cached number bitmaps built from a ten-digit strip.
 */
package com.pellerel.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * Static drawing helpers. Every transform places the bitmap so that its pivot lands on (x, y).
 */
public final class BitmapDraw {
	/**
	 * One matrix is reset and rebuilt by every transform call, so these helpers are not meant to
	 * run on several threads at once.
	 */
	private static final Matrix matrix = new Matrix();
	// Number bitmaps made by digit(), kept until the next reset() so a frame drawn twice reuses them.
	private static final HashMap<String, Bitmap> numbers = new HashMap<String, Bitmap>();

	/** Draws b mirrored left to right, in the same rectangle a plain draw at (x, y) would fill. */
	public static void drawFlippedX(Canvas c, Bitmap b, float x, float y, Paint p) {
		matrix.reset();
		// Scaling by -1 mirrors about x = 0, so the image spans -w to 0; the translate by x + w
		// moves it back to x to x + w. For example, w = 40 and x = 100 gives -40..0, then
		// 100..140.
		matrix.postScale(-1.0f, 1.0f);
		matrix.postTranslate(x + b.getWidth(), y);
		c.drawBitmap(b, matrix, p);
	}

	/** Draws b mirrored top to bottom, in the same rectangle a plain draw at (x, y) would fill. */
	public static void drawFlippedY(Canvas c, Bitmap b, float x, float y, Paint p) {
		matrix.reset();
		// Same idea vertically: after the flip the rows span -h to 0, and adding h puts them back
		// at y to y + h.
		matrix.postScale(1.0f, -1.0f);
		matrix.postTranslate(x, y + b.getHeight());
		c.drawBitmap(b, matrix, p);
	}

	/** Rotates b by degrees about its point (pivotX, pivotY), which lands on (x, y). */
	public static void drawRotated(Canvas c, Bitmap b, float x, float y, float degrees, float pivotX, float pivotY,
			Paint p) {
		matrix.reset();
		// Post operations apply in call order: move the pivot to the origin, rotate there, then
		// move the pivot onto (x, y). Swapping the steps would rotate about the bitmap's corner
		// instead.
		matrix.postTranslate(-pivotX, -pivotY);
		matrix.postRotate(degrees);
		matrix.postTranslate(x, y);
		c.drawBitmap(b, matrix, p);
	}

	/** Scales b by (sx, sy) about its point (pivotX, pivotY), which lands on (x, y). */
	public static void drawScaled(Canvas c, Bitmap b, float x, float y, float pivotX, float pivotY, float sx,
			float sy, Paint p) {
		matrix.reset();
		// The pivot is moved to the origin before scaling, so it stays fixed while the image grows
		// or shrinks around it.
		matrix.postTranslate(-pivotX, -pivotY);
		matrix.postScale(sx, sy);
		matrix.postTranslate(x, y);
		c.drawBitmap(b, matrix, p);
	}

	/** Draws the top height rows of b at (x, y). */
	public static void drawSection(Canvas c, Bitmap b, float x, float y, int height, Paint p) {
		// A zero or negative height draws nothing.
		if (height <= 0) {
			return;
		}
		// The destination is cast to int, so a fractional x or y is truncated before drawing.
		c.drawBitmap(b, new Rect(0, 0, b.getWidth(), height),
				new Rect((int) x, (int) y, (int) x + b.getWidth(), (int) y + height), p);
	}

	/**
	 * A bitmap of value written with the ten equal cells of strip (0 to 9 from the left), each digit
	 * placed spacing pixels after the previous one ends.
	 */
	public static Bitmap digit(Bitmap strip, int value, int spacing) {
		// Negative values are drawn as 0.
		String text = Integer.toString(Math.max(value, 0));
		// The key joins the strip's identity, the text and the spacing, so the same value drawn
		// from two strips or with two spacings gets separate bitmaps.
		String key = System.identityHashCode(strip) + ":" + text + ":" + spacing;
		Bitmap number = numbers.get(key);
		if (number == null) {
			// Cell width is truncated; for example, a 205 px strip gives 20 px cells.
			int cell = strip.getWidth() / 10;
			int step = cell + spacing;
			// Width covers n cells and n - 1 gaps. For "305" with 20 px cells and spacing 2, that
			// is 22 * 2 + 20 = 64 px.
			number = Bitmap.createBitmap(step * (text.length() - 1) + cell, strip.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(number);
			for (int i = 0; i < text.length(); i++) {
				// Maps the character '0'..'9' to its cell index 0..9.
				int d = text.charAt(i) - '0';
				canvas.drawBitmap(strip, new Rect(d * cell, 0, d * cell + cell, strip.getHeight()),
						new Rect(i * step, 0, i * step + cell, strip.getHeight()), null);
			}
			// Cached entries stay until reset(), so the map grows with each new value drawn
			// between resets.
			numbers.put(key, number);
		}
		return number;
	}

	/** Drops the number bitmaps made since the last call. */
	public static void reset() {
		numbers.clear();
	}
}
