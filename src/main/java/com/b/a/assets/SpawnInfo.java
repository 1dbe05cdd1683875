/*
 * Public-field record for one spawn entry, with no methods and no validation of its values.
 */
package com.b.a.assets;

/**
 * Plain holder; any field left unset by a reader keeps its Java default.
 */
public final class SpawnInfo {
    public int level;
    public int posX;
    public int posY;
    public float rate;
    public float delay;
    public int type;
    public boolean spawned;
}
