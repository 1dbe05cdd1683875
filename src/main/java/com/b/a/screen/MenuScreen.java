/*
 * Runs the whole menu system as one libGDX Screen that is also the input processor. setState
 * clears mainStage and rebuilds one of nine pages: main menu, level map, difficulty page, plane
 * select, reward list, upgrade, settings, result and story. dialogStage holds one modal panel at a
 * time (buy, shop, lottery, warning or exit) and messageStage shows short notices over both.
 * Listeners in this package call back into setState, showBuy, showDialog and closeDialog, while
 * purchase and lottery outcomes arrive through the static Assets.lastIndex, which render polls and
 * resets every frame. show must run before any setState call, since it creates mainStage.
 */
package com.b.a.screen;

import com.b.game.MainGame;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.ui.AchievementRow;
import com.b.game.ui.PlaneWheel;
import com.b.game.ui.ListItem;
import com.b.game.ui.Tile;
import com.b.game.ui.TabButton;
import com.b.game.ui.WaveSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Menu screen that is also its own input processor. state chooses which page is built on
 * mainStage. dialogStage and messageStage overlay it and take input while active.
 */
public final class MenuScreen implements InputProcessor, Screen {
    /**
     * Created lazily by states 0, 3 and 5 and reused across page rebuilds; applyReward moves it
     * only when it already exists.
     */
    PlaneWheel planeWheel;
    /**
     * Slot index into SaveData.ranks on the plane pages, but on the difficulty page (state 2) it
     * holds the difficulty group 0..4 instead.
     */
    public int selected;
    boolean busy;
    boolean ready;
    int lastIndex;
    /**
     * Set by EnergyButtonListener when rank 2 is unowned; it chains a further showBuy(9) after
     * state 5 in handleKeyState or after purchase result 7 in render, and is cleared by the
     * fallback branch of handleKeyState or by render.
     */
    boolean pendingBuy;
    /**
     * Dot count of the fully lit even path segment, written by drawPathSegment on the even segment
     * and read when the odd segment is drawn later in the same frame.
     */
    int bonus;
    WaveSprite mapView;
    /**
     * True while the HUD bar from showBottomButtons counts as shown; swapBarState uses it so the
     * bar and its buttons are removed only once.
     */
    boolean barShown;
    Actor bar;
    ImageButton leftButton;
    /**
     * rightButton is overwritten by showBottomButtons, startLottery, showDialog, showShop and
     * showBuy, so it always refers to whichever of them built a close button last, and hideBar
     * removes only that latest one.
     */
    ImageButton rightButton;
    ImageButton extraButton;
    /**
     * Read and cleared in handleKeyState, where it opens dialog type 0 for states 3 and 5.
     */
    boolean pendingPurchase;
    /**
     * False until a timed message finishes; render uses it to choose whether a -2 result replays
     * the stored buy state or opens the shop.
     */
    boolean introDone;
    TmxMapLoader mapLoader;
    TiledMap tiledMap;
    /**
     * Path points as x, y pairs, read once from level.tmx when state 1 is first built; while it is
     * non-null the map is never loaded again.
     */
    float[][] pathPoints;
    /**
     * Sixteen map icons; drawPathSegment draws index 3 for a lit dot and 4 for an unlit one, and
     * sizes every dot by icon 3.
     */
    Texture[] iconTextures;
    Texture[] mapTextures;
    /**
     * Picture loaded by showBuy for states below 6; it is disposed when the next buy panel opens,
     * by handleKeyState, or by dispose.
     */
    Texture dialogTexture;
    /**
     * Created in show rather than in the constructor, so setState and render must not run before
     * show.
     */
    Stage mainStage;
    private Stage messageStage;
    CheckBox musicCheck;
    CheckBox soundCheck;
    private Image musicIcon;
    private Image soundIcon;
    Texture cgTexture;
    float pageOffset;
    /**
     * Shared by the reward list (state 4) and the level map (state 1); each page clears it before
     * refilling, so rows never pile up.
     */
    private Table rewardTable;
    private Table buyTable;
    /**
     * Created on first need by any dialog builder or the back key; while dialogActive is true it
     * receives all touch input instead of mainStage.
     */
    Stage dialogStage;
    boolean dialogActive;
    /**
     * Per-star scales for drawResultStars, reset to three 2.0 values on every entry to state 7;
     * null before the first result page.
     */
    float[] barScales;
    int slotCount;
    int timer;
    int typeFrames;
    boolean battleActive;
    /**
     * The four lottery tiles from startLottery in grid order 0..3; rollChoice and render case 11
     * set and read their reward values.
     */
    Tile[] cards;
    /**
     * Raw Vector of Integer reward ids; entries are removed as cards are filled, so its size
     * counts rewards not yet dealt.
     */
    Vector rewardPool;
    ImageButton playButton;
    /**
     * Set by the first pick in rollChoice so later picks in the same round are ignored;
     * startLottery clears it.
     */
    boolean choosing;
    int scrollOffset;
    ParticleEffectPool.PooledEffect effect;
    int resultFrames;
    /**
     * -1 so that the first setState call always rebuilds.
     */
    public int state = -1;
    /**
     * True from showMessage until a timed message expires or a touch dismisses it; render draws
     * messageStage only while it is set.
     */
    private boolean messageShown = false;
    /**
     * Read by show: 1, 2 and 3 open the same state, 4 opens state 7 and anything else opens 0; a
     * negative value also skips the menu music in the constructor.
     */
    public int startState = 0;
    /**
     * Current settings tab, written by setTab and returned by getMode.
     */
    int mode = 0;
    String introText = "    雷霆X战机2（豪华单机版）是一款突破经\n典的飞行射击类精品手机游戏。通过简单爽快\n的操作，配合多样的玩法，丰富的关卡，强大\n的升级，华丽的弹幕，呈现出精美游戏画面，\n都将带给玩家最佳游戏体验！";
    String gameName = "游戏名称：雷霆X战机2（豪华单机版）";
    int rewardCount = 0;
    /**
     * Three slides, one per repeat of the story page's fade cycle.
     */
    String[] storyTexts = {"公元2114年，月球和火星殖民地联合舰队，\n开始反抗地球联邦的压迫和剥削。", "地球联邦派遣第一舰队前往迎战，特级飞行\n员里昂整装出发。", "然而此时，一个名为收割者的外星军队舰队\n发现并入侵了太阳系。"};
    String lastMessage = "";
    /**
     * -1 while no lottery card has been picked. applyReward shows a message at once only in this
     * case.
     */
    int chosenIndex = -1;
    String rewardText = "";
    /**
     * Totals gathered from cards applied after the pick, shown together by render case 11;
     * startLottery zeroes them each round.
     */
    int gemBonus = 0;
    int bombBonus = 0;
    int shieldBonus = 0;
    /**
     * 0 when the round won no plane, otherwise 1, 2 or 3 for ids 5, 6 and 7; it picks the plane
     * line of the combined lottery message.
     */
    int rewardKind = 0;
    boolean shown = false;
    /**
     * True only on a result page reached at level 0 with a positive score; startLottery clears it.
     */
    boolean freeTrial = false;
    public int dialogMode = 0;
    float messageTimer = 0.0F;
    int leftX = 200;
    int sideMargin = 10;
    int rightX = 310;
    int buttonGap = 7;
    /**
     * One scroll pane reused by the level map and the reward list; each page resets its widget,
     * position and size before adding it.
     */
    ScrollPane rewardScroll = new ScrollPane((Actor)null, Assets.skin);
    private ScrollPane buyScroll = new ScrollPane((Actor)null, Assets.skin);
    float markerScale = 0.5F;
    /**
     * Duration in seconds of the slide-in actions on every page and panel, 0.2 s here.
     */
    float animDuration = 0.2F;
    float scrollY = 0.0F;
    /**
     * Filled by calculateScissors every frame and reused, so render allocates no rectangle.
     */
    Rectangle clipRect = new Rectangle();
    Rectangle screenRect;
    /**
     * -1 when no buy state is waiting to be replayed by render.
     */
    int buyIndex;
    public MainGame mainGame;

    public MenuScreen(MainGame game, int startArg) {
        // screenRect covers the whole logical screen and is the scissor area used by render every
        // frame.
        this.screenRect = new Rectangle(0.0F, 0.0F, (float)Assets.screenWidth, (float)Assets.screenHeight);
        this.buyIndex = -1;
        this.mainGame = game;
        this.startState = startArg;
        // A negative start argument skips the menu music.
        if (startArg >= 0) {
            Assets.playMusic(0);
        }
    }

    // Draws the result stars; each one shrinks to full size after the previous one has settled.
    static void drawResultStars(MenuScreen screen, Batch batch, int count) {
        // No stars are drawn at level 2. count must not exceed barScales.length, which is 3 when
        // set in the result state.
        if (Assets.level != 2) {
            for (int i = 0; i < count; i++) {
                // Stars are spaced 80 apart from screenWidth / 2 - 120, so on a 480-wide screen
                // they sit at x 120, 200 and 280, each scaled about its own centre; a count of 0
                // draws nothing and leaves the scales untouched.
                batch.draw(Assets.trophyRegions[8], Assets.screenWidth / 2 - 120 + i * 80, 400.0F,
                        Assets.trophyRegions[8].getRegionWidth() / 2, Assets.trophyRegions[8].getRegionHeight() / 2,
                        Assets.trophyRegions[8].getRegionWidth(), Assets.trophyRegions[8].getRegionHeight(),
                        screen.barScales[i], screen.barScales[i], 0.0F);
                if (i > 0) {
                    // A star begins shrinking only after the star before it has settled at exactly
                    // 1.0, so the stars land one after another.
                    if (screen.barScales[i - 1] == 1.0F && screen.barScales[i] > 1.0F) {
                        // Scales start at 2.0 and lose 0.15 per frame: 2.0, 1.85 ... 1.10, then
                        // 0.95, which is clamped to exactly 1.0. That takes 7 frames per star. The
                        // exact == 1.0F test on the previous star works only because of this
                        // clamp.
                        screen.barScales[i] -= 0.15F;
                        if (screen.barScales[i] <= 1.0F) {
                            screen.barScales[i] = 1.0F;
                        }
                    }
                } else if (screen.barScales[i] > 1.0F) {
                    screen.barScales[i] -= 0.15F;
                    if (screen.barScales[i] <= 1.0F) {
                        screen.barScales[i] = 1.0F;
                    }
                }
            }
        }
    }

