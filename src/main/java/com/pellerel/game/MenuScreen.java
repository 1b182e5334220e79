/*
 * Runs an animated title menu as a state machine counted in frames. update() advances `state` and
 * `frame` once per tick, and draw() renders what the current state shows. States 0 through 9 play
 * the intro: backdrop, sliding title, a pulsing logo that waits for a tap, a fade to the menu
 * background, then fading-in buttons. State 10 takes input. onPress, clearTouchFlags and onRelease
 * share per-button pressed flags, so an action normally needs the press and the release on the
 * same region. onRelease records the result in the static `action`, and update() carries it out:
 * opening the exit or settings screen from state 10, or in state 11 fading out, then loading and
 * starting one of four stages.
 */
package com.pellerel.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class MenuScreen{
    /**
     * backdrop and logo are drawn only in the intro states 0 to 6, and state 10 drops them, so
     * they must be loaded before the intro runs.
     */
    Bitmap backdrop, title, logo, button, buttonPressed, lock, dot;
    /**
     * Decoded once in the constructor and shared statically; states 7 onward draw this instead of
     * backdrop.
     */
    public static Bitmap background;
    Bitmap[] optionIdle, optionActive;
    /**
     * state selects the phase (0 to 11) and frame counts ticks within it; several phases also turn
     * frame into paint alpha.
     */
    int state, frame, alpha, fadeStep;
    /**
     * Index 0 gates option one and index 1 gates option two; while locked, releasing on them shows
     * a message instead of starting a stage.
     */
    public static boolean optionUnlocked[] = new boolean[2];
    boolean blinking;
    private boolean optionThreePressed, optionFourPressed, startPressed, optionOnePressed,
    		optionTwoPressed, resetPressed;
    /**
     * onRelease sets this to 1 for option four and 2 for option one; the other options leave it
     * unchanged.
     */
    public static byte choice = 0;
    /**
     * Set by onRelease and consumed by update(): 0 means nothing pending, 1 opens the exit screen,
     * 2 opens settings, and 3 to 6 each start a stage.
     */
    public static int action;
    GameRandom game;

	public MenuScreen(GameRandom game) {
    	optionThreePressed = false;
    	optionFourPressed = false;
    	startPressed = false;
    	optionOnePressed = false;
    	optionTwoPressed = false;
    	resetPressed = false;
    	optionIdle = new Bitmap[4];
    	optionActive = new Bitmap[4];
    	this.game = game;
    	background = BitmapFactory.decodeResource(this.game.resources, R.drawable.sl_background);
    }

    /**
     * Returns a new filtered bitmap at 1.5 times the size, e.g. a 40-pixel-wide image becomes 60
     * wide.
     */
    static private Bitmap scaleUp(Bitmap b){
		Matrix m = new Matrix();
		m.postScale(1.5f, 1.5f);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	/**
	 * Shrinks by 1 percent through a matrix with filtering, so a 100-pixel-wide image becomes 99
	 * wide.
	 */
	static private Bitmap scaleDown(Bitmap b){
		Matrix m = new Matrix();
		m.postScale(0.99f, 0.99f);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	/**
	 * dot and the static background are not cleared here; everything else must be reloaded before
	 * drawing a state that uses it.
	 */
	public void clearBitmaps() {
        backdrop = null;
        button = null;
        buttonPressed = null;
        lock = null;
        title = null;
        logo = null;
        for (int i = 0; i < optionIdle.length; i++) {
        	optionIdle[i] = null;
        	optionActive[i] = null;
        }
	}

	/**
	 * Reacts only in state 4, where any tap starts the fade toward the menu, and in state 10,
	 * where it marks which button is held. The else-if order decides overlapping regions: (370,
	 * 680) lies inside both the option-one and option-two areas but sets only optionOnePressed.
	 */
	public void onPress(float x, float y) {
        switch (state) {
            case 4:
            	GameRandom.playSound(1);
            	frame = 0;
            	state = 5;
                break;
            case 10:
                if (x > 7 && y > 615 && y < 655 && x < 67){
                	startPressed = true;
                	GameRandom.playSound(1);
                } else if (x == -100 && y == -100){
                	resetPressed = true;
                	GameRandom.playSound(1);
                    onRelease(-100, -100);
                } else if (x > 185 && x < 255 && y > 705){
                	optionFourPressed = true;
                	GameRandom.playSound(1);
                }else if (x > 70 && x < 385 && y > 668 && y < 690){
                	optionOnePressed = true;
                	GameRandom.playSound(1);
                } else if(x > 359 && y > 670){
                	optionTwoPressed = true;
                	GameRandom.playSound(1);
                } else if (x < 67 && y > 670) {
                	optionThreePressed = true;
                	GameRandom.playSound(1);
                }
                break;
		}
	}

	/**
	 * The start button is enlarged, and the dot and option bitmaps are shrunk, after decoding. The
	 * draw positions below assume these scaled sizes.
	 */
	public void loadBitmaps(Resources res) {
        backdrop = BitmapFactory.decodeResource(res, R.drawable.sl_background);
        title = BitmapFactory.decodeResource(res, R.drawable.sl_name);
        logo = BitmapFactory.decodeResource(res, R.drawable.sl_dian);
        button = BitmapFactory.decodeResource(res, R.drawable.menu_an31);
        buttonPressed = BitmapFactory.decodeResource(res, R.drawable.menu_an32);
        button = scaleUp(button);
		buttonPressed = scaleUp(buttonPressed);
        lock = BitmapFactory.decodeResource(res, R.drawable.menu_suo);
        dot = BitmapFactory.decodeResource(res, R.drawable.di);
        optionIdle[0] = BitmapFactory.decodeResource(res, R.drawable.menu_an61);
        optionIdle[1] = BitmapFactory.decodeResource(res, R.drawable.menu_an71);
        optionIdle[2] = BitmapFactory.decodeResource(res, R.drawable.menu_an81);
        optionIdle[3] = BitmapFactory.decodeResource(res, R.drawable.menu_an1_1);
        optionActive[0] = BitmapFactory.decodeResource(res, R.drawable.menu_an62);
        optionActive[1] = BitmapFactory.decodeResource(res, R.drawable.menu_an72);
        optionActive[2] = BitmapFactory.decodeResource(res, R.drawable.menu_an82);
        optionActive[3] = BitmapFactory.decodeResource(res, R.drawable.menu_an52);
        dot = scaleDown(dot);
        optionIdle[0] = scaleDown(optionIdle[0]);
		optionIdle[1] = scaleDown(optionIdle[1]);
		optionIdle[2] = scaleDown(optionIdle[2]);
		optionIdle[3] = scaleDown(optionIdle[3]);
		optionActive[0] = scaleDown(optionActive[0]);
		optionActive[1] = scaleDown(optionActive[1]);
		optionActive[2] = scaleDown(optionActive[2]);
		optionActive[3] = scaleDown(optionActive[3]);
	}

	/**
	 * Only renders; frame advances in update(). Each case draws the bitmaps its phase needs, and
	 * alpha changes are undone with setAlpha(255) so later draws stay opaque.
	 */
	public void draw(Canvas c, Paint p) {
        switch (state) {
        case 0:
            c.drawBitmap(backdrop, 0, 0, p);
            break;
        case 1:
            c.drawBitmap(backdrop, 0, 0, p);
            break;
        case 2:
            c.drawBitmap(backdrop, 0, 0, p);
            // The title drops 18 pixels a frame from y = -120, reaching 78 at frame 11. Frames 12
            // to 14 then pull it back 6 pixels each, through 72 and 66 to 60, the resting y used
            // by the later states.
            if (frame < 12)
                c.drawBitmap(title, 30, -120 + frame * 18, p);
            else if (frame < 15)
                c.drawBitmap(title, 30, 78 - ((frame % 10) - 1) * 6, p);
            break;
        case 3:
            c.drawBitmap(backdrop, 0, 0, p);
            c.drawBitmap(title, 30, 60, p);
            break;
        case 4:
            c.drawBitmap(backdrop, 0, 0, p);
            c.drawBitmap(title, 30, 60, p);
            // frame oscillates between 0 and 25 in state 4, so the logo pulses between alpha 0 and
            // 250.
            p.setAlpha(10 * frame);
            c.drawBitmap(logo, 120, 670, p);
            p.setAlpha(255);
            break;
        // Draws nothing while update() counts 11 ticks before loading progress.
        case 5:
        	break;
        case 6:
            // frame counts down from 10 here, fading backdrop and logo from alpha 250 to 0 while
            // the title stays opaque.
            p.setAlpha(25 * frame);
            c.drawBitmap(backdrop, 0, 0, p);
            p.setAlpha(255);
            c.drawBitmap(title, 30, 60, p);
            p.setAlpha(25 * frame);
            c.drawBitmap(logo, 120, 670, p);
            p.setAlpha(255);
            break;
        case 7:
            // frame counts up here, fading the static background in over the cleared backdrop.
            p.setAlpha(25 * frame);
            c.drawBitmap(background, 0, 0, p);
            p.setAlpha(255);
            c.drawBitmap(title, 30, 60, p);
            break;
        case 8:
            c.drawBitmap(background, 0,0, p);
            c.drawBitmap(title, 30, 60, p);
            p.setAlpha(25 * frame);
            c.drawBitmap(button, 9, 615, p);
            p.setAlpha(255);
            break;
        case 9:
            c.drawBitmap(background, 0, 0, p);
            c.drawBitmap(title, 30, 60, p);
            c.drawBitmap(button, 9, 615, p);
            c.drawBitmap(optionIdle[0], 79, 608, p);
            c.drawBitmap(optionIdle[1], 359, 674, p);
            c.drawBitmap(optionIdle[2], 0, 676, p);
            c.drawBitmap(optionIdle[3], 192, 707, p);
            p.setAlpha(255);
            break;
        case 10:
            // Intro-only bitmaps are released on entering the interactive menu; reloadBitmaps
            // therefore leaves them out.
            backdrop = null;
            logo = null;
            c.drawBitmap(background, 0, 0, p);
            c.drawBitmap(title, 30, 60, p);
            c.drawBitmap(button, 9, 615, p);
            if (startPressed)
            	c.drawBitmap(buttonPressed, 9, 615, p);
            else
            	c.drawBitmap(button, 9, 615, p);
            // Options one and two show their pressed image only when unlocked, so a tap on a
            // locked option gives no visual press.
            if (optionOnePressed && optionUnlocked[0])
            	c.drawBitmap(optionActive[0], 79, 608, p);
            else
            	c.drawBitmap(optionIdle[0], 79, 608, p);
            if (optionTwoPressed && optionUnlocked[1])
            	c.drawBitmap(optionActive[1], 359, 674, p);
            else
            	c.drawBitmap(optionIdle[1], 359, 674, p);
            if (optionThreePressed)
            	c.drawBitmap(optionActive[2], 0, 676, p);
            else
            	c.drawBitmap(optionIdle[2], 0, 676, p);
            if (optionFourPressed)
            	c.drawBitmap(optionActive[3], 192, 707, p);
            else
            	c.drawBitmap(optionIdle[3], 192, 707, p);
            break;
        case 11:
            p.setAlpha(25 * frame);
            c.drawBitmap(background, 0, 0, p);
            c.drawBitmap(title, 30, 60, p);
            c.drawBitmap(button, 9, 615, p);
            c.drawBitmap(optionIdle[0], 79, 608, p);
            c.drawBitmap(optionIdle[1], 359, 674, p);
            c.drawBitmap(optionIdle[2], 0, 676, p);
            c.drawBitmap(optionIdle[3], 192, 707, p);
            p.setAlpha(255);
            break;
        default:
            break;
		}
	}

	/**
	 * Restarts the full intro from state 0 and makes the menu the active screen.
	 */
	public void start() {
        state = 0;
        frame = 0;
        game.stageTwo.reset();
        alpha = 255;
        fadeStep = 15;
        game.screenState = GameRandom.MENU;
	}

	/**
	 * Turns a release into an action only if that region's pressed flag is still set. Stage
	 * options also set state 11 with frame 11, which starts the fade-out countdown in update().
	 */
	public void onRelease(float x, float y) {
        switch (state) {
        case 10:
            if (x > 7 && y > 615 && y < 655 && x < 67){
                if (startPressed){
                	startPressed = false;
                	action = 2;
                }
            } else if (x == -100 && y == -100){
            	if (resetPressed){
            		action = 1;
            		resetPressed = false;
            	}
            } else if (x > 185 && x < 255 && y > 705){
                if (optionFourPressed){
                	optionFourPressed = false;
                	choice = 1;
                	action = 4;
                	// Starting frame at 11 gives update() one tick (frame 10) to load the stage
                	// before the fade continues down.
                	state = 11;
                	frame = 11;
                }
            } else if (x > 70 && x < 385 && y > 668 && y < 690) {
            	if (optionUnlocked[0] && optionOnePressed){
            		optionOnePressed = false;
            		choice = 2;
            		action = 6;
                	state = 11;
                	frame = 11;
            	}else if (!optionUnlocked[0] && optionOnePressed)
                	game.messages.show(1, 240,380, 10);
            	// The flag is cleared on every release in this region, whether or not it is
            	// unlocked, so the pressed image does not stick.
            	optionOnePressed = false;
            } else if (x > 359 && y > 670) {
            	if (optionUnlocked[1] && optionTwoPressed){
            		optionTwoPressed = false;
            		action = 5;
                	state = 11;
                	frame = 11;
            	}else if (!optionUnlocked[1] && optionTwoPressed)
                	game.messages.show(1, 240,380, 10);
            	optionTwoPressed = false;
            } else if (x < 67 && y > 670) {
                if (optionThreePressed){
                	optionThreePressed = false;
                	action = 3;
                	state = 11;
                	frame = 11;
                }
            }
            break;
        default:
            break;
        }
	}

	/**
	 * Like loadBitmaps but skips backdrop and logo, which only the intro states draw.
	 */
	public void reloadBitmaps(Resources res) {
        title = BitmapFactory.decodeResource(res, R.drawable.sl_name);
        button = BitmapFactory.decodeResource(res, R.drawable.menu_an31);
        buttonPressed = BitmapFactory.decodeResource(res, R.drawable.menu_an32);
        button = scaleUp(button);
		buttonPressed = scaleUp(buttonPressed);
        lock = BitmapFactory.decodeResource(res, R.drawable.menu_suo);
        dot = BitmapFactory.decodeResource(res, R.drawable.di);
        optionIdle[0] = BitmapFactory.decodeResource(res, R.drawable.menu_an61);
        optionIdle[1] = BitmapFactory.decodeResource(res, R.drawable.menu_an71);
        optionIdle[2] = BitmapFactory.decodeResource(res, R.drawable.menu_an81);
        optionIdle[3] = BitmapFactory.decodeResource(res, R.drawable.menu_an1_1);
        optionActive[0] = BitmapFactory.decodeResource(res, R.drawable.menu_an62);
        optionActive[1] = BitmapFactory.decodeResource(res, R.drawable.menu_an72);
        optionActive[2] = BitmapFactory.decodeResource(res, R.drawable.menu_an82);
        optionActive[3] = BitmapFactory.decodeResource(res, R.drawable.menu_an52);
        dot = scaleDown(dot);
        optionIdle[0] = scaleDown(optionIdle[0]);
		optionIdle[1] = scaleDown(optionIdle[1]);
		optionIdle[2] = scaleDown(optionIdle[2]);
		optionIdle[3] = scaleDown(optionIdle[3]);
		optionActive[0] = scaleDown(optionActive[0]);
		optionActive[1] = scaleDown(optionActive[1]);
		optionActive[2] = scaleDown(optionActive[2]);
		optionActive[3] = scaleDown(optionActive[3]);
	}

	/**
	 * Skips the intro and enters state 11 with frame 0; with action 0 this fades the menu back in
	 * and then returns to state 10.
	 */
	public void restart() {
        state = 11;
        frame = 0;
        alpha = 255;
        fadeStep = 15;
        game.screenState = GameRandom.MENU;
	}

	// Cancels a pressed flag once the touch has moved off its button.
	public void clearTouchFlags(float x, float y) {
		// Because the branches are chained, at most one flag is cleared per call, the first whose
		// region no longer contains the touch.
		switch (state) {
        case 10:
            if (!(x > 7 && y > 615 && y < 655 && x < 67) && startPressed){
                startPressed = false;
            }else if (!(x > 185 && x < 255 && y > 705) && optionFourPressed){
                optionFourPressed = false;
            }else if (!(x > 70 && x < 385 && y > 668 && y < 690) && optionOnePressed) {
            	optionOnePressed = false;
            }else if (!(x > 359 && y > 670) && optionTwoPressed) {
            	optionTwoPressed = false;
            } else if (!(x < 67 && y > 670) && optionThreePressed) {
                optionThreePressed = false;
            }
            break;
        default:
            break;
		}
	}

	/**
	 * Called once per tick. The intro states count frame up to a limit, then reset it and move to
	 * the next state; states 10 and 11 act on `action`.
	 */
	public void update() {
        switch (state) {
        case 0:
            frame++;
            if (frame > 10){
                frame = 0;
                state = 1;
            }
            break;
        case 1:
            frame++;
            if (frame > 14){
                frame = 0;
                state = 2;
            }
            break;
        case 2:
            frame++;
            if (frame > 14){
            	frame = 0;
                state = 3;
            }
            break;
        case 3:
            frame++;
            if (frame > 10){
            	frame = 0;
            	state = 4;
            }
            break;
        case 4:
            // Ping-pongs frame between 0 and 25 to drive the logo pulse until a tap moves to state
            // 5.
            if (blinking){
                frame--;
                if (frame <= 0)
                    blinking = false;
            }else{
                frame++;
                if (frame >= 25)
                    blinking = true;
            }
            break;
        case 5:
        	frame++; 
            if (frame > 10){
          	  state = 6;
          	  frame = 10;
          	  // Progress is loaded while the screen is blank, just before the backdrop starts
          	  // fading out.
          	  GameRandom.loadProgress(GameRandom.savedFirst, GameRandom.savedSecond, GameRandom.savedThird);
            }
            break;
        case 6:
            frame--;
            if (frame <= 0){
            	frame = 0;
                state = 7;
            }
            break;
        case 7:
            frame++;
            if (frame > 10){
                frame = 0;
                state = 8;
            }
            break;
        case 8:
            frame++;
            if (frame >= 10){
            	frame = 0;
            	state = 9;
            }
            break;
        case 9:
            frame++;
            if (frame >= 10){
                // Music starts only when the menu becomes interactive.
                game.music.play();
            	frame = 0;
            	state = 10;
            }
            break;
        case 10:
        	// Action 0 releases the exit and settings bitmaps on every tick. Actions 1 and 2
        	// switch screenState and decode the bitmaps that screen needs.
        	switch(action){
    		  case 0:
    			  game.exitScreen.yesButton = null;
                  game.exitScreen.yesButtonPressed = null;
                  game.exitScreen.text = null;
                  game.exitScreen.image = null;
                  game.exitScreen.backButton = null;
                  game.settingsScreen.image = null;
                  game.settingsScreen.text = null;
                  game.settingsScreen.backButton = null;
                  game.settingsScreen.button = null;
                  game.settingsScreen.buttonPressed = null;
                  game.settingsScreen.card = null;
                  game.settingsScreen.closeButton = null;
    			  break;
    		  case 1:
                  // The chained assignment sets frame, offset and selection to 0 before the exit
                  // screen becomes active.
                  game.exitScreen.frame = game.exitScreen.offset = game.exitScreen.selection = 0;
    	      	  game.screenState = GameRandom.EXIT;
                  game.exitScreen.yesButton = BitmapFactory.decodeResource(game.resources, R.drawable.exit_yes1);
                  game.exitScreen.yesButtonPressed = BitmapFactory.decodeResource(game.resources, R.drawable.exit_yes2);
                  game.exitScreen.text = BitmapFactory.decodeResource(game.resources, R.drawable.exit_zi);
                  game.exitScreen.image = BitmapFactory.decodeResource(game.resources, R.drawable.sz_im);
                  game.exitScreen.backButton = BitmapFactory.decodeResource(game.resources, R.drawable.sz_back1);
    			  break;
    		  case 2:
    			  game.settingsScreen.frame = game.settingsScreen.selection = 0;
    	      	  game.screenState = GameRandom.SETTINGS;
                  game.settingsScreen.image = BitmapFactory.decodeResource(game.resources, R.drawable.sz_im);
                  game.settingsScreen.text = BitmapFactory.decodeResource(game.resources, R.drawable.sz_zi);
                  game.settingsScreen.backButton = BitmapFactory.decodeResource(game.resources, R.drawable.sz_back1);
                  game.settingsScreen.button = BitmapFactory.decodeResource(game.resources, R.drawable.sz_an);
                  game.settingsScreen.buttonPressed = BitmapFactory.decodeResource(game.resources, R.drawable.sz_an1);
                  game.settingsScreen.card = BitmapFactory.decodeResource(game.resources, R.drawable.sz_ka);
                  game.settingsScreen.closeButton = BitmapFactory.decodeResource(game.resources, R.drawable.sz_guan);
    			  break;
        	}
			break;
        case 11:
            // Fade-in path: frame rises from 0, matching draw's alpha of 25 * frame. At 10 the
            // menu becomes interactive again and all four stages are released.
            if (action == 0){
            	frame++;
                if (frame >= 10){
                	state = 10;
                	game.stageThree.release();
                	game.stageOne.release();
                	game.stageTwo.release();
                	game.stageFour.release();
                }
                break;
            }else{
            	// From 11 the first decrement gives 10, which triggers the load. Frames 9 to 0
            	// finish the fade, and the tick that reaches -1 starts the stage, 12 ticks in all.
            	frame--;
            	// load the chosen stage's resources
            	if (frame == 10){
	              switch(action){
				  case 6:
					  game.stageOne.load(game.resources);
				  break;
				  case 5:
					  game.stageTwo.load(game.resources);
				  break;
				  case 4:
					  game.stageFour.load(game.resources);
				  break;
				  case 3:
					  game.stageThree.load(game.resources);
				  break;
				  }
            	}
		        if (frame < 0){
	                frame = 0;
	                switch(action){
	                  case 6:
	                	  game.stageOne.start();
	                	  // health takes the current maxCount before maxCount is reset to 3, so
	                	  // the order of these two lines matters.
	                	  GameScene.health = GameScene.maxCount;
	                	  GameScene.maxCount = 3;
	                  break;
	                  case 5:
	                	  game.stageTwo.start();
	                  break;
	                  case 4:
	                	  game.stageFour.start();
	                	  GameScene.health = GameScene.maxCount;
	                	  GameScene.maxCount = 3;
	                	  // Option four also resets the level to Mode.startLevel before play.
	                	  GameScene.level = Mode.startLevel;
	                  break;
	                  case 3:
	                	  game.stageThree.start();
	                  break;
	                }
	            }
                break;
            }

            default:
            	break;
        }
	}
}
