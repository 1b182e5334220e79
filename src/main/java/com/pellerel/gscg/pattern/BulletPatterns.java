/*
 * Schedules bullet volleys by frame. Each fireWave method takes a BulletSpawner, a frame count
 * timer and a base point. At chosen timer values it calls spawn with a kind number, the current
 * firing point and two more numbers, called the fourth and fifth arguments below. The firing point
 * lives in the shared static fields offsetX and offsetY: every fire method first sets them to the
 * base point, then passes them through applyOffset to move them to a muzzle of a given turret
 * type, as chosen by mirrored. Several patterns read and advance the shared counter step. Each
 * method writes enabled once timer passes a final threshold, and no method here reads it.
 */
package com.pellerel.gscg.pattern;

import com.pellerel.game.BulletSpawner;

/**
 * 按帧计数发射各种弹幕.
 */
public final class BulletPatterns {

    // 当前发射点坐标, 由applyOffset写入.
    public static float offsetX;

    /**
     * Paired with offsetX as the point every spawn call reads. Between calls it holds whatever the
     * last writer left, for example the part-8 point after a two-muzzle volley.
     */
    public static float offsetY;

    // 为true时使用另一套炮口位置.
    public static boolean mirrored = false;

    public static boolean enabled = true;

    // 弹幕内部的计数器, 各弹幕共用.
    public static int step = 0;

    /**
     * 按机型turret和炮口part(9中间, 7左, 8右)计算发射点, 结果写入offsetX/offsetY.
     */
    public static void applyOffset(float x, float y,
                                   byte turret, byte part) {
        // Each turret/part pair adds a fixed offset to (x, y). The chained constants just sum, so
        // turret 4 mirrored part 7 gives x - 102 - 80 + 52 = x - 130 and y - 69 + 127 = y + 58. A
        // turret outside 1 to 6, a part other than 7, 8 or 9, or a pair with no case leaves
        // offsetX/offsetY as they were. That is why callers set them to (x, y) or to another
        // muzzle before calling.
        switch (turret) {
            case 1: {
                // Mirroring moves turret 1's muzzles further out. Part 9 goes from (x + 2, y + 80)
                // to (x + 1, y + 135), and the side muzzles go from 80 either side at y + 43 to 87
                // either side at y + 95.
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x + 1f;
                            offsetY = y + 135f;
                            break;
                        case 7:
                            offsetX = x - 87f;
                            offsetY = y + 95f;
                            break;
                        case 8:
                            offsetX = x + 87f;
                            offsetY = y + 95f;
                            break;
                    }
                } else {
                    switch (part) {
                        case 9:
                            offsetX = x + 2f;
                            offsetY = y + 80f;
                            break;
                        case 7:
                            offsetX = x - 80f;
                            offsetY = y + 43f;
                            break;
                        case 8:
                            offsetX = x + 80f;
                            offsetY = y + 43f;
                            break;
                    }
                }
                break;
            }

