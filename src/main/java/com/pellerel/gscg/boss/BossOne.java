/*
 * Runs a two-phase boss fight as a frame-driven state machine in update. The boss descends to y
 * 260, then fires a wave chosen by type from firePattern until onHit drains its health. onKilled
 * then refills health, spreads the parts apart and starts state 3, which adds a scripted volley
 * for some types. A second kill starts state 4, which blinks, notifies the player at frame 20 and
 * removes the boss with a score at frame 60. Wave progress, the mirrored flag and boss hp and
 * phase travel through static fields of BulletPatterns and GameScene.
 */
package com.pellerel.gscg.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellerel.game.BitmapDraw;
import com.pellerel.game.BulletSpawner;
import com.pellerel.game.GameRandom;
import com.pellerel.game.GameScene;
import com.pellerel.gscg.pattern.BulletPatterns;

public final class BossOne extends Enemy {
    /**
     * 0 descending, 1 first phase, 2 spreading apart, 3 second phase, 4 exploding; only update and
     * onKilled change it.
     */
    int     state;
    /**
     * Pixel gap added between left and right parts from state 2 on, growing 0 to 50 in steps of 5.
     */
    float   spread;
    Bitmap[] images;
    int     angleStep;
    /**
     * Half of the alternating wave for types 111, 112, 113 and 208: 1 runs fireWaveBType, 2 runs
     * the second wave.
     */
    private byte patternPhase;
    /**
     * Frame clock handed to the wave functions and zeroed when a wave completes; state 4 reuses it
     * as the explosion clock.
     */
    int     timer;
    /**
     * Counts frames of the state 3 volley, cycling from 1 to 400.
     */
    int     attackTimer;
    int     counter;

    public BossOne(Bitmap[] images, float x, float y, int type) {
        patternPhase=1;
        this.images=images; startX=x; this.x=x; this.y=y;
        this.type=type;
        state=0; timer=0; counter=0;
        initHealth();
        alive=true;
        GameScene.bossHp=GameScene.bossMaxHp=(int)health;
        GameScene.bossPhase=1;
        // The first phase always starts unmirrored; update sets the flag when state 3 begins.
        BulletPatterns.mirrored=false;
    }

    private void initHealth() {
        // Health grows with the last two digits of type: 102 gets 300+2*150=600, 112 gets 2100. It
        // runs again on entering state 2, so both phases start equal.
        health=300+(type%100)*150;
        if (type==208) health+=300;
    }

