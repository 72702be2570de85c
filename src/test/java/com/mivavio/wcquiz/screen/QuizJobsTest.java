/*
 * Plays the quiz's jobs through QuizDriver, each test on a fresh start with a 500 ms settle. Each
 * test checks the screens, GameScreen's state, the stored profile, the activities started and
 * pixels of the drawn window. Questions are answered by asking the shared MC4Handler which answer
 * is right and tapping its row.
 */
package com.mivavio.wcquiz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.mivavio.wcquiz.QuizDriver;
import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.base.SimpleQBase;
import com.mivavio.wcquiz.control.AdHandler;
import com.mivavio.wcquiz.model.Assets;
import com.mivavio.wcquiz.model.UserProfile;
import com.mivavio.wcquiz.screen.GameScreen.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Each job of the quiz, played from a new start of the app through the screens, as the player
 * does. The taps are at the portrait layout's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
public class QuizJobsTest {
    /**
     * Frame coordinates of the portrait buttons, written as tap actions; the kick-off point also
     * moves on from a result to the next question.
     */
    private static final String KICK_OFF = "tap:400,800";
    private static final String FREE_LIFE = "tap:225,840";
    private static final String DONE = "tap:575,840";
    private static final String LEADERBOARD = "tap:285,1025";
    private static final String ACHIEVEMENTS = "tap:515,1025";

    /**
     * Replaced in the test that restarts the app, so stop closes the latest one.
     */
    private QuizDriver quiz;

    @Before
    public void start() throws InterruptedException {
        quiz = new QuizDriver(500);
    }

    @After
    public void stop() {
        quiz.close();
    }

    private GameScreen game() {
        return (GameScreen) quiz.main.getCurrentScreen();
    }

    /**
     * Finds the first answer whose correctness matches and taps its row; rows start at y 687 and
     * step by 150, so answer 2 is at 987.
     */
    private String answer(boolean correct) throws Exception {
        int j = 0;
        while (Assets.mc4Handler.isCorrect(j) != correct)
            j++;
        return quiz.act("tap:400," + (687 + 150 * j));
    }

