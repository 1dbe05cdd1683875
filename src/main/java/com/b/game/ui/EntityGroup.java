/*
 * Keeps the live entities of one kind in a list, backed by a pool chosen from typeName; any name
 * other than the five handled leaves pool null. obtain takes an object from the pool and appends
 * it to the list. updateAll returns dead entities to the pool and updates the rest, so kill only
 * marks an entity and the removal happens on that pass. Every loop uses the shared index field as
 * its counter.
 */
package com.b.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;

import java.util.Vector;

public final class EntityGroup {
	private Vector items;
	private Pool pool;
	private int index, maxSize, tick = 0;
	String typeName;
	GameWorld world;
	public EntityGroup(String typeName, int maxSize, GameWorld world) {	
		this.maxSize = maxSize;
		this.typeName = typeName;
		this.world = world;
		
		items = new Vector();
		if (typeName.equals("Enemy")) pool = new EnemyPool(this);
		if (typeName.equals("Bullet")) pool = new BulletPool(this);
		if (typeName.equals("Shoot")) pool = new ShootPool(this);
		if (typeName.equals("Effect")) pool = new EffectPool(this);
		if (typeName.equals("Item")) pool = new ItemPool(this);
	}
	
	public final Entity get(int idx) {
		return idx > items.size()-1 ? null : (Entity) items.get(idx);
	}
	
	public final void updateAll() {
		// dead entities go back to the pool, the rest are updated
		for (index = 0; index < items.size(); index++) {
			if (!((Entity) items.get(index)).alive) {
				pool.free(items.get(index));
				// Removing shifts later items down, so index steps back to visit the item that now
				// sits in this slot.
				items.remove(index);
				index--;
			} else ((Entity) items.get(index)).update();					
		}
	}
	public final void drawAll(Batch batch) {
		for (index = 0; index < items.size(); index++) {
			((Entity) items.get(index)).draw2(batch);
		}			
	}
	public final void clearAll() {
		for (index = 0; index < items.size(); index++) {
			((Entity) items.get(index)).kill();
		}
		// Killed items are dropped from the list without being freed to the pool.
		items.removeAllElements();
	}
	public final void killFromTier700() {
		for (index = 0; index < items.size(); index++) {
			if (((Entity) items.get(index)).tier >= 700) {
				((Entity) items.get(index)).kill();
			}
		}
	}
	
	public final void explodeAll() {
		for (index = 0; index < items.size(); index++) {
			((Entity) items.get(index)).dieWithEffect(1);
		}
	}
	public final Entity obtain() {		
		Entity entity = (Entity) pool.obtain();	
		items.add(entity);
		return entity;
	}
	public final int size() {
		return items.size();
	}
	public final boolean allDone() {
		for (index = 0; index < items.size(); index++) {
			// True only when every state is 1 or less; an empty group also gives true.
			if (((Entity) items.get(index)).state > 1) return false;
		}	
		return true;
	}
}
