/*
 * Runs the app under Robolectric for tests and for the Play entry. The constructor resets Assets,
 * sets QuizMain up, polls for the main menu and then settles. act takes one action string, does it
 * and settles, then takes each activity the app started from Robolectric's record and covers the
 * game with it, returning a line that names them. The portrait and resumed fields follow the state
 * this class put the activity in, so rotate toggles to the other layout and close pauses only when
 * needed; window and screenshot draw what the player sees, dialog included.
 */
package com.mivavio.wcquiz;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mivavio.wcquiz.model.Assets;
import com.mivavio.wcquiz.screen.MainMenuScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TreeSet;

/**
 * Plays Robolectric's part as the host of a new start of the app: starts QuizMain, lets its game
 * loop run, and does what a player does, one action at a time (the actions are listed in README).
 * An activity that the app starts covers the game: one started for a result waits for "ok" or
 * "cancel", any other runs until it finishes.
 */
public class QuizDriver {
    public final ActivityController<QuizMain> controller;
    public final QuizMain main;
    /**
     * How long each settle keeps idling the main looper; 0 gives a single pass.
     */
    private final long settleMillis;
    /**
     * The intent of an activity started for a result, kept until an ok or cancel answers it; null
     * otherwise.
     */
    private Intent waitingForResult;
    private boolean portrait = true;
    /**
     * True after this class last resumed the activity and false after it paused it; setup leaves
     * the activity resumed.
     */
    private boolean resumed = true;

    /** Starts the app and waits for its menu. */
    public QuizDriver(long settleMillis) throws InterruptedException {
        this.settleMillis = settleMillis;
        // Cleared so that the new activity sets Assets up as on a fresh launch.
        Assets.isInitialized = false;
        controller = Robolectric.buildActivity(QuizMain.class).setup();
        main = controller.get();
        // Polls up to 100 times at 50 ms, about 5 s, and goes on without failing if the menu never
        // comes.
        for (int i = 0; i < 100 && !(main.getCurrentScreen() instanceof MainMenuScreen); i++)
            Thread.sleep(50);
        settle();
    }

    /**
     * Does the action, lets the game catch up, and tells the activities that the app started.
     */
    public String act(String action) throws Exception {
        // An action is a name with an optional argument after a colon; for example, "tap:400,800"
        // splits into "tap" and "400,800".
        String[] parts = action.split(":");
        switch (parts[0]) {
            case "tap":
                String[] xy = parts[1].split(",");
                tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                break;
            case "back":
                // A back press is a down key event followed by an up key event.
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "yes":
                dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case "no":
                dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "rotate":
                portrait = !portrait;
                // Width and height swap between the two qualifier sets.
                RuntimeEnvironment.setQualifiers(portrait ? "w800dp-h1280dp-port" : "w1280dp-h800dp-land");
                controller.configurationChange();
                break;
            case "pause":
                pause();
                break;
            case "resume":
                resume();
                break;
            case "wait":
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                break;
            case "ok":
            case "cancel":
                if (waitingForResult == null)
                    throw new IllegalStateException("No activity waits for a result");
                // Delivers the answer to the waiting intent, then resumes the game that cover
                // paused.
                shadowOf(main).receiveResult(waitingForResult,
                        parts[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                waitingForResult = null;
                resume();
                break;
            default:
                throw new IllegalArgumentException("Unknown action: " + action);
        }
        // A covering activity may start another, so a settle follows each one and the loop runs
        // until Robolectric has none left.
        settle();
        StringBuilder started = new StringBuilder();
        IntentForResult next;
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            started.append(" started: ").append(cover(next));
            settle();
        }
        // Trimmed of the leading space; the result is empty when nothing started.
        return started.toString().trim();
    }

    private void pause() {
        controller.pause();
        resumed = false;
    }

    private void resume() {
        controller.resume();
        resumed = true;
    }

    private AlertDialog dialog() {
        // The latest dialog must be showing, or the yes and no actions fail here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            throw new IllegalStateException("No dialog shows");
        return dialog;
    }

    /** A tap at a point of the game's frame, scaled to the window. */
    private void tap(int x, int y) {
        // Frame coordinates scale by window size over frame size; for example, x 600 in an
        // 800-wide frame on a 400-wide window becomes 300. The down and up events go at the same
        // time and point.
        View window = main.getWindow().getDecorView();
        float windowX = x * window.getWidth() / (float) main.getGraphics().getWidth();
        float windowY = y * window.getHeight() / (float) main.getGraphics().getHeight();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, windowX, windowY, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private String cover(IntentForResult started) throws Exception {
        Intent intent = started.intent;
        // The game stays paused while it is covered. A non-negative request code keeps it paused
        // until ok or cancel; otherwise the activity is built from the intent's class name, and
        // the main looper is idled a second at a time until it finishes, after which the game
        // resumes.
        pause();
        if (started.requestCode >= 0) {
            waitingForResult = intent;
        } else {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            while (!activity.isFinishing())
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            resume();
        }
        // Names the start by its action or its short class name, then adds the extras sorted by
        // key so the text comes out in a stable order, such as "com.mivavio.games.LEADERBOARDS
        // leaderboard_game_points=5 leaderboard_total_points=5".
        StringBuilder text = new StringBuilder(intent.getAction() != null
                ? intent.getAction() : intent.getComponent().getShortClassName());
        if (intent.getExtras() != null)
            for (String key : new TreeSet<String>(intent.getExtras().keySet()))
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        return text.toString();
    }

    /** Lets the game loop and the UI thread catch up. */
    public void settle() throws InterruptedException {
        // Idles and sleeps 20 ms at least once, until settleMillis has passed; the last idle runs
        // whatever came in during the final sleep.
        long end = System.currentTimeMillis() + settleMillis;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(getMainLooper()).idle();
    }

    /** The activity's window as the player sees it, with the dialog that shows over it. */
    public Bitmap window() {
        View window = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        // The dialog is drawn from its own window, centred over the decor view's picture; for
        // example, a 600-wide dialog on an 800-wide shot moves right by 100.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            canvas.translate((shot.getWidth() - dialogWindow.getWidth()) / 2f,
                    (shot.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
        }
        return shot;
    }

    public void screenshot(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            window().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Stops the game loop and ends the activity. */
    public void close() {
        // Pauses only if this class left the activity resumed, then stops and destroys it.
        if (resumed)
            controller.pause();
        controller.stop().destroy();
    }
}
