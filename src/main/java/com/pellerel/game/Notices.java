/*
 * Shows one notice at a time: show looks up the string and sets its point and frame count, update
 * counts down, and draw paints a rounded box with centred text until the count reaches 0.
 */
package com.pellerel.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Numbered notices. The text of notice id is the string resource named prefix + id; the newest
 * notice shows for its frames, centred on its point.
 */
public class Notices {
	final GameRandom game;
	final String prefix;
	String text;
	float x, y;
	int frames;

	public Notices(GameRandom game, String prefix) {
		this.game = game;
		this.prefix = prefix;
	}

	public void show(int id, int frames) {
		// Defaults to the centre of the 480 x 800 canvas.
		show(id, 240.0f, 400.0f, frames);
	}

	public void show(int id, float x, float y, int frames) {
		// Finds the resource by name: prefix message_ with id 3 looks up message_3.
		text = game.resources.getString(
				game.resources.getIdentifier(prefix + id, "string", game.getContext().getPackageName()));
		this.x = x;
		this.y = y;
		// A new notice replaces any still showing.
		this.frames = frames;
	}

	public void update() {
		if (frames > 0) {
			frames--;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		if (frames <= 0) {
			return;
		}
		paint.setTextSize(24.0f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The box reaches 16 px past each side of the text.
		float half = paint.measureText(text) / 2.0f + 16.0f;
		paint.setColor(0xCC202040);
		// The box runs from 26 px above the baseline to 18 px below it.
		canvas.drawRoundRect(new RectF(x - half, y - 26.0f, x + half, y + 18.0f), 10.0f, 10.0f, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawText(text, x, y, paint);
		// Resets the alignment, since the paint is shared with later draws.
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