    // Draws the dotted path between two map points, advancing the unlock animation of the current segment.
    static void drawPathSegment(MenuScreen screen, Batch batch, int index, float x, float y) {
        // Reads point index + 1, so index must be at most pathPoints.length - 2.
        float startX = screen.pathPoints[index][0];
        float startY = screen.pathPoints[index][1];
        float endX = screen.pathPoints[index + 1][0];
        float endY = screen.pathPoints[index + 1][1];
        // length, angle in degrees, angle in radians
        float[] segment = new float[3];
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        // Example: from (0, 0) to (30, 40) the length is 50 and θ = acos(0.6) ≈ 0.927 rad, 53.1
        // degrees; since deltaY is positive the angle stays 53.1.
        segment[0] = (float) Math.sqrt(Math.pow(deltaX, 2.0) + Math.pow(deltaY, 2.0));
        // A zero-length segment would divide by zero in the acos argument, so its length is forced
        // to 1.
        if (segment[0] == 0.0F) {
            segment[0] = 1.0F;
        }
        // acos gives an angle in 0..π radians, so sin of it is never negative. The downward case
        // is handled separately, both for the rotation and for the vertical step at draw time.
        segment[2] = (float) Math.acos(deltaX / segment[0]);
        // Converts radians to degrees as θ * 180 / π. For a rightward segment θ is 0, π / 0 is
        // +Infinity in float math, and 180 / Infinity gives 0 degrees without an exception.
        segment[1] = (float) (180.0 / (Math.PI / segment[2]));
        // Downward segments get a negated angle, and the next step moves it into 0..360. For
        // example, 45 degrees below horizontal becomes -45 and then 315.
        if (deltaY < 0.0F) {
            segment[1] = -segment[1];
        } else if (deltaY == 0.0F && deltaX < 0.0F) {
            segment[1] = 180.0F;
        }
        if (deltaY < 0.0F) {
            segment[1] += 360.0F;
        }
        // The dot step is the icon size projected on the direction: for a 45 degree segment with a
        // 24 by 24 icon each dot moves about 17 across and 17 up or down.
        float stepX = (float) Math.cos(segment[2]) * screen.iconTextures[3].getWidth();
        float stepY = (float) Math.sin(segment[2]) * screen.iconTextures[3].getHeight();
        // One dot per 12 units of length, rounded up: a 60-long segment draws dots 0..4. Each dot
        // is still offset by the icon size along the direction, not by 12.
        for (int i = 0; i < segment[0] / 12.0F; i++) {
            int icon = 4;
            // Each level owns two segments, 2k and 2k+1. Segments of earlier levels draw icon 3
            // throughout, later levels draw icon 4, and only the current level animates.
            if (index / 2 == SaveData.achieveCounts[0]) {
                if (SaveData.pendingReward >= 0) {
                    if (index % 2 == 0) {
                        // Reset on every dot of the even segment. The odd segment 2k+1 therefore
                        // depends on 2k having been drawn earlier in the same frame.
                        screen.bonus = 0;
                        // Dots lit = pendingReward / 5 (integer division), so one more dot lights
                        // every 5 increments. When the whole even segment is lit, bonus records
                        // its dot count, e.g. length 36 gives 3 dots, complete once pendingReward
                        // >= 15.
                        if (segment[0] / 12.0F <= SaveData.pendingReward / 5) {
                            icon = 3;
                            screen.bonus = (int) segment[0] / 12;
                        } else if (i <= SaveData.pendingReward / 5) {
                            icon = 3;
                        }
                    } else {
                        // The odd segment lights pendingReward / 5 - bonus dots. With bonus 3 and
                        // pendingReward 22, 22 / 5 - 3 = 1 dot is lit.
                        if (screen.bonus > 0 && i < SaveData.pendingReward / 5 - screen.bonus) {
                            icon = 3;
                        }
                        // The counter advances once per draw of the odd segment, on its first dot
                        // only, so it moves one step per frame and not once per dot.
                        if (i == 0) {
                            SaveData.pendingReward++;
                            // The level completes when the odd segment is fully lit. With bonus 3
                            // and a 24-long segment (2 dots), that happens at pendingReward / 5 -
                            // 3 >= 2, i.e. pendingReward >= 25. The level count is then capped at
                            // achieveMax, the counter is parked at -1 to stop the animation, and
                            // the result is saved.
                            if (screen.bonus > 0 && SaveData.pendingReward / 5 - screen.bonus >= segment[0] / 12.0F) {
                                SaveData.achieveCounts[0]++;
                                if (SaveData.achieveCounts[0] > SaveData.achieveMax) {
                                    SaveData.achieveCounts[0] = SaveData.achieveMax;
                                }
                                SaveData.pendingReward = -1;
                                SaveData.save();
                            }
                        }
                    }
                }
            } else if (index / 2 < SaveData.achieveCounts[0]) {
                icon = 3;
            }
            // stepY is never negative, so the drawing direction comes from comparing the two
            // endpoint y values.
            batch.draw(screen.iconTextures[icon], i * stepX + (screen.pathPoints[index][0] + x),
                    screen.pathPoints[index][1] + y + (screen.pathPoints[index + 1][1] > screen.pathPoints[index][1] ? i * stepY : -stepY * i),
                    screen.iconTextures[3].getWidth() / 2, screen.iconTextures[3].getHeight() / 2,
                    screen.iconTextures[3].getWidth(), screen.iconTextures[3].getHeight(), 1.0F, 1.0F, segment[1], 0, 0,
                    screen.iconTextures[3].getWidth(), screen.iconTextures[3].getHeight(), false, false);
        }
    }

