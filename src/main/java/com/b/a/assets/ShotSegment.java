/*
 * Mutable holder with no behaviour of its own; readers fill its public fields directly.
 */
package com.b.a.assets;

/**
 * One firing row of a plane or pet table: delays in ms, offset, direction, shot type, group and
 * size. Plain holder like SpawnInfo.
 */
public final class ShotSegment {
    public int timer;
    public int startDelay;
    public int restartDelay;
    public int kind;
    public int group;
    public int radius;
    public float x;
    public float y;
    public float dx;
    public float dy;
}
