/*
 * Runs a two-phase boss as a frame-driven state machine in update. The boss descends to y 250 and
 * fires a type-selected wave until onHit drains its health. onKilled then refills health while
 * state 2 lifts the upper parts and lowers the lower ones. State 3 fires mirrored waves plus, for
 * some types, a scripted volley. A second kill blinks the boss out through state 4, notifies the
 * player and adds score. Wave completion, the mirrored flag and the boss bar go through static
 * fields of BulletPatterns and GameScene.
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

public final class BossTwo extends Enemy {
    int     state;
    /**
     * In state 2 rise lifts upper parts up to 36 pixels (images[4] by 1.5 times that) and drop
     * lowers lower parts up to 42 (images[2] by 2.3 times).
     */
    float   rise,drop;
    Bitmap[] images;
    float   baseOffset;
    int     angleStep;
    /**
     * Selects which wave of the pair runs for types 112, 113 and 114.
     */
    private byte patternPhase;
    int     timer;
    int     attackTimer;
    int     counter;

    public BossTwo(Bitmap[] images, float x, float y, int type) {
        patternPhase=1; baseOffset=0; this.images=images; startX=x; this.x=x; this.y=y;
        this.type=type; state=0; timer=0; counter=0;
        initHealth();
        alive=true;
        GameScene.bossHp=GameScene.bossMaxHp=(int)health;
        GameScene.bossPhase=1;
        BulletPatterns.mirrored=false;
    }

    private void initHealth() {
        // Type 104 gets 300+4*150=900; type 210 gets 300+10*150+300=2100.
        health=300+(type%100)*150;
        if (type==210) health+=300;
    }

    /**
     * fireWaveG counts as done when enabled turns true. fireWaveCType and fireWaveGType count as done when it
     * turns false, and are then re-armed to true.
     */
    private void firePattern(BulletSpawner sp) {
        // Types 106 and 115 and those below 100 have no case, so they fire only the state 3
        // volley.
        switch (type) {
            case 103: BulletPatterns.fireWaveG(sp,timer,x,y);
                if (BulletPatterns.enabled) { timer=0;BulletPatterns.step=0; BulletPatterns.enabled=false;}
                break;
            case 104: BulletPatterns.fireWaveCType(sp,timer,x,y,(byte)3);
                if(!BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=true;}
                break;
            case 105: BulletPatterns.fireWaveGType(sp,timer,x,y,(byte)3);
                if(!BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=true;}
                break;
            case 112: case 114:
                // G ends by setting enabled true. The phase switches without clearing it, so
                // CType's end shows as a flip to false, which returns to G.
                if (patternPhase==1) {
                    BulletPatterns.fireWaveG(sp,timer,x,y);
                    if (BulletPatterns.enabled) { patternPhase=2; timer=0; BulletPatterns.step=0; }
                } else {
                    BulletPatterns.fireWaveCType(sp,timer,x,y,(byte)3);
                    if(!BulletPatterns.enabled){patternPhase=1;timer=0;BulletPatterns.step=0;}
                }
                break;
           case 113:
                // The reverse order: GType ends on false, then G ends on true, each leaving
                // enabled where the other wave starts.
                if (patternPhase==1) {
                    BulletPatterns.fireWaveGType(sp,timer,x,y,(byte)3);
                    if(!BulletPatterns.enabled){patternPhase=2;timer=0;BulletPatterns.step=0;}
                } else {
                    BulletPatterns.fireWaveG(sp,timer,x,y);
                    if(BulletPatterns.enabled){patternPhase=1;timer=0;BulletPatterns.step=0;}
                }
                break;
            case 204:
                BulletPatterns.fireWaveGType(sp,timer,x,y,(byte)3);
                if(!BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=true;}
                break;
            case 210:
                BulletPatterns.fireWaveGType(sp,timer,x,y,(byte)3);
                if(!BulletPatterns.enabled){timer=0;BulletPatterns.step=0;BulletPatterns.enabled=true;}
                break;
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // While exploding, skip every other pair of frames to blink
        if (state==4&&timer%4<2) return;
        switch (state) {
            case 0: case 1: {
                // nextFloat()*6 jitters these two parts by up to 6 pixels.
                canvas.drawBitmap(images[5],x-18-7*6,y-75-80+GameRandom.random.nextFloat()*6,paint);
                canvas.drawBitmap(images[5],x-18+7*6,y-75-80+GameRandom.random.nextFloat()*6,paint);
                canvas.drawBitmap(images[0],x-106-31,y-159+52,paint);
                BitmapDraw.drawFlippedX(canvas,images[0],x+31,y-159+52,paint);
                canvas.drawBitmap(images[1],x-35-15,y,paint);
                BitmapDraw.drawFlippedX(canvas,images[1],x+15,y,paint);
                canvas.drawBitmap(images[2],x-34,y-50,paint);
                canvas.drawBitmap(images[3],x-(42+6),y-87,paint);
                canvas.drawBitmap(images[4],x-27-30,y-89,paint);
                BitmapDraw.drawFlippedX(canvas,images[4],x+30,y-89,paint);
                break;
            }
            case 2: case 3: case 4: {
                // drop grows from 0 in steps of 3, which float holds exactly, so this test becomes
                // true at 42. The images[6] parts appear only after both motions finish.
                if(drop==42){ canvas.drawBitmap(images[6],x-18,y-181+GameRandom.random.nextFloat()*6,paint);
                    canvas.drawBitmap(images[6],x-18-(25*3+7),y-130+GameRandom.random.nextFloat()*6,paint);
                    canvas.drawBitmap(images[6],x-18+82,y-130+GameRandom.random.nextFloat()*6,paint);}
                canvas.drawBitmap(images[5],x-18-7*6,y-75-80+GameRandom.random.nextFloat()*6,paint);
                canvas.drawBitmap(images[5],x-18+7*6,y-75-80+GameRandom.random.nextFloat()*6,paint);
                canvas.drawBitmap(images[0],x-108-31,y-159+52+drop,paint);
                BitmapDraw.drawFlippedX(canvas,images[0],x+(14+19),y-159+52+drop,paint);
                canvas.drawBitmap(images[1],x-35-15,y+drop,paint);
                BitmapDraw.drawFlippedX(canvas,images[1],x+15,y+drop,paint);
                // At drop 42 this part sits 96.6 pixels lower.
                canvas.drawBitmap(images[2],x-34,y-50+drop*2.3f,paint);
                canvas.drawBitmap(images[3],x-(42+6),y-87-rise,paint);
                canvas.drawBitmap(images[4],x-27-30,y-89-rise*1.5f,paint);
                BitmapDraw.drawFlippedX(canvas,images[4],x+30,y-89-rise*1.5f,paint);
                // Only types ending in 04 have an overlay.
                if (state==3&&timer%6<3) { switch (type%100) {
                    case 4:  canvas.drawBitmap(images[7],x-65-28,y+(12-24),paint); break;
                }}
                break;
            }
        }
    }

    @Override
    public final void update(BulletSpawner sp) {
        x=startX-GameScene.offsetY;
        switch(state) {
            // Drops 10 pixels per frame and clamps at 250.
            case 0: y+=10; if(y>250){y=250;state=1;} break;
            case 1: timer++; firePattern(sp); break;
            case 2:
                // rise takes 12 frames and then drop 14, so state 3 starts on the 27th frame.
                if(rise<36) rise+=3;
                else if(drop<42) drop+=3;
                else{BulletPatterns.mirrored=true;state=3;} break;
            case 3: timer++; firePattern(sp);
                // Types below 100 and 106, 115 and 210 add this volley.
                if(type<100||type==106||type==115||type==210){
                    BulletPatterns.applyOffset(x,y,(byte)3,(byte)7); attackTimer++;
                    // Frames 20 to 159 fire on 8 of every 20 frames, a spawn(10,…) pair whose last
                    // argument splits by -2 and +2 per step. 147 (147%20 is 7) is the last such
                    // frame, so angleStep returns to 0 after 56 steps.
                    if(attackTimer>=20&&attackTimer<160&&attackTimer%20<8){sp.spawn(10,BulletPatterns.offsetX,BulletPatterns.offsetY,12,-angleStep*2);BulletPatterns.applyOffset(x,y,(byte)2,(byte)8);sp.spawn(10,BulletPatterns.offsetX,BulletPatterns.offsetY,12,angleStep*2);angleStep++;if(attackTimer==147)angleStep=0;}
                    else if(attackTimer>=170&&attackTimer<=250){
                        // This window tests timer, which firePattern may zero, so the parity of
                        // firing frames can shift partway. Each firing frame sends four spawn(5,…)
                        // bullets, two per muzzle 180 apart, turning 30 per step; at 270 the
                        // counter and angleStep restart.
                        if(timer%2==0){sp.spawn(5,BulletPatterns.offsetX,BulletPatterns.offsetY,8,angleStep*30);sp.spawn(5,BulletPatterns.offsetX,BulletPatterns.offsetY,8,angleStep*30+180);
                        BulletPatterns.applyOffset(x,y,(byte)2,(byte)8);sp.spawn(5,BulletPatterns.offsetX,BulletPatterns.offsetY,8,angleStep*30);sp.spawn(5,BulletPatterns.offsetX,BulletPatterns.offsetY,8,angleStep*30+180);angleStep++;}
                    }else if(attackTimer>=270){attackTimer=0;angleStep=0;}
                }
                break;
            // Particles appear on about half the frames, within -119 to 119 pixels of the centre,
            // because nextInt()%120 keeps the sign.
            case 4:
                // Scores killScores[6]+type*5, so type 210 adds 1050 on top.
                timer++; if(timer==20){onKilled(GameScene.instance);}else if(timer==60){alive=false; GameScene.score+=GameScene.killScores[6]+type*5;} if(GameRandom.random.nextInt()%2==0) {GameScene.instance.particles.spawn(1,x+GameRandom.random.nextInt()%120,y+GameRandom.random.nextInt()%120,0,10);}
                break;
        }
        // Copied every frame, so the bar tracks the refilled second-phase health at once.
        GameScene.bossHp=(int)health;
    }

    @Override
    public final void onKilled(GameScene scene) {
        super.onKilled(scene);
        switch(state){
            // Leaving phase 1 refills health, restarts the timer and converts bullets in play into
            // props; case 4 runs only from update at timer 20.
            case 1: initHealth(); timer=0; state=2; scene.bullets.convertAll(scene.props); GameScene.bossPhase=2; break;
            case 3: timer=0; state=4; scene.bullets.convertAll(scene.props); break;
            case 4: scene.player.onBossDefeated(); break;
        }
    }

    @Override
    public final boolean onHit(float posX, float posY, float damage, GameScene scene) {
        // Both phases absorb shots inside the box, 80 pixels each way before state 2 and 120 wide
        // after. Only states 1 and 3 lose health.
        if(state<2){if(Math.abs(x-posX)<80&&Math.abs(y-posY)<80){if(state==1){health-=damage;hitFlash=2;if(health<=0){onKilled(scene);}return true;}return true;}
        }else{if(Math.abs(x-posX)<120&&Math.abs(y-posY)<80){if(state==3){health-=damage;hitFlash=2;if(health<=0){onKilled(scene);}}return true;}}
        return false;
    }
}
