/*
 * A plane entity that fires patterned shots from its own pool of up to 500 and, when it has a
 * GameWorld, also runs the level around it. setAttack loads the head, body and pet shot segments,
 * the effect-frame patterns and the offsets for an attack type and stage. update counts those
 * segments down in milliseconds and fires through shooter. With a world, update first checks
 * contact against the world's bullet and enemy pools, applies damage, stun, healing and the timed
 * modes, and schedules enemy waves and groups. draw2 renders the shots, glow, pets, effect frames
 * and the plane; setAttack must run before update or draw2, since both read the arrays it fills.
 */
package com.b.game.ui;

import com.b.a.assets.ShotSegment;
import com.b.a.assets.EnemyData;
import com.b.a.assets.GameAssets;
import com.b.a.assets.PetData;
import com.b.a.assets.PlaneData;
import com.b.a.assets.SpawnInfo;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

public final class PlayerPlane extends Entity
{
    /**
     * Index of the next row in npcData.phaseRows. It advances when a wave finishes spawning and
     * returns to 0 after the last row.
     */
    int phaseIndex;
    /**
     * Seconds counted while no wave is queued. A wave is queued once this reaches
     * phaseRows[phaseIndex][1].
     */
    float phaseTimer;
    /**
     * Seconds counted toward flashInterval for phase 1 groups.
     */
    float flashTimer;
    /**
     * Seconds between phase 2 groups; 0 or less turns them off. It comes from phaseRows column 4,
     * is zeroed when the finale intro starts, and is set to 5 when the intro spawn happens.
     */
    float attackInterval;
    /**
     * Tier from PlaneData.randomTier, given to every enemy of one phase 1 group.
     */
    int flashColor;
    /**
     * Tier shared by every enemy of the current phase 2 group.
     */
    int laserColor;
    /**
     * Set when the last head segment of a one-shot pattern fires. The head loop then stops until
     * setAttack or setIdle(true) clears it.
     */
    boolean finished;
    /**
     * Seconds of pause between head volleys. It is honoured only when a world is present and the
     * plane is not enraged.
     */
    float pauseTimer;
    /**
     * Head volleys fired since the last pause.
     */
    float comboCount;
    /**
     * ShotSegment list for the head pattern, reloaded by setAttack.
     */
    Vector headSegments;
    float auxTimer;
    /**
     * Seconds left of the enraged state; at 0 or below, update calls setBurst(false).
     */
    float burstTimer;
    float burstDuration;
    float damageCooldown;
    boolean reverseAttackPending;
    boolean reverseAnimPending;
    /**
     * Scratch reference to the current stage 6 glow frame, reused for both halves.
     */
    TextureRegion mirrorFrame;
    /**
     * Direction of the glow pulse: true while brightening.
     */
    boolean glowPhaseUp;
    ParticleEffect currentParticle;
    /**
     * Frames counted in finale mode once chargeTicks reaches 140. It drives the clearing, the item
     * drops and the end of the finale.
     */
    public int summonTick;
    public int chargeTicks;
    public int chargeCount;
    /**
     * Seconds into the finale intro. It stops advancing once it reaches 5.
     */
    float finaleTimer;
    float finalePhase;
    boolean restartPending;
    /**
     * While charging, this holds an effect from sshdPool. After charging ends, it holds one from
     * hdxsPool until that effect completes.
     */
    PooledEffect chargeEffect;
    PooledEffect dashEffect;
    /**
     * Seconds of charge left. setCharging sets it and update counts it down.
     */
    float aggroTimer;
    float aggroMax;
    float dashTimer;
    Vector bodySegments;
    Vector tailSegments;
    /**
     * Flat x,y pairs, one pair per pet slot, relative to the plane. draw2 animates the x values
     * toward their targets.
     */
    int[] segmentOffsets;
    /**
     * Remaining x distance for slots 0 and 1. It is signed and shrinks by 2 px per drawn frame.
     */
    int[] segmentRest;
    /**
     * Flat triples of effect-frame key, x offset and y offset. Head triples are drawn at each pet
     * slot, body triples at the plane.
     */
    int[] headFrames;
    int[] bodyFrames;
    /**
     * Only the first point, hitBox[0] and hitBox[1], is read, as the offset of the stage 6 glow.
     */
    int[] hitBox;
    /**
     * Taken from getSpecialSlots for the attack type. [0] is added to x and [1] is subtracted from
     * y, both for the collision centre and for the "2" overlay frame.
     */
    int[] anchorOffset;
    /**
     * Upper limit for healing, taken from the health argument of spawn.
     */
    public float maxHealth;
    /**
     * Health still to be paid out, one point per frame.
     */
    public float healPending;
    /**
     * Collision radius from spawn, restored whenever charging and finale mode are both off.
     */
    int baseRadius;
    /**
     * Scaled size of the attack type's first frame. These defaults are replaced in spawn and
     * setAttack.
     */
    public float frameWidth = 132.0F;
    public float frameHeight = 145.0F;
    float sinceLastHit = 0.0F;
    float hitFlashTimer = 0.0F;
    /**
     * Seconds of stun; update returns early while this is positive.
     */
    public float stunTimer = 0.0F;
    float laserTimer = 2.0F;
    /**
     * Seconds between phase 1 groups, set from phaseRows column 3.
     */
    float flashInterval = 2.0F;
    boolean hasHit = false;
    public boolean inTransition = false;
    /**
     * Starts true, so nothing fires until setIdle(false) is called.
     */
    boolean idle = true;
    /**
     * Marks the finale intro. update checks finaleMode first, so the intro runs only while
     * finaleMode is false.
     */
    public boolean finaleActive = false;
    /**
     * -1 until chosen. The intro spawn derives it from difficulty if it is still unset.
     */
    private int finaleSlot = -1;
    public boolean finaleMode = false;
    int finalePhaseIndex = 0;
    int savedLevel = 0;
    /**
     * Row index into Assets.planeAnims and the plane data tables.
     */
    int attackType = 0;
    /**
     * Firing stage. setAttack's -1 and -2 step it around 1 to 6, and 6 also enables the glow and
     * the stage 6 patterns.
     */
    public int stage = 1;
    /**
     * Pet index. Below 0, it skips pet loading, pet firing and pet drawing.
     */
    int pairIndex = -1;
    public int variant = 1;
    /**
     * While true, bullets do no damage and the enlarged radius destroys enemies on contact.
     */
    boolean chargingActive = false;
    boolean effectActive = false;
    boolean burstActive = false;
    boolean enraged = false;
    boolean deathEffectActive = false;
    /**
     * Stage restored by setBurst(false).
     */
    int savedStage = 0;
    /**
     * Column index into planeAnims[attackType]; 3 is the transform clip.
     */
    int animState = 0;
    /**
     * Selects the pet clip: 3 picks column 1 and any other value picks column 0.
     */
    int animSubState = 0;
    /**
     * Scale and brightness of the stage 6 glow, pulsing between 0.9 with 0.5 and 1.0 with 1.0.
     */
    float glowScale = 0.9F;
    float glowAlpha = 0.5F;
    /**
     * ParticleEffects that renderParticles draws and prunes.
     */
    public Array particleEffects = new Array();
    /**
     * Pool for this plane's own shots.
     */
    public EntityGroup shooter;
    /**
     * SpawnInfo entries of the current wave; null means no wave is queued.
     */
    Vector waveQueue;
    /**
     * SpawnInfo group of the last phase 1 spawn.
     */
    Vector flashList;
    /**
     * Current phase 2 group; null between groups.
     */
    Vector laserList;