    /**
     * Starts one bar-height below the screen and bounces up to y 0.
     */
    private void animateBar(boolean hasExtraButton) {
        // Only state 0 passes true for the extra button; every other page builds the bar without
        // it.
        Actor bottomBar = new BottomBarActor(this, hasExtraButton);
        bottomBar.setY((float)(-Assets.buttonRegions[11].getRegionHeight()));
        bottomBar.addAction(Actions.moveTo(0.0F, 0.0F, this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(bottomBar);
    }

    /**
     * Returns true only when a shown bar is being hidden. In that case the bar and its buttons are
     * removed from their stage. Every other call only records the new flag.
     */
    private boolean swapBarState(boolean newShown) {
        boolean changed;
        // Example: barShown false with newShown false returns false and keeps the flag false;
        // barShown true with newShown true also returns false and leaves every actor in place.
        if (!this.barShown || newShown) {
            this.barShown = newShown;
            changed = false;
        } else {
            if (this.bar != null) {
                this.bar.remove();
            }

            if (this.leftButton != null) {
                this.leftButton.remove();
            }

            if (this.rightButton != null) {
                this.rightButton.remove();
            }

            if (this.extraButton != null) {
                this.extraButton.remove();
            }

            this.barShown = newShown;
            changed = true;
        }

        return changed;
    }

    /**
     * A new formatter per call, since a shared SimpleDateFormat is not thread-safe.
     */
    public static String getTimestamp() {
        Date now = new Date();
        return (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")).format(now);
    }

    /**
     * The status bar drops in from above. The two side buttons are centred at x = sideMargin + 178
     * and rightX + 145, i.e. 188 and 455 with the defaults, and are centred vertically on the
     * status row offset by buttonGap.
     */
    private void addSideButtons() {
        Actor statusBar = new StatusBarActor(this);
        // The status bar starts one region height above the top edge and bounces down to sit flush
        // against it.
        statusBar.setY((float)Assets.screenHeight + (float)Assets.mapRegions[10].getRegionHeight());
        statusBar.addAction(Actions.moveTo(0.0F, (float)Assets.screenHeight - (float)Assets.mapRegions[10].getRegionHeight(), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(statusBar);
        ImageButton leftSideButton = new ImageButton(new TextureRegionDrawable(Assets.mapRegions[6]), new TextureRegionDrawable(Assets.mapRegions[7]));
        leftSideButton.setPosition((float)(this.sideMargin + 178 - Assets.mapRegions[6].getRegionWidth() / 2), 0.0F);
        leftSideButton.addListener(new EnergyButtonListener(this));
        leftSideButton.setY((float)Assets.screenHeight);
        // The target y centres the button on a mapRegions[5]-high slot placed buttonGap above the
        // bar's bottom edge: bar bottom + 7 + half of region 5 - half of region 6.
        leftSideButton.addAction(Actions.moveTo(leftSideButton.getX(), (float)(Assets.screenHeight - Assets.mapRegions[10].getRegionHeight() + this.buttonGap + Assets.mapRegions[5].getRegionHeight() / 2 - Assets.mapRegions[6].getRegionHeight() / 2), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(leftSideButton);
        ImageButton rightSideButton = new ImageButton(new TextureRegionDrawable(Assets.mapRegions[6]), new TextureRegionDrawable(Assets.mapRegions[7]));
        rightSideButton.setPosition((float)(this.rightX + 145 - Assets.mapRegions[6].getRegionWidth() / 2), 0.0F);
        rightSideButton.addListener(new ShopButtonListener(this));
        rightSideButton.setY((float)Assets.screenHeight);
        rightSideButton.addAction(Actions.moveTo(rightSideButton.getX(), (float)(Assets.screenHeight - Assets.mapRegions[10].getRegionHeight() + this.buttonGap + Assets.mapRegions[5].getRegionHeight() / 2 - Assets.mapRegions[6].getRegionHeight() / 2), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(rightSideButton);
    }

    private void applyReward(int rewardId) {
        // Ids above 10 are gem amounts. They are all multiples of 10 from 100 up (e.g.
        // random(10,15) * 10 gives 100..150), so they never clash with the fixed ids 3..7. Ids
        // 0..2 and 8..10 change nothing.
        if (rewardId > 10) {
            // Passed negated so the amount is credited, as the message reports it gained.
            SaveData.spendMoney(-rewardId);
            SaveData.save();
            if (this.chosenIndex == -1) {
                this.showMessage("成功获取" + rewardId + "钻石！");
            } else {
                this.gemBonus += rewardId;
            }
        } else if (rewardId == 3) {
            // Inventory is credited and saved at once on both paths; chosenIndex only decides
            // whether the message is immediate or deferred to render case 11.
            SaveData.bombCount += 3;
            SaveData.save();
            if (this.chosenIndex == -1) {
                this.showMessage("成功获取3个电磁炸弹！");
            } else {
                // Assigned, not added. No more than one card holds id 3 or id 4.
                this.bombBonus = 3;
            }
        } else if (rewardId == 4) {
            SaveData.shieldCount += 3;
            SaveData.save();
            if (this.chosenIndex == -1) {
                this.showMessage("成功获取3个神圣护盾！");
            } else {
                this.shieldBonus = 3;
            }
        } else if (rewardId == 5) {
            // Ids 5, 6 and 7 unlock ranks 1, 3 and 2 in that order and also make that slot the
            // saved selection. No message is shown here; rewardKind carries the unlock into the
            // combined message.
            SaveData.ranks[1][0] = 1;
            this.selected = 1;
            SaveData.bonusLevel = 1;
            SaveData.save();
            if (this.planeWheel != null) {
                this.planeWheel.selectLevel(this.selected, 5);
            }

            this.rewardKind = 1;
        } else if (rewardId == 6) {
            SaveData.ranks[3][0] = 1;
            this.selected = 3;
            SaveData.bonusLevel = 3;
            SaveData.save();
            if (this.planeWheel != null) {
                this.planeWheel.selectLevel(this.selected, 5);
            }

            this.rewardKind = 2;
        } else if (rewardId == 7) {
            SaveData.ranks[2][0] = 1;
            SaveData.bombCount += 5;
            SaveData.shieldCount += 5;
            SaveData.energyMax += 50;
            // The energy cap rises by 50 and energy is refilled to the new cap.
            if (SaveData.energy < SaveData.energyMax) {
                // For example energy 30 with a new cap of 150 becomes 150; energy already above
                // the cap is left as it is.
                SaveData.energy = SaveData.energyMax;
            }

            this.selected = 2;
            SaveData.bonusLevel = 2;
            if (this.planeWheel != null) {
                this.planeWheel.selectLevel(this.selected, 5);
            }

            SaveData.save();
            this.rewardKind = 3;
        }

    }

    /**
     * Builds page 4: background, bottom bar, back button to the menu, status header, diamond
     * counter and a scrollable list with one AchievementRow per row of the achievement table.
     */
    private void showRewardList() {
        this.mainStage.clear();
        Image background = new Image(Assets.mapRegions[0]);
        background.setPosition(0.0F, 0.0F);
        this.mainStage.addActor(background);
        this.animateBar(false);
        ImageButton backButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
        backButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
        backButton.addListener(new MenuButtonListener(this));
        backButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
        backButton.addAction(Actions.moveTo(backButton.getX(), 0.0F, this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(backButton);
        Image statusBackground = new Image(Assets.mapRegions[10]);
        statusBackground.setPosition(0.0F, (float)Assets.screenHeight);
        // The header slides to 52 below the top and the timer icon to 59, so the icon hangs 7
        // pixels below the header.
        statusBackground.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 52), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(statusBackground);
        Image timerIcon = new Image(Assets.cardRegions[4]);
        timerIcon.setPosition(0.0F, (float)Assets.screenHeight);
        timerIcon.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 59), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(timerIcon);
        Actor diamondActor = new DiamondCounterActor(this);
        diamondActor.setPosition((float)(Assets.screenWidth - 120), (float)Assets.screenHeight);
        // The diamond counter slides with linear motion, without the bounce used by the other
        // actors.
        diamondActor.addAction(Actions.moveTo(diamondActor.getX(), (float)(Assets.screenHeight - 50), this.animDuration));
        this.mainStage.addActor(diamondActor);
        // The table is reused and cleared, so rebuilding the list never stacks old rows.
        if (this.rewardTable == null) {
            this.rewardTable = new Table(Assets.skin);
        } else {
            this.rewardTable.clear();
        }

        for(int i = 0; i < GameAssets.instance.achievementTable.rows.length; ++i) {
            // The reward label reads column 2, which the table loader has already divided by ten.
            this.rewardTable.add(new AchievementRow(this, i, GameAssets.instance.achievementTable.rows[i][0], GameAssets.instance.achievementTable.rows[i][1], "奖励" + GameAssets.instance.achievementTable.rows[i][2] + "钻石"));
            this.rewardTable.row();
        }

        this.rewardTable.left();
        this.rewardTable.top();
        this.rewardTable.layout();
        // The scroll is reset to the top before the new widget is set, so the list always opens at
        // its first row.
        if (this.rewardScroll != null) {
            this.rewardScroll.setScrollPercentY(0.0F);
            this.rewardScroll.updateVisualScroll();
            this.rewardScroll.setWidget(this.rewardTable);
        }

        this.rewardScroll.setPosition(10.0F, 80.0F);
        // The list starts 80 above the bottom and is screenHeight - 135 tall, so its top stops 55
        // below the screen top, clear of the header.
        this.rewardScroll.setSize(480.0F, (float)(Assets.screenHeight - 135));
        this.mainStage.addActor(this.rewardScroll);
    }

    final void handleKeyState(int keyState) {
        // Called from render with the remembered buyIndex after a -2 result; it hides the dialog
        // and forgets the buy state before deciding on any follow-up panel.
        this.dialogActive = false;
        this.buyIndex = -1;
        // Every state below 6 except 4 disposes the purchase picture that showBuy loaded for it.
        // State 4 opens the shop and returns before anything else.
        if (keyState < 6) {
            if (keyState == 4) {
                this.showShop();
                return;
            }

            if (keyState < 6 && this.dialogTexture != null) {
                this.dialogTexture.dispose();
            }
        }

        // With shown set, states 1, 3 and 5 all open dialog type 1, but only at levels 0, 1 or 2.
        // At any other level they just clear the flag.
        if (keyState == 1 && this.shown) {
            this.shown = false;
            if (Assets.level == 2) {
                this.showDialog(1);
            } else if (Assets.level == 1 || Assets.level == 0) {
                this.showDialog(1);
            }
        } else if (keyState == 3 && this.shown) {
            this.shown = false;
            if (Assets.level == 2) {
                this.showDialog(1);
            } else if (Assets.level == 1 || Assets.level == 0) {
                this.showDialog(1);
            }
        } else if (keyState == 3 && this.pendingPurchase) {
            this.pendingPurchase = false;
            this.showDialog(0);
        } else if (keyState == 5 && this.shown) {
            this.shown = false;
            if (Assets.level == 2) {
                this.showDialog(1);
            } else if (Assets.level == 1 || Assets.level == 0) {
                this.showDialog(1);
            }
        } else if (keyState == 5 && this.pendingBuy) {
            this.showBuy(9);
        } else if (keyState == 5 && this.pendingPurchase) {
            this.pendingPurchase = false;
            this.showDialog(0);
        } else {
            // Every path that chains no further panel ends here and drops pendingBuy; the state 5
            // branch above opens offer 9 without clearing it.
            this.pendingBuy = false;
        }
    }

    /**
     * Builds page 3: background, bottom bar, header decorations, four slot frames in a 2 by 2
     * grid, the plane selector panel, and help, start and back buttons.
     */
    private void showSelectMenu() {
        this.mainStage.clear();
        Image background = new Image(Assets.mapRegions[0]);
        background.setPosition(0.0F, 0.0F);
        this.mainStage.addActor(background);
        this.animateBar(false);
        this.selected = SaveData.bonusLevel;
        Image decoration1 = new Image(Assets.mapRegions[10]);
        decoration1.setPosition(0.0F, (float)Assets.screenHeight);
        decoration1.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 52), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(decoration1);
        Image decoration2 = new Image(Assets.bulletRegions[1]);
        decoration2.setPosition(0.0F, (float)Assets.screenHeight);
        decoration2.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 59), this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(decoration2);
        Image decoration3 = new Image(Assets.bulletRegions[0]);
        decoration3.setPosition(0.0F, (float)Assets.screenHeight);
        decoration3.addAction(Actions.moveTo(28.0F, (float)Assets.screenHeight - 480.0F, this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(decoration3);

        int i;
        Image starIcon;
        for(i = 0; i < 4; ++i) {
            starIcon = new Image(Assets.bulletRegions[2]);
            // Frames sit at x 4 and 244 and at 600 and 710 below the top; for i = 3 that is x 244
            // and y screenHeight - 710.
            starIcon.setPosition((float)(4 + 240 * (i % 2)), (float)Assets.screenHeight - (600.0F + (float)(i / 2 * 110)));
            this.mainStage.addActor(starIcon);
        }

        Actor skinSelector = new ShopPanelActor(this);
        if (this.planeWheel == null) {
            this.planeWheel = new PlaneWheel(this);
        }

        // Falls back to slot 0 when the saved selection is not owned.
        if (SaveData.ranks[this.selected][0] <= 0) {
            this.selected = 0;
            this.planeWheel.selectLevel(this.selected, 5);
        }

        skinSelector.setSize((float)Assets.screenWidth, (float)Assets.screenHeight);
        skinSelector.addListener(new ShopItemTouchListener(this));
        this.mainStage.addActor(skinSelector);
        ImageButton helpButton = new ImageButton(new TextureRegionDrawable(Assets.bulletRegions[6]), new TextureRegionDrawable(Assets.bulletRegions[7]));
        helpButton.setPosition(0.0F, 0.0F);
        helpButton.addListener(new HelpListener(this));
        helpButton.setY((float)(-Assets.bulletRegions[7].getRegionHeight()));
        helpButton.addAction(Actions.moveTo(helpButton.getX(), 2.0F, this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(helpButton);
        ImageButton startButton = new ImageButton(new TextureRegionDrawable(Assets.bulletRegions[4]), new TextureRegionDrawable(Assets.bulletRegions[5]));
        startButton.setPosition((float)(Assets.screenWidth / 2 - Assets.bulletRegions[4].getRegionWidth() / 2), 0.0F);
        startButton.addListener(new EndlessStartListener(this));
        startButton.setY((float)(-Assets.bulletRegions[4].getRegionHeight()));
        startButton.addAction(Actions.moveTo(startButton.getX(), 2.0F, this.animDuration, Interpolation.bounceOut));
        this.mainStage.addActor(startButton);
        ImageButton settingsButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
        settingsButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
        settingsButton.addListener(new EndlessBackListener(this));
        settingsButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
        // The back button slides in without the bounce interpolation used by the other bottom
        // buttons.
        settingsButton.addAction(Actions.moveTo(settingsButton.getX(), 0.0F, this.animDuration));
        this.mainStage.addActor(settingsButton);
    }

    // Prepares a new lottery round: fills the reward pool and slides the four cards in.
    static void startLottery(MenuScreen screen) {
        // Every per-round field is reset here, so a previous round's pick, totals and plane line
        // cannot leak into the new round.
        screen.chosenIndex = -1;
        screen.gemBonus = 0;
        screen.rewardText = "";
        screen.rewardKind = 0;
        screen.shieldBonus = 0;
        screen.bombBonus = 0;
        screen.choosing = false;
        screen.rewardPool = new Vector<>();
        // The pool always holds four entries: a gem amount of 100..150, a gem amount of 160..250,
        // one of id 3 or 4, and a final unlock.
        screen.rewardPool.add(Integer.valueOf(MathUtils.random(10, 15) * 10));
        screen.rewardPool.add(Integer.valueOf(MathUtils.random(16, 25) * 10));
        screen.rewardPool.add(Integer.valueOf(MathUtils.random(3, 4)));
        // The final entry offers only an unowned unlock, using id 5 for rank 1, 6 for rank 3 and 7
        // for rank 2. Once all three are owned it becomes 500..650 gems.
        if (SaveData.ranks[1][0] <= 0 && SaveData.ranks[2][0] <= 0 && SaveData.ranks[3][0] <= 0) {
            screen.rewardPool.add(Integer.valueOf(MathUtils.random(5, 7)));
        } else if (SaveData.ranks[1][0] <= 0 && SaveData.ranks[2][0] <= 0) {
            // random(100) returns 0..100 inclusive, so this branch is taken for 50 of 101 values.
            if (MathUtils.random(100) < 50) {
                screen.rewardPool.add(Integer.valueOf(5));
            } else {
                screen.rewardPool.add(Integer.valueOf(7));
            }
        } else if (SaveData.ranks[1][0] <= 0 && SaveData.ranks[3][0] <= 0) {
            if (MathUtils.random(100) < 50) {
                screen.rewardPool.add(Integer.valueOf(5));
            } else {
                screen.rewardPool.add(Integer.valueOf(6));
            }
        } else if (SaveData.ranks[2][0] <= 0 && SaveData.ranks[3][0] <= 0) {
            if (MathUtils.random(100) < 50) {
                screen.rewardPool.add(Integer.valueOf(6));
            } else {
                screen.rewardPool.add(Integer.valueOf(7));
            }
        } else if (SaveData.ranks[1][0] <= 0) {
            screen.rewardPool.add(Integer.valueOf(5));
        } else if (SaveData.ranks[2][0] <= 0) {
            screen.rewardPool.add(Integer.valueOf(7));
        } else if (SaveData.ranks[3][0] <= 0) {
            screen.rewardPool.add(Integer.valueOf(6));
        } else {
            screen.rewardPool.add(Integer.valueOf(MathUtils.random(50, 65) * 10));
        }
        // battleActive stays true until resumeDialog adds the play and close buttons to the
        // dialog.
        screen.battleActive = true;
        screen.freeTrial = false;
        screen.dialogActive = true;
        if (screen.dialogStage == null) {
            screen.dialogStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        }
        screen.dialogStage.clear();
        Actor lotteryPanel = new RewardActor(screen);
        lotteryPanel.setPosition((float)Assets.screenWidth, 180.0F);
        lotteryPanel.addAction(Actions.moveTo(30.0F, 180.0F, screen.animDuration, Interpolation.bounceOut));
        screen.dialogStage.addActor(lotteryPanel);
        screen.playButton = new ImageButton(new TextureRegionDrawable(Assets.jlRegions[7]), new TextureRegionDrawable(Assets.jlRegions[8]));
        screen.cards = new Tile[4];
        for (int i = 0; i < 4; i++) {
            screen.cards[i] = new Tile(screen, i);
            // Cards form a 2 x 2 grid: columns at x 80 and 280, rows at y 300 and 500. They slide
            // in from the right.
            screen.cards[i].setPosition((float)(Assets.screenWidth + 80 + i % 2 * 200), (float)(i / 2 * 200 + 300));
            screen.cards[i].addAction(Actions.moveTo((float)(i % 2 * 200 + 80), (float)(i / 2 * 200 + 300), screen.animDuration, Interpolation.bounceOut));
            screen.dialogStage.addActor(screen.cards[i]);
        }
        screen.playButton.setPosition((float)Assets.screenWidth, 200.0F);
        screen.playButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.jlRegions[7].getRegionWidth() / 2), 200.0F, screen.animDuration, Interpolation.bounceOut));
        screen.playButton.addListener(new LotteryBuyListener(screen));
        // Built here but added to dialogStage only by resumeDialog, together with playButton.
        screen.rightButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[22]), new TextureRegionDrawable(Assets.buttonRegions[23]));
        // This position is overwritten by setX, setY and the moveTo below, so the button starts
        // far right at y 120 and ends centred at y 140.
        screen.rightButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 240), 650.0F);
        screen.rightButton.addListener(new LotteryCloseListener(screen));
        screen.rightButton.setX((float)(Assets.screenWidth * 2));
        screen.rightButton.setY(120.0F);
        screen.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[22].getRegionWidth() / 2), 140.0F, screen.animDuration, Interpolation.bounceOut));
    }

    final void showBottomButtons() {
        // Only marks the bar as shown. Removal happens solely through a later hide.
        this.swapBarState(true);
        // A new HudActor is built on every call, and swapBarState(true) above only records the
        // flag.
        this.bar = new HudActor(this);
        // At level 1 the bar and confirm button rise from below. At other levels they slide in
        // from the right. The extra button exists only at level 0.
        if (Assets.level == 1) {
            // At level 1 the bar rises from y -60 to 70 and the confirm button from -60 to 55;
            // elsewhere they slide in at y 315 and 300.
            this.bar.setY(-60.0F);
            this.bar.addAction(Actions.moveTo(this.bar.getX(), 70.0F, this.animDuration, Interpolation.bounceOut));
        } else {
            this.bar.setX((float)Assets.screenWidth);
            this.bar.setY(315.0F);
            this.bar.addAction(Actions.moveTo(0.0F, 315.0F, this.animDuration, Interpolation.bounceOut));
        }

        this.mainStage.addActor(this.bar);
        this.leftButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[18]), new TextureRegionDrawable(Assets.buttonRegions[19]));
        this.leftButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2), 0.0F);
        this.leftButton.addListener(new ConfirmListener(this));
        if (Assets.level == 1) {
            this.leftButton.setY(-60.0F);
            this.leftButton.addAction(Actions.moveTo(this.leftButton.getX(), 55.0F, this.animDuration, Interpolation.bounceOut));
        } else {
            this.leftButton.setX((float)Assets.screenWidth);
            this.leftButton.setY(300.0F);
            this.leftButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2), 300.0F, this.animDuration, Interpolation.bounceOut));
        }

        this.mainStage.addActor(this.leftButton);
        if (Assets.level == 0) {
            this.rightButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[14]), new TextureRegionDrawable(Assets.buttonRegions[15]));
            // This position is replaced by setX and setY, and the button then animates to 240
            // right of the centred confirm button's left edge at y 500.
            this.rightButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 250), 490.0F);
            this.rightButton.addListener(new InfoCloseListener(this));
            this.rightButton.setX((float)(Assets.screenWidth * 2));
            this.rightButton.setY(500.0F);
            this.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 240), 500.0F, this.animDuration, Interpolation.bounceOut));
            this.mainStage.addActor(this.rightButton);
        }

    }

    /**
     * Marks the message as finished so the next -2 result opens the shop, and clears any pending
     * result and buy state.
     */
    private void finishMessage() {
        // Runs once per message, from render when the timer runs out or from touchUp when the
        // message is cut short.
        this.introDone = true;
        Assets.lastIndex = -1;
        this.buyIndex = -1;
        MainGame.settings.onEvent(7);
    }

    static boolean closeDialog(MenuScreen screen) {
        // Static so listeners can hide the dialog; it always returns false and leaves the dialog's
        // actors on dialogStage.
        screen.dialogActive = false;
        return false;
    }

    static boolean hideBar(MenuScreen screen) {
        // true only when a shown bar was actually removed.
        return screen.swapBarState(false);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setState(int newState) {
        // The main-menu notice is sent on every call with state 0, even when the state does not
        // change.
        if (!Assets.hidden && newState == 0) {
            if (MainGame.settings != null) {
                MainGame.settings.update();
            }
        }

        // Re-entering the current state is a no-op, so no page is rebuilt and the result credit in
        // case 7 is never applied twice. The field starts at -1 so the first setState(0) is not
        // skipped.
        if (this.state != newState) {
            this.state = newState;
            switch (this.state) {
                case 0: {
                    // Main menu: scrolling background, plane wheel at the saved slot, status
                    // buttons, continue and difficulty buttons, the optional select button, bottom
                    // bar and four bottom buttons.
                    this.mainStage.clear();
                    this.selected = SaveData.bonusLevel;
                    Actor introBar = new ScrollBackgroundActor(this);
                    introBar.setSize((float)Assets.screenWidth, (float)Assets.screenHeight);
                    this.mainStage.addActor(introBar);
                    if (this.planeWheel == null) {
                        this.planeWheel = new PlaneWheel(this);
                    }

                    this.planeWheel.resetPanel(true);
                    this.planeWheel.selectLevel(this.selected, 5);
                    this.mainStage.addActor(this.planeWheel);
                    this.addSideButtons();
                    ImageButton easyButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[0]), new TextureRegionDrawable(Assets.buttonRegions[1]));
                    easyButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[0].getRegionWidth() / 2), 255.0F);
                    easyButton.addListener(new ContinueListener(this));
                    // Starts at minus the region height on x, just off the left edge, then bounces
                    // to the centred x.
                    easyButton.setX((float)(-Assets.buttonRegions[0].getRegionHeight()));
                    easyButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[0].getRegionWidth() / 2), easyButton.getY(), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(easyButton);
                    ImageButton questButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[2]), new TextureRegionDrawable(Assets.buttonRegions[3]));
                    questButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[0].getRegionWidth() / 2), 170.0F);
                    questButton.addListener(new BossButtonListener(this));
                    questButton.setX((float)Assets.screenWidth);
                    questButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[2].getRegionWidth() / 2), questButton.getY(), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(questButton);
                    // The button that opens the select page is added only while Assets.paused is
                    // set.
                    if (Assets.paused) {
                        ImageButton leaderboardButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[4]), new TextureRegionDrawable(Assets.buttonRegions[5]));
                        leaderboardButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[0].getRegionWidth() / 2), 85.0F);
                        leaderboardButton.addListener(new EndlessButtonListener(this));
                        leaderboardButton.setX((float)(-Assets.buttonRegions[0].getRegionHeight()));
                        leaderboardButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[4].getRegionWidth() / 2), leaderboardButton.getY(), this.animDuration, Interpolation.bounceOut));
                        this.mainStage.addActor(leaderboardButton);
                    }

                    this.animateBar(true);
                    ImageButton developerButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[6]), new TextureRegionDrawable(Assets.buttonRegions[7]));
                    developerButton.setPosition(0.0F, 0.0F);
                    developerButton.addListener(new AchievementsButtonListener(this));
                    developerButton.setY((float)(-Assets.buttonRegions[6].getRegionHeight()));
                    developerButton.addAction(Actions.moveTo(developerButton.getX(), 2.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(developerButton);
                    ImageButton gcenterButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[8]), new TextureRegionDrawable(Assets.buttonRegions[9]));
                    gcenterButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[8].getRegionWidth()), 0.0F);
                    gcenterButton.addListener(new SettingsButtonListener(this));
                    gcenterButton.setY((float)(-Assets.buttonRegions[8].getRegionHeight()));
                    gcenterButton.addAction(Actions.moveTo(gcenterButton.getX(), 2.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(gcenterButton);
                    ImageButton exitButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[10]), new TextureRegionDrawable(Assets.buttonRegions[11]));
                    exitButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() / 2), 0.0F);
                    exitButton.addListener(new UpgradeButtonListener(this));
                    exitButton.setY((float)(-Assets.buttonRegions[10].getRegionHeight()));
                    exitButton.addAction(Actions.moveTo(exitButton.getX(), 5.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(exitButton);
                    // With both ranks 2 and 3 unowned, offer 5. With only rank 3 unowned, offer 3.
                    if (SaveData.ranks[2][0] <= 0 && SaveData.ranks[3][0] <= 0) {
                        this.showBuy(5);
                        break;
                    }

                    // If only rank 2 is unowned, or both ranks are owned, no panel opens.
                    if (SaveData.ranks[3][0] <= 0) {
                        this.showBuy(3);
                    }
                    break;
                }
                case 1: {
                    this.mainStage.clear();
                    // pathPoints doubles as the load marker, so the map points and textures
                    // survive page rebuilds until dispose.
                    if (this.pathPoints == null) {
                        if (this.mapLoader == null) {
                            this.mapLoader = new TmxMapLoader();
                        }

                        if (this.tiledMap != null) {
                            this.tiledMap.dispose();
                        }

                        this.tiledMap = this.mapLoader.load("res/data/level.tmx");
                        int[] dims = new int[2];
                        MapObjects placeholderObjects = this.tiledMap.getLayers().get(1).getObjects();
                        // The last 6 objects of layer 1 are not path points. The path holds count
                        // - 6 points, read in object order.
                        dims[0] = placeholderObjects.getCount() - 6;
                        dims[1] = 2;
                        // A rectangular float array of count - 6 rows and 2 columns, as new
                        // float[n][2] would give.
                        this.pathPoints = (float[][])Array.newInstance(Float.TYPE, dims);

                        for(int i = 0; i < placeholderObjects.getCount() - 6; ++i) {
                            // Concatenating with "" turns the property into a string whatever its
                            // stored type, and parseFloat then reads it.
                            this.pathPoints[i][0] = Float.parseFloat("" + placeholderObjects.get(i).getProperties().get("x"));
                            this.pathPoints[i][1] = Float.parseFloat("" + placeholderObjects.get(i).getProperties().get("y"));
                        }

                        // The map is only needed for its points and is disposed at once.
                        // pathPoints stays non-null, so the file is loaded only on the first visit
                        // to this state.
                        this.tiledMap.dispose();
                        if (this.iconTextures == null) {
                            this.mapTextures = new Texture[6];

                            // Index 0 is never loaded and stays null. dispose() starts at 1 for
                            // the same reason.
                            for(int i = 1; i < this.mapTextures.length; ++i) {
                                this.mapTextures[i] = new Texture(Gdx.files.internal("res/map/mapback" + i + ".png"));
                            }

                            this.iconTextures = new Texture[16];

                            for(int i = 0; i < this.iconTextures.length; ++i) {
                                this.iconTextures[i] = new Texture(Gdx.files.internal("res/map/icon" + i + ".png"));
                            }
                        }
                    }

                    Actor scrollingBg = new ScrollingBackgroundActor(this);
                    scrollingBg.setSize((float)Assets.screenWidth, (float)Assets.screenHeight);
                    this.mainStage.addActor(scrollingBg);
                    this.addSideButtons();
                    Actor mapActor = new LevelMapActor(this);
                    // Height spans from the first to the last path point plus 96. This assumes the
                    // points are ordered by increasing y.
                    mapActor.setSize((float)Assets.screenWidth, this.pathPoints[this.pathPoints.length - 1][1] - this.pathPoints[0][1] + 96.0F);
                    mapActor.addListener(new LevelSelectListener(this));
                    if (this.rewardTable == null) {
                        this.rewardTable = new Table(Assets.skin);
                    } else {
                        this.rewardTable.clear();
                    }

                    this.rewardTable.add(mapActor);
                    this.rewardTable.row();
                    this.rewardTable.left();
                    this.rewardTable.top();
                    this.rewardTable.layout();
                    if (this.rewardScroll != null) {
                        this.rewardScroll.setWidget(this.rewardTable);
                        this.rewardScroll.layout();
                    }

                    // The pane starts 30 above the bottom and is screenHeight - 80 tall, leaving
                    // 50 at the top for the status bar.
                    this.rewardScroll.setPosition(0.0F, 30.0F);
                    this.rewardScroll.setSize(480.0F, (float)(Assets.screenHeight - 80));
                    // The level-count test comes first and short-circuits, so pathPoints is not
                    // indexed once all levels are done. The target point is 2 * (current level + 1
                    // if an unlock animation is pending).
                    if (SaveData.achieveCounts[0] >= SaveData.achieveMax || this.pathPoints[(SaveData.achieveCounts[0] + (SaveData.pendingReward >= 0 ? 1 : 0)) * 2][1] <= (float)(Assets.screenHeight - 200)) {
                        // A ScrollPane percent of 0 shows the top of the widget and 1 the bottom,
                        // so a finished map opens at the top and a target near the start of the
                        // path opens at the bottom.
                        if (SaveData.achieveCounts[0] < SaveData.achieveMax) {
                            this.rewardScroll.setScrollPercentY(1.0F);
                        } else {
                            this.rewardScroll.setScrollPercentY(0.0F);
                        }
                    } else {
                        // Centres the target point. With a span of 2000, a target y of 900 and a
                        // screen height of 800, the percent is 1 - (900 + 400) / 2000 = 0.35.
                        this.rewardScroll.setScrollPercentY(1.0F - (this.pathPoints[(SaveData.achieveCounts[0] + (SaveData.pendingReward >= 0 ? 1 : 0)) * 2][1] + (float)(Assets.screenHeight / 2)) / (this.pathPoints[this.pathPoints.length - 1][1] - this.pathPoints[0][1]));
                    }

                    this.rewardScroll.updateVisualScroll();
                    this.mainStage.addActor(this.rewardScroll);
                    this.animateBar(false);
                    // The extra bottom-left button appears only while rank 2 is unowned;
                    // RemoveButtonListener receives the button itself.
                    if (SaveData.ranks[2][0] <= 0) {
                        ImageButton bigButton = new ImageButton(new TextureRegionDrawable(Assets.skillRegions[7]), new TextureRegionDrawable(Assets.skillRegions[8]));
                        bigButton.setPosition(0.0F, 0.0F);
                        bigButton.addListener(new RemoveButtonListener(this, bigButton));
                        bigButton.setY((float)(-Assets.skillRegions[7].getRegionHeight()));
                        bigButton.addAction(Actions.moveTo(bigButton.getX(), 2.0F, this.animDuration, Interpolation.bounceOut));
                        this.mainStage.addActor(bigButton);
                    }

                    ImageButton retryButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[10]), new TextureRegionDrawable(Assets.buttonRegions[11]));
                    retryButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() / 2), 0.0F);
                    retryButton.addListener(new MapUpgradeListener(this));
                    retryButton.setY((float)(-Assets.buttonRegions[10].getRegionHeight()));
                    retryButton.addAction(Actions.moveTo(retryButton.getX(), 5.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(retryButton);
                    ImageButton mainMenuButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
                    mainMenuButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
                    mainMenuButton.addListener(new CloseListener(this));
                    mainMenuButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
                    mainMenuButton.addAction(Actions.moveTo(mainMenuButton.getX(), 0.0F, this.animDuration));
                    this.mainStage.addActor(mainMenuButton);
                    break;
                }
                case 2: {
                    this.mainStage.clear();
                    Image background = new Image(Assets.mapRegions[0]);
                    background.setPosition(0.0F, 0.0F);
                    this.mainStage.addActor(background);
                    this.animateBar(false);
                    ImageButton retryButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
                    retryButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
                    retryButton.addListener(new BossBackListener(this));
                    retryButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
                    retryButton.addAction(Actions.moveTo(retryButton.getX(), 0.0F, this.animDuration));
                    this.mainStage.addActor(retryButton);
                    Image titleImage = new Image(Assets.iconRegions[0]);
                    titleImage.setPosition((float)(Assets.screenWidth / 2 - Assets.iconRegions[0].getRegionWidth() / 2), 320.0F);
                    this.mainStage.addActor(titleImage);
                    if (this.mapView == null) {
                        this.mapView = new WaveSprite(this);
                    }

                    // Groups difficulty in fours: difficulty 6 gives selected 1. Java division
                    // truncates toward zero, so difficulties 0 to -4 still give 0; values of -5 and
                    // below, and past the fifth boss (difficulty 21 on), are clamped to 0..4.
                    this.selected = (Assets.difficulty - 1) / 4;
                    if (this.selected < 0) {
                        this.selected = 0;
                    } else if (this.selected > 4) {
                        this.selected = 4;
                    }

                    // setFrame receives the clamped group 0..4 computed above.
                    this.mapView.setFrame(this.selected);
                    this.mainStage.addActor(this.mapView);
                    // Previous and next buttons sit at y 490, 10 pixels in from each edge; their
                    // listeners change the group shown.
                    ImageButton prevButton = new ImageButton(new TextureRegionDrawable(Assets.planeRegions[7]), new TextureRegionDrawable(Assets.planeRegions[8]));
                    prevButton.setPosition(10.0F, 490.0F);
                    prevButton.addListener(new LevelDownListener(this));
                    this.mainStage.addActor(prevButton);
                    ImageButton nextButton = new ImageButton(new TextureRegionDrawable(Assets.planeRegions[9]), new TextureRegionDrawable(Assets.planeRegions[10]));
                    nextButton.setPosition((float)(Assets.screenWidth - 10 - Assets.planeRegions[8].getRegionWidth()), 490.0F);
                    nextButton.addListener(new LevelUpListener(this));
                    this.mainStage.addActor(nextButton);
                    this.addSideButtons();
                    // Snaps difficulty to the top of its group, e.g. selected 1 gives 8.
                    Assets.difficulty = (this.selected + 1) * 4;
                    // Must be set before showBottomButtons, which picks the level-1 layout from
                    // Assets.level.
                    Assets.level = 1;
                    this.showBottomButtons();
                    break;
                }
                case 3:
                    this.showSelectMenu();
                    break;
                case 4:
                    this.showRewardList();
                    break;
                case 5: {
                    this.mainStage.clear();
                    Image background = new Image(Assets.mapRegions[0]);
                    background.setPosition(0.0F, 0.0F);
                    this.mainStage.addActor(background);
                    this.animateBar(false);
                    ImageButton retryButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
                    retryButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
                    retryButton.addListener(new UpgradeBackListener(this));
                    // selected comes from bonusLevel before the wheel is reset, so the ownership
                    // check at the end of this case sees the saved slot.
                    this.selected = SaveData.bonusLevel;
                    retryButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
                    retryButton.addAction(Actions.moveTo(retryButton.getX(), 0.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(retryButton);
                    if (this.planeWheel == null) {
                        this.planeWheel = new PlaneWheel(this);
                    }

                    this.planeWheel.resetPanel(true);
                    this.mainStage.addActor(this.planeWheel);
                    this.addSideButtons();
                    Actor detailPanel = new UpgradeDetailActor(this);
                    detailPanel.setPosition(0.0F, 68.0F);
                    detailPanel.setSize((float)Assets.screenWidth, 300.0F);
                    // The y of 68 from setPosition is overwritten by -208, and the panel then
                    // bounces up to y 77.
                    detailPanel.setY(-208.0F);
                    detailPanel.addAction(Actions.moveTo(0.0F, 77.0F, this.animDuration, Interpolation.bounceOut));
                    detailPanel.addListener(new UpgradeTouchListener(this));
                    this.mainStage.addActor(detailPanel);
                    // An unowned saved slot opens its buy panel over the page at once, using the
                    // slot number as the buy state.
                    if (SaveData.ranks[this.selected][0] <= 0) {
                        this.showBuy(this.selected);
                    }
                    break;
                }
                case 6: {
                    // Settings page: header images, title, three tabs 120 apart around the centre,
                    // and the tab 0 rows through setTab.
                    this.mainStage.clear();
                    Image background = new Image(Assets.mapRegions[0]);
                    background.setPosition(0.0F, 0.0F);
                    this.mainStage.addActor(background);
                    this.animateBar(false);
                    ImageButton retryButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
                    retryButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
                    retryButton.addListener(new BackListener(this));
                    retryButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
                    retryButton.addAction(Actions.moveTo(retryButton.getX(), 0.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(retryButton);
                    Image statusBar1 = new Image(Assets.mapRegions[10]);
                    statusBar1.setPosition(0.0F, (float)Assets.screenHeight);
                    statusBar1.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 52), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(statusBar1);
                    Image settingsBar = new Image(Assets.settingRegions[0]);
                    settingsBar.setPosition(0.0F, (float)Assets.screenHeight);
                    settingsBar.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 59), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(settingsBar);
                    TitleActor titleActor = new TitleActor(this);
                    this.mainStage.addActor(titleActor);
                    TabButton toggleButton1 = new TabButton(this, 0, Assets.settingRegions[1], Assets.settingRegions[2]);
                    toggleButton1.setPosition((float)(Assets.screenWidth / 2 - 120 - Assets.settingRegions[1].getRegionWidth() / 2), 190.0F);
                    this.mainStage.addActor(toggleButton1);
                    TabButton toggleButton2 = new TabButton(this, 1, Assets.settingRegions[3], Assets.settingRegions[4]);
                    toggleButton2.setPosition((float)(Assets.screenWidth / 2 - Assets.settingRegions[3].getRegionWidth() / 2), 190.0F);
                    this.mainStage.addActor(toggleButton2);
                    TabButton toggleButton3 = new TabButton(this, 2, Assets.settingRegions[5], Assets.settingRegions[6]);
                    toggleButton3.setPosition((float)(Assets.screenWidth / 2 + 120 - Assets.settingRegions[5].getRegionWidth() / 2), 190.0F);
                    this.mainStage.addActor(toggleButton3);
                    // setTab(0) adds the music and sound rows and sets mode to 0.
                    this.setTab(0);
                    break;
                }
                case 7: {
                    // freeTrial reflects only this result: level 0 with a positive score.
                    this.freeTrial = false;
                    if (Assets.score > 0 && Assets.level == 0) {
                        this.freeTrial = true;
                    }

                    this.resultFrames = 0;
                    // Resetting all three scales to 2.0 restarts the star shrink animation in
                    // drawResultStars.
                    this.barScales = new float[]{2.0F, 2.0F, 2.0F};
                    this.mainStage.clear();
                    Image background = new Image(Assets.mapRegions[0]);
                    background.setPosition(0.0F, 0.0F);
                    this.mainStage.addActor(background);
                    this.animateBar(false);
                    // Achievement progress and the coin credit run once per entry into this state,
                    // since setState ignores repeats.
                    SaveData.addAchieve(2, Assets.timer);
                    System.out.println("showStageTjshowStageTjshowStageTjshowStageTj" + -Assets.coins);
                    // The negated coin count credits the round's coins, the same way applyReward
                    // credits gems.
                    SaveData.spendMoney(-Assets.coins);
                    ImageButton retryButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[16]), new TextureRegionDrawable(Assets.buttonRegions[17]));
                    retryButton.setPosition((float)(Assets.screenWidth - Assets.buttonRegions[12].getRegionWidth()), 0.0F);
                    retryButton.addListener(new ResultBackListener(this));
                    ImageButton backToMapButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[10]), new TextureRegionDrawable(Assets.buttonRegions[11]));
                    backToMapButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() / 2), 0.0F);
                    backToMapButton.addListener(new ResultUpgradeListener(this));
                    backToMapButton.setY((float)(-Assets.buttonRegions[10].getRegionHeight()));
                    backToMapButton.addAction(Actions.moveTo(backToMapButton.getX(), 5.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(backToMapButton);
                    retryButton.setY((float)(-Assets.buttonRegions[12].getRegionHeight()));
                    retryButton.addAction(Actions.moveTo(retryButton.getX(), 0.0F, this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(retryButton);
                    Image decoration1 = new Image(Assets.mapRegions[10]);
                    decoration1.setPosition(0.0F, (float)Assets.screenHeight);
                    decoration1.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 52), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(decoration1);
                    Image logo = new Image(Assets.trophyRegions[0]);
                    logo.setPosition(0.0F, (float)Assets.screenHeight);
                    logo.addAction(Actions.moveTo(0.0F, (float)(Assets.screenHeight - 59), this.animDuration, Interpolation.bounceOut));
                    this.mainStage.addActor(logo);
                    if (MainGame.settings != null) {
                        if (Assets.level == 0) {
                            // 2 is reported when the score is 0, otherwise 1. Level 1 reports its
                            // difficulty group, e.g. 8 / 4 = 2.
                            MainGame.settings.onChange(false, Assets.score == 0 ? 2 : 1, Assets.difficulty);
                        } else if (Assets.level == 1) {
                            MainGame.settings.onChange(true, Assets.score == 0 ? 2 : 1, Assets.difficulty / 4);
                        }
                    }

                    ResultActor resultActor = new ResultActor(this);
                    this.mainStage.addActor(resultActor);
                    break;
                }
                case 8: {
                    this.timer = 60;
                    this.mainStage.clear();
                    // The story picture is loaded once and kept until dispose.
                    if (this.cgTexture == null) {
                        this.cgTexture = new Texture(Gdx.files.internal("res/map/cg1.jpg"));
                    }

                    TypewriterActor text = new TypewriterActor(this);
                    // StorySlideTask runs at the end of each fade cycle.
                    RunnableAction nextSlide = Actions.run(new StorySlideTask(this));
                    // Each slide runs alpha 0, a 0.6 s fade-in, a 3 s hold and a 0.6 s fade-out,
                    // then advances: 4.2 s per slide and 12.6 s for all three. storyTexts holds
                    // three entries, the same as the repeat count.
                    text.addAction(Actions.repeat(3, Actions.sequence(Actions.alpha(0.0F), Actions.fadeIn(0.6F), Actions.delay(3.0F), Actions.fadeOut(0.6F), nextSlide)));
                    this.mainStage.addActor(text);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // With chosenSlot == -1 reveals the remaining cards; otherwise draws the reward for the picked card.
    public final void rollChoice(int chosenSlot, int excludeSlot) {
        // With chosenSlot -1 every card but excludeSlot is filled; any other value picks that
        // card, once per round.
        if (chosenSlot == -1) {
            // An empty pool means every card has already been filled, so only the settings request
            // is made.
            if (this.rewardPool.size() == 0) {
                if (MainGame.settings != null) {
                    MainGame.settings.onEvent(11);
                }
            } else {
                // Every card except excludeSlot takes a random remaining pool entry, and each
                // entry is removed once used. The four-entry pool therefore fills at most four
                // cards with no entry used twice.
                for(int i = 0; i < this.cards.length; ++i) {
                    if (i != excludeSlot) {
                        // With three entries left the index is drawn from 0..2 inclusive, so each
                        // remaining entry can land on this card.
                        int randomIndex = MathUtils.random(0, this.rewardPool.size() - 1);
                        this.cards[i].setValue((Integer)this.rewardPool.get(randomIndex));
                        this.rewardPool.remove(randomIndex);
                    }
                }
            }
        } else if (!this.choosing) {
            this.choosing = true;
            // The upper bound is size - 2, so the last pool entry is never drawn for the picked
            // card. That entry is the plane reward or the large gem amount, and it can only land
            // on one of the other cards. The pool must hold at least two entries here.
            int randomIndex = MathUtils.random(0, this.rewardPool.size() - 2);
            // With four entries the index is 0..2, so for a pool of [120, 200, 3, 6] the pick is
            // 120, 200 or 3.
            int rewardValue = (Integer)this.rewardPool.get(randomIndex);
            this.cards[chosenSlot].setValue(rewardValue);
            this.applyReward(rewardValue);
            this.rewardPool.remove(randomIndex);
            // Set only after applyReward, so the picked card still sees chosenIndex == -1 and
            // shows its own message at once. The other cards, applied later in render case 11, see
            // a set index and add into the bonus fields for one combined message.
            this.chosenIndex = chosenSlot;
        }

    }

    /**
     * The message stage is created on first use and drawn by render from now on.
     */
    public final void showMessage(String message) {
        // The flag is set before the stage exists, but the stage is created in the same call,
        // before render can draw it.
        this.messageShown = true;
        if (this.messageStage == null) {
            this.messageStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        }

        this.mainGame.showMessage(this.messageStage, message);
    }

    public final void resumeDialog() {
        // Ends the slide-in phase begun by startLottery.
        this.battleActive = false;
        // Adds the two lottery controls built by startLottery, which were held back until this
        // point.
        this.dialogStage.addActor(this.playButton);
        this.dialogStage.addActor(this.rightButton);
        this.scrollOffset = -Assets.screenWidth;
    }

    /**
     * Tab 0 creates the two settings rows once, re-adds them to the stage and reloads the checked
     * state from SaveData every time. Any other tab removes them.
     */
    public final void setTab(int tabIndex) {
        if (tabIndex != 0) {
            if (this.musicIcon != null) {
                this.musicIcon.remove();
            }

            if (this.soundIcon != null) {
                this.soundIcon.remove();
            }

            if (this.musicCheck != null) {
                this.musicCheck.remove();
            }

            if (this.soundCheck != null) {
                this.soundCheck.remove();
            }
        } else {
            if (this.musicIcon == null) {
                this.musicIcon = new Image(Assets.settingRegions[10]);
                // The rows sit 324 and 430 below the top, with icons at x 124 and check boxes at x
                // 315.
                this.musicIcon.setPosition(124.0F, (float)Assets.screenHeight - 324.0F);
            }

            this.mainStage.addActor(this.musicIcon);
            if (this.musicCheck == null) {
                this.musicCheck = new CheckBox("", Assets.skin);
                this.musicCheck.setPosition(315.0F, (float)Assets.screenHeight - 324.0F);
                this.musicCheck.addListener(new CheckBoxListener(this));
            }

            this.musicCheck.setChecked(SaveData.musicEnabled);
            this.mainStage.addActor(this.musicCheck);
            if (this.soundIcon == null) {
                this.soundIcon = new Image(Assets.settingRegions[11]);
                this.soundIcon.setPosition(124.0F, (float)Assets.screenHeight - 430.0F);
            }

            this.mainStage.addActor(this.soundIcon);
            if (this.soundCheck == null) {
                this.soundCheck = new CheckBox("", Assets.skin);
                this.soundCheck.setPosition(315.0F, (float)Assets.screenHeight - 430.0F);
                this.soundCheck.addListener(new SoundCheckListener(this));
            }

            this.soundCheck.setChecked(SaveData.effectsEnabled);
            this.mainStage.addActor(this.soundCheck);
        }

        this.mode = tabIndex;
    }

    public final void showDialog(int dialogType) {
        this.dialogActive = true;
        if (this.dialogStage == null) {
            this.dialogStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        }

        this.dialogStage.clear();
        // StrengthWarningActor receives the type and slides in from the right edge to x 0 at y
        // 370.
        Actor dialogPanel = new StrengthWarningActor(this, dialogType);
        dialogPanel.setPosition((float)Assets.screenWidth, 370.0F);
        dialogPanel.addAction(Actions.moveTo(0.0F, 370.0F, this.animDuration, Interpolation.bounceOut));
        this.dialogStage.addActor(dialogPanel);
        ImageButton restartButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[10]), new TextureRegionDrawable(Assets.buttonRegions[11]));
        restartButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() - 30), 400.0F);
        // The first setPosition is overwritten, so the button always starts at the right edge
        // before sliding in.
        restartButton.setPosition((float)Assets.screenWidth, 400.0F);
        // Type 0 shifts the first button left to make room for a second one at screenWidth / 2 +
        // 50. Other types centre the single button.
        if (dialogType == 0) {
            restartButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() - 30), 400.0F, this.animDuration, Interpolation.bounceOut));
        } else {
            restartButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() / 2), 400.0F, this.animDuration, Interpolation.bounceOut));
        }

        this.dialogStage.addActor(restartButton);
        restartButton.addListener(new DialogUpgradeListener(this));
        if (dialogType == 0) {
            ImageButton startButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[16]), new TextureRegionDrawable(Assets.buttonRegions[17]));
            startButton.setPosition((float)(Assets.screenWidth / 2 + 50), 400.0F);
            startButton.setPosition((float)Assets.screenWidth, 400.0F);
            startButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 + 50), 400.0F, this.animDuration, Interpolation.bounceOut));
            this.dialogStage.addActor(startButton);
            startButton.addListener(new ForceStartListener(this));
        }

        // rightButton now refers to this dialog's close button, replacing any earlier reference.
        this.rightButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[14]), new TextureRegionDrawable(Assets.buttonRegions[15]));
        this.rightButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 240), 500.0F);
        this.rightButton.addListener(new DialogCloseListener(this));
        // It starts 100 short of twice the screen width, is moved to y 510 by setY, then slides to
        // 240 right of centre.
        this.rightButton.setX((float)(Assets.screenWidth * 2 - 100));
        this.rightButton.setY(510.0F);
        this.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 240), 510.0F, this.animDuration, Interpolation.bounceOut));
        this.dialogStage.addActor(this.rightButton);
    }

    public final void showShop() {
        this.dialogActive = true;
        if (this.dialogStage == null) {
            this.dialogStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        }

        this.dialogStage.clear();
        Actor shopBg = new ShopBackgroundActor(this);
        shopBg.setPosition((float)Assets.screenWidth, 170.0F);
        shopBg.addAction(Actions.moveTo(20.0F, 170.0F, this.animDuration, Interpolation.bounceOut));
        this.dialogStage.addActor(shopBg);
        if (this.buyTable == null) {
            this.buyTable = new Table(Assets.skin);
        } else {
            this.buyTable.clear();
        }

        // Price per slot: slot 0 shows 4, slot 1 shows 8 and slot 2 shows 15.
        int[] priceArr = new int[]{4, 8, 15};

        int i;
        // Lists the caps from the second-last down to 0, so the last cap is never offered.
        // priceArr has three entries, so levelCaps may hold at most four.
        for(i = Assets.levelCaps.length - 2; i >= 0; --i) {
            String priceText;
            if (i == 0) {
                // A cap of 2 at slot 0 reads 1000 gems at price 4, with no bonus line.
                priceText = Assets.levelCaps[i] * 500 + "钻石," + priceArr[i] + "元";
            } else {
                // The bonus is cap * i * 50. For a cap of 2 at i = 1 that is 1000 gems plus 100.
                // Slot 0 never has a bonus.
                priceText = Assets.levelCaps[i] * 500 + "钻石,送\n" + Assets.levelCaps[i] * i * 50 + "钻石," + priceArr[i] + "元";
            }

            // Rows run from the highest listed slot down, so with four caps the order is 2, 1, 0.
            this.buyTable.add(new ListItem(this.mainGame, i, priceText, "花费" + (i + 1) + "元"));
            this.buyTable.row();
        }

        this.buyTable.left();
        this.buyTable.top();
        this.buyTable.layout();
        if (this.buyScroll != null) {
            this.buyScroll.setScrollPercentY(0.0F);
            this.buyScroll.updateVisualScroll();
            this.buyScroll.setWidget(this.buyTable);
        }

        this.buyScroll.setPosition(10.0F, 280.0F);
        this.buyScroll.setSize(480.0F, 400.0F);
        this.dialogStage.addActor(this.buyScroll);
        ImageButton infoButton = new ImageButton(new TextureRegionDrawable(Assets.skillRegions[5]), new TextureRegionDrawable(Assets.skillRegions[6]));
        infoButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() - 30), 230.0F);
        // The first position is overwritten, so the button starts at the right edge at y 200 and
        // slides to x 60.
        infoButton.setPosition((float)Assets.screenWidth, 200.0F);
        infoButton.addAction(Actions.moveTo(60.0F, 200.0F, this.animDuration, Interpolation.bounceOut));
        this.dialogStage.addActor(infoButton);
        infoButton.addListener(new ShopOfferListener(this));
        this.rightButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[12]), new TextureRegionDrawable(Assets.buttonRegions[13]));
        this.rightButton.setPosition((float)(Assets.screenWidth / 2), 200.0F);
        this.rightButton.addListener(new ShopCloseListener(this));
        this.rightButton.setX((float)(Assets.screenWidth * 2));
        this.rightButton.setY(200.0F);
        this.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 + 52), 195.0F, this.animDuration, Interpolation.bounceOut));
        this.dialogStage.addActor(this.rightButton);
    }

    public final void showBuy(int buyState) {
        System.out.println("showBuyState==========" + buyState);
        this.dialogActive = true;
        // Clears any purchase result still waiting, so render does not act on it after this panel
        // opens.
        Assets.lastIndex = -1;
        // Remembered so that a -2 result in render can be routed through handleKeyState once.
        this.buyIndex = buyState;
        if (this.dialogStage == null) {
            this.dialogStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        }

        this.dialogStage.clear();
        // The previous picture is released before a new one may be loaded.
        if (this.dialogTexture != null) {
            this.dialogTexture.dispose();
        }
        int texIdx;
        // Only states below 6 load a picture, and state 2 uses the picture of state 5. States 6
        // and above use the higher layout with no picture.
        if (buyState == 5) {
            texIdx = buyState;
            if (buyState == 2) {
                texIdx = 5;
            }

            this.dialogTexture = new Texture(Gdx.files.internal("res/buy" + texIdx + ".png"));
        } else if (buyState < 6) {
            texIdx = buyState;
            if (buyState == 2) {
                texIdx = 5;
            }

            this.dialogTexture = new Texture(Gdx.files.internal("res/buy" + texIdx + ".png"));
        }

        // DiamondPurchaseActor receives the buy state; it sits at y 100 for states below 6 and at
        // y 380 otherwise.
        Actor buyPanel = new DiamondPurchaseActor(this, buyState);
        if (buyState < 6) {
            buyPanel.setPosition((float)Assets.screenWidth, 100.0F);
            buyPanel.addAction(Actions.moveTo(30.0F, 100.0F, this.animDuration, Interpolation.bounceOut));
        } else {
            buyPanel.setPosition((float)Assets.screenWidth, 380.0F);
            buyPanel.addAction(Actions.moveTo(30.0F, 380.0F, this.animDuration, Interpolation.bounceOut));
        }

        this.dialogStage.addActor(buyPanel);
        // States below 6 use regions 26 and 27 for the buy button and 22 and 23 for the close
        // button; others use 20 and 21 and 14 and 15.
        ImageButton buyButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[buyState < 6 ? 26 : 20]), new TextureRegionDrawable(Assets.buttonRegions[buyState < 6 ? 27 : 21]));
        buyButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[10].getRegionWidth() - 30), 230.0F);
        int leftArrowRegionIndex;
        if (buyState < 6) {
            buyButton.setPosition((float)Assets.screenWidth, 220.0F);
            leftArrowRegionIndex = buyState >= 6 ? 20 : 26;
            buyButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[leftArrowRegionIndex].getRegionWidth() / 2), 130.0F, this.animDuration, Interpolation.bounceOut));
        } else {
            buyButton.setPosition((float)Assets.screenWidth, 500.0F);
            leftArrowRegionIndex = buyState >= 6 ? 20 : 26;
            buyButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[leftArrowRegionIndex].getRegionWidth() / 2), 410.0F, this.animDuration, Interpolation.bounceOut));
        }

        this.dialogStage.addActor(buyButton);
        buyButton.addListener(new PurchaseConfirmListener(this, buyState));
        this.rightButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[buyState < 6 ? 22 : 14]), new TextureRegionDrawable(Assets.buttonRegions[buyState < 6 ? 23 : 15]));
        if (buyState < 6) {
            this.rightButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[22].getRegionWidth() / 2), 70.0F);
        } else {
            this.rightButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 220), 550.0F);
        }

        // OptionListener also receives the buy state, as PurchaseConfirmListener does.
        this.rightButton.addListener(new OptionListener(this, buyState));
        this.rightButton.setX((float)(Assets.screenWidth * 2));
        if (buyState < 6) {
            this.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[22].getRegionWidth() / 2), this.rightButton.getY(), this.animDuration, Interpolation.bounceOut));
        } else {
            this.rightButton.addAction(Actions.moveTo((float)(Assets.screenWidth / 2 - Assets.buttonRegions[18].getRegionWidth() / 2 + 220), this.rightButton.getY(), this.animDuration, Interpolation.bounceOut));
        }

        this.dialogStage.addActor(this.rightButton);
    }

    @Override
    public final void dispose() {
        // Releases all three stages and every texture this screen loaded; listeners call it right
        // after setScreen replaces this screen.
        if (this.mainStage != null) {
            this.mainStage.dispose();
        }

        if (this.messageStage != null) {
            this.messageStage.dispose();
        }

        if (this.dialogStage != null) {
            this.dialogStage.dispose();
        }

        if (this.dialogTexture != null) {
            this.dialogTexture.dispose();
        }

        if (this.cgTexture != null) {
            this.cgTexture.dispose();
        }

        int i;
        if (this.iconTextures != null) {
            for(i = 0; i < this.iconTextures.length; ++i) {
                this.iconTextures[i].dispose();
            }

            // Nulling the arrays keeps a second dispose from disposing them again.
            this.iconTextures = null;
        }

        if (this.mapTextures != null) {
            // Starts at 1 because slot 0 of mapTextures is never loaded.
            for(i = 1; i < this.mapTextures.length; ++i) {
                this.mapTextures[i].dispose();
            }

            this.mapTextures = null;
        }

    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean keyDown(int keyCode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int keyCode) {
        // Key code 4 is the back key on Android. It covers the screen with an exit confirmation on
        // the dialog stage.
        if (keyCode == Keys.BACK) {
            this.dialogActive = true;
            if (this.dialogStage == null) {
                this.dialogStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
            }

            this.dialogStage.clear();
            // The full-screen background hides the page, and the yes and no buttons sit 50 either
            // side of the centre at y 350.
            Image bg = new Image(Assets.bgRegion);
            bg.setPosition(0.0F, 0.0F);
            bg.setSize((float)Assets.screenWidth, (float)Assets.screenHeight);
            this.dialogStage.addActor(bg);
            ExitConfirmActor exitText = new ExitConfirmActor(this);
            this.dialogStage.addActor(exitText);
            ImageButton yesButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[20]), new TextureRegionDrawable(Assets.buttonRegions[21]));
            yesButton.setPosition((float)(Assets.screenWidth / 2 - Assets.buttonRegions[20].getRegionWidth() - 50), 350.0F);
            this.dialogStage.addActor(yesButton);
            yesButton.addListener(new QuitListener(this));
            ImageButton noButton = new ImageButton(new TextureRegionDrawable(Assets.buttonRegions[22]), new TextureRegionDrawable(Assets.buttonRegions[23]));
            noButton.setPosition((float)(Assets.screenWidth / 2 + 50), 350.0F);
            this.dialogStage.addActor(noButton);
            noButton.addListener(new ExitCancelListener(this));
        }

        // Returns false even for the back key, so the event is not marked as handled.
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float delta) {
        // A non-negative Assets.lastIndex is handled here once per value and reset to -1 below.
        if (Assets.lastIndex >= 0) {
            switch(Assets.lastIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Credits cap * 500 plus a bonus of index * cap * 50, the same formula the shop
                // labels use. A cap of 3 at index 2 gives 1500 + 300 = 1800.
                SaveData.spendMoney(-Assets.levelCaps[Assets.lastIndex] * 500 - Assets.lastIndex * Assets.levelCaps[Assets.lastIndex] * 50);
                this.showMessage("成功获取" + (Assets.levelCaps[Assets.lastIndex] * 500 + Assets.lastIndex * Assets.levelCaps[Assets.lastIndex] * 50) + "钻石！");
                break;
            case 4:
                this.showMessage("成功获取绝对零度战机！");
                // Result 4 unlocks rank 1 and selects it; unlike applyReward it does not move
                // planeWheel.
                SaveData.ranks[1][0] = 1;
                this.selected = 1;
                SaveData.bonusLevel = this.selected;
                SaveData.save();
                break;
            case 5:
                this.showMessage("成功获取次元镭光战机！");
                SaveData.ranks[3][0] = 1;
                this.selected = 3;
                SaveData.bonusLevel = this.selected;
                SaveData.save();
                break;
            case 6:
                SaveData.ranks[2][0] = 1;
                SaveData.bombCount += 5;
                SaveData.shieldCount += 5;
                SaveData.energyMax += 50;
                if (SaveData.energy < SaveData.energyMax) {
                    SaveData.energy = SaveData.energyMax;
                }

                this.selected = 2;
                SaveData.bonusLevel = 2;
                SaveData.save();
                this.showMessage("成功获取爆烈迪迦战机，并且获得\n电磁炸弹和神圣护盾各5个，体力上\n限增加50！");
                break;
            case 7:
                // A fixed credit of 19500 gems; a pending chained offer opens before the message
                // is shown.
                SaveData.spendMoney(-19500);
                // A pending follow-up purchase opens the next offer right after the credit.
                if (this.pendingBuy) {
                    this.pendingBuy = false;
                    this.showBuy(9);
                }

                this.showMessage("成功获取19500钻石！");
                break;
            case 11:
                // Applies every card but the picked one; with chosenIndex set, applyReward adds
                // into the bonus fields instead of showing its own message.
                for(int i = 0; i < 4; ++i) {
                    if (i != this.chosenIndex) {
                        this.applyReward(this.cards[i].getValue());
                    }
                }

                String rewardMessage = "";
                switch(this.rewardKind) {
                case 1:
                    rewardMessage = "成功获取绝对零度战机,并且获得\n";
                    break;
                case 2:
                    rewardMessage = "成功获取次元镭光战机,并且获得\n";
                    break;
                case 3:
                    rewardMessage = "成功获取爆烈迪迦战机,并且获得\n";
                    // For the message only. The 5 bombs and 5 shields were already credited by
                    // applyReward(7).
                    this.bombBonus += 5;
                    this.shieldBonus += 5;
                    break;
                default:
                    break;
                }

                // The first listed item carries the success prefix, and any later item is appended
                // without it.
                if (this.bombBonus > 0) {
                    if (rewardMessage.length() == 0) {
                        rewardMessage = rewardMessage + "成功获取电磁炸弹" + this.bombBonus + "个,";
                    } else {
                        rewardMessage = rewardMessage + "电磁炸弹" + this.bombBonus + "个,";
                    }
                }

                if (this.shieldBonus > 0) {
                    if (rewardMessage.length() == 0) {
                        rewardMessage = rewardMessage + "成功获取神圣护盾" + this.shieldBonus + "个,";
                    } else {
                        rewardMessage = rewardMessage + "神圣护盾" + this.shieldBonus + "个,";
                    }
                }

                // Example: after picking id 6, with cards of 150 gems, 210 gems and id 3, the
                // message is the plane line, then 3 bombs, then 360 gems.
                if (rewardMessage.length() == 0) {
                    rewardMessage = rewardMessage + "成功获取" + this.gemBonus + "钻石！";
                } else {
                    rewardMessage = rewardMessage + this.gemBonus + "钻石！";
                }

                this.showMessage(rewardMessage);
                // The lottery dialog is hidden once the combined message shows.
                this.dialogActive = false;
                break;
            default:
                break;
            }

            // Reset after every handled or unlisted value, so each result is applied only once.
            Assets.lastIndex = -1;
        } else if (!this.introDone) {
            // -2 is not reset here. Before the message has finished it replays the stored buy
            // state once. After the message it reopens the shop once, since introDone is cleared.
            if (Assets.lastIndex == -2 && this.buyIndex >= 0) {
                this.handleKeyState(this.buyIndex);
                this.buyIndex = -1;
            }
        } else if (Assets.lastIndex == -2) {
            this.introDone = false;
            this.showShop();
        }

        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // 16384 is GL_COLOR_BUFFER_BIT.
        Gdx.gl.glClear(16384);
        this.mainStage.act();
        // Clips the main stage to the full logical screen rectangle in view coordinates before
        // drawing.
        ScissorStack.calculateScissors(this.mainStage.getCamera(), 0.0F, 0.0F, (float)Assets.viewWidth, (float)Assets.viewHeight, this.mainStage.getBatch().getTransformMatrix(), this.screenRect, this.clipRect);
        ScissorStack.pushScissors(this.clipRect);
        this.mainStage.draw();
        ScissorStack.popScissors();
        // Drawing order puts the dialog above the main stage and the message above both.
        if (this.dialogActive) {
            this.dialogStage.act();
            this.dialogStage.draw();
        }

        if (this.messageShown) {
            this.messageStage.act();
            this.messageStage.draw();
            // The message closes itself only when a positive timer runs out. While the timer is 0
            // it stays until touched.
            if (this.messageTimer > 0.0F) {
                this.messageTimer -= Gdx.graphics.getDeltaTime();
                if (this.messageTimer <= 0.0F) {
                    this.messageShown = false;
                    this.finishMessage();
                }
            }
        }

        // A selection request switches to state 3 once and is consumed.
        if (Assets.selectedIndex >= 0) {
            Assets.selectedIndex = -1;
            this.setState(3);
        }

    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public final void show() {
        // A new main stage is built on every show, and the camera is centred vertically on the
        // logical screen.
        this.mainStage = new Stage(new ScalingViewport(Scaling.stretch, (float)Assets.screenWidth, (float)Assets.screenHeight));
        this.mainStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Centring the camera vertically at half the logical height keeps stage coordinates
        // 0..screenHeight on screen.
        this.mainStage.getCamera().position.y = (float)(Assets.screenHeight / 2);
        // Start argument 4 opens the result page (state 7). Any value not listed, including
        // negatives, opens the main menu.
        switch(this.startState) {
        case 1:
            this.setState(1);
            break;
        case 2:
            this.setState(2);
            break;
        case 3:
            this.setState(3);
            break;
        case 4:
            this.setState(7);
            break;
        default:
            this.setState(0);
        }

        // Set after the first page is built, so this screen receives all input from then on.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While a busy message is up, touches are swallowed here and handled by touchUp. An open
        // dialog takes all input from the main stage.
        if (!this.messageShown || !this.mainGame.isMessageBusy()) {
            if (this.dialogActive) {
                this.dialogStage.touchDown(screenX, screenY, pointer, button);
            } else {
                this.mainStage.touchDown(screenX, screenY, pointer, button);
            }
        }

        // Always false, so other processors are never blocked.
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Uses the same routing rule as touchDown: nothing while a busy message is up, otherwise
        // the dialog stage when one is active.
        if (!this.messageShown || !this.mainGame.isMessageBusy()) {
            if (this.dialogActive) {
                this.dialogStage.touchDragged(screenX, screenY, pointer);
            } else {
                this.mainStage.touchDragged(screenX, screenY, pointer);
            }
        }

        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A touch while a busy message is up only dismisses it. An unexpired timer is zeroed so
        // the end-of-message steps run exactly once.
        if (this.messageShown && this.mainGame.isMessageBusy()) {
            this.mainGame.dismissMessage();
            if (this.messageTimer > 0.0F) {
                this.messageTimer = 0.0F;
                this.messageShown = false;
                this.finishMessage();
            }
        } else if (this.dialogActive) {
            this.dialogStage.touchUp(screenX, screenY, pointer, button);
        } else {
            this.mainStage.touchUp(screenX, screenY, pointer, button);
        }

        return false;
    }
}
