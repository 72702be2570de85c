/*
 * Static front for one games client shared by the whole app: init creates and connects it, and
 * every other call goes through it. Showing leaderboards or achievements picks either the service
 * screen or the sign-in screen, depending on the connection state. A successful sign-in result
 * comes back through onActivityResult with the matching request code.
 */
package com.mivavio.wcquiz.control;

import android.app.Activity;
import android.content.Intent;

import com.mivavio.games.GamesClient;
import com.mivavio.wcquiz.QuizMain;

/**
 * Sign-in, leaderboards and achievements of the games service. Scores and achievements are
 * submitted only while the player is signed in.
 */
public class GPlusHandler
{
	/**
	 * Request codes that let onActivityResult tell which screen show started.
	 */
	static final int RC_SIGN_IN = 9001;
	static final int RC_SERVICE_SCREEN = 9002;
	
	public static final String LEADERBOARD_GAME_POINTS = "leaderboard_game_points";
	public static final String LEADERBOARD_TOTAL_POINTS = "leaderboard_total_points";
	public static final String ACHIEVEMENT_FINISHED_ALL = "achievement_finished_all_questions";
	public static final String ACHIEVEMENT_ANSWERED_ALL = "achievement_answered_all";
	public static final String ACHIEVEMENT_ALL_CORRECT = "achievement_all_correct";
	
	private static GamesClient client;
	
	public static void init(QuizMain main)
	{
		client = new GamesClient();
		client.connect();
	}
	
	public static boolean isSignedIn()
	{
		// Also false before init, so this can be called at any time.
		return client != null && client.isConnected();
	}
	
	public static void showLeaderboards(Activity activity)
	{
		// Requires init to have run, because the client is used here directly.
		show(activity, client.getLeaderboardsIntent());
	}
	
	public static void showAchievements(Activity activity)
	{
		show(activity, client.getAchievementsIntent());
	}
	
	/**
	 * Starts the service's screen, or its sign-in screen while signed out, on the UI thread.
	 */
	private static void show(final Activity activity, Intent serviceScreen)
	{
		// The connection state is read once here, so the intent and its request code always agree,
		// even if the state changes before the UI thread runs.
		final boolean signedIn = isSignedIn();
		final Intent intent = signedIn ? serviceScreen : client.getSignInIntent();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivityForResult(intent, signedIn ? RC_SERVICE_SCREEN : RC_SIGN_IN);
			}
		});
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other result, such as a cancelled sign-in, leaves the client as it was.
		if(requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
			client.finishSignIn();
	}
	
	public static void submitCongrat(Activity activity)
	{
		if(isSignedIn())
			client.unlockAchievement(ACHIEVEMENT_FINISHED_ALL);
	}
	
	public static void submitScores(Activity activity, long gamePoints, long totalPoints, boolean answeredAll, boolean allCorrect)
	{
		if(!isSignedIn())
			return;
		// Both leaderboards get a score on every submit; each achievement is unlocked only when
		// its condition holds.
		client.submitScore(LEADERBOARD_GAME_POINTS, gamePoints);
		client.submitScore(LEADERBOARD_TOTAL_POINTS, totalPoints);
		if(answeredAll)
			client.unlockAchievement(ACHIEVEMENT_ANSWERED_ALL);
		if(allCorrect)
			client.unlockAchievement(ACHIEVEMENT_ALL_CORRECT);
	}
}