    /**
     * Called once per frame. With a world, it checks contact against the world's pools first, then
     * fires, then schedules spawns and runs the effect timers. Without a world, only the shooter,
     * the base update and firing run.
     */
    @Override
    public final void update()
    {
        // Shots are updated before the alive check, so they keep flying after the plane dies.
        this.shooter.updateAll();
        super.update();

        // 如果BOSS不存活，则不需要更新
        if (!this.alive)
        {
            return;
        }

        int i;
        // A null world, as in a menu preview, skips healing, stun, collisions and all spawn
        // scheduling.
        if (this.world != null)
        {
            // 逐帧回血，直到达到最大生命值
            if (this.healPending > 0.0F)
            {
                // kind holds current health here: damage subtracts from it, death comes at 0, and
                // it is capped at maxHealth. Pending healing is paid out one point per frame.
                ++this.kind;
                this.healPending -= 1.0F;
                if (this.kind > this.maxHealth)
                {
                    this.kind = (int) this.maxHealth;
                    this.healPending = 0.0F;
                }
            }

            // 处理眩晕效果
            if (this.stunTimer > 0.0F)
            {
                this.stunTimer -= Gdx.graphics.getDeltaTime();
                if (this.stunTimer <= 0.0F)
                {
                    // On the frame the stun ends, update still returns; normal processing resumes
                    // on the next frame.
                    this.age = 0;
                }

                // While stunned, the method returns before collisions, firing, wave scheduling and
                // effect timers run. The shooter group was already updated above, so its shots
                // still move.
                return; // 眩晕期间不更新其他状态
            }

            // 充能或终局模式下以图像宽度作为碰撞半径
            if (!this.chargingActive && !this.finaleMode)
            {
                // baseRadius is the radius captured in spawn. It restores the normal collision
                // radius once charging or finale mode ends.
                this.radius = this.baseRadius;
            }
            else
            {
                // The default frameWidth of 132 gives a radius of 132.
                this.radius = (int) this.frameWidth;
            }

            if (this.finaleMode || this.chargingActive)
            {
                for (i = 0; i < this.world.enemyPool.size(); ++i)
                {
                    // parent is reused here and below as a scratch reference to whichever entity
                    // was last examined or obtained.
                    this.parent = this.world.enemyPool.get(i);
                    // A hit needs the distance to be less than half the sum of both radii. With
                    // radii 132 and 20, that is closer than 76. The centre is moved by
                    // anchorOffset: x is added, y is subtracted.
                    if (this.parent.isAlive()
                        && (this.radius + this.parent.getRadius()) / 2
                           > Math.hypot(this.x + this.anchorOffset[0] - this.parent.getX(),
                              this.y - this.anchorOffset[1] - this.parent.getY()))
                    {
                        this.parent.dieWithEffect(1);
                        // Only one enemy is removed per frame by this contact.
                        break;
                    }
                }
            }

            // 处理子弹碰撞检测
            for (i = 0; i < this.world.bulletPool.size(); ++i)
            {
                this.parent = this.world.bulletPool.get(i);
                if (this.parent.isAlive() &&
                    (this.radius + this.parent.getRadius()) / 2
                    > Math.hypot(this.x + this.anchorOffset[0] - this.parent.getX(),
                       this.y - this.anchorOffset[1] - this.parent.getY()))
                {
                    // While charging, bullets cost neither stage nor health.
                    if (!this.chargingActive)
                    {
                        // With quietMode on, tryAutoBomb gets the bullet's kind. If it returns true,
                        // the hit costs neither stage nor health.
                        if (!this.world.quietMode || !this.world.tryAutoBomb(this.parent.kind))
                        {
                            // While enraged, the stage drop is stored and applied only when the
                            // burst ends in setBurst(false).
                            if (this.enraged)
                            {
                                // setBurst holds stage at 6 while enraged, so a hit here stores 5
                                // however many hits there are.
                                this.savedStage = this.stage - 1;
                            }
                            else
                            {
                                // Dropping from stage 1 gives 0, which setStage raises back to 1
                                // without reloading. Any other drop reloads the attack and
                                // restarts its pattern.
                                this.setStage(this.stage - 1);
                            }

                            // The stage drop above happens on every contact; health is lost only
                            // once the cooldown has run out.
                            if (this.damageCooldown <= 0.0F)
                            {
                                // The bullet's kind is its damage, taken from this plane's health.
                                this.kind -= this.parent.kind;
                                // Further bullet damage is blocked while damageCooldown is
                                // positive. draw2 also blinks the plane for that time.
                                this.damageCooldown = 60.0F;
                                if (this.kind <= 0)
                                {
                                    this.dieWithEffect(1);
                                    this.world.markPlayerDown();
                                }
                            }
                        }
                    }
                    else if (this.aggroTimer <= 0.0F && !this.finaleMode)
                    {
                        // In the charging branch, a bullet ends charging only after aggroTimer has
                        // run out; otherwise the bullet is just absorbed.
                        this.setCharging(false, 0.0F);
                    }

                    // The bullet is destroyed on any contact, even when no damage was dealt. Only
                    // one bullet is handled per frame.
                    this.parent.dieWithEffect(0);
                    break;
                }
            }

            // 处理敌人碰撞检测
            for (i = 0; i < this.world.enemyPool.size(); ++i)
            {
                // Enemy contact is measured from the plain centre, without anchorOffset.
                this.parent = this.world.enemyPool.get(i);
                if (this.parent.isAlive() &&
                    (this.radius + this.parent.getRadius()) / 2
                    > Math.hypot(this.x - this.parent.getX(), this.y - this.parent.getY()))
                {
                    // Enemies of tier 10 or more survive the contact.
                    if (this.parent.tier < 10)
                    {
                        this.parent.dieWithEffect(1);
                    }

                    // Contact damage ignores damageCooldown but still restarts it at 60.
                    if (!this.chargingActive && (!this.world.quietMode || !this.world.tryAutoBomb(100.0F)))
                    {
                        // Health drops by the enemy's kind. Note that tryAutoBomb above is given a
                        // fixed 100 rather than the enemy's kind.
                        this.kind -= this.parent.kind;
                        this.damageCooldown = 60.0F;
                        if (this.kind <= 0)
                        {
                            this.dieWithEffect(1);
                            this.world.markPlayerDown();
                        }
                    }

                    // Only the first touching enemy is handled each frame.
                    break;
                }
            }
        }

        // 处理攻击逻辑
        if (!this.idle)
        {
            // 头部弹幕
            for (i = 0; i < this.headSegments.size() && !this.finished; ++i)
            {
                // 连射间歇期间只减少暂停时间
                if (this.pauseTimer > 0.0F && !this.enraged && this.world != null)
                {
                    this.pauseTimer -= Gdx.graphics.getDeltaTime();
                    // break skips every head segment this frame, so the whole volley waits out the
                    // pause.
                    break;
                }

                // Segment 0 is the master clock. Once its timer plus startDelay reaches 0, it
                // rearms all the others to their restartDelay and fires. Each of the others counts
                // down in milliseconds and fires once when its timer reaches 0 or less.
                ShotSegment segment = (ShotSegment) this.headSegments.get(i);
                if (i == 0)
                {
                    // 起始延迟没有结束，继续减少计时器
                    if (segment.timer + segment.startDelay > 0)
                    {
                        // After firing, segment 0's timer is 1, so it fires again after about
                        // startDelay ms. With a startDelay of 200, the timer has to run from 1
                        // down to -200 first.
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        // continue, not break: while segment 0 waits, the others still count down
                        // and can fire this frame.
                        continue;
                    }

                    // 重置其余段的计时器
                    for (int j = 1; j < this.headSegments.size(); ++j)
                    {
                        ShotSegment other = (ShotSegment) this.headSegments.get(j);
                        other.timer = other.restartDelay;
                        other.startDelay = 0;
                    }

                    segment = (ShotSegment) this.headSegments.get(i);
                }
                else if (segment.timer > 0)
                {
                    // 更新段的计时器
                    if (segment.timer > 1)
                    {
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        // A second decrement keeps a countdown from stopping on 1, which would be
                        // read as already fired and never shoot.
                        if (segment.timer == 1)
                        {
                            segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        }
                    }

                    continue;
                }

                // A timer of 1 marks the segment as fired until the next rearm.
                segment.timer = 1;

                // 发射弹幕
                this.parent = this.shooter.obtain();
                // obtain gives null when all 500 shots are live. The segment is still marked as
                // fired, so that shot is dropped.
                if (this.parent != null)
                {
                    // The last segment closes a volley.
                    if (i == this.headSegments.size() - 1)
                    {
                        // The pause starts when the counter passes 3. It resets to 0 afterwards,
                        // so the pause comes after every fourth full volley.
                        this.comboCount += 1.0F;
                        // 每3轮攻击后暂停0.3秒
                        if (this.comboCount > 3.0F)
                        {
                            this.comboCount = 0.0F;
                            this.pauseTimer = 0.3F;
                        }
                    }

                    // 半径不小于700的段只发射一次，最后一段发射后头部攻击结束
                    if (segment.radius >= 700)
                    {
                        // segment.radius goes into spawn's tier argument and segment.kind into its
                        // radius argument, so this threshold is on a shot tier. These are the
                        // shots that setAttack removes with killFromTier700.
                        this.hasHit = true;
                        if (i == this.headSegments.size() - 1)
                        {
                            this.finished = true;
                        }

                        // One-shot shots take segment.x as an absolute x rather than one relative
                        // to the plane. Their y is 20 px above the plane centre plus segment.y,
                        // and their damage is a sixteenth of getHitDamage(0).
                        this.parent.spawn(segment.x,
                           this.y + 20.0F + segment.y,
                           segment.dx,
                           segment.dy,
                           segment.kind, 0,
                           segment.radius,
                           GameAssets.instance.getHitDamage(0) / 16);
                    }
                    else
                    {
                        // Damage is split evenly over the head segments by integer division: 100
                        // over 3 segments gives 33 each.
                        this.parent.spawn(this.x + segment.x,
                           this.y + this.frameHeight / 2.0F + segment.y,
                           segment.dx,
                           segment.dy,
                           segment.kind, 0,
                           segment.radius,
                           GameAssets.instance.getHitDamage(0) / this.headSegments.size());
                    }
                }
            }

            // 身体弹幕
            for (i = 0; i < this.bodySegments.size(); ++i)
            {
                // The body loop uses the same master-and-rearm scheme as the head, without the
                // pause or the one-shot rule.
                ShotSegment segment = (ShotSegment) this.bodySegments.get(i);
                if (i == 0)
                {
                    if (segment.timer + segment.startDelay > 0)
                    {
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        // restartPending is set by setAttack. Until the first body shot of the new
                        // attack, it stops the other body segments from firing on counts left over
                        // from the previous pattern.
                        if (this.restartPending)
                        {
                            break;
                        }
                        continue;
                    }

                    for (int j = 1; j < this.bodySegments.size(); ++j)
                    {
                        ShotSegment other = (ShotSegment) this.bodySegments.get(j);
                        other.timer = other.restartDelay;
                        other.startDelay = 0;
                    }

                    segment = (ShotSegment) this.bodySegments.get(i);
                }
                else if (segment.timer > 0)
                {
                    if (segment.timer > 1)
                    {
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        if (segment.timer == 1)
                        {
                            segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        }
                    }

                    continue;
                }

                // The first body shot of a new pattern ends the hold that setAttack set.
                this.restartPending = false;
                segment.timer = 1;

                this.parent = this.shooter.obtain();
                if (this.parent != null)
                {
                    // Body damage is getHitDamage(1) split over the body segments by integer
                    // division.
                    this.parent.spawn(this.x + segment.x,
                       this.y + this.frameHeight / 2.0F + segment.y,
                       segment.dx,
                       segment.dy,
                       segment.kind, 0,
                       segment.radius,
                       GameAssets.instance.getHitDamage(1) / this.bodySegments.size());
                }
            }
        }

        // 僚机弹幕
        if (this.pairIndex >= 0 && !this.idle)
        {
            // The pet loop uses the same timing scheme and runs with or without a world.
            for (i = 0; i < this.tailSegments.size(); ++i)
            {
                ShotSegment segment = (ShotSegment) this.tailSegments.get(i);
                if (i == 0)
                {
                    if (segment.timer + segment.startDelay > 0)
                    {
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        continue;
                    }

                    for (int j = 1; j < this.tailSegments.size(); ++j)
                    {
                        ShotSegment other = (ShotSegment) this.tailSegments.get(j);
                        other.timer = other.restartDelay;
                        other.startDelay = 0;
                    }

                    segment = (ShotSegment) this.tailSegments.get(i);
                }
                else if (segment.timer > 0)
                {
                    if (segment.timer > 1)
                    {
                        segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        if (segment.timer == 1)
                        {
                            segment.timer = (int) (segment.timer - Gdx.graphics.getDeltaTime() * 1000.0F);
                        }
                    }

                    continue;
                }

                segment.timer = 1;

                // 左右两侧镜像发射
                for (int j = 0; j < this.segmentOffsets.length / 2; ++j)
                {
                    // One shot is fired per pet slot. Slot j 0 fires as defined, and slot j 1
                    // mirrors it: the x offset is negated and dx is multiplied by 1 - 2 = -1.
                    // Shots start from each pet's current animated offset, so they follow the
                    // slide-out.
                    this.parent = this.shooter.obtain();
                    if (this.parent != null)
                    {
                        if (this.attackType == 3)
                        {
                            // For attack type 3, pet damage is divided by a fixed 6 rather than by
                            // the pet segment count.
                            this.parent.spawn((j == 0 ? segment.x : -segment.x) + (this.segmentOffsets[j * 2] + this.x),
                               this.y + this.segmentOffsets[j * 2 + 1] + segment.y,
                               segment.dx * (1 - j * 2),
                               segment.dy,
                               segment.kind, 0,
                               segment.radius,
                               GameAssets.instance.getHitDamage(3) / 6);
                        }
                        else
                        {
                            this.parent.spawn((j == 0 ? segment.x : -segment.x) + (this.segmentOffsets[j * 2] + this.x),
                               this.y + this.segmentOffsets[j * 2 + 1] + segment.y,
                               segment.dx * (1 - j * 2),
                               segment.dy,
                               segment.kind, 0,
                               segment.radius,
                               GameAssets.instance.getHitDamage(3) / this.tailSegments.size());
                        }
                    }
                }
            }
        }

        if (this.world != null)
        {
            // 处理终局模式
            if (this.finaleMode)
            {
                // finaleActive is cleared on every finale frame, so the intro branch is off once
                // finale mode ends.
                this.finaleActive = false;
                // chargeTicks is not advanced in this class. Once it reaches 140, summonTick
                // counts frames. At tick 2 everything is cleared, and every third tick drops 1 to
                // 3 items from above the top edge.
                if (this.chargeTicks >= 140)
                {
                    ++this.summonTick;
                    if (this.summonTick == 2)
                    {
                        // At tick 2, the plane stops firing and both world pools are emptied.
                        this.setIdle(true);
                        this.world.enemyPool.clearAll();
                        this.world.bulletPool.clearAll();
                    }

                    // 空中掉落物品
                    if (this.summonTick % 3 == 0)
                    {
                        // Ticks 3, 6, 9 and so on each drop 1 to 3 items; MathUtils.random with
                        // ints includes both ends.
                        int count = MathUtils.random(1, 3);

                        for (int j = 0; j < count; ++j)
                        {
                            this.parent = this.world.itemPool.obtain();
                            if (this.parent != null)
                            {
                                // Items start from 0 to screenWidth - 100 across and 0 to 100 px
                                // above the top edge. They get x speed -5 to 5, y speed 3 to 5,
                                // radius 50, tier 4 to 8 and health 1.
                                this.parent.spawn(MathUtils.random(0, Assets.screenWidth - 100),
                                   MathUtils.random(Assets.screenHeight, Assets.screenHeight + 100),
                                   MathUtils.random(-5, 5),
                                   MathUtils.random(3, 5), 50,
                                   0,
                                   MathUtils.random(4, 8), 1);
                            }
                        }
                    }

                    // Level 2 leaves finale mode after 300 ticks and moves to the next level.
                    // Other levels finish at tick 200.
                    if (Assets.level == 2)
                    {
                        if (this.summonTick == 300)
                        {
                            // Leaving the finale empties the pools and calls nextLevel.
                            this.setFinale(false);
                        }
                    }
                    else if (this.summonTick == 200)
                    {
                        this.world.finishLevel(true);
                    }
                }
            }
            else if (this.finaleActive)
            {
                // 终局开场阶段推进
                if (this.finaleActive && this.finaleTimer < 5.0F)
                {
                    // The outer check needs finaleTimer below 5, so the steps below run only until
                    // it first reaches 5.
                    this.finaleTimer += Gdx.graphics.getDeltaTime();
                    if (this.finaleTimer > 2.0F && this.finalePhaseIndex == 0)
                    {
                        // After 2 seconds, the intro moves to step 1 and finalePhase is set to the
                        // screen width.
                        this.finalePhaseIndex = 1;
                        this.finalePhase = Assets.screenWidth;
                    }

                    if (this.finaleTimer >= 4.0F && this.finalePhaseIndex == 2)
                    {
                        if (!this.world.quietMode)
                        {
                            Assets.stopLoopSound();
                        }
                        this.finalePhaseIndex = 3;
                    }

                    if (this.finaleTimer >= 5.0F)
                    {
                        // This runs on exactly one frame, the one where finaleTimer first reaches
                        // 5.
                        this.parent = this.world.enemyPool.obtain();
                        if (this.parent != null)
                        {
                            // Music 1 stops and music 2 starts together with the spawn.
                            Assets.stopMusic(1);
                            Assets.playMusic(2);
                            if (this.finaleSlot < 0)
                            {
                                // With difficulty 8, the slot is 1 and the spawned kind is 11.
                                this.finaleSlot = Assets.difficulty / 4 - 1;
                            }

                            this.attackInterval = 5.0F;
                            // The tier is finaleSlot + 10. With a slot of 0 or more it is 10 or
                            // higher, so this enemy survives body contact in the enemy loop. It
                            // spawns at (7, 11) with x speed 1, radius 0 and health 2.
                            this.parent.spawn(7.0F, 11.0F, 1.0F, 0.0F, 0, 0, this.finaleSlot + 10, 2);
                        }
                    }
                }

                // During the intro only grouped spawns run; regular waves are held.
                this.updatePhase(2);
            }
            else
            {
                // In normal play, waves are scheduled first and grouped spawns second.
                this.updatePhase(0);
                this.updatePhase(2);
            }

            // 眩晕结束后更新各效果计时
            if (this.stunTimer <= 0.0F)
            {
                // 冲刺效果
                if (this.effectActive)
                {
                    this.dashTimer -= Gdx.graphics.getDeltaTime();
                    if (this.dashTimer <= 0.0F)
                    {
                        this.effectActive = false;
                        Assets.dashPool.free(this.dashEffect);
                        this.dashEffect.dispose();
                    }
                }

                // 充能效果
                if (this.chargingActive || this.finaleMode)
                {
                    this.aggroTimer -= Gdx.graphics.getDeltaTime();
                    // In finale mode aggroTimer still runs down, but charging is never cancelled
                    // by it.
                    if (this.aggroTimer <= 0.0F && !this.finaleMode)
                    {
                        this.setCharging(false, 0.0F);
                    }
                }

                if (this.burstActive)
                {
                    this.auxTimer -= Gdx.graphics.getDeltaTime();
                }

                // 狂暴效果
                if (this.enraged)
                {
                    this.burstTimer -= Gdx.graphics.getDeltaTime();
                    if (this.burstTimer <= 0.0F)
                    {
                        // Ending the burst restores savedStage and plays the transform in reverse.
                        this.setBurst(false, 0.0F);
                    }
                }
            }
        }
    }