    /**
     * Each channel may differ by 8; alpha is not compared.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void startLoadsThenShowsTheMenuUnderTheBanner() throws Exception {
        // A separate launch, created but not yet started, so that its LoadingScreen can be caught
        // before loading ends; it is then polled up to 100 times at 20 ms until isFirst clears.
        ActivityController<QuizMain> launch = Robolectric.buildActivity(QuizMain.class).create();
        LoadingScreen loading = (LoadingScreen) launch.get().getCurrentScreen();
        launch.start().resume();
        for (int i = 0; i < 100 && loading.isFirst; i++)
            Thread.sleep(20);
        assertFalse(loading.isFirst);
        assertTrue(launch.get().getCurrentScreen() instanceof MainMenuScreen);
        launch.pause();

        assertTrue(quiz.main.getCurrentScreen() instanceof MainMenuScreen);
        Bitmap window = quiz.window();
        assertColor(Color.rgb(255, 200, 0), window.getPixel(400, 278));
        assertColor(Assets.BTN_BGC, window.getPixel(230, 730));
        // Counts the pixels on the title row that differ from the background read at (400, 1000);
        // more than 100 means the title was drawn.
        int titleInk = 0;
        for (int x = 100; x < 700; x++)
            titleInk += window.getPixel(x, 520) == window.getPixel(400, 1000) ? 0 : 1;
        assertTrue(titleInk > 100);
        assertColor(Color.rgb(220, 20, 40), window.getPixel(30, 1250));
        // The banner is shown at the top of the layout.
        assertTrue(AdHandler.adView.isShown());
        assertEquals(0, AdHandler.adView.getTop());

        // A view added to the activity and removed again must have no parent once the main looper
        // has run.
        View overlay = new View(quiz.main);
        quiz.main.addView(overlay);
        quiz.main.removeView(overlay);
        quiz.settle();
        assertNull(overlay.getParent());

        // With isInitialized cleared, init with a null argument returns false and leaves the flag
        // false.
        Assets.isInitialized = false;
        assertFalse(Assets.init(null));
        assertFalse(Assets.isInitialized);
    }

    @Test
    public void aRightAnswerScoresItsPointsAndAWrongOneCostsAHeart() throws Exception {
        quiz.act(KICK_OFF);
        int answers = Assets.mc4Handler.getNumAnswers();
        assertTrue(answers >= 2 && answers <= 4);
        int question = Assets.mc4Handler.getIndex();

        answer(true);
        assertEquals(GameState.Result, game().state);
        // A right answer scores as many points as there were answers.
        assertEquals(answers, game().point);
        quiz.act(KICK_OFF);
        assertEquals(GameState.Asking, game().state);
        // Kick-off from the result moves on to a different question.
        assertTrue(question != Assets.mc4Handler.getIndex());

        answer(false);
        assertEquals(GameState.Result, game().state);
        // The wrong answer takes one of three hearts; both answers count as answered, and one
        // counts as correct.
        assertEquals(2, Assets.profile.getNumHearts());
        assertEquals(2, Assets.profile.getAnswered().cardinality());
        assertEquals(1, Assets.profile.getCorrect().cardinality());
    }

    @Test
    public void withNoHeartsLeftAnAdGivesThreeMoreOnceItIsCached() throws Exception {
        quiz.act(KICK_OFF);
        Assets.profile.setNumHearts(1);
        answer(false);
        // Losing the last heart ends the game, and the free-life button is drawn green.
        assertEquals(GameState.GameOver, game().state);
        int freeLife = quiz.window().getPixel(100, 790);
        assertTrue(Color.green(freeLife) > Color.red(freeLife) + 100);

        // The ad activity is started without a result, so QuizDriver runs it until it finishes;
        // the game then asks again with three lives.
        assertEquals("started: com.vungle.publisher.VideoAdActivity", quiz.act(FREE_LIFE));
        assertEquals(GameState.Asking, game().state);
        assertEquals(3, game().livesLeft);

        Assets.profile.setNumHearts(1);
        answer(false);
        // The second time, the button is grey (red and green within 8 of each other), and a tap on
        // it starts nothing.
        freeLife = quiz.window().getPixel(100, 790);
        assertEquals(Color.red(freeLife), Color.green(freeLife), 8);
        assertEquals("", quiz.act(FREE_LIFE));
        assertEquals(GameState.GameOver, game().state);
        quiz.act(DONE);
        assertTrue(quiz.main.getCurrentScreen() instanceof MainMenuScreen);
    }

    @Test
    public void kickOffWithNoHeartsCountsDownToTheNextOne() throws Exception {
        // With no hearts, kick-off stays on the menu with its no-life prompt and a countdown of
        // 10:00, which the looper's clock brings to 9:00 after 60 s.
        Assets.profile.setNumHearts(0);
        quiz.act(KICK_OFF);
        MainMenuScreen menu = (MainMenuScreen) quiz.main.getCurrentScreen();
        assertTrue(menu.isNoLifeStart);
        assertEquals("10:00", Assets.profile.getNextUpdateRemainingTime());
        quiz.act("wait:60");
        assertEquals("9:00", Assets.profile.getNextUpdateRemainingTime());

        // Done closes the prompt; kick-off then offers the free life.
        quiz.act(DONE);
        assertFalse(menu.isNoLifeStart);
        quiz.act(KICK_OFF);
        assertEquals("started: com.vungle.publisher.VideoAdActivity", quiz.act(FREE_LIFE));
        assertEquals(3, game().livesLeft);
    }

    @Test
    public void leavingAGameAddsItsPointsAndSubmitsThemOnceSignedIn() throws Exception {
        // Sign-in is started for a result: cancel refuses it and ok completes it.
        assertEquals("started: com.mivavio.games.SIGN_IN", quiz.act(ACHIEVEMENTS));
        quiz.act("cancel");
        assertEquals("started: com.mivavio.games.SIGN_IN", quiz.act(LEADERBOARD));
        quiz.act("ok");

        quiz.act(KICK_OFF);
        answer(true);
        long points = game().point;
        quiz.act(KICK_OFF);
        // The first back is refused with no and the question stays; the second, confirmed with
        // yes, leaves to the menu.
        quiz.act("back");
        quiz.act("no");
        assertEquals(GameState.Asking, game().state);
        quiz.act("back");
        quiz.act("yes");

        assertTrue(quiz.main.getCurrentScreen() instanceof MainMenuScreen);
        // A fresh UserProfile reads the saved points back, and the leaderboard's start carries
        // them as both game and total points.
        assertEquals(points, new UserProfile(quiz.main).getTotalPoint());
        assertEquals("started: com.mivavio.games.LEADERBOARDS leaderboard_game_points=" + points
                + " leaderboard_total_points=" + points, quiz.act(LEADERBOARD));
    }

    @Test
    public void theCongratulationShowsOnceEveryQuestionIsAnswered() throws Exception {
        quiz.act(LEADERBOARD);
        quiz.act("ok");
        // Every question except the one about to be asked is marked answered, so answering it
        // makes the congratulation due.
        Assets.profile.getAnswered().set(0, SimpleQBase.getSize());
        Assets.profile.getAnswered().clear(Assets.mc4Handler.getIndex());

        quiz.act(KICK_OFF);
        answer(true);
        quiz.act(KICK_OFF);
        assertEquals(GameState.Congrat, game().state);
        // The next right answer goes back to asking, so the congratulation shows only once.
        quiz.act(KICK_OFF);
        answer(true);
        quiz.act(KICK_OFF);
        assertEquals(GameState.Asking, game().state);

        quiz.act("back");
        quiz.act("yes");
        String achievements = quiz.act(ACHIEVEMENTS);
        // Both achievement extras are set once all questions have been answered.
        assertTrue(achievements, achievements.contains("achievement_finished_all_questions=true"));
        assertTrue(achievements, achievements.contains("achievement_answered_all=true"));
    }

    @Test
    public void backOnTheMenuAsksBeforeQuitting() throws Exception {
        // Back opens a quit question; no keeps the activity and yes finishes it.
        quiz.act("back");
        quiz.act("no");
        assertFalse(quiz.main.isFinishing());
        quiz.act("back");
        quiz.act("yes");
        assertTrue(quiz.main.isFinishing());
    }

    @Test
    public void aQuestionWaitsWhileAwayAndTheProfileOutlivesTheApp() throws Exception {
        quiz.act(KICK_OFF);
        // Pausing the activity pauses the question, and resuming returns to asking.
        quiz.act("pause");
        assertEquals(GameState.Paused, game().state);
        quiz.act("resume");
        assertEquals(GameState.Asking, game().state);
        answer(false);
        quiz.close();

        // A new start reads the stored profile: one heart lost and one question answered.
        quiz = new QuizDriver(500);
        assertEquals(2, Assets.profile.getNumHearts());
        assertEquals(1, Assets.profile.getAnswered().cardinality());
    }

    @Test
    public void rotationRedrawsEachScreenInItsOtherLayout() throws Exception {
        quiz.act("rotate");
        // In landscape a menu button sits at (810, 280), and the tap at (980, 350) kicks off
        // there.
        assertColor(Assets.BTN_BGC, quiz.window().getPixel(810, 280));
        quiz.act("tap:980,350");
        GameScreen game = game();
        quiz.act("rotate");
        // The same GameScreen survives each rotation; an answer row is at y 687 in portrait and at
        // y 500 in landscape.
        assertSame(game, quiz.main.getCurrentScreen());
        assertColor(Assets.A_BGC, quiz.window().getPixel(60, 687));
        quiz.act("rotate");
        assertColor(Assets.A_BGC, quiz.window().getPixel(60, 500));
    }
}
