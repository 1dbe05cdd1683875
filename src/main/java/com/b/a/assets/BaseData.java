/*
 * Empty abstract parent type for the enemy, pet and plane table classes.
 */
package com.b.a.assets;

public abstract class BaseData {
    
}