    /**
     * Frame size comes from the first key frame of the first animation of the current attack type,
     * scaled by Assets.scale.
     */
    @Override
    public final void spawn(float xPos, float yPos, float xSpeed, float ySpeed, int radius, int age, int tier, int health)
    {
        this.frameWidth = (float) Assets
                                     .planeAnims[this.attackType][0].getKeyFrame(0.0F)
                                     .getRegionWidth() *
                          Assets.scale;
        this.frameHeight = (float) Assets
                                      .planeAnims[this.attackType][0].getKeyFrame(0.0F)
                                      .getRegionHeight() *
                           Assets.scale;
        // This also becomes the limit for healing.
        this.maxHealth = health;
        super.spawn(xPos, yPos, xSpeed, ySpeed, radius, age, tier, health);
        // This must follow super.spawn, which sets the radius that is kept here.
        this.baseRadius = this.radius;
    }

    /**
     * Reloads all firing data for an attack type and stage, and kills leftover shots of tier 700
     * and up.
     */
    public final void setAttack(int attackType, int stage, int pairIndex, int variant)
    {
        // Holds back the non-master body segments until the new pattern's first body shot.
        this.restartPending = true;
        this.hasHit = false;
        this.finished = false;
        this.shooter.killFromTier700();
        this.attackType = attackType;
        // A new pattern starts with an empty volley count and no pause.
        this.comboCount = 0.0F;
        this.pauseTimer = 0.0F;
        // -1 与 -2 分别表示在 1..6 之间循环递减和递增
        if (stage == -1)
        {
            this.stage += stage;
            if (this.stage == 0)
            {
                this.stage = 6;
            }
        }
        else if (stage == -2)
        {
            ++this.stage;
            if (this.stage > 6)
            {
                this.stage = 1;
            }
        }
        else
        {
            // Any other value is taken as is. Stage 6 also selects the stage 6 shot patterns
            // below.
            this.stage = stage;
        }

        // Stage 6 restarts the glow pulse at its lowest point.
        if (this.stage == 6)
        {
            this.glowScale = 0.9F;
            this.glowAlpha = 0.5F;
            this.glowPhaseUp = true;
        }

        // A pairIndex below 0 skips the pet block below and turns off pet firing and drawing.
        this.pairIndex = pairIndex;
        this.variant = variant;
        int currentStage = this.stage;
        // Both lists are keyed by attack type and the resolved stage, not by pairIndex.
        this.headSegments =
           GameAssets.instance.planeData
              .getSkillList(true, this.attackType, currentStage);
        this.bodySegments =
           GameAssets.instance.planeData
              .getSkillList(false, this.attackType, currentStage);
        // Head patterns are looked up by pairIndex and body patterns by attackType. Both are flat
        // triples of animation key, x offset and y offset.
        this.headFrames =
           GameAssets.instance.planeData
              .getShotPattern(this.pairIndex, true, currentStage == 6);
        this.bodyFrames =
           GameAssets.instance.planeData
              .getShotPattern(this.attackType, false, currentStage == 6);
        // Points are stored as "x,y;x,y" and flattened, so hitBox[0] and hitBox[1] are the first
        // point.
        String[] points =
           GameAssets.instance.planeData.planeWyRows[this.attackType][5]
              .split(";");
        // Two ints are stored per point.
        int[] values = new int[points.length * 2];

        for (int i = 0; i < points.length; ++i)
        {
            String[] parts = points[i].split(",");

            for (int j = 0; j < parts.length; ++j)
            {
                values[i * 2 + j] = Integer.parseInt(parts[j]);
            }
        }

        this.hitBox = values;
        this.anchorOffset = GameAssets.instance.planeData
                               .getSpecialSlots(this.attackType);
        if (this.pairIndex >= 0)
        {
            PetData petData = GameAssets.instance.petData;
            int pet = this.pairIndex;
            // petRows holds floats, so the stage is compared as a float.
            float wantedStage = (float) this.stage;
            Vector segments = new Vector();

            // Each pet row is stage, startDelay, x, y, dx, dy, kind, group and radius. Only rows
            // for the current stage become segments, in table order, so the first matching row is
            // the master.
            for (int i = 0; i < petData.petRows[pet].length; ++i)
            {
                if (petData.petRows[pet][i][0] == wantedStage)
                {
                    ShotSegment segment = new ShotSegment();
                    segment.startDelay = (int) petData.petRows[pet][i][1];
                    segment.x = petData.petRows[pet][i][2];
                    segment.y = petData.petRows[pet][i][3];
                    segment.dx = petData.petRows[pet][i][4];
                    segment.dy = petData.petRows[pet][i][5];
                    segment.kind = (int) petData.petRows[pet][i][6];
                    segment.group = (int) petData.petRows[pet][i][7];
                    segment.radius = (int) petData.petRows[pet][i][8];
                    // A timer of 0 makes the master wait its startDelay in ms. The other segments
                    // count as ready and fire on the first update.
                    segment.timer = 0;
                    // i is the row index over all stages, so only row 0 keeps its default
                    // restartDelay.
                    if (i > 0)
                    {
                        segment.restartDelay = segment.startDelay;
                    }

                    segments.add(segment);
                }
            }

            this.tailSegments = segments;
            // Loads the pet slot offsets that both firing and drawing use.
            this.parseSegments();
        }

        // This is recomputed because attackType may have changed.
        this.frameWidth = (float) Assets
                                     .planeAnims[this.attackType][0].getKeyFrame(0.0F)
                                     .getRegionWidth() *
                          Assets.scale;
        this.frameHeight = (float) Assets
                                      .planeAnims[this.attackType][0].getKeyFrame(0.0F)
                                      .getRegionHeight() *
                           Assets.scale;

    }

