/*
 * Stand-in for the games service's client (sign-in, leaderboards and achievements), which can't be
 * had here. It signs in one local player and keeps, in memory for this run, the best score of each
 * leaderboard and the unlocked achievements; its screens are Intents that carry what it holds.
 */
package com.mivavio.games;

import android.content.Intent;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class GamesClient {
    public static final String ACTION_SIGN_IN = "com.mivavio.games.SIGN_IN";
    public static final String ACTION_LEADERBOARDS = "com.mivavio.games.LEADERBOARDS";
    public static final String ACTION_ACHIEVEMENTS = "com.mivavio.games.ACHIEVEMENTS";

    private volatile boolean signedIn = false;
    private volatile boolean connected = false;
    private final Map<String, Long> bestScores = new TreeMap<String, Long>();
    private final Set<String> unlocked = new TreeSet<String>();

    /**
     * Succeeds once the player has signed in through the sign-in screen.
     */
    public boolean connect() {
        connected = signedIn;
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The sign-in screen answered OK.
     */
    public void finishSignIn() {
        signedIn = true;
        connect();
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public synchronized void submitScore(String leaderboardId, long score) {
        checkConnected();
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best)
            bestScores.put(leaderboardId, score);
    }

    public synchronized void unlockAchievement(String achievementId) {
        checkConnected();
        unlocked.add(achievementId);
    }

    /**
     * Each leaderboard's id with its best score.
     */
    public synchronized Intent getLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_LEADERBOARDS);
        for (Map.Entry<String, Long> score : bestScores.entrySet())
            intent.putExtra(score.getKey(), score.getValue().longValue());
        return intent;
    }

    /**
     * Each unlocked achievement's id, set to true.
     */
    public synchronized Intent getAchievementsIntent() {
        Intent intent = new Intent(ACTION_ACHIEVEMENTS);
        for (String achievement : unlocked)
            intent.putExtra(achievement, true);
        return intent;
    }

    private void checkConnected() {
        if (!connected)
            throw new IllegalStateException("The player is not signed in");
    }
}
