/*
 * Tests the framework's Android game classes through a QuizMain started by QuizDriver with no
 * settle time, with a fresh app for each test. Touches are sent to the activity's decor view and
 * read back from the game's input in frame coordinates, before and after a rotation. A
 * RecordingScreen logs its lifecycle calls into a shared list to check the order that setScreen
 * keeps, and its paint colour shows whether a frame reaches the view. The text test draws into its
 * own bitmap and counts bands of inked rows.
 */
package com.mivavio.framework.implementation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivavio.framework.Game;
import com.mivavio.framework.Input.TouchEvent;
import com.mivavio.framework.Screen;
import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.QuizDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The window is half the frame buffer's size, so touches scale by 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp-port-mdpi")
public class AndroidGameTest {
    private QuizDriver quiz;
    private ActivityController<QuizMain> controller;
    private QuizMain main;
    /**
     * JUnit makes a new test instance for each test, so each test gets its own list, which every
     * RecordingScreen in that test writes to.
     */
    private final List<String> log = new ArrayList<String>();

    private class RecordingScreen extends Screen {
        final String name;
        /**
         * Volatile because the test thread changes these while the game loop calls paint; paint
         * clears to color and returns painted, which decides whether the frame is shown.
         */
        volatile int color = Color.RED;
        volatile boolean painted = true;

        RecordingScreen(Game game, String name) {
            super(game);
            this.name = name;
        }

        /**
         * Logs whether the screen is already current when update runs; the setScreen test expects
         * false.
         */
        @Override public void update(float dt) { log.add(name + ".update, current " + (game.getCurrentScreen() == this)); }
        @Override public boolean paint(float dt) { game.getGraphics().clearScreen(color); return painted; }
        @Override public void pause() { log.add(name + ".pause"); }
        @Override public void resume() { log.add(name + ".resume"); }
        @Override public void dispose() { log.add(name + ".dispose"); }
        @Override public void backButton() {}
    }

    @Before
    public void start() throws InterruptedException {
        // A settle time of zero makes each settle a single idle, then a 20 ms sleep, then another
        // idle.
        quiz = new QuizDriver(0);
        controller = quiz.controller;
        main = quiz.main;
    }

    @After
    public void stop() {
        quiz.close();
    }

