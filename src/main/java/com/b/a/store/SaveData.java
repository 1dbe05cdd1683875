/*
 * Holds the player's progress in static fields and mirrors them to libGDX Preferences. load reads
 * every key with the field's current value as default, then works out the daily reward, credits
 * energy recovered while away and settles a pending reward. save clears the store, writes every
 * field and flushes. The energy, money and achievement helpers change a field and save at once, so
 * a caller needs no separate save; load and save are synchronized on the class.
 */
package com.b.a.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveData {
    public static int achieveMax = 37;
    /**
     * Best star grade per difficulty, indexed difficulty - 1 by the result screen.
     */
    public static int[] scores = new int[40];
    public static boolean musicEnabled = true;
    public static boolean effectsEnabled = true;
    public static int rewardIndex = 6;
    public static String rewardDate = "";
    public static boolean rewardAvailable = true;
    public static int historyScore = 0;
    public static String userName = "";
    public static String password = "";
    public static int[] achieveFlags = new int[39];
    public static int[] achieveCounts = new int[12];
    public static int rank = 100;
    public static int energy = 100;
    public static int energyMax = 100;
    /**
     * Epoch milliseconds when the next energy point is due; 0 means no timer is running.
     */
    public static long recoverTime;
    public static int money = 0;
    public static int bonusLevel = 0;
    public static int pendingReward = -1;
    /**
     * Saved under yuRank plus row and column digits; the result screen tests column 0 of rows 2
     * and 3 for 0 or less.
     */
    public static int[][] ranks = {
            {1, 1, 1, 1, 1},
            {0, 1, 1, 1, 1},
            {0, 1, 1, 1, 1},
            {0, 1, 1, 1, 1}
    };
    public static int bombCount = 3;
    public static int shieldCount = 3;
    public static boolean showCg = true;

    /**
     * The yyyy-MM-dd pattern reads just the date prefix of a currentTimeText value. The result is
     * date1 minus date2 in whole days, truncated toward zero, and null or empty input gives 0.
     */
    private static long dateDiffDays(String date1, String date2) {
        Date d1 = null;
        Date d2 = null;
        long days = 0L;
        if ((date1 != null) && (!date1.equals("")) && (date2 != null) && (!date2.equals(""))) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                d1 = sdf.parse(date1);
                d2 = sdf.parse(date2);
            } catch (Exception localException) {
            }
            long diff = d1.getTime() - d2.getTime();
            days = diff / 86400000L;
        }
        return days;
    }

    public static String remainingRecoverText() {
        // When the point is due, the timer is cleared and spendEnergy(-1) adds one point, which
        // restarts a 180-second timer if energy is still below the cap. The text is
        // minutes:seconds, so 125 gives 2:05.
        long sec = (int) ((recoverTime - System.currentTimeMillis()) / 1000);
        if (sec <= 0L) {
            recoverTime = 0L;
            spendEnergy(-1);
        }
        int seconds = (int) sec;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" + seconds % 60 : Integer.valueOf(seconds % 60));
    }

    /**
     * A negative amount adds energy. Dropping below the cap starts a 180000 ms timer only if none
     * is running, so a running countdown is kept; reaching the cap clamps energy and stops the
     * timer.
     */
    public static void spendEnergy(int energy) {
        SaveData.energy -= energy;
        if ((SaveData.energy < energyMax) && (SaveData.recoverTime <= 0L)) {
            SaveData.recoverTime = (System.currentTimeMillis() + 180000L);
        }
        if (SaveData.energy >= energyMax) {
            SaveData.energy = energyMax;
            SaveData.recoverTime = 0L;
        }
        save();
    }

    /**
     * Each call writes the whole store; index must fall within the 12 counters.
     */
    public static void addAchieve(int index, int value) {
        achieveCounts[index] += value;
        save();
    }

    public static synchronized void load() {
        // Keys missing from the store leave the fields' initial values in place.
        Preferences prefs = Gdx.app.getPreferences("");
        userName = prefs.getString("user", "");
        password = prefs.getString("pass", "");
        musicEnabled = prefs.getBoolean("soundEnabled", true);
        effectsEnabled = prefs.getBoolean("vibrateEnabled", true);
        showCg = prefs.getBoolean("showCg", true);
        showCg = false;
        rewardIndex = prefs.getInteger("rewardId", rewardIndex);
        rewardDate = prefs.getString("rewardTime", rewardDate);
        historyScore = prefs.getInteger("histScore", historyScore);
        int i = 0;
        while (i < scores.length) {
            scores[i] = prefs.getInteger("scores" + i, scores[i]);
            i++;
        }
        i = 0;
        while (i < achieveFlags.length) {
            achieveFlags[i] = prefs.getInteger("achieve1" + i, achieveFlags[i]);
            i++;
        }
        i = 0;
        while (i < achieveCounts.length) {
            achieveCounts[i] = prefs.getInteger("achieve2" + i, achieveCounts[i]);
            i++;
        }
        i = 0;
        while (i < ranks.length) {
            final int[] level = ranks[i];
            int j = 0;
            while (j < level.length) {
                ranks[i][j] = prefs.getInteger("yuRank" + i + j, ranks[i][j]);
                j++;
            }
            i++;
        }
        rank = prefs.getInteger("rank", rank);
        energy = prefs.getInteger("tili", energy);
        energyMax = prefs.getInteger("tiliMax", energyMax);
        recoverTime = prefs.getLong("tiliTime", recoverTime);
        money = prefs.getInteger("money", money);
        bonusLevel = prefs.getInteger("bonusLevel", bonusLevel);
        pendingReward = prefs.getInteger("pendingReward", pendingReward);
        bombCount = prefs.getInteger("hintCount", bombCount);
        shieldCount = prefs.getInteger("shieldCount", shieldCount);
        // Same calendar day as the last claim means already taken, and exactly one day later
        // advances the streak, capped at 7. Any other gap, a future date included, restarts at 0.
        if (rewardDate.length() > 0) {
            String nowTime = currentTimeText();
            float diff = dateDiffDays(nowTime, rewardDate);
            if (diff == 0.0F) {
                rewardAvailable = false;
            } else if (diff == 1.0F) {
                rewardAvailable = true;
                if (rewardIndex >= 7) {
                    rewardIndex = 7;
                } else {
                    rewardIndex += 1;
                }
            } else {
                rewardAvailable = true;
                rewardIndex = 0;
            }
        } else {
            rewardAvailable = true;
            rewardIndex = 0;
        }
        if (energy < energyMax) {
            if (recoverTime > 0L) {
                // sec is negative when the timer ran out while away. Java division truncates
                // toward zero, so sec = -400 gives -400/180 - 1 = -3, crediting three points.
                int sec = (int) ((recoverTime - System.currentTimeMillis()) / 1000);
                if (sec < 0) {
                    // Zeroing recoverTime first lets spendEnergy start a fresh timer if energy is
                    // still short.
                    recoverTime = 0L;
                    // 按离线经过的时间恢复体力：到期的1点，之后每180秒1点
                    spendEnergy(sec / 180 - 1);
                }
            } else {
                recoverTime = (System.currentTimeMillis() + 180000L);
            }
        }
        // A pending reward becomes one more achieveCounts[0], capped at achieveMax, and is cleared
        // to -1.
        if (pendingReward >= 0) {
            pendingReward = -1;
            achieveCounts[0] += 1;
            if (achieveCounts[0] > achieveMax) achieveCounts[0] = achieveMax;
            save();
        }
    }

    /**
     * A negative value adds money and also adds its size to counter 11, whose addAchieve call
     * saves, so each path saves once.
     */
    public static void spendMoney(int value) {
        money -= value;
        if (value < 0) {
            addAchieve(11, -value);
        } else {
            save();
        }
    }

    public static synchronized void save() {
        Preferences prefs = Gdx.app.getPreferences("");
        // Clearing first drops every key, so only the keys written below survive the flush.
        prefs.clear();
        prefs.putString("user", userName);
        prefs.putString("pass", password);
        prefs.putBoolean("soundEnabled", musicEnabled);
        prefs.putBoolean("vibrateEnabled", effectsEnabled);
        prefs.putBoolean("showCg", showCg);
        prefs.putInteger("rewardId", rewardIndex);
        prefs.putString("rewardTime", rewardDate);
        prefs.putInteger("histScore", historyScore);
        int i = 0;
        while (i < scores.length) {
            prefs.putInteger("scores" + i, scores[i]);
            i++;
        }
        i = 0;
        while (i < achieveFlags.length) {
            prefs.putInteger("achieve1" + i, achieveFlags[i]);
            i++;
        }
        i = 0;
        while (i < achieveCounts.length) {
            prefs.putInteger("achieve2" + i, achieveCounts[i]);
            i++;
        }
        i = 0;
        while (i < ranks.length) {
            final int[] level = ranks[i];
            int j = 0;
            while (j < level.length) {
                prefs.putInteger("yuRank" + i + j, ranks[i][j]);
                j++;
            }
            i++;
        }
        prefs.putInteger("rank", rank);
        prefs.putInteger("tili", energy);
        prefs.putInteger("tiliMax", energyMax);
        prefs.putLong("tiliTime", recoverTime);
        prefs.putInteger("money", money);
        System.out.println("save Money=" + money);
        prefs.putInteger("bonusLevel", bonusLevel);
        prefs.putInteger("pendingReward", pendingReward);
        prefs.putInteger("hintCount", bombCount);
        prefs.putInteger("shieldCount", shieldCount);
        prefs.flush();
    }

    public static String currentTimeText() {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return sdf.format(dt);
    }
}
