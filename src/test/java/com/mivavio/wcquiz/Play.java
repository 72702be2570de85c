package com.mivavio.wcquiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start, with Robolectric as its host: QuizMain on an 800x1280 portrait screen plays the
 * actions given in -Dactions (see README). After each action it writes target/play-NN-ACTION.png,
 * the activity's window as the player sees it, and prints the action, the current Screen and the
 * activities the app started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
public class Play {
    @Test
    public void play() throws Exception {
        QuizDriver quiz = new QuizDriver(1200);
        report(quiz, 0, "start", "");
        String actions = System.getProperty("actions", "").trim();
        int step = 0;
        for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
            if (action.equals("reopen")) {
                // Closes the app and opens it again from the launcher, with what it stored kept.
                quiz.close();
                quiz = new QuizDriver(1200);
                report(quiz, ++step, action, "");
            } else {
                report(quiz, ++step, action, quiz.act(action));
            }
        }
        quiz.close();
    }

    private static void report(QuizDriver quiz, int step, String action, String started) throws Exception {
        String file = String.format("target/play-%02d-%s.png", step, action.replaceAll("[^A-Za-z0-9]+", "_"));
        quiz.screenshot(file);
        System.out.println(action + "  screen: " + quiz.main.getCurrentScreen().getClass().getSimpleName()
                + (started.isEmpty() ? "" : "  " + started) + "  (" + file + ")");
    }
}