    /**
     * Builds one single-pointer event at window coordinates and sends it through the decor view,
     * as a real touch would go; the event is recycled once dispatched.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchesComeInFrameCoordinatesOnceEach() {
        // The test resumes the activity at its end so that QuizDriver.close, which pauses only
        // what it last resumed, finds it resumed; the first getTouchEvents drops events queued
        // before.
        controller.pause();
        main.getInput().getTouchEvents();
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertTrue(main.getInput().isTouchDown(0));
        touch(MotionEvent.ACTION_UP, 100, 200);

        List<TouchEvent> events = main.getInput().getTouchEvents();
        assertEquals(2, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(1, events.get(1).type);
        // Window point (100, 200) doubles to frame point (200, 400).
        assertEquals(200, events.get(1).x);
        assertEquals(400, events.get(1).y);
        assertFalse(main.getInput().isTouchDown(0));
        // A second read is empty, so each event is handed out once.
        assertTrue(main.getInput().getTouchEvents().isEmpty());
        controller.resume();
    }

    @Test
    public void rotationKeepsTheScreenAndTurnsTheFrameAndTouches() {
        Screen screen = main.getCurrentScreen();
        // Swapping the qualifiers to a 640x400 landscape window and idling the main looper lets
        // the configuration change run through.
        RuntimeEnvironment.setQualifiers("w640dp-h400dp-land");
        controller.configurationChange();
        shadowOf(getMainLooper()).idle();

        assertSame(screen, main.getCurrentScreen());
        assertFalse(main.isPortrait());
        // The frame turns with the window: 800x1280 becomes 1280x800, still twice the window's
        // size.
        assertEquals(1280, main.getGraphics().getWidth());
        assertEquals(800, main.getGraphics().getHeight());

        controller.pause();
        main.getInput().getTouchEvents();
        touch(MotionEvent.ACTION_DOWN, 600, 100);
        TouchEvent event = main.getInput().getTouchEvents().get(0);
        // Window point (600, 100) scales by 2 to (1200, 200) in the turned frame.
        assertEquals(1200, event.x);
        assertEquals(200, event.y);
        controller.resume();
    }

    @Test
    public void setScreenPausesAndDisposesTheOldOneBeforeTheNewOneTakesOver() {
        controller.pause();
        // The expected log holds no updates from the game loop, so the activity is paused while
        // the screens switch; the log is cleared after the first screen is set, so only the switch
        // is recorded.
        main.setScreen(new RecordingScreen(main, "old"));
        log.clear();
        RecordingScreen next = new RecordingScreen(main, "new");
        main.setScreen(next);

        // The old screen is paused and disposed first, then the new one is resumed and updated
        // once before it becomes current.
        assertEquals("[old.pause, old.dispose, new.resume, new.update, current false]", log.toString());
        assertSame(next, main.getCurrentScreen());
        controller.resume();
    }

    @Test
    public void aFrameShowsOnlyWhenPaintReturnedTrue() throws InterruptedException {
        RecordingScreen screen = new RecordingScreen(main, "screen");
        main.setScreen(screen);
        // 300 ms lets the game loop paint the red screen into the view.
        Thread.sleep(300);
        assertEquals(Color.RED, shownCentre());

        // Because paint returns false, the blue clear is not shown, so the centre stays red.
        screen.painted = false;
        screen.color = Color.BLUE;
        Thread.sleep(300);
        assertEquals(Color.RED, shownCentre());
    }

    private int shownCentre() {
        // The render view is the first child of the first child of the content view; it is drawn
        // into a bitmap and its centre pixel is read.
        View renderView = ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Bitmap shown = Bitmap.createBitmap(renderView.getWidth(), renderView.getHeight(), Bitmap.Config.ARGB_8888);
        renderView.draw(new Canvas(shown));
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Rows of the frame with ink, counted as bands of lines. */
    private static int lines(Bitmap frame, int[] inkColumns) {
        // Counts bands of consecutive rows that hold any non-white pixel; for example, ink on rows
        // 5-9 and 15-19 with white rows between gives 2. It also widens inkColumns to the least
        // and greatest inked x, so the caller resets it between measurements.
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < frame.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; x < frame.getWidth(); x++)
                if (frame.getPixel(x, y) != Color.WHITE) {
                    ink = true;
                    inkColumns[0] = Math.min(inkColumns[0], x);
                    inkColumns[1] = Math.max(inkColumns[1], x);
                }
            if (ink && !inLine)
                lines++;
            inLine = ink;
        }
        return lines;
    }

    @Test
    public void multiLineStringsWrapWordsWithinTheWidthUpToMaxLines() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        // The width is one pixel wider than "one two", so a line holds at most two words.
        int width = (int) paint.measureText("one two") + 1;
        Bitmap frame = Bitmap.createBitmap(300, 200, Bitmap.Config.RGB_565);
        AndroidGraphics g = new AndroidGraphics(null, frame);
        // The least x starts at the frame's width and the greatest at 0, so any ink narrows them
        // in.
        int[] ink = {300, 0};

        g.clearScreen(Color.WHITE);
        // "one two one two three" wraps to "one two", "one two" and "three": three bands, all
        // inside x 10 to 10 + width.
        g.drawMultiLineString("one two one two three", 10, 20, width, paint);
        assertEquals(3, lines(frame, ink));
        assertTrue(ink[0] >= 10 && ink[1] <= 10 + width);

        g.clearScreen(Color.WHITE);
        // A maximum of 2 lines drops the third.
        g.drawMultiLineString("one two one two three", 10, 20, width, 2, paint);
        assertEquals(2, lines(frame, ink));

        // Centred at x 150, the middle of the ink must fall within 3 pixels of 150.
        paint.setTextAlign(Paint.Align.CENTER);
        ink = new int[] {300, 0};
        g.clearScreen(Color.WHITE);
        g.drawMultiLineString("one two one two three", 150, 20, width, paint);
        assertEquals(150, (ink[0] + ink[1]) / 2f, 3);
    }
}
