package com.b.game.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Runs spawn groups in steps: a per-group countdown, then each step's units updated until all
 * finish. markerX holds each unit's spawn X and markerY its spawn Y plus 10.
 */
public final class Wave {
	int[] unlockLevel, initialCount, remainingCount, spawnInterval;
	EmitterPattern[] units;
	int[][][] groups;
	float[] markerX, markerY;
	private boolean active;
	int delay, startDelay, stage, level, groupIndex, stepIndex;
	private GameWorld world;
	private EmitterPattern unit;
	Array candidates = new Array();
	
	private void pickGroup() {
		// Every new group waits the full start delay again before anything runs.
		delay = startDelay;			
		candidates.clear();
		for (int i = 0; i < unlockLevel.length; i++) {
			if (unlockLevel[i] <= level) {
				candidates.add(new Integer(i));
			}
		}		
		// MathUtils.random(n) is inclusive, so this picks one of the unlocked groups; -1 when no
		// entry is unlocked at this level.
		groupIndex = (candidates.size == 0)? -1 : (Integer) candidates.get(MathUtils.random(candidates.size - 1));
		stepIndex = 0;
	}
	private void spawnGroup() {
		for (int i = 0; i < groups[groupIndex][stepIndex].length; i++) {		
			units[groups[groupIndex][stepIndex][i]].reset();
		}
		// Restarts the countdown: with initialCount 3, three updates pass before this step's units
		// are updated.
		remainingCount[groupIndex] = initialCount[groupIndex];
	}
	
	public final float getCount() {			
		// 0 while no indicator arrays exist; otherwise one entry per unit of the current step.
		return markerY == null ? 0 : markerX.length;		
	}
	public final float getMarkerX(int i0) {
		// Returns the spawn X recorded for unit i0, or -1 with no indicator.
		return markerX == null ? -1 : markerX[i0];
	}
	
	public final void update(float x, float y, int damage) {		
		if (!active) {
			markerY = null;
			markerX = null;
			return;
		}
		if (delay <= 0) { // start delay has run out
			if (remainingCount[groupIndex] <= 0) { // group countdown has run out
				boolean finished = true;
				
				// for each unit of the current spawn step
				for (int i0 = 0; i0 < groups[groupIndex][stepIndex].length; i0++) {
					unit = units[groups[groupIndex][stepIndex][i0]];
							
					// only units that have not finished yet
					if (!unit.finished) { 											
						
						// before update lock the position
						// (for the view to copy)
						if (markerX == null) {
							// Allocated lazily and sized to the step, so index i0 matches the
							// unit's position in it.
							markerX = new float[groups[groupIndex][stepIndex].length];
							markerY = new float[groups[groupIndex][stepIndex].length];
						}
						if (unit.delay <= 0) {
							markerX[i0] = unit.getSpawnX();
							markerY[i0] = unit.getSpawnY()+10;					
						}
						
						unit.update(x, y, damage);
						finished = false;
					} 
				}
				if (finished) {  
					// when all the units have finished,
					// hide the indicator and get the next spawn group					
					markerY = null;
					markerX = null;	

					// next step, or a new group when the steps run out
					stepIndex++;
					// Once past the last step a new group is chosen, and stepIndex restarts at 0.
					if (stepIndex > groups[groupIndex].length-1) pickGroup();
					
					// initialize spawns
					spawnGroup();
				}
			} else { // group countdown still running
				markerY = null;
				markerX = null;	

				remainingCount[groupIndex]--;
			}
		} else { // start delay countdown
			delay--;
		}
	}
	
	
	/**
	 * Only columns 1 to 3 of each milestones row are read; column 0 is ignored.
	 */
	public final void init(int stage, int delay, int[][][] groups, final int[][] milestones, final EmitterPattern[] activeUnitSet) {
		this.stage = stage;
		startDelay = delay;
		this.delay = delay;
		this.groups = new int[groups.length][][];
		unlockLevel = new int[milestones.length];
		initialCount = new int[milestones.length];
		remainingCount = new int[milestones.length];
		spawnInterval = new int[milestones.length];
		for (int i = 0; i < this.groups.length; i++) {
			this.groups[i] = new int[groups[i].length][];
			for (int i2 = 0; i2 < this.groups[i].length; i2++) {
				this.groups[i][i2] = new int[groups[i][i2].length];
				System.arraycopy(groups[i][i2], 0, this.groups[i][i2], 0, groups[i][i2].length);
			}
		}
		for (int i = 0; i < milestones.length; i++) {
			initialCount[i] = milestones[i][1];
			remainingCount[i] = milestones[i][1];
			unlockLevel[i] = milestones[i][2];
			spawnInterval[i] = milestones[i][3];
		}
		units = new EmitterPattern[activeUnitSet.length];
		// Array clone copies references, so units are shared with the caller's set.
		units = activeUnitSet.clone();
	}
	public final void copyFrom(Wave copy) {
		// A null source just deactivates the wave, keeping its previous data.
		if (copy == null) {
			active = false;
			return;
		}
		active = true;
		this.stage = copy.stage;
		this.startDelay = copy.startDelay;
		delay = startDelay;
		groups = new int[copy.groups.length][][];
		
		for (int i=0; i < groups.length; i++) {
			groups[i] = new int[copy.groups[i].length][];
			for (int i2=0; i2 < groups[i].length; i2++) {
				groups[i][i2] = new int[copy.groups[i][i2].length];
				System.arraycopy(copy.groups[i][i2], 0, groups[i][i2], 0, copy.groups[i][i2].length);
			}
		}
		
		unlockLevel = new int[copy.initialCount.length];
		initialCount = new int[copy.initialCount.length];
		remainingCount = new int[copy.remainingCount.length];
		spawnInterval = new int[copy.spawnInterval.length];
		System.arraycopy(copy.unlockLevel, 0, unlockLevel, 0, copy.unlockLevel.length);
		System.arraycopy(copy.initialCount, 0, initialCount, 0, copy.initialCount.length);
		System.arraycopy(copy.remainingCount, 0, remainingCount, 0, copy.remainingCount.length);
		System.arraycopy(copy.spawnInterval, 0, spawnInterval, 0, copy.spawnInterval.length);
		
		units = new EmitterPattern[copy.units.length];
		for (int i = 0; i < units.length; i++) {
			// Uses copy() rather than the source's references.
			units[i] = copy.units[i].copy();
		}
		
		pickGroup();
		spawnGroup();
		// Must follow pickGroup, which reset delay to startDelay; the copied wave starts without a
		// start delay.
		delay = 0;
	}
	public final void setWorld(final GameWorld world) {
		this.world = world;
		if (units != null)
		for (int i = 0; i < units.length; i++) {
			units[i].setWorld(world);
		}
		
	}
	
	public final void setActive(boolean active) {
		this.active = active;
	}
	public final float getMarkerY(int i0) {
		return markerY == null ? -1 : markerY[i0];
	}
	public final boolean isFinished() {
		// while the start delay is still running, the indicator is cleared
		if (delay > 0) {
			if (markerX != null) {
				markerY = null;
				markerX = null;
			}
		}
		return  delay <= 0;
	}
	
}