    /**
     * Draws nothing while the plane is dead. The order is shots, stage 6 glow, pets and their
     * effect frames, body effect frames, the frame for stage 6 or attack type 3, the plane and its
     * overlay, then the charge and end effects. Glow, pet slide and clip resets are advanced here,
     * so their speed depends on draw2 being called once per frame.
     */
    @Override
    public final void draw2(Batch batch)
    {
        if (this.alive)
        {
            // Shots are drawn even on frames where the blink hides the plane.
            this.shooter.drawAll(batch);
            // 受伤冷却期间闪烁
            if (this.damageCooldown <= 0.0F ||
                this.damageCooldown % 10.0F >= 5.0F)
            {
                // With a cooldown of 60, the value modulo 10 is 0 and the plane is hidden. At 55
                // it is 5 and the plane shows, so the plane is visible for half of each 10 units.
                batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                int i;

                // 阶段6时绘制发光的镜像特效
                if (this.stage == 6)
                {
                    // Additive blending (GL_ONE, GL_ONE) is used for glow layers. GL_SRC_ALPHA and
                    // GL_ONE_MINUS_SRC_ALPHA restore the standard alpha blend.
                    batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
                    // Additive blending ignores alpha, so the brightness is carried in the RGB
                    // values.
                    batch.setColor(this.glowAlpha, this.glowAlpha,
                       this.glowAlpha, 1.0F);

                    // 根据发光阶段更新发光效果
                    if (this.glowPhaseUp)
                    {
                        // Alpha goes from 0.5 to 1.0 in 0.01 steps and scale from 0.9 to 1.0 in
                        // 0.002 steps, so both finish together after 50 draws.
                        this.glowScale += 0.002F;
                        this.glowAlpha += 0.01F;
                        if (this.glowAlpha >= 1.0F)
                        {
                            this.glowPhaseUp = false;
                            this.glowAlpha = 1.0F;
                            this.glowScale = 1.0F;
                        }
                    }
                    else
                    {
                        this.glowScale -= 0.002F;
                        this.glowAlpha -= 0.01F;
                        if (this.glowAlpha <= 0.5D)
                        {
                            this.glowPhaseUp = true;
                            this.glowAlpha = 0.5F;
                            this.glowScale = 0.9F;
                        }
                    }

                    // 绘制镜像动画帧
                    this.mirrorFrame =
                       Assets.planeAnims[this.attackType][4]
                          .getKeyFrame(this.animTime);
                    // flip changes the shared region in place. It is flipped back before the
                    // second draw so that every other user of this frame sees it unflipped. The
                    // mirrored half takes its origin at its right edge, so both halves scale
                    // outward from the same centre line.
                    this.mirrorFrame.flip(true, false);
                    // Column 4 of the attack type's animations supplies both glow halves.
                    batch.draw(this.mirrorFrame,
                       this.x - (float) this.mirrorFrame.getRegionWidth() +
                       (float) this.hitBox[0],
                       this.y - (float) this.hitBox[1],
                       (float) (this.mirrorFrame.getRegionWidth()),
                       (float) (this.mirrorFrame.getRegionHeight() /
                                2), (float) this.mirrorFrame.getRegionWidth(),
                       (float) this.mirrorFrame.getRegionHeight(),
                       this.glowScale, this.glowScale, 0.0F);
                    this.mirrorFrame.flip(true, false);
                    batch.draw(this.mirrorFrame, this.x + (float) this.hitBox[0],
                       this.y - (float) this.hitBox[1], 0.0F,
                       (float) (this.mirrorFrame.getRegionHeight() /
                                2), (float) this.mirrorFrame.getRegionWidth(),
                       (float) this.mirrorFrame.getRegionHeight(),
                       this.glowScale, this.glowScale, 0.0F);
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }

                int j;
                if (this.pairIndex >= 0)
                {
                    // Pet slots slide 2 px per drawn frame toward their target, so a rest of -40
                    // takes 20 frames. The slide runs only on frames where the plane is drawn, so
                    // it pauses while the blink hides the plane.
                    for (i = 0; i < this.segmentOffsets.length / 2; ++i)
                    {
                        // 僚机逐帧移向目标位置
                        if (this.segmentRest[i] < 0)
                        {
                            this.segmentOffsets[i * 2] -= 2;
                            this.segmentRest[i] += 2;
                            if (this.segmentRest[i] >= 0)
                            {
                                this.segmentRest[i] = 0;
                            }
                        }
                        else if (this.segmentRest[i] > 0)
                        {
                            this.segmentOffsets[i * 2] += 2;
                            this.segmentRest[i] -= 2;
                            if (this.segmentRest[i] <= 0)
                            {
                                this.segmentRest[i] = 0;
                            }
                        }

                        // Effect frames are drawn with additive blending.
                        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);

                        for (j = 0; j < this.headFrames.length / 3; ++j)
                        {
                            // Effect frames run on elapsed, while plane and pet clips run on
                            // animTime, which setAnimState resets. A state change therefore does
                            // not restart the effects.
                            TextureRegion frame = GameAssets.instance.wyAnims
                                          .get("" + this.headFrames[j * 3])
                               .getKeyFrame(this.elapsed);
                            batch.draw(frame,
                               this.segmentOffsets[i * 2] + this.x -
                               GameAssets.instance.wyAnims
                                           .get("" + this.headFrames[j * 3])
                                  .getKeyFrame(this.elapsed).getRegionWidth() / 2
                               + this.headFrames[j * 3 + 1],
                               this.y + this.segmentOffsets[i * 2 + 1] +
                               this.headFrames[j * 3 + 2]);
                        }

                        // Normal blending returns for the pet sprite, whose clip is chosen by
                        // animSubState.
                        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                        TextureRegion petFrame = Assets.petAnims[this.pairIndex][this.animSubState == 3 ? 1 : 0]
                           .getKeyFrame(this.animTime);
                        // The pet is centred on the slot's x, with its base at the slot's y.
                        batch.draw(petFrame,
                           this.segmentOffsets[i * 2] + this.x -
                           Assets.petAnims[this.pairIndex][this.animSubState == 3 ? 1 : 0]
                              .getKeyFrame(this.animTime).getRegionWidth() / 2,
                           this.y + this.segmentOffsets[i * 2 + 1]);
                    }

                    // When the reversed pet clip ends, the sub-state returns to normal.
                    if (this.reverseAnimPending && Assets
                        .petAnims[this.pairIndex][this.animSubState == 3 ? 1 : 0]
                        .isAnimationFinished(this.animTime))
                    {
                        this.reverseAnimPending = false;
                        this.animSubState = 0;
                    }
                }

                // Body effect frames are also drawn additively.
                batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);

                for (i = 0; i < this.bodyFrames.length / 3; ++i)
                {
                    // Body frames are placed from the plane's left edge, x - frameWidth / 2, plus
                    // their own offset, rather than centred on the plane.
                    batch.draw(GameAssets.instance.wyAnims
                                  .get("" + this.bodyFrames[i * 3])
                       .getKeyFrame(this.elapsed),
                       this.x - this.frameWidth / 2.0F +
                       (float) this.bodyFrames[i * 3 + 1],
                       this.y + (float) this.bodyFrames[i * 3 + 2]);
                }

                // Frame "5" is drawn centred 90 px below the plane centre, only while the plane is
                // firing at stage 6 or with attack type 3.
                if ((this.stage == 6 || this.attackType == 3) && !this.idle)
                {
                    batch.draw(GameAssets.instance.wyAnims
                                  .get("5").getKeyFrame(this.animTime),
                       this.x - GameAssets.instance.wyAnims
                                    .get("5").getKeyFrame(this.animTime).getRegionWidth() /
                                   2,
                       this.y - 90.0F);
                }

                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                // The plane is centred on (x, y) using the scaled frame size.
                batch.draw(Assets.planeAnims[this.attackType][this.animState]
                              .getKeyFrame(this.animTime),
                   this.x - this.frameWidth / 2.0F,
                   this.y - this.frameHeight / 2.0F);
                // The "2" overlay sits at the same anchorOffset that serves as the collision
                // centre.
                batch.draw(GameAssets.instance.wyAnims.get("2")
                           .getKeyFrame(this.animTime),
                   this.x - GameAssets.instance.wyAnims.get("2")
                                .getKeyFrame(this.animTime).getRegionWidth() /
                                     2 +
                   this.anchorOffset[0],
                   this.y - this.anchorOffset[1]);
                // This is the plane clip's counterpart of the pet check above.
                if (this.reverseAttackPending && Assets
                    .planeAnims[this.attackType][this.animState]
                    .isAnimationFinished(this.animTime))
                {
                    this.reverseAttackPending = false;
                    this.animState = 0;
                }

                if (this.chargingActive)
                {
                    // The charge effect is obtained lazily on the first drawn frame.
                    if (this.chargeEffect == null)
                    {
                        this.chargeEffect = Assets.sshdPool.obtain();
                    }

                    // The effect is kept at the plane each frame and advanced by the frame time.
                    this.chargeEffect.setPosition(this.x, this.y);
                    this.chargeEffect.draw(batch, Gdx.graphics.getDeltaTime());
                }

                // After charging ends, chargeEffect holds the effect taken from hdxsPool. Only
                // when it completes is it returned and are the bullets cleared.
                if (this.deathEffectActive)
                {
                    this.chargeEffect.setPosition(this.x, this.y);
                    this.chargeEffect.draw(batch, Gdx.graphics.getDeltaTime());
                    if (this.chargeEffect.isComplete())
                    {
                        this.deathEffectActive = false;
                        Assets.hdxsPool.free(this.chargeEffect);
                        this.chargeEffect.dispose();
                        this.world.bulletPool.clearAll();
                    }
                }
            }
        }
    }

    /**
     * This does nothing unless getLevelState() is 0 or less. Phase 0 runs the waves, phase 1 the
     * timed groups using flashInterval, and phase 2 the groups using attackInterval.
     */
    private void updatePhase(int phase)
    {
        // Any positive getLevelState() suspends all spawning here, including the countdown of
        // queued entries.
        if (this.world.getLevelState() <= 0)
        {
            if (phase == 0)
            {
                // Phase 0 either drains the current wave or, when none is queued, times the next
                // one.
                if (this.waveQueue != null)
                {
                    boolean pending = false;

                    for (int i = 0; i < this.waveQueue.size(); ++i)
                    {
                        SpawnInfo reward = (SpawnInfo) this.waveQueue.get(i);
                        // spawned marks an entry whose ship is out. An entry whose spawn failed
                        // because the pool was full stays pending and is retried next frame.
                        if (!reward.spawned)
                        {
                            // Wave delays are counted in seconds.
                            reward.delay -= Gdx.graphics.getDeltaTime();
                            if (reward.delay < 0.0F)
                            {
                                this.parent = this.world.enemyPool.obtain();
                                if (this.parent != null)
                                {
                                    reward.spawned = true;
                                    // rate and delay go in as the two speeds, level as radius and
                                    // type as tier, with health 2.
                                    this.parent.spawn(reward.posX, reward.posY, reward.rate, reward.delay, reward.level, 0, reward.type, 2);
                                }
                            }

                            // pending is also set for an entry spawned this frame, so the queue is
                            // dropped one call after its last spawn.
                            pending = true;
                        }
                    }

                    // 本波全部出场后进入下一波
                    if (!pending)
                    {
                        // With no queue, the next call goes to the timer branch.
                        this.waveQueue = null;
                        // These skips shape the wave order. On level 0 with difficulty below 5,
                        // index 0 jumps to 2, 2 goes to 3, and 3 jumps to 5, so indices 1, 4, 7
                        // and so on never play. On level 2, only even indices play.
                        if (Assets.level == 0 && Assets.difficulty < 5 && this.phaseIndex % 3 == 0)
                        {
                            ++this.phaseIndex;
                        }

                        if (Assets.level == 2 && this.phaseIndex % 2 == 0)
                        {
                            ++this.phaseIndex;
                        }

                        ++this.phaseIndex;
                    }
                }
                else if (this.world.hasEnemies())
                {
                    // phaseTimer runs only while no wave is queued and world.hasEnemies() returns
                    // true. Each row's wait therefore counts from when the previous wave finished
                    // spawning.
                    this.phaseTimer += Gdx.graphics.getDeltaTime();
                    // After the last wave, a difficulty of 1, 5 or 9 starts the finale intro with
                    // slot 0, 1 or 2. Level 2 uses (difficulty - 1) % 5 instead. Other
                    // difficulties finish the level.
                    if (this.phaseIndex > GameAssets.instance.npcData.phaseRows.length - 1)
                    {
                        // phaseIndex starts again at 0, so a later wave cycle begins from the
                        // first row.
                        this.phaseIndex = 0;

                        if (Assets.level == 2)
                        {
                            this.finaleTimer = 0.0F;
                            this.finalePhaseIndex = 0;
                            this.finalePhase = 0.0F;
                            this.finaleActive = true;
                            // On level 2, difficulty 7 gives slot 6 % 5 = 1.
                            this.finaleSlot = (Assets.difficulty - 1) % 5;
                            this.attackInterval = 0.0F;
                        }
                        else if ((Assets.difficulty - 1) % 4 == 0)
                        {
                            this.finaleTimer = 0.0F;
                            this.finalePhaseIndex = 0;
                            this.finalePhase = 0.0F;
                            this.finaleActive = true;
                            // Difficulty 9 gives slot (9 - 1) / 4 = 2.
                            this.finaleSlot = (Assets.difficulty - 1) / 4;
                            this.attackInterval = 0.0F;
                        }
                        else if (Assets.difficulty != 1 && (Assets.difficulty - 1) % 4 != 0)
                        {
                            this.world.finishLevel(true);
                        }
                        else
                        {
                            Assets.playSound(7);
                            this.setFinale(true);
                        }

                        // Whichever branch was taken, the plane goes idle and its shots, the
                        // enemies and the bullets are all cleared.
                        this.setIdle(true);
                        this.shooter.clearAll();
                        this.world.enemyPool.clearAll();
                        this.world.bulletPool.clearAll();
                    }
                    else if (this.phaseTimer >= GameAssets.instance.npcData.phaseRows[this.phaseIndex][1])
                    {
                        // phaseRows columns: 1 is the wait in seconds, 2 the wave id, and 3 and 4
                        // the phase 1 and phase 2 intervals.
                        this.phaseTimer = 0.0F;
                        EnemyData data = GameAssets.instance.npcData;
                        int wave = (int) GameAssets.instance.npcData.phaseRows[this.phaseIndex][2];
                        Vector queue = new Vector();

                        for (int i = 0; i < data.npcRows.length; ++i)
                        {
                            // npcRows columns: 0 is the wave id, 1 the type, 2 and 3 the position,
                            // 4 the rate, 5 the delay and 6 the level.
                            if (data.npcRows[i][0] == wave)
                            {
                                SpawnInfo reward = new SpawnInfo();
                                if (Assets.level == 2)
                                {
                                    // On level 2 and at difficulties above 8, the row's type goes
                                    // through PlaneData.randomQuality.
                                    reward.type = PlaneData.randomQuality(Assets.planeCount, (int) data.npcRows[i][1]);
                                }
                                else if (Assets.difficulty > 8)
                                {
                                    reward.type = PlaneData.randomQuality(Assets.difficulty, (int) data.npcRows[i][1]);
                                }
                                else
                                {
                                    reward.type = (int) data.npcRows[i][1];
                                }

                                reward.posX = (int) data.npcRows[i][2];
                                reward.posY = (int) data.npcRows[i][3];
                                reward.rate = data.npcRows[i][4];
                                reward.delay = data.npcRows[i][5];
                                reward.level = (int) data.npcRows[i][6];
                                queue.add(reward);
                            }
                        }

                        this.waveQueue = queue;
                        // Each wave also sets the phase 1 and phase 2 intervals; 0 turns that
                        // phase off.
                        this.flashInterval = GameAssets.instance.npcData.phaseRows[this.phaseIndex][3];
                        this.attackInterval = GameAssets.instance.npcData.phaseRows[this.phaseIndex][4];
                    }
                }
            }

            if (phase == 1)
            {
                if (this.flashInterval > 0.0F)
                {
                    this.flashTimer += Gdx.graphics.getDeltaTime();
                    if (this.flashTimer > this.flashInterval)
                    {
                        this.flashTimer = 0.0F;
                        // 0 to 8 inclusive, so one of nine wave sets is chosen.
                        int random = MathUtils.random(0, 8);
                        this.flashList = GameAssets.instance.npcData.getWaves(random);
                        // A stageIndex of 19 gives the arguments 2 and 3.
                        this.flashColor = PlaneData.randomTier(this.world.stageIndex / 8, this.world.stageIndex % 8);

                        for (int i = 0; i < this.flashList.size(); ++i)
                        {
                            SpawnInfo reward = (SpawnInfo) this.flashList.get(i);
                            this.parent = this.world.enemyPool.obtain();
                            if (this.parent != null)
                            {
                                // Every enemy of the group moves straight down at y speed -3, with
                                // tier flashColor and health 0.
                                this.parent.spawn(reward.posX, reward.posY, 0.0F, -3.0F, 0, 0, this.flashColor, 0);
                            }
                        }
                    }
                }
            }

            if (phase == 2)
            {
                if (this.attackInterval > 0.0F)
                {
                    if (this.laserList != null)
                    {
                        boolean pending = false;

                        for (int i = 0; i < this.laserList.size(); ++i)
                        {
                            SpawnInfo reward = (SpawnInfo) this.laserList.get(i);
                            if (!reward.spawned)
                            {
                                // Grouped spawns count their delay down in calls, one unit per
                                // frame. Waves in phase 0 count down in seconds.
                                reward.delay -= 1.0F;
                                if (reward.delay < 0.0F)
                                {
                                    this.parent = this.world.enemyPool.obtain();
                                    if (this.parent != null)
                                    {
                                        reward.spawned = true;
                                        // Same spawn layout as the waves, but with tier laserColor
                                        // and health 1.
                                        this.parent.spawn(reward.posX, reward.posY, reward.rate, reward.delay, reward.level, 0, this.laserColor, 1);
                                    }
                                }

                                pending = true;
                            }
                        }

                        if (!pending)
                        {
                            // laserTimer was not advanced while the group spawned, so the next
                            // interval counts from here.
                            this.laserList = null;
                        }
                    }
                    else
                    {
                        // laserTimer starts at 2, so the first group comes without delay when
                        // attackInterval is below 2.
                        this.laserTimer += Gdx.graphics.getDeltaTime();
                        if (this.laserTimer > this.attackInterval)
                        {
                            this.laserTimer = 0.0F;
                            // MathUtils.random with ints includes both ends, so 13 groups can be
                            // chosen.
                            int random = MathUtils.random(0, 12);
                            this.laserList = GameAssets.instance.npcData.getPatternGroup(random);
                            this.laserColor = PlaneData.randomTier(this.world.stageIndex / 8, this.world.stageIndex % 8);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stage 0 or below is raised to 1 without reloading the attack. Any other stage reloads with
     * SaveData.bonusLevel as both attack type and pet.
     */
    private void setStage(int stage)
    {
        this.stage = stage;
        if (this.stage <= 0)
        {
            this.stage = 1;
        }
        else
        {
            // Reloading restarts the pattern, so a hit in the middle of a volley restarts its
            // timing.
            this.setAttack(SaveData.bonusLevel, this.stage, SaveData.bonusLevel, this.stage);
        }
    }

    /**
     * Assumes at least two points. Both slots start at x offset 0 with their target x kept in
     * segmentRest, so the pets slide out in draw2.
     */
    private void parseSegments()
    {
        PlaneData planeData = GameAssets.instance.planeData;
        int pet = this.pairIndex;
        // The pet index selects a row of planeWyRows, the plane table, not the pet table.
        String[] points = planeData.planeWyRows[pet][0].split(";");
        int[] values = new int[points.length * 2];

        for (int i = 0; i < points.length; ++i)
        {
            String[] parts = points[i].split(",");

            for (int j = 0; j < parts.length; ++j)
            {
                values[i * 2 + j] = Integer.parseInt(parts[j]);
            }
        }

        // Example: "-60,10;60,10" gives offsets -60, 10, 60, 10 and rests -60 and 60. The x values
        // are then zeroed, and draw2 moves each one 2 px outward per drawn frame, so both are in
        // place after 30 frames.
        this.segmentOffsets = values;
        // 僚机从中心出发，剩余距离在绘制时逐步消化
        this.segmentRest = new int[]{this.segmentOffsets[0], this.segmentOffsets[2]};
        this.segmentOffsets[2] = 0;
        this.segmentOffsets[0] = 0;
    }

    /**
     * inTransition stays true for the whole finale and is cleared only on leaving it.
     */
    public final void setFinale(boolean finaleMode)
    {
        this.inTransition = true;
        this.finaleMode = finaleMode;
        if (finaleMode)
        {
            this.inTransition = true;
            // The counters restart, so the summon sequence begins again from tick 0.
            this.chargeTicks = 0;
            this.chargeCount = 0;
            this.summonTick = 0;
        }
        else
        {
            // Leaving the finale ends charging, stops firing and empties the pools before the
            // world moves to the next level.
            this.setCharging(false, 0.0F);
            this.setIdle(true);
            this.world.enemyPool.clearAll();
            this.world.bulletPool.clearAll();
            this.world.nextLevel();
            this.inTransition = false;
        }
    }

    /**
     * Turning charge off hands the charge effect back and starts the death effect in the same
     * field. Turning it on again restarts the timers but takes a new effect only on first
     * activation, handing back a death effect that is still playing.
     */
    public final void setCharging(boolean charging, float aggro)
    {
        if (!charging)
        {
            if (this.chargingActive)
            {
                this.chargingActive = false;
                Assets.sshdPool.free(this.chargeEffect);
                this.chargeEffect.dispose();
                this.deathEffectActive = true;
                this.chargeEffect = Assets.hdxsPool.obtain();
            }
        }
        else
        {
            this.aggroMax = aggro;
            this.aggroTimer = aggro;
            if (!this.chargingActive)
            {
                if (this.deathEffectActive)
                {
                    this.deathEffectActive = false;
                    Assets.hdxsPool.free(this.chargeEffect);
                }

                this.chargeEffect = Assets.sshdPool.obtain();
                this.chargingActive = true;
            }
        }
    }

    /**
     * Draws every effect in particleEffects, then moves each one to the plane's right edge, x +
     * frameWidth / 2, which is 66 px with the default width. Effects that are complete are
     * removed.
     */
    public final void renderParticles(Batch batch)
    {
        int index = 0;
        if (this.particleEffects.size != 0)
        {
            for (int i = 0; i < this.particleEffects.size; ++i)
            {
                ((ParticleEffect) this.particleEffects.get(i)).
                   draw(batch, Gdx.graphics.getDeltaTime());
            }

            // The effects are moved after they are drawn, so a new position shows from the next
            // frame on.
            for (; index < this.particleEffects.size; ++index)
            {
                this.currentParticle = (ParticleEffect) this.particleEffects.get(index);
                this.currentParticle.setPosition(this.x + this.frameWidth / 2.0F, this.y);
                if (this.currentParticle.isComplete())
                {
                    // Steps back after removal so the next effect is not skipped.
                    this.particleEffects.removeIndex(index--);
                }
            }
        }
    }

    /**
     * Going idle drops all shots and clears finished, so head fire resumes on the next attack.
     */
    public final void setIdle(boolean idle)
    {
        if (idle)
        {
            this.shooter.clearAll();
            this.finished = false;
            this.idle = true;
        }
        else
        {
            this.idle = false;
        }

    }

    /**
     * Each activation raises the stage by one. Only going past 5 enrages, at stage 6 with 5 saved
     * for restore. burstTimer counts down only while enraged.
     */
    public final void setBurst(boolean activate, float duration)
    {
        if (!activate)
        {
            this.enraged = false;
            this.setStage(this.savedStage);
            this.setAnimState(0);
        }
        else
        {
            // Below 6 this just raises the stage: stage 3 becomes 4 and the attack is reloaded.
            ++this.stage;
            if (this.stage > 5)
            {
                this.stage = 6;
                this.savedStage = 5;
                this.enraged = true;
                this.setAnimState(3);
                // The effect is spawned 50 px above screen centre, with half the plane's radius,
                // tier 11 and health 5.
                this.effect = this.world.effectPool.obtain();
                if (this.effect != null)
                {
                    this.effect.spawn(Assets.screenWidth / 2,
                       Assets.screenHeight / 2 + 50, 0.0F,
                       0.0F, this.radius / 2, 0, 11, 5);
                }
            }

            // setStage reloads the attack for the new stage, which is 6 when enraged.
            this.setStage(this.stage);
            this.burstActive = false;
            this.burstDuration = duration;
            // Both timers start at the full duration, and only burstTimer ends the burst.
            this.burstTimer = duration;
        }

    }

    /**
     * Starts a plane animation state and resets animTime to 0, except when 1 or 2 is asked for
     * during the transform. Asking for 0 while in 3 plays the transform backwards; asking for 3
     * plays it forwards.
     */
    public final void setAnimState(int state)
    {
        switch (state)
        {
            case 0:
                // 从状态3返回时倒放变身动画
                if (this.animState == 3)
                {
                    // These set the play mode on shared Animation objects held in Assets, so every
                    // user of those animations plays in reverse until state 3 sets NORMAL again.
                    // animState stays 3 until draw2 sees the reversed clip finish.
                    Assets.planeAnims[this.attackType][this.animState].setPlayMode(PlayMode.REVERSED);
                    // animSubState is 3 at this point, so this reverses pet column 1.
                    Assets.petAnims[this.pairIndex][this.animSubState == 3 ? 1 : 0].setPlayMode(PlayMode.REVERSED);
                    this.reverseAttackPending = true;
                    this.reverseAnimPending = true;
                    break;
                }

                this.animSubState = state;
                this.animState = state;
                break;
            case 1:
                // While transformed, requests for states 1 and 2 return before animTime is reset,
                // so the transform clip keeps playing.
                if (this.animState != 3)
                {
                    this.animState = 1;
                    break;
                }
                return;
            case 2:
                if (this.animState != 3)
                {
                    this.animState = 2;
                    break;
                }
                return;
            case 3:
                this.animSubState = state;
                this.animState = state;
                // NORMAL undoes any reverse left over from an earlier return out of state 3.
                Assets.planeAnims[this.attackType][this.animState].setPlayMode(PlayMode.NORMAL);
                Assets.petAnims[this.pairIndex][this.animSubState != 3 ? 0 : 1].setPlayMode(PlayMode.NORMAL);
                break;
            default:
                break;
        }

        // Case 0 from state 3 also reaches this, so the reversed clip plays from the start of its
        // sequence.
        this.animTime = 0.0F;
    }

    /**
     * Restarts wave scheduling from the first row, with no time counted yet.
     */
    public final void resetPhase()
    {
        this.phaseIndex = 0;
        this.phaseTimer = 0.0F;
    }

    public final void heal()
    {
        // Heals a fifth of maxHealth, capped: max 500 gives 100.
        this.kind = (int) (this.kind + this.maxHealth / 5.0F);
        if (this.kind > this.maxHealth)
        {
            this.kind = (int) this.maxHealth;
        }

    }

    public final int getAnimState()
    {
        return this.animState;
    }

    /**
     * Without a world, the plane still gets its shot pool but skips resetPhase.
     */
    public PlayerPlane(GameWorld world)
    {
        this.world = world;
        // The shooter pool holds at most 500 shots. When it is full, obtain returns null and that
        // shot is skipped.
        this.shooter = new EntityGroup("Shoot", 500, this.world);
        if (this.world != null)
        {
            this.resetPhase();
        }

    }
}