    /**
     * BulletPatterns keeps step and enabled as shared static state. A pattern counts as done when
     * enabled flips: true after fireWaveBType, false after fireWaveAType or fireWaveFType. timer and step are
     * then zeroed so the next cycle starts from frame zero.
     */
    private void firePattern(BulletSpawner sp) {
        // Any type without a case fires nothing here.
        switch (type) {
            case 102: BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                if (BulletPatterns.enabled) { timer=0;BulletPatterns.step=0; BulletPatterns.enabled=false;}
                break;
            case 103: BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                if (BulletPatterns.enabled) { timer=0;BulletPatterns.step=0; BulletPatterns.enabled=false;}
                break;
            case 104: BulletPatterns.fireWaveAType(sp,timer,x,y,(byte)2);
                if(!BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=true;}
                break;
            case 111: case 113:
                // B runs until enabled turns true. The phase switches without clearing enabled, so
                // the second wave's end shows as it turns false, and that flip starts phase 1
                // again.
                if (patternPhase==1) {
                    BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                    if (BulletPatterns.enabled) { patternPhase=2; timer=0; BulletPatterns.step=0; }
                } else {
                    BulletPatterns.fireWaveFType(sp,timer,x,y,(byte)2);
                    if(!BulletPatterns.enabled){patternPhase=1;BulletPatterns.step=0;timer=0;}
                }
                break;
            case 202:
                BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                if(BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=false;}
                break;
            case 208:
                if (patternPhase==1) {
                    BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                    if (BulletPatterns.enabled) { patternPhase=2; timer=0; BulletPatterns.step=0; }
                } else {
                    BulletPatterns.fireWaveAType(sp,timer,x,y,(byte)2);
                    if(!BulletPatterns.enabled){patternPhase=1;BulletPatterns.step=0;timer=0;}
                }
                break;
            case 112:
                if (patternPhase==1) {
                    BulletPatterns.fireWaveBType(sp,timer,x,y,(byte)2);
                    if (BulletPatterns.enabled) { patternPhase=2; timer=0; BulletPatterns.step=0; }
                } else {
                    BulletPatterns.fireWaveAType(sp,timer,x,y,(byte)2);
                    if(!BulletPatterns.enabled){patternPhase=1;BulletPatterns.step=0;timer=0;}
                }
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // While exploding, skip every other pair of frames to blink
        if (state==4&&timer%4<2) return;
        switch (state) {
            case 0: case 1: {
                // nextFloat()*8 jitters this part by 0 to 8 pixels each frame.
                BitmapDraw.drawScaled(canvas,images[3],x-18,y-(147)+GameRandom.random.nextFloat()*8,0,0,1.5f,1.5f,paint);
                BitmapDraw.drawFlippedX(canvas,images[2],x-(42+34),y-(12+24),paint);
                BitmapDraw.drawFlippedX(canvas,images[1],x-(25+9),y-(23+19),paint);
                canvas.drawBitmap(images[2],x+(42-17),y-(12+24),paint);
                canvas.drawBitmap(images[1],x-(9+25),y-(23+19),paint);
                // images[0] is drawn last, so it covers the other parts.
                canvas.drawBitmap(images[0],x-89,y-(100+24),paint);
                break;
            }
            case 2: case 3: case 4: {
                BitmapDraw.drawScaled(canvas,images[4],x-18,y-(147)+GameRandom.random.nextFloat()*8,0,0,1.5f,1.5f,paint);
                // Four images[4] copies sit left and right of centre and move outward with spread.
                canvas.drawBitmap(images[4],x-(18+47+18)-spread,y-(42+33)+GameRandom.random.nextFloat()*4,paint);
                canvas.drawBitmap(images[4],x-(18+26+18)-spread,y-(42+33)+GameRandom.random.nextFloat()*4,paint);
                canvas.drawBitmap(images[4],x+59+spread,y-(42+33)+GameRandom.random.nextFloat()*4,paint);
                canvas.drawBitmap(images[4],x+38+spread,y-(42+33)+GameRandom.random.nextFloat()*4,paint);
                BitmapDraw.drawFlippedX(canvas,images[2],x-(43+36)-spread,y-(7+21),paint);
                BitmapDraw.drawFlippedX(canvas,images[1],x-(9+26)-spread,y-(24+10),paint);
                canvas.drawBitmap(images[2],x+(9+18)+spread,y-(7+21),paint);
                canvas.drawBitmap(images[1],x-(10+26)+spread,y-(24+10),paint);
                canvas.drawBitmap(images[0],x-89,y-(100+24),paint);
                // Blinking overlay while in state 3
                if (state==3&&timer%6<3) {
                    // Only types ending in 02 or 08 have an overlay.
                    switch (type%100) {
                        case 2:  canvas.drawBitmap(images[5],x-48-7,y-7,paint); break;
                        case 8:  canvas.drawBitmap(images[5],x-48-7,y+14,paint); break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void update(BulletSpawner sp) {
        // x is rebuilt from startX every frame, so any horizontal move has to go through startX.
        x=startX-GameScene.offsetY;
        switch(state) {
            // Drops 10 pixels per frame and clamps at 260; no later state moves y.
            case 0: y+=10; if(y>260){y=260;state=1;} break;
            case 1:
                timer++; firePattern(sp); break;
            case 2:
                // Ten frames take spread from 0 to 50; the mirrored flag set here stays on for the
                // rest of the fight.
                if(spread<50){spread+=5;}else{state=3;BulletPatterns.mirrored=true;} break;
            case 3: timer++; firePattern(sp);
                // Types below 100 have no case in firePattern, so this volley is their only
                // attack.
                if(type<100||type==104||type==113||type==208){
                    // The branches below move offsetX/offsetY to the second muzzle (2,8), so this
                    // call resets them to the first muzzle each frame.
                    BulletPatterns.applyOffset(x,y,(byte)2,(byte)7); attackTimer++;
                    // Frames 30 to 40 fire a four-shot fan of spawn(2,…) from each muzzle, 88
                    // bullets. Frames 80 to 159 fire spawn(3,…) from both muzzles on 6 of every 20
                    // frames. On even frames from 200 to 380 the two muzzles fire 180 apart, and
                    // angleStep turns them 20 per shot over 91 shots. At 400 the counter and
                    // angleStep restart.
                    if(attackTimer>=30&&attackTimer<=40){sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,30);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,10);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,-10);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,-30);
                        BulletPatterns.applyOffset(x,y,(byte)2,(byte)8);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,30);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,10);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,-10);sp.spawn(2,BulletPatterns.offsetX,BulletPatterns.offsetY,14,-30);}
                    else if(attackTimer>=80&&attackTimer<160&&attackTimer%20<6){sp.spawn(3,BulletPatterns.offsetX,BulletPatterns.offsetY,12,0);BulletPatterns.applyOffset(x,y,(byte)2,(byte)8);sp.spawn(3,BulletPatterns.offsetX,BulletPatterns.offsetY,12,0);}
                    else if(attackTimer>=200&&attackTimer<=380){if(attackTimer%2==0){sp.spawn(8,BulletPatterns.offsetX,BulletPatterns.offsetY,10,angleStep*20);BulletPatterns.applyOffset(x,y,(byte)2,(byte)8);sp.spawn(8,BulletPatterns.offsetX,BulletPatterns.offsetY,10,angleStep*20+180);angleStep++;}}
                    else if(attackTimer>=400){attackTimer=0;angleStep=0;}
                }
                break;
            case 4: // boss explode
                // timer is zeroed on entering state 4. At 20, onKilled runs with state 4 and
                // notifies the player. At 60 the boss is removed and scores killScores[6]+type*10,
                // so type 208 adds 2080. nextInt()%N can be negative, so particles land within
                // -119..119 of the boss on roughly half the frames.
                timer++; if(timer==20){onKilled(GameScene.instance);}else if(timer==60){alive=false; GameScene.score+=GameScene.killScores[6]+type*10;} if(GameRandom.random.nextInt()%2==0) {GameScene.instance.particles.spawn(1,x+GameRandom.random.nextInt()%120,y+GameRandom.random.nextInt()%120,0,10);}
                break;
        }
        // This runs after every state, so the bar shows the refilled health as soon as phase 2
        // begins.
        GameScene.bossHp=(int)health;
    }

    @Override
    public final void onKilled(GameScene scene) {
        super.onKilled(scene);
        switch(state){
            // Leaving phase 1 refills health, restarts the timer and converts the bullets in play
            // into props.
            case 1: initHealth(); timer=0; state=2; scene.bullets.convertAll(scene.props); GameScene.bossPhase=2; break;
            case 3: timer=0; state=4; scene.bullets.convertAll(scene.props); break;
            // Reached only from update at timer 20, since onHit never calls onKilled in state 4.
            case 4: scene.player.onBossDefeated(); break;
        }
    }

    @Override
    public final boolean onHit(float posX, float posY, float damage, GameScene scene) {
        // Before state 2 the box is 80 pixels each way. Shots inside it return true even in state
        // 0, but only state 1 takes damage: at (200,260), a shot at (270,300) hits and (290,260)
        // misses. From state 2 on the box is 120 wide, and only state 3 takes damage.
        if(state<2){if(Math.abs(x-posX)<80&&Math.abs(y-posY)<80){if(state==1){health-=damage;hitFlash=2;if(health<=0){onKilled(scene);}return true;}return true;}
        }else{if(Math.abs(x-posX)<120&&Math.abs(y-posY)<80){if(state==3){health-=damage;hitFlash=2;if(health<=0){onKilled(scene);}}return true;}}
        return false;
    }
}