            case 2: {
                // For turret 2, part 9 is the same point, (x - 1, y + 116), in both modes. Only
                // the mirrored branch has side muzzles, placed 100 to each side at y - 100.
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x - 1f;
                            offsetY = y + 116f;
                            break;
                        case 7:
                            offsetX = x - 100f;
                            offsetY = y - 100f;
                            break;
                        case 8:
                            offsetX = x + 100f;
                            offsetY = y - 100f;
                            break;
                    }
                } else {
                    // When not mirrored, parts 7 and 8 have no case for turret 2. A side-muzzle
                    // call then keeps whatever point offsetX/offsetY already held, which in the
                    // fire methods is the part-9 point set at their start.
                    switch (part) {
                        case 9:
                            offsetX = x - 1f;
                            offsetY = y + 116f;
                            break;
                    }
                }
                break;
            }

            case 3: {
                // For turret 3 the side muzzles stay at x - 79 and x + 79 in both modes, and only
                // y changes. Mirrored, part 9 goes from y + 86 to y + 147 and parts 7 and 8 go
                // from y + 52 to y + 94.
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x;
                            offsetY = y + 147f;
                            break;
                        case 7:
                            offsetX = x - 79f;
                            offsetY = y + 94f;
                            break;
                        case 8:
                            offsetX = x + 79f;
                            offsetY = y + 94f;
                            break;
                    }
                } else {
                    switch (part) {
                        case 9:
                            offsetX = x;
                            offsetY = y + 86f;
                            break;
                        case 7:
                            offsetX = x - 79f;
                            offsetY = y + 52f;
                            break;
                        case 8:
                            offsetX = x + 79f;
                            offsetY = y + 52f;
                            break;
                    }
                }
                break;
            }

            case 4: {
                // For turret 4, part 9 is (x + 2, y - 81) in both modes. Mirroring moves the side
                // muzzles from (x - 58, y + 19) and (x + 62, y + 19) to (x - 130, y + 58) and (x +
                // 130, y + 58).
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x - 98f + 100f;
                            offsetY = y - 141f + 60f;
                            break;
                        case 7:
                            offsetX = x - 102f - 80f + 52f;
                            offsetY = y - 69f + 127f;
                            break;
                        case 8:
                            offsetX = x + 80f + 50f;
                            offsetY = y - 69f + 127f;
                            break;
                    }
                } else {
                    switch (part) {
                        case 9:
                            offsetX = x - 98f + 100f;
                            offsetY = y - 141f + 60f;
                            break;
                        case 7:
                            offsetX = x - 98f + 40f;
                            offsetY = y - 141f + 160f;
                            break;
                        case 8:
                            offsetX = x - 98f + 160f;
                            offsetY = y - 141f + 160f;
                            break;
                    }
                }
                break;
            }

            case 5: {
                // Turret 5 differs between modes only at part 9: y + 24 + 48 + 57 = y + 129 when
                // mirrored, y + 81 otherwise. Its side muzzles sit at (x - 56, y + 54) and (x +
                // 56, y + 54) either way.
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x;
                            offsetY = y + 24f + 48f + 57f;
                            break;
                        case 7:
                            offsetX = x - 73f + 17f;
                            offsetY = y - 83f + 137f;
                            break;
                        case 8:
                            offsetX = x - 73f + 129f;
                            offsetY = y - 83f + 137f;
                            break;
                    }
                } else {
                    switch (part) {
                        case 9:
                            offsetX = x;
                            offsetY = y + 81f;
                            break;
                        case 7:
                            offsetX = x - 73f + 17f;
                            offsetY = y - 83f + 137f;
                            break;
                        case 8:
                            offsetX = x - 73f + 129f;
                            offsetY = y - 83f + 137f;
                            break;
                    }
                }
                break;
            }

            case 6: {
                // Mirroring turret 6 adds 89.6 to every y. Part 9 moves from (x - 2, y + 68) to (x
                // - 2, y + 157.6). The side muzzles at x - 66 and x + 62 move from y + 80 to y +
                // 169.6.
                if (mirrored) {
                    switch (part) {
                        case 9:
                            offsetX = x - 86f + 84f;
                            offsetY = y - 70f + 28f + 89.6f + 110f;
                            break;
                        case 7:
                            offsetX = x - 86f + 20f;
                            offsetY = y - 70f + 28f + 89.6f + 122f;
                            break;
                        case 8:
                            offsetX = x - 86f + 148f;
                            offsetY = y - 70f + 28f + 89.6f + 122f;
                            break;
                    }
                } else {
                    switch (part) {
                        case 9:
                            offsetX = x - 86f + 84f;
                            offsetY = y - 70f + 28f + 110f;
                            break;
                        case 7:
                            offsetX = x - 86f + 20f;
                            offsetY = y - 70f + 28f + 122f;
                            break;
                        case 8:
                            offsetX = x - 86f + 148f;
                            offsetY = y - 70f + 28f + 122f;
                            break;
                    }
                }
                break;
            }
        }
    }

    /**
     * 1号机型的弹幕, 结束时enabled置为false.
     */
    public static void fireWaveA(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        // Resetting to the base point first means an unmatched turret/part pair in applyOffset
        // fires from (x, y) instead of from the point left by an earlier call.
        offsetX = x;
        offsetY = y;
        // Part 9 is the firing point for every branch that doesn't move to a side muzzle. The
        // timer tests form one else-if chain, so a single call runs at most one branch.
        applyOffset(x, y, (byte) 0x01,
                (byte) 0x09);
        // Frames 8, 16 and 24 each fire a five-bullet kind-0 cluster. The centre bullet has fourth
        // argument 13, the pair at ±3 has 12 and the pair at ±6 has 11. The centres are 45, then
        // 0, then -45, so frame 8 fires at 45, 42, 48, 39 and 51.
        if (timer == 8) {
            manager.spawn(0, offsetX, offsetY, 13, 45);
            manager.spawn(0, offsetX, offsetY, 12, 42);
            manager.spawn(0, offsetX, offsetY, 12, 48);
            manager.spawn(0, offsetX, offsetY, 11, 39);
            manager.spawn(0, offsetX, offsetY, 11, 51);
        } else if (timer == 16) {
            manager.spawn(0, offsetX, offsetY, 13, 0);
            manager.spawn(0, offsetX, offsetY, 12, -3);
            manager.spawn(0, offsetX, offsetY, 12, 3);
            manager.spawn(0, offsetX, offsetY, 11, -6);
            manager.spawn(0, offsetX, offsetY, 11, 6);
        } else if (timer == 24) {
            manager.spawn(0, offsetX, offsetY, 13, -45);
            manager.spawn(0, offsetX, offsetY, 12, -42);
            manager.spawn(0, offsetX, offsetY, 12, -48);
            manager.spawn(0, offsetX, offsetY, 11, -39);
            manager.spawn(0, offsetX, offsetY, 11, -51);
        } else if (timer > 60 && timer < 80) {
            if (timer % 2 == 1) {
                manager.spawn(1, offsetX, offsetY, 20, -30);
                manager.spawn(1, offsetX, offsetY, 20, -10);
                manager.spawn(1, offsetX, offsetY, 20, 10);
                manager.spawn(1, offsetX, offsetY, 20, 30);
            }
        } else if (timer == 110) {
            manager.spawn(2, offsetX, offsetY, 14, -40);
            manager.spawn(2, offsetX, offsetY, 14, -44);
            manager.spawn(2, offsetX, offsetY, 14, -36);
        } else if (timer == 112) {
            manager.spawn(2, offsetX, offsetY, 14, -40);
            manager.spawn(2, offsetX, offsetY, 14, -44);
            manager.spawn(2, offsetX, offsetY, 14, -36);
        } else if (timer == 115) {
            manager.spawn(2, offsetX, offsetY, 14, -20);
            manager.spawn(2, offsetX, offsetY, 14, -24);
            manager.spawn(2, offsetX, offsetY, 14, -16);
        } else if (timer == 117) {
            manager.spawn(2, offsetX, offsetY, 14, -20);
            manager.spawn(2, offsetX, offsetY, 14, -24);
            manager.spawn(2, offsetX, offsetY, 14, -16);
        } else if (timer == 120) {
            manager.spawn(2, offsetX, offsetY, 14, 0);
            manager.spawn(2, offsetX, offsetY, 14, -4);
            manager.spawn(2, offsetX, offsetY, 14, 4);
        } else if (timer == 122) {
            manager.spawn(2, offsetX, offsetY, 14, 0);
            manager.spawn(2, offsetX, offsetY, 14, -4);
            manager.spawn(2, offsetX, offsetY, 14, 4);
        } else if (timer == 125) {
            manager.spawn(2, offsetX, offsetY, 14, 20);
            manager.spawn(2, offsetX, offsetY, 14, 24);
            manager.spawn(2, offsetX, offsetY, 14, 16);
        } else if (timer == 127) {
            manager.spawn(2, offsetX, offsetY, 14, 20);
            manager.spawn(2, offsetX, offsetY, 14, 24);
            manager.spawn(2, offsetX, offsetY, 14, 16);
        } else if (timer == 130) {
            manager.spawn(2, offsetX, offsetY, 14, 40);
            manager.spawn(2, offsetX, offsetY, 14, 44);
            manager.spawn(2, offsetX, offsetY, 14, 36);
        } else if (timer == 132) {
            manager.spawn(2, offsetX, offsetY, 14, 40);
            manager.spawn(2, offsetX, offsetY, 14, 44);
            manager.spawn(2, offsetX, offsetY, 14, 36);
        } else if (timer == 135) {
            manager.spawn(2, offsetX, offsetY, 14, 20);
            manager.spawn(2, offsetX, offsetY, 14, 24);
            manager.spawn(2, offsetX, offsetY, 14, 16);
        } else if (timer == 137) {
            manager.spawn(2, offsetX, offsetY, 14, 20);
            manager.spawn(2, offsetX, offsetY, 14, 24);
            manager.spawn(2, offsetX, offsetY, 14, 16);
        } else if (timer == 140) {
            manager.spawn(2, offsetX, offsetY, 14, 0);
            manager.spawn(2, offsetX, offsetY, 14, -4);
            manager.spawn(2, offsetX, offsetY, 14, 4);
        } else if (timer == 142) {
            manager.spawn(2, offsetX, offsetY, 14, 0);
            manager.spawn(2, offsetX, offsetY, 14, -4);
            manager.spawn(2, offsetX, offsetY, 14, 4);
        } else if (timer == 145) {
            manager.spawn(2, offsetX, offsetY, 14, -20);
            manager.spawn(2, offsetX, offsetY, 14, -24);
            manager.spawn(2, offsetX, offsetY, 14, -16);
        } else if (timer == 147) {
            manager.spawn(2, offsetX, offsetY, 14, -20);
            manager.spawn(2, offsetX, offsetY, 14, -24);
            manager.spawn(2, offsetX, offsetY, 14, -16);
        } else if (timer == 150) {
            manager.spawn(2, offsetX, offsetY, 14, -40);
            manager.spawn(2, offsetX, offsetY, 14, -44);
            manager.spawn(2, offsetX, offsetY, 14, -36);
        } else if (timer == 152) {
            manager.spawn(2, offsetX, offsetY, 14, -40);
            manager.spawn(2, offsetX, offsetY, 14, -44);
            manager.spawn(2, offsetX, offsetY, 14, -36);
        } else if (timer > 185 && timer <= 190) {
            int delta = timer - 185;
            // applyOffset must run right before each spawn. Both muzzles write the same two
            // fields, so the part-7 call overwrites the part-8 point.
            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x08);
            manager.spawn(4, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x07);
            manager.spawn(4, offsetX, offsetY, 20, +delta * 20);

        } else if (timer > 190 && timer <= 206) {
            // 195 - timer gives 4 at frame 191 and -11 at frame 206. Part 8's fifth argument
            // climbs from -80 to 220 and part 7's falls from 80 to -220, with both at 0 on frame
            // 195.
            int delta = 195 - timer;
            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x08);
            manager.spawn(4, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x07);
            manager.spawn(4, offsetX, offsetY, 20, +delta * 20);
        } else if (timer >= 220) {
            enabled = false;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为false.
     */
    public static void fireWaveAType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        // Volleys below keep to the part-9 point of whatever turret type names, unless a branch
        // moves to a side muzzle.
        offsetX = x;
        offsetY = y;
        // type goes straight to applyOffset. A value outside 1 to 6 therefore keeps every volley,
        // side muzzles included, at (x, y).
        applyOffset(x, y, type, (byte) 0x09);
        // Volleys are keyed to exact timer values or windows, so the schedule expects one call per
        // frame with timer rising by one. A skipped value drops that volley, and a repeated value
        // fires it again. The opening matches fireWaveA's frames 8 to 79 with each kind raised by
        // one.
        if (timer == 8) {
            manager.spawn(1, offsetX, offsetY, 13, 45);
            manager.spawn(1, offsetX, offsetY, 12, 42);
            manager.spawn(1, offsetX, offsetY, 12, 48);
            manager.spawn(1, offsetX, offsetY, 11, 39);
            manager.spawn(1, offsetX, offsetY, 11, 51);
        } else if (timer == 16) {
            manager.spawn(1, offsetX, offsetY, 13, 0);
            manager.spawn(1, offsetX, offsetY, 12, -3);
            manager.spawn(1, offsetX, offsetY, 12, 3);
            manager.spawn(1, offsetX, offsetY, 11, -6);
            manager.spawn(1, offsetX, offsetY, 11, 6);
        } else if (timer == 24) {
            manager.spawn(1, offsetX, offsetY, 13, -45);
            manager.spawn(1, offsetX, offsetY, 12, -42);
            manager.spawn(1, offsetX, offsetY, 12, -48);
            manager.spawn(1, offsetX, offsetY, 11, -39);
            manager.spawn(1, offsetX, offsetY, 11, -51);
        } else if (timer > 60 && timer < 80) {
            if (timer % 2 == 1) {
                manager.spawn(2, offsetX, offsetY, 20, -30);
                manager.spawn(2, offsetX, offsetY, 20, -10);
                manager.spawn(2, offsetX, offsetY, 20, 10);
                manager.spawn(2, offsetX, offsetY, 20, 30);
            }
        } else if (timer > 110 && timer <= 115) {
            int delta = timer - 110;
            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(5, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(5, offsetX, offsetY, 20, +delta * 20);

        } else if (timer > 115 && timer <= 131) {
            // At frame 116 delta becomes -6, so part 8's fifth argument jumps from -100 at frame
            // 115 to 120. It then climbs by 20 a frame to 420 at frame 131, while part 7's goes
            // from -120 to -420.
            int delta = 110 - timer;
            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(5, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(5, offsetX, offsetY, 20, +delta * 20);
        } else if (timer >= 150) {
            enabled = false;
        }
    }

    /**
     * 1号机型的弹幕, 结束时enabled置为true.
     */
    public static void fireWaveB(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, (byte) 0x01,
                (byte) 0x09);
        // Frames 8 to 79 repeat fireWaveA exactly: kind-0 clusters, then kind-1 fans. The
        // side-muzzle sweep uses fireWaveAType's frames 111 to 131 but fires kind 4.
        if (timer == 8) {
            manager.spawn(0, offsetX, offsetY, 13, 45);
            manager.spawn(0, offsetX, offsetY, 12, 42);
            manager.spawn(0, offsetX, offsetY, 12, 48);
            manager.spawn(0, offsetX, offsetY, 11, 39);
            manager.spawn(0, offsetX, offsetY, 11, 51);
        } else if (timer == 16) {
            manager.spawn(0, offsetX, offsetY, 13, 0);
            manager.spawn(0, offsetX, offsetY, 12, -3);
            manager.spawn(0, offsetX, offsetY, 12, 3);
            manager.spawn(0, offsetX, offsetY, 11, -6);
            manager.spawn(0, offsetX, offsetY, 11, 6);
        } else if (timer == 24) {
            manager.spawn(0, offsetX, offsetY, 13, -45);
            manager.spawn(0, offsetX, offsetY, 12, -42);
            manager.spawn(0, offsetX, offsetY, 12, -48);
            manager.spawn(0, offsetX, offsetY, 11, -39);
            manager.spawn(0, offsetX, offsetY, 11, -51);
        } else if (timer > 60 && timer < 80) {
            if (timer % 2 == 1) {
                manager.spawn(1, offsetX, offsetY, 20, -30);
                manager.spawn(1, offsetX, offsetY, 20, -10);
                manager.spawn(1, offsetX, offsetY, 20, 10);
                manager.spawn(1, offsetX, offsetY, 20, 30);
            }
        } else if (timer > 110 && timer <= 115) {
            int delta = timer - 110;
            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x08);
            manager.spawn(4, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x07);
            manager.spawn(4, offsetX, offsetY, 20, +delta * 15);

        } else if (timer > 115 && timer <= 131) {
            // delta runs -6 to -21 here, as in fireWaveAType.
            int delta = 110 - timer;
            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x08);
            // With delta from -6 to -21, part 8 gets 120 up to 420 and part 7 gets -120 down to
            // -420, both stepping by 20 again.
            manager.spawn(4, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x01,
                    (byte) 0x07);
            manager.spawn(4, offsetX, offsetY, 20, +delta * 20);
        } else if (timer >= 150) {
            // Frames 132 to 149 are idle. From frame 150 this method writes true, unlike fireWaveA
            // and fireWaveAType.
            enabled = true;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为true.
     */
    public static void fireWaveBType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, type, (byte) 0x09);
        // Frame 20 fires four kind-1 bullets: two at fifth argument 0 with fourth arguments 10 and
        // 12, and one each at ±20 with 11. Frame 30 fires six at ±6, ±25 and ±30, all with 12.
        if (timer == 20) {
            manager.spawn(1, offsetX, offsetY, 10, 0);
            manager.spawn(1, offsetX, offsetY, 12, 0);
            manager.spawn(1, offsetX, offsetY, 11, 20);
            manager.spawn(1, offsetX, offsetY, 11, -20);
        } else if (timer == 30) {
            manager.spawn(1, offsetX, offsetY, 12, 6);
            manager.spawn(1, offsetX, offsetY, 12, -6);
            manager.spawn(1, offsetX, offsetY, 12, 30);
            manager.spawn(1, offsetX, offsetY, 12, -30);
            manager.spawn(1, offsetX, offsetY, 12, 25);
            manager.spawn(1, offsetX, offsetY, 12, -25);
        } else if (timer == 70) {
            // This fires 8 × 8 = 64 kind-8 bullets. i picks a base of 45 * i, from 0 to 315. j
            // adds 5 per step starting at -20, so each group spans base - 20 to base + 15 while
            // the fourth argument rises from 6 to 13.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    manager.spawn(8, offsetX, offsetY, 6 + j, i * 45 + j * 5 - 20);
                }
            }
        } else if (timer == 110) {
            // This fires 5 × 6 = 30 kind-5 bullets. i sets group starts of 40, 16, -8, -32 and
            // -56. j lowers each group by 2 per step down to start - 10, with fourth argument 8 to
            // 13.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    manager.spawn(5, offsetX, offsetY, 8 + j, 40 - i * 24 - j * 2);
                }
            }
        } else if (timer >= 130) {
            // Frames 111 to 129 fire nothing. Every call from frame 130 writes true.
            enabled = true;
        }
    }

    /**
     * 4号机型的弹幕, 结束时enabled置为true.
     */
    public static void fireWaveC(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        // The turret is fixed at 4, so the part-9 point is (x + 2, y - 81) whatever mirrored
        // holds.
        applyOffset(x, y, (byte) 0x04,
                (byte) 0x09);
        // The clusters at frames 8, 16 and 24 match fireWaveA's but use kind 1. The odd-frame fans
        // run ten frames earlier, 51 to 69, with kind 2.
        if (timer == 8) {
            manager.spawn(1, offsetX, offsetY, 13, 45);
            manager.spawn(1, offsetX, offsetY, 12, 42);
            manager.spawn(1, offsetX, offsetY, 12, 48);
            manager.spawn(1, offsetX, offsetY, 11, 39);
            manager.spawn(1, offsetX, offsetY, 11, 51);
        } else if (timer == 16) {
            manager.spawn(1, offsetX, offsetY, 13, 0);
            manager.spawn(1, offsetX, offsetY, 12, -3);
            manager.spawn(1, offsetX, offsetY, 12, 3);
            manager.spawn(1, offsetX, offsetY, 11, -6);
            manager.spawn(1, offsetX, offsetY, 11, 6);
        } else if (timer == 24) {
            manager.spawn(1, offsetX, offsetY, 13, -45);
            manager.spawn(1, offsetX, offsetY, 12, -42);
            manager.spawn(1, offsetX, offsetY, 12, -48);
            manager.spawn(1, offsetX, offsetY, 11, -39);
            manager.spawn(1, offsetX, offsetY, 11, -51);
        } else if (timer > 50 && timer < 70) {
            if (timer % 2 == 1) {
                manager.spawn(2, offsetX, offsetY, 20, -30);
                manager.spawn(2, offsetX, offsetY, 20, -10);
                manager.spawn(2, offsetX, offsetY, 20, 10);
                manager.spawn(2, offsetX, offsetY, 20, 30);
            }
        } else if (timer == 100) {
            // Frames 100 to 142 repeat fireWaveA's frame 110 to 152 sweep ten frames earlier:
            // triples centred -40 through 40 and back.
            manager.spawn(3, offsetX, offsetY, 14, -40);
            manager.spawn(3, offsetX, offsetY, 14, -44);
            manager.spawn(3, offsetX, offsetY, 14, -36);
        } else if (timer == 102) {
            manager.spawn(3, offsetX, offsetY, 14, -40);
            manager.spawn(3, offsetX, offsetY, 14, -44);
            manager.spawn(3, offsetX, offsetY, 14, -36);
        } else if (timer == 105) {
            manager.spawn(3, offsetX, offsetY, 14, -20);
            manager.spawn(3, offsetX, offsetY, 14, -24);
            manager.spawn(3, offsetX, offsetY, 14, -16);
        } else if (timer == 107) {
            manager.spawn(3, offsetX, offsetY, 14, -20);
            manager.spawn(3, offsetX, offsetY, 14, -24);
            manager.spawn(3, offsetX, offsetY, 14, -16);
        } else if (timer == 110) {
            manager.spawn(3, offsetX, offsetY, 14, 0);
            manager.spawn(3, offsetX, offsetY, 14, -4);
            manager.spawn(3, offsetX, offsetY, 14, 4);
        } else if (timer == 112) {
            manager.spawn(3, offsetX, offsetY, 14, 0);
            manager.spawn(3, offsetX, offsetY, 14, -4);
            manager.spawn(3, offsetX, offsetY, 14, 4);
        } else if (timer == 115) {
            manager.spawn(3, offsetX, offsetY, 14, 20);
            manager.spawn(3, offsetX, offsetY, 14, 24);
            manager.spawn(3, offsetX, offsetY, 14, 16);
        } else if (timer == 117) {
            manager.spawn(3, offsetX, offsetY, 14, 20);
            manager.spawn(3, offsetX, offsetY, 14, 24);
            manager.spawn(3, offsetX, offsetY, 14, 16);
        } else if (timer == 120) {
            manager.spawn(3, offsetX, offsetY, 14, 40);
            manager.spawn(3, offsetX, offsetY, 14, 44);
            manager.spawn(3, offsetX, offsetY, 14, 36);
        } else if (timer == 122) {
            manager.spawn(3, offsetX, offsetY, 14, 40);
            manager.spawn(3, offsetX, offsetY, 14, 44);
            manager.spawn(3, offsetX, offsetY, 14, 36);
        } else if (timer == 125) {
            manager.spawn(3, offsetX, offsetY, 14, 20);
            manager.spawn(3, offsetX, offsetY, 14, 24);
            manager.spawn(3, offsetX, offsetY, 14, 16);
        } else if (timer == 127) {
            manager.spawn(3, offsetX, offsetY, 14, 20);
            manager.spawn(3, offsetX, offsetY, 14, 24);
            manager.spawn(3, offsetX, offsetY, 14, 16);
        } else if (timer == 130) {
            manager.spawn(3, offsetX, offsetY, 14, 0);
            manager.spawn(3, offsetX, offsetY, 14, -4);
            manager.spawn(3, offsetX, offsetY, 14, 4);
        } else if (timer == 132) {
            manager.spawn(3, offsetX, offsetY, 14, 0);
            manager.spawn(3, offsetX, offsetY, 14, -4);
            manager.spawn(3, offsetX, offsetY, 14, 4);
        } else if (timer == 135) {
            manager.spawn(3, offsetX, offsetY, 14, -20);
            manager.spawn(3, offsetX, offsetY, 14, -24);
            manager.spawn(3, offsetX, offsetY, 14, -16);
        } else if (timer == 137) {
            manager.spawn(3, offsetX, offsetY, 14, -20);
            manager.spawn(3, offsetX, offsetY, 14, -24);
            manager.spawn(3, offsetX, offsetY, 14, -16);
        } else if (timer == 140) {
            manager.spawn(3, offsetX, offsetY, 14, -40);
            manager.spawn(3, offsetX, offsetY, 14, -44);
            manager.spawn(3, offsetX, offsetY, 14, -36);
        } else if (timer == 142) {
            manager.spawn(3, offsetX, offsetY, 14, -40);
            manager.spawn(3, offsetX, offsetY, 14, -44);
            manager.spawn(3, offsetX, offsetY, 14, -36);
        } else if (timer > 175 && timer <= 180) {
            // delta is 1 to 5 over frames 176 to 180. This gives the same -20..-100 and 20..100
            // split between parts 8 and 7 as fireWaveA's frames 186 to 190, with kind 5.
            int delta = timer - 175;
            applyOffset(x, y, (byte) 0x04,
                    (byte) 0x08);
            manager.spawn(5, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x04,
                    (byte) 0x07);
            manager.spawn(5, offsetX, offsetY, 20, +delta * 20);

        } else if (timer > 180 && timer <= 196) {
            // 185 - timer runs from 4 at frame 181 down to -11 at frame 196. These are fireWaveA's
            // values from its 195 - timer window, ten frames earlier.
            int delta = 185 - timer;
            applyOffset(x, y, (byte) 0x04,
                    (byte) 0x08);
            manager.spawn(5, offsetX, offsetY, 20, -delta * 20);

            applyOffset(x, y, (byte) 0x04,
                    (byte) 0x07);
            manager.spawn(5, offsetX, offsetY, 20, +delta * 20);
        } else if (timer >= 210) {
            enabled = true;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为false.
     */
    public static void fireWaveCType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        // type feeds applyOffset as in fireWaveBType, so the volleys follow that turret's part-9
        // point.
        applyOffset(x, y, type, (byte) 0x09);
        // Same frames and counts as fireWaveBType, with bullet kinds 2, 9 and 6 in place of 1, 8
        // and 5.
        if (timer == 20) {
            manager.spawn(2, offsetX, offsetY, 10, 0);
            manager.spawn(2, offsetX, offsetY, 12, 0);
            manager.spawn(2, offsetX, offsetY, 11, 20);
            manager.spawn(2, offsetX, offsetY, 11, -20);
        } else if (timer == 30) {
            manager.spawn(2, offsetX, offsetY, 12, 6);
            manager.spawn(2, offsetX, offsetY, 12, -6);
            manager.spawn(2, offsetX, offsetY, 12, 30);
            manager.spawn(2, offsetX, offsetY, 12, -30);
            manager.spawn(2, offsetX, offsetY, 12, 25);
            manager.spawn(2, offsetX, offsetY, 12, -25);
        } else if (timer == 70) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    // The 64-bullet spread is placed exactly as in fireWaveBType's frame 70. Only
                    // the kind differs.
                    manager.spawn(9, offsetX, offsetY, 6 + j, i * 45 + j * 5 - 20);
                }
            }
        } else if (timer == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    manager.spawn(6, offsetX, offsetY, 8 + j, 40 - i * 24 - j * 2);
                }
            }
        } else if (timer >= 130) {
            // This writes false from frame 130, at the same frame where fireWaveBType writes true.
            enabled = false;
        }
    }

    /**
     * 1号机型的弹幕, 结束时enabled置为false.
     */
    public static void fireWaveD(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        // The turret is fixed at 1. Frames 20 to 110 repeat fireWaveBType's volleys, kinds 1, 8
        // and 5, from turret 1's part-9 point.
        applyOffset(x, y, (byte) 0x01,
                (byte) 0x09);
        if (timer == 20) {
            manager.spawn(1, offsetX, offsetY, 10, 0);
            manager.spawn(1, offsetX, offsetY, 12, 0);
            manager.spawn(1, offsetX, offsetY, 11, 20);
            manager.spawn(1, offsetX, offsetY, 11, -20);
        } else if (timer == 30) {
            manager.spawn(1, offsetX, offsetY, 12, 6);
            manager.spawn(1, offsetX, offsetY, 12, -6);
            manager.spawn(1, offsetX, offsetY, 12, 30);
            manager.spawn(1, offsetX, offsetY, 12, -30);
            manager.spawn(1, offsetX, offsetY, 12, 25);
            manager.spawn(1, offsetX, offsetY, 12, -25);
        } else if (timer == 70) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    manager.spawn(8, offsetX, offsetY, 6 + j, i * 45 + j * 5 - 20);
                }
            }
        } else if (timer == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 6; j++) {
                    manager.spawn(5, offsetX, offsetY, 8 + j, 40 - i * 24 - j * 2);
                }
            }
        } else if (timer >= 150 && timer <= 230 && timer % 15 == 0) {
            for (int i = 0; i < 5; i++) {
                // With step 0 at frame 150, the first volley is 45 to 33 and the sixth, at step 5,
                // is -30 to -42. This method does not reset step, so it ends at 6, and a nonzero
                // step at frame 150 shifts every volley by 15 per unit.
                manager.spawn(2, offsetX, offsetY, 10, 45 - i * 3 - step * 15);
            }
            // The increment follows the spawn loop, so each volley uses the value step had before
            // this call.
            step++;
            return;
        } else if (timer >= 240) {
            // Frames 231 to 239 fire nothing. enabled is written false from frame 240.
            enabled = false;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为true.
     */
    public static void fireWaveDType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, type, (byte) 0x09);
        // Frames 24, 30 and 36 (timer % 6 == 0) fire six kind-2 bullets at 50, 30, 10, -10, -30
        // and -50. Frames 27 and 33 (remainder 3) fire five kind-3 bullets at 40, 20, 0, -20 and
        // -40 in the gaps between.
        if (timer >= 24 && timer <= 36) {
            if (timer % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    manager.spawn(2, offsetX, offsetY, 10, 50 - i * 20);
                }
                return;
            } else if (timer % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    manager.spawn(3, offsetX, offsetY, 10, 40 - i * 20);
                }
            }
        } else if (timer >= 76 && timer <= 80) {
            // Frames 76, 78 and 80 use step 0, 1 and 2. They fire 34/14/-6/-26, then
            // 30/10/-10/-30, then 26/6/-14/-34, each from both side muzzles. This assumes step is
            // 0 when frame 76 arrives.
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    // The muzzle is recomputed before every spawn because the part-8 call leaves
                    // offsetX/offsetY at the other side's point.
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(6, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                    applyOffset(x, y, type, (byte) 0x08);
                    manager.spawn(6, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                }
                step++;
            }
            // This runs after the increment on frame 80, so step goes 2, then 3, then 0 within
            // that call. The next pattern that uses step therefore starts from 0.
            if (timer == 80) {
                step = 0;
            }
        } else if (timer >= 120 && timer < 136) {
            // Frames 120 and 124 fire full rings of twelve kind-3 bullets (0 to 330 in steps of
            // 30) from part 7. Frames 128 and 132 fire the same rings from part 8.
            if (timer % 8 == 0 || timer % 8 == 4) {
                if (timer >= 128) {
                    for (int i = 0; i < 12; i++) {
                        applyOffset(x, y, type, (byte) 0x08);
                        manager.spawn(3, offsetX, offsetY, 11, i * 30);
                    }
                    return;
                }
                for (int i = 0; i < 12; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(3, offsetX, offsetY, 11, i * 30);
                }
            }
        } else if (timer == 170) {
            // This fires eight kind-9 bullets at 10 down to -11 in steps of 3, from the part-9
            // point.
            for (int i = 0; i < 8; i++) {
                manager.spawn(9, offsetX, offsetY, 10, 10 - i * 3);
            }
        } else if (timer >= 180) {
            // Frames 171 to 179 fire nothing. From frame 180, every call writes true.
            enabled = true;
        }
    }

    /**
     * 6号机型的弹幕, 结束时enabled置为false.
     */
    public static void fireWaveE(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, (byte) 0x06,
                (byte) 0x09);
        // Frames 24 to 135 match fireWaveDType with turret 6 fixed.
        if (timer >= 24 && timer <= 36) {
            if (timer % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    manager.spawn(2, offsetX, offsetY, 10, 50 - i * 20);
                }
                return;
            } else if (timer % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    manager.spawn(3, offsetX, offsetY, 10, 40 - i * 20);
                }
            }
        } else if (timer >= 76 && timer <= 80) {
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x07);
                    manager.spawn(6, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x08);
                    manager.spawn(6, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                }
                step++;
            }
            if (timer == 80) {
                step = 0;
            }
        } else if (timer >= 120 && timer < 136) {
            if (timer % 8 == 0 || timer % 8 == 4) {
                if (timer >= 128) {
                    for (int i = 0; i < 12; i++) {
                        applyOffset(x, y, (byte) 0x06,
                                (byte) 0x08);
                        manager.spawn(3, offsetX, offsetY, 11, i * 30);
                    }
                    return;
                }
                for (int i = 0; i < 12; i++) {
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x07);
                    manager.spawn(3, offsetX, offsetY, 11, i * 30);
                }
            }
        } else if (timer >= 170 && timer <= 190) {
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    manager.spawn(6, offsetX, offsetY, 14, 10 * i - 45);
                    manager.spawn(6, offsetX, offsetY, 14, 45 - 10 * i);
                }
            }
        } else if (timer == 230) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(9, offsetX, offsetY, 10, 10 - i * 3);
            }
        } else if (timer == 260) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(9, offsetX, offsetY, 10, 30 - i * 3);
                manager.spawn(9, offsetX, offsetY, 10, -10 - i * 3);
            }
        } else if (timer == 290) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(9, offsetX, offsetY, 10, 50 - i * 3);
                manager.spawn(9, offsetX, offsetY, 10, -30 - i * 3);
            }
        } else if (timer >= 300) {
            enabled = false;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为false.
     */
    public static void fireWaveEType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, type, (byte) 0x09);
        // Same frames as fireWaveDType, each bullet kind raised by one.
        if (timer >= 24 && timer <= 36) {
            if (timer % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    manager.spawn(3, offsetX, offsetY, 10, 50 - i * 20);
                }
                return;
            } else if (timer % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    manager.spawn(4, offsetX, offsetY, 10, 40 - i * 20);
                }
            }
        } else if (timer >= 76 && timer <= 80) {
            // step is shared with fireWaveDType, fireWaveE and fireWaveF. The reset at frame 80
            // keeps one run from shifting the fans of the next.
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(7, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                    applyOffset(x, y, type, (byte) 0x08);
                    manager.spawn(7, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                }
                step++;
            }
            if (timer == 80) {
                step = 0;
            }
        } else if (timer >= 120 && timer < 136) {
            if (timer % 8 == 0 || timer % 8 == 4) {
                if (timer >= 128) {
                    for (int i = 0; i < 12; i++) {
                        applyOffset(x, y, type, (byte) 0x08);
                        manager.spawn(4, offsetX, offsetY, 11, i * 30);
                    }
                    return;
                }
                for (int i = 0; i < 12; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(4, offsetX, offsetY, 11, i * 30);
                }
            }
        } else if (timer == 170) {
            // This uses kind 10 instead of fireWaveDType's kind 9, with the same eight values from
            // 10 to -11.
            for (int i = 0; i < 8; i++) {
                manager.spawn(10, offsetX, offsetY, 10, 10 - i * 3);
            }
        } else if (timer >= 180) {
            // This writes false from frame 180, where fireWaveDType writes true.
            enabled = false;
        }
    }

    /**
     * 6号机型的弹幕, 结束时enabled置为true.
     */
    public static void fireWaveF(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        // The turret is fixed at 6. The side muzzles used below sit at x - 66 and x + 62, not
        // symmetric about the part-9 x of x - 2.
        applyOffset(x, y, (byte) 0x06,
                (byte) 0x09);
        // Same frames as fireWaveE, each bullet kind raised by one.
        if (timer >= 24 && timer <= 36) {
            if (timer % 6 == 0) {
                for (int i = 0; i < 6; i++) {
                    manager.spawn(3, offsetX, offsetY, 10, 50 - i * 20);
                }
                return;
            } else if (timer % 6 == 3) {
                for (int i = 0; i < 5; i++) {
                    manager.spawn(4, offsetX, offsetY, 10, 40 - i * 20);
                }
            }
        } else if (timer >= 76 && timer <= 80) {
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x07);
                    manager.spawn(7, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x08);
                    manager.spawn(7, offsetX, offsetY, 11, 30 - i * 20 + 4 - step * 4);
                }
                step++;
            }
            if (timer == 80) {
                step = 0;
            }
        } else if (timer >= 120 && timer < 136) {
            if (timer % 8 == 0 || timer % 8 == 4) {
                if (timer >= 128) {
                    for (int i = 0; i < 12; i++) {
                        applyOffset(x, y, (byte) 0x06,
                                (byte) 0x08);
                        manager.spawn(4, offsetX, offsetY, 11, i * 30);
                    }
                    return;
                }
                for (int i = 0; i < 12; i++) {
                    applyOffset(x, y, (byte) 0x06,
                            (byte) 0x07);
                    manager.spawn(4, offsetX, offsetY, 11, i * 30);
                }
            }
        } else if (timer >= 170 && timer <= 190) {
            if (timer % 2 == 0) {
                for (int i = 0; i < 4; i++) {
                    manager.spawn(7, offsetX, offsetY, 14, 10 * i - 45);
                    manager.spawn(7, offsetX, offsetY, 14, 45 - 10 * i);
                }
            }
        } else if (timer == 230) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(10, offsetX, offsetY, 10, 10 - i * 3);
            }
        } else if (timer == 260) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(10, offsetX, offsetY, 10, 30 - i * 3);
                manager.spawn(10, offsetX, offsetY, 10, -10 - i * 3);
            }
        } else if (timer == 290) {
            for (int i = 0; i < 8; i++) {
                manager.spawn(10, offsetX, offsetY, 10, 50 - i * 3);
                manager.spawn(10, offsetX, offsetY, 10, -30 - i * 3);
            }
        } else if (timer >= 300) {
            // This writes true from frame 300, where fireWaveE writes false.
            enabled = true;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为false.
     */
    public static void fireWaveFType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, type, (byte) 0x09);
        // Frames 20, 24, 28, 32 and 36 fire five rings of 18 kind-10 bullets. i * 20 covers 0 to
        // 340. Step 0 to 4 sets the fourth argument to 8, 11, 14, 17 and 20 and adds 20 * step to
        // each fifth argument, so the last ring runs 80 to 420.
        if (timer >= 20 && timer <= 36) {
            if (timer % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    manager.spawn(10, offsetX, offsetY, step * 3 + 8, i * 20 + step * 20);
                }
                step++;
            }
            // step reaches 5 at frame 36 and is set to 0 in the same call. The next user of step
            // therefore starts from 0.
            if (timer == 36) {
                step = 0;
            }
        } else if (timer >= 70 && timer <= 90) {
            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(2, offsetX, offsetY, 16, 0);
            manager.spawn(2, offsetX, offsetY, 16, -20);
            manager.spawn(2, offsetX, offsetY, 16, -40);
            manager.spawn(2, offsetX, offsetY, 16, -60);

            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(2, offsetX, offsetY, 16, 0);
            manager.spawn(2, offsetX, offsetY, 16, 20);
            manager.spawn(2, offsetX, offsetY, 16, 40);
            manager.spawn(2, offsetX, offsetY, 16, 60);
        } else if (timer >= 130 && timer <= 170) {
            // Only frames 130, 150 and 170 fire in this window. The frames between are idle.
            if (timer == 130) {
                // This fires fifteen pairs. The fourth argument is 8 + 1.2 * i, a float from 8 to
                // 24.8. Part 7's fifth argument falls from 75 to 19 and part 8's rises from -75 to
                // -19.
                for (int i = 0; i < 15; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, 45 + 30 - i * 4);

                    applyOffset(x, y, type, (byte) 0x08);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, -45 - 30 + i * 4);
                }
            } else if (timer == 150) {
                // This fires eight pairs with fourth argument 8 to 16.4. Part 7 runs from 45 to 17
                // and part 8 from -45 to -17.
                for (int i = 0; i < 8; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, 45 - i * 4);

                    applyOffset(x, y, type, (byte) 0x08);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, -45 + i * 4);
                }
            } else if (timer == 170) {
                // Part 7 runs from 15 to -13 and part 8 from -15 to 13, so the two fans cover the
                // same range of values.
                for (int i = 0; i < 8; i++) {
                    applyOffset(x, y, type, (byte) 0x07);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, 15 - i * 4);

                    applyOffset(x, y, type, (byte) 0x08);
                    manager.spawn(1, offsetX, offsetY, 8 + i * 1.2f, -15 + i * 4);
                }
            }
        } else if (timer >= 200 && timer <= 220) {
            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(9, offsetX, offsetY, 14, 45);
            manager.spawn(9, offsetX, offsetY, 14, 15);
            manager.spawn(9, offsetX, offsetY, 14, -15);
            manager.spawn(9, offsetX, offsetY, 14, -45);

            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(9, offsetX, offsetY, 14, 45);
            manager.spawn(9, offsetX, offsetY, 14, 15);
            manager.spawn(9, offsetX, offsetY, 14, -15);
            manager.spawn(9, offsetX, offsetY, 14, -45);
        } else if (timer >= 230) {
            // Frames 221 to 229 fire nothing. enabled is written false from frame 230.
            enabled = false;
        }
    }

    /**
     * 3号机型的弹幕, 结束时enabled置为true.
     */
    public static void fireWaveG(BulletSpawner manager,
                                 int timer, float x, float y) {
        offsetX = x;
        offsetY = y;
        // Turret 3's part 9 is (x, y + 86), or (x, y + 147) when mirrored.
        applyOffset(x, y, (byte) 0x03,
                (byte) 0x09);
        // Same rings as fireWaveFType: five rings of 18, with step reset to 0 after frame 36.
        if (timer >= 20 && timer <= 36) {
            if (timer % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    manager.spawn(10, offsetX, offsetY, step * 3 + 8, i * 20 + step * 20);
                }
                step++;
            }
            if (timer == 36) {
                step = 0;
            }
        } else if (timer >= 70 && timer <= 90) {
            applyOffset(x, y, (byte) 0x03,
                    (byte) 0x07);
            manager.spawn(2, offsetX, offsetY, 16, 0);
            manager.spawn(2, offsetX, offsetY, 16, -20);
            manager.spawn(2, offsetX, offsetY, 16, -40);
            manager.spawn(2, offsetX, offsetY, 16, -60);
            applyOffset(x, y, (byte) 0x03,
                    (byte) 0x08);
            manager.spawn(2, offsetX, offsetY, 16, 0);
            manager.spawn(2, offsetX, offsetY, 16, 20);
            manager.spawn(2, offsetX, offsetY, 16, 40);
            manager.spawn(2, offsetX, offsetY, 16, 60);
        } else if (timer >= 110 && timer <= 130) {
            applyOffset(x, y, (byte) 0x03,
                    (byte) 0x07);
            manager.spawn(9, offsetX, offsetY, 14, 45);
            manager.spawn(9, offsetX, offsetY, 14, 15);
            manager.spawn(9, offsetX, offsetY, 14, -15);
            manager.spawn(9, offsetX, offsetY, 14, -45);
            applyOffset(x, y, (byte) 0x03,
                    (byte) 0x08);
            manager.spawn(9, offsetX, offsetY, 14, 45);
            manager.spawn(9, offsetX, offsetY, 14, 15);
            manager.spawn(9, offsetX, offsetY, 14, -15);
            manager.spawn(9, offsetX, offsetY, 14, -45);
        } else if (timer >= 140) {
            // Frames 131 to 139 fire nothing. enabled is written true from frame 140.
            enabled = true;
        }
    }

    /**
     * 按给定机型type发射, 结束时enabled置为false.
     */
    public static void fireWaveGType(BulletSpawner manager,
                                     int timer,
                                     float x, float y,
                                     byte type) {
        offsetX = x;
        offsetY = y;
        applyOffset(x, y, type, (byte) 0x09);
        // Same rings as fireWaveFType with bullet kind 11. This relies on step being 0 at frame
        // 20.
        if (timer >= 20 && timer <= 36) {
            if (timer % 4 == 0) {
                for (int i = 0; i < 18; i++) {
                    manager.spawn(11, offsetX, offsetY, step * 3 + 8, i * 20 + step * 20);
                }
                step++;
            }
            if (timer == 36) {
                step = 0;
            }
        } else if (timer >= 70 && timer <= 90) {
            // The side-muzzle volleys match fireWaveG's, with kinds 3 and 10 instead of 2 and 9.
            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(3, offsetX, offsetY, 16, 0);
            manager.spawn(3, offsetX, offsetY, 16, -20);
            manager.spawn(3, offsetX, offsetY, 16, -40);
            manager.spawn(3, offsetX, offsetY, 16, -60);

            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(3, offsetX, offsetY, 16, 0);
            manager.spawn(3, offsetX, offsetY, 16, 20);
            manager.spawn(3, offsetX, offsetY, 16, 40);
            manager.spawn(3, offsetX, offsetY, 16, 60);
        } else if (timer >= 110 && timer <= 130) {
            applyOffset(x, y, type, (byte) 0x07);
            manager.spawn(10, offsetX, offsetY, 14, 45);
            manager.spawn(10, offsetX, offsetY, 14, 15);
            manager.spawn(10, offsetX, offsetY, 14, -15);
            manager.spawn(10, offsetX, offsetY, 14, -45);

            applyOffset(x, y, type, (byte) 0x08);
            manager.spawn(10, offsetX, offsetY, 14, 45);
            manager.spawn(10, offsetX, offsetY, 14, 15);
            manager.spawn(10, offsetX, offsetY, 14, -15);
            manager.spawn(10, offsetX, offsetY, 14, -45);
        } else if (timer >= 140) {
            // This writes false from frame 140, where fireWaveG writes true.
            enabled = false;
        }
    }

    /**
     * 5号机型的弹幕, 结束时enabled置为false.
     */
    public static void fireWaveH(BulletSpawner manager,
                                 int timer,
                                 float x, float y) {
        offsetX = x;
        offsetY = y;
        // Turret 5's part 9 is (x, y + 81), or (x, y + 129) when mirrored. Its side muzzles are (x
        // - 56, y + 54) and (x + 56, y + 54) in both modes.
        applyOffset(x, y, (byte) 0x05,
                (byte) 0x09);
        // Even frames from 20 to 60 give 21 volleys. Each volley fires five kind-5 bullets at -60,
        // -30, 0, 30 and 60 from each side muzzle.
        if (timer >= 20 && timer <= 60) {
            if (timer % 2 == 0) {
                for (int i = 0; i < 5; i++) {
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x07);
                    manager.spawn(5, offsetX, offsetY, 16, i * 30 - 60);
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x08);
                    manager.spawn(5, offsetX, offsetY, 16, i * 30 - 60);
                }
            }
        } else if (timer >= 100 && timer <= 120) {
            // Frames 100, 110 and 120 each fire an 18-bullet ring (0 to 340 by 20) from both side
            // muzzles, 36 kind-4 bullets per frame.
            if (timer % 10 == 0) {
                for (int i = 0; i < 18; i++) {
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x07);
                    manager.spawn(4, offsetX, offsetY, 12, i * 20);
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x08);
                    manager.spawn(4, offsetX, offsetY, 12, i * 20);
                }
            }
        } else if (timer >= 140 && timer <= 170) {
            // This branch makes no applyOffset call, so it fires from the part-9 point set at the
            // top. Frames 144, 146 and 148 each fire nine kind-3 bullets from 20 down to -20 by 5.
            if (timer >= 144 && timer <= 148 && timer % 2 == 0) {
                for (int i = 0; i < 9; i++) {
                    manager.spawn(3, offsetX, offsetY, 16, 20 - i * 5);
                }
            } else if (timer >= 160 && timer <= 170 && timer % 3 == 0) {
                for (int i = 0; i < 6; i++) {
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x07);
                    manager.spawn(8, offsetX, offsetY, 12, 90 - i * 30);
                    applyOffset(x, y, (byte) 0x05,
                            (byte) 0x08);
                    manager.spawn(8, offsetX, offsetY, 12, 90 - i * 30);
                }
            }
        } else if (timer >= 170) {
            // Frame 170 is caught by the 140 to 170 branch above, which fires nothing for it.
            // enabled is therefore first written false at frame 171.
            enabled = false;
        }
    }

    /**
     * 4号机型的弹幕, 结束时enabled置为true.
     */
    public static void fireWaveI(BulletSpawner manager,
                                 int timer, float x, float y) {
        offsetX = x;
        offsetY = y;
        // The turret is fixed at 4, so the part-9 point is (x + 2, y - 81) in both modes.
        applyOffset(x, y, (byte) 0x04,
                (byte) 0x09);
        // Same frame 20 and 30 volleys as fireWaveBType, with bullet kind 6.
        if (timer == 20) {
            manager.spawn(6, offsetX, offsetY, 10, 0);
            manager.spawn(6, offsetX, offsetY, 12, 0);
            manager.spawn(6, offsetX, offsetY, 11, 20);
            manager.spawn(6, offsetX, offsetY, 11, -20);
        } else if (timer == 30) {
            manager.spawn(6, offsetX, offsetY, 12, 6);
            manager.spawn(6, offsetX, offsetY, 12, -6);
            manager.spawn(6, offsetX, offsetY, 12, 30);
            manager.spawn(6, offsetX, offsetY, 12, -30);
            manager.spawn(6, offsetX, offsetY, 12, 25);
            manager.spawn(6, offsetX, offsetY, 12, -25);
        } else if (timer == 70) {
            // This fires 8 × 6 = 48 kind-5 bullets. The bases run 0 to 315 by 45, each fanned 0 to
            // 50 by 10, with fourth argument 6 to 11.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 6; j++) {
                    manager.spawn(5, offsetX, offsetY, 6 + j, i * 45 + j * 10);
                }
            }
        } else if (timer == 110) {
            // This fires 5 × 4 = 20 kind-9 bullets from offsetY + 55. The groups start at 40, 20,
            // 0, -20 and -40 and step down by 2 to start - 6, with fourth argument 8 to 11.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 4; j++) {
                    manager.spawn(9, offsetX, offsetY + 55, 8 + j, 40 - i * 20 - j * 2);
                }
            }
        } else if (timer >= 120) {
            // Frames 111 to 119 fire nothing. enabled is written true from frame 120.
            enabled = true;
        }
    }

    /**
     * 4号机型的弹幕, 结束时enabled置为false.
     */
    public static void fireWaveJ(BulletSpawner manager,
                                 int timer, float x, float y) {
        offsetX = x;
        offsetY = y;
        // Same fixed turret-4 part-9 point as fireWaveI.
        applyOffset(x, y, (byte) 0x04,
                (byte) 0x09);
        // Same timing as fireWaveI with each bullet kind raised by one.
        if (timer == 20) {
            manager.spawn(7, offsetX, offsetY, 10, 0);
            manager.spawn(7, offsetX, offsetY, 12, 0);
            manager.spawn(7, offsetX, offsetY, 11, 20);
            manager.spawn(7, offsetX, offsetY, 11, -20);
        } else if (timer == 30) {
            manager.spawn(7, offsetX, offsetY, 12, 6);
            manager.spawn(7, offsetX, offsetY, 12, -6);
            manager.spawn(7, offsetX, offsetY, 12, 30);
            manager.spawn(7, offsetX, offsetY, 12, -30);
            manager.spawn(7, offsetX, offsetY, 12, 25);
            manager.spawn(7, offsetX, offsetY, 12, -25);
        } else if (timer == 70) {
            // The 48-bullet spread is placed as in fireWaveI's frame 70, with kind 6.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 6; j++) {
                    manager.spawn(6, offsetX, offsetY, 6 + j, i * 45 + j * 10);
                }
            }
        } else if (timer == 110) {
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 4; j++) {
                    // Unlike fireWaveI, this volley fires from the unshifted part-9 point.
                    manager.spawn(10, offsetX, offsetY, 8 + j, 40 - i * 20 - j * 2);
                }
            }
        } else if (timer >= 120) {
            // This writes false from frame 120, where fireWaveI writes true.
            enabled = false;
        }
    }
}
