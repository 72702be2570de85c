/*
 * Runs the quiz's main menu: it draws the logo, title, play, leaderboard and achievement buttons,
 * the heart count and the point total, plus a no-life overlay offering a free life through a video
 * ad or giving up. update turns orientation changes, sign-in changes and touch-up events into
 * state changes, and sets needPaint whenever the picture must change. paint redraws only while
 * needPaint is set and the paint field is non-null, then clears needPaint. Before leaving for
 * GameScreen or finishing the activity, paint is nulled under this object's lock, which stops any
 * further drawing. Every layout rectangle is picked by an orientation index, 0 for landscape and 1
 * for portrait.
 */
package com.mivavio.wcquiz.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.mivavio.framework.Game;
import com.mivavio.framework.Graphics;
import com.mivavio.framework.Input;
import com.mivavio.framework.Screen;
import com.mivavio.framework.implementation.AndroidGame;
import com.mivavio.wcquiz.QuizMain;
import com.mivavio.wcquiz.control.AdHandler;
import com.mivavio.wcquiz.control.GPlusHandler;
import com.mivavio.wcquiz.model.Assets;
import com.mivavio.wcquiz.model.RectBP;
import com.vungle.publisher.EventListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenuScreen extends Screen {

    /**
     * Each array holds two rectangles indexed by ori: element 0 is the landscape layout and
     * element 1 the portrait layout.
     */
    private final static RectBP[] LOGO_COOR = {new RectBP(140, 200, 540, 457), new RectBP(200, 150, 600, 407)};
    private final static RectBP[] START_COOR = {new RectBP(780, 250, 1180, 450), new RectBP(200, 700, 600, 900)};
    private final static RectBP[] LEADER_COOR = {new RectBP(790, 510, 940, 650), new RectBP(210, 950, 360, 1100)};
    private final static RectBP[] ACHIEVE_COOR = {new RectBP(1020, 510, 1170, 650), new RectBP(440, 950, 590, 1100)};
    private final static RectBP[] LIFE_COOR = {new RectBP(5, 745, 55, 795), new RectBP(5, 1225, 55, 1275)};
    private final static RectBP[] PTS_COOR = {new RectBP(1225, 745, 1275, 795), new RectBP(745, 1225, 795, 1275)};
    /**
     * Zero-size rectangles: only their centre is used, as the anchor point for the centred title
     * lines.
     */
    private final static RectBP[] TITLE_COOR = {new RectBP(340, 590, 340, 590), new RectBP(400, 540, 400, 540)};
    private final static RectBP[] TITLE2_COOR = {new RectBP(340, 670, 340, 670), new RectBP(400, 620, 400, 620)};

    /**
     * Rectangles for the no-life overlay, used only while isNoLifeStart is true.
     */
    private final static RectBP[] OVER_COOR = {new RectBP(280, 270, 1000, 335), new RectBP(40, 650, 760, 715)};
    private final static RectBP[] FREE_COOR = {new RectBP(315, 385, 615, 535), new RectBP(75, 765, 375, 915)};
    private final static RectBP[] GIVEUP_COOR = {new RectBP(665, 385, 965, 535), new RectBP(425, 765, 725, 915)};
    private final static RectBP[] NEXTLIFE_COOR = {new RectBP(665, 540, 965, 720), new RectBP(425, 920, 725, 1100)};

    /**
     * Set by update, resume, the overlay timer and the ad callbacks; cleared at the end of a
     * completed paint.
     */
    boolean needPaint = true;
    boolean isPortrait = true; //start with portrait mode
    boolean isSignedIn = false;
    /**
     * While true, taps go to the overlay's free-life and give-up buttons and the menu buttons are
     * ignored.
     */
    boolean isNoLifeStart = false;
    Paint paint = new Paint();
    /**
     * All four are copies of paint, so they share its anti-aliasing and colour: tpaint draws the
     * centred bold title, bpaint the countdown, hpaint the left-aligned heart count and ppaint the
     * right-aligned point total.
     */
    Paint tpaint, bpaint, hpaint, ppaint;
    ColorMatrixColorFilter grayScaleFilter;

    public MainMenuScreen(Game game) {
        super(game);
        // Defining a paint object
        paint.setAntiAlias(true);
        paint.setColor(Assets.MAIN_FGC);
        tpaint = new Paint(paint);
        tpaint.setTextAlign(Paint.Align.CENTER);
        tpaint.setTextSize(Assets.TITLE_SIZE);
        tpaint.setTypeface(Typeface.create(tpaint.getTypeface(), Typeface.BOLD));
        bpaint = new Paint(paint);
        bpaint.setTextAlign(Paint.Align.CENTER);
        bpaint.setTextSize(Assets.BTN_SIZE);
        // Built from tpaint's typeface, which is already bold.
        bpaint.setTypeface(Typeface.create(tpaint.getTypeface(), Typeface.BOLD));
        hpaint = new Paint(paint);
        hpaint.setTextAlign(Paint.Align.LEFT);
        hpaint.setTextSize(Assets.PTS_SIZE);
        ppaint = new Paint(paint);
        ppaint.setTextAlign(Paint.Align.RIGHT);
        ppaint.setTextSize(Assets.PTS_SIZE);
        // A saturation of 0 yields a grayscale filter, used to draw the free-life button greyed
        // out when no ad is cached.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayScaleFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    public void update(float deltaTime) {

        QuizMain quizMain = (QuizMain) game;

        // Compare before overwriting isPortrait, so that a rotation triggers a full redraw with
        // the other layout.
        if (quizMain.isPortrait() != isPortrait) {
            needPaint = true;
        }
        isPortrait = game.isPortrait();
        int ori = (isPortrait) ? 1 : 0;

        boolean signInStatus = GPlusHandler.isSignedIn();
        // XOR is true only when the stored and current sign-in states differ.
        if (isSignedIn ^ signInStatus) {
            needPaint = true;
        }
        isSignedIn = signInStatus;

        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);

            // only react to touch-up events
            if (event.type != Input.TouchEvent.TOUCH_UP) {
                continue;
            }

            // A tap on the free-life button with no cached ad does nothing, and the loop moves on
            // to the next event.
            if (isNoLifeStart) {
                if (inBounds(event, FREE_COOR[ori])) {
                    if (AdHandler.vunglePub.isCachedAdAvailable()) {
                        playAd();
                        // Returning after the first handled tap drops any later events in this
                        // batch.
                        return;
                    }
                } else if (inBounds(event, GIVEUP_COOR[ori])) {
                    isNoLifeStart = false;
                    needPaint = true;
                    return;
                }

            } else {

                if (inBounds(event, START_COOR[ori])) {
                    // With zero or fewer hearts the game does not start; the no-life overlay is
                    // shown instead.
                    if (Assets.profile.getNumHearts() <= 0) {
                        isNoLifeStart = true;
                        needPaint = true;
                        return;
                    }
                    // Nulling paint under the lock makes a paint already in progress finish first,
                    // and any later paint call return false, so this screen draws nothing once
                    // GameScreen is set.
                    synchronized (this) {
                        paint = null;
                    }
                    game.setScreen(new GameScreen(game));
                    return;
                }

                if (inBounds(event, LEADER_COOR[ori])) {
                    GPlusHandler.showLeaderboards(quizMain);
                    return;
                }
                if (inBounds(event, ACHIEVE_COOR[ori])) {
                    GPlusHandler.showAchievements(quizMain);
                    return;
                }

            }
        }
    }

    @Override
    public boolean paint(float deltaTime) {

        synchronized (this) {
            // A null paint means the screen is being left, so drawing is skipped.
            if (paint == null || !needPaint) {
                return false;
            }
            int ori = (isPortrait) ? 1 : 0;

            Graphics g = game.getGraphics();
            g.clearScreen(Assets.MAIN_BGC);

            //Draw title
            g.drawScaledImage(Assets.titleLogo, LOGO_COOR[ori]);

            //Draw 2014 WC text
            g.drawString("2014 World Cup", TITLE_COOR[ori].centerX(), TITLE_COOR[ori].centerY(), tpaint);
            g.drawString("Quiz", TITLE2_COOR[ori].centerX(), TITLE2_COOR[ori].centerY(), tpaint);

            g.drawScaledImage(Assets.imgPlay, START_COOR[ori]);

            g.drawScaledImage(Assets.gpgLeader, LEADER_COOR[ori]);
            g.drawScaledImage(Assets.gpgAchieve, ACHIEVE_COOR[ori]);

            g.drawScaledImage(Assets.imgHeart, LIFE_COOR[ori]);
            String hTxt = Assets.profile.getNumHeartsText();
            Rect hBoundRect = new Rect();
            hpaint.getTextBounds(hTxt, 0, hTxt.length(), hBoundRect);
            // The baseline is lifted by half the gap between the 50-pixel icon and the text
            // height. For example, in portrait with text 30 pixels tall: x = 55 + 5 = 60 and y =
            // 1275 - (50 - 30) / 2 = 1265.
            g.drawString(hTxt, LIFE_COOR[ori].right + 5, LIFE_COOR[ori].bottom - (50 - hBoundRect.height()) / 2f, hpaint);

            String pTxt = Assets.profile.getTotalPointText();
            Rect pBoundRect = new Rect();
            ppaint.getTextBounds(pTxt, 0, pTxt.length(), pBoundRect);
            // The points icon is moved left by the text width plus 5 pixels. The text's right edge
            // is placed at the icon slot's right edge, so text drawn right-aligned there sits just
            // right of the icon.
            RectBP pImgRect = new RectBP(PTS_COOR[ori]);
            pImgRect.offset(-pBoundRect.right - 5, 0);
            RectBP pTxtRect = new RectBP(pBoundRect);
            pTxtRect.offset(PTS_COOR[ori].right - pBoundRect.right, PTS_COOR[ori].bottom - (50 - pBoundRect.height()) / 2f);

            g.drawScaledImage(Assets.imgPoint, pImgRect);
            g.drawString(pTxt, pTxtRect.right, pTxtRect.bottom, ppaint);

            // The overlay is drawn last so that it covers the menu.
            if (isNoLifeStart) {
                drawGameOverUI();
            }

            needPaint = false;
        }
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Forces a full redraw when the screen comes back.
        needPaint = true;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void backButton() {
        // The game object is cast to the activity here. An AlertDialog must be shown on the UI
        // thread, so only the show call is posted there.
        final Activity activity = (AndroidGame) game;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(Assets.TITLE)
                .setMessage("Are you sure you want to quit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Stops any further frames from being drawn before the activity finishes.
                        synchronized (MainMenuScreen.this) {
                            paint = null;
                        }
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing.
                    }
                });
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialogBuilder.show();
            }
        });
    }

    private void drawGameOverUI() {

        int ori = (isPortrait) ? 1 : 0;

        Graphics g = game.getGraphics();
        // A white wash at alpha 220 of 255 dims the menu beneath the overlay.
        g.drawARGB(220, 255, 255, 255);
        g.drawScaledImage(Assets.imgNoLife, OVER_COOR[ori]);

        // The free-life button is in full colour only when an ad is cached, which matches the
        // condition update checks on tap.
        if (AdHandler.vunglePub.isCachedAdAvailable()) {
            g.drawScaledImage(Assets.imgFreeLife, FREE_COOR[ori]);
        } else {
            g.drawScaledImage(Assets.imgFreeLife, FREE_COOR[ori], grayScaleFilter);
        }

        g.drawScaledImage(Assets.imgGiveUp, GIVEUP_COOR[ori]);

        g.drawMultiLineString("Next life in: " + Assets.profile.getNextUpdateRemainingTime(),
                NEXTLIFE_COOR[ori].centerX(), NEXTLIFE_COOR[ori].top, (int) NEXTLIFE_COOR[ori].width(), bpaint);

        //update it again after one second to see if remaining update time is over.
        final Timer timer = new Timer();
        // Each overlay paint creates a new one-shot Timer. Because paint clears needPaint and this
        // task sets it again after 1000 ms, the countdown is redrawn about once a second for as
        // long as the overlay stays up.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                needPaint = true;
                // Ends the timer's thread, as each repaint schedules a new one.
                timer.cancel();
            }
        }, /* delay */1000 /* milliseconds */);

    }

    /**
     * Registers a listener before starting playback; the end and unavailable callbacks each
     * unregister it.
     */
    private void playAd() {
        EventListener vungleEventListener = new EventListener() {

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                //do nothing
            }

            @Override
            public void onCachedAdAvailable() {
                // do nothing
            }

            @Override
            public void onAdStart() {
                //do nothing
            }

            @Override
            public void onAdEnd() {
                // Raises the hearts to at least 3 without lowering a larger count: 0 becomes 3,
                // while 5 stays 5. The game then starts directly, skipping the menu.
                int livesLeft = (int) Assets.profile.getNumHearts();
                if (livesLeft < 3) {
                    livesLeft = 3;
                }
                Assets.profile.setNumHearts(livesLeft);
                synchronized (MainMenuScreen.this) {
                    paint = null;
                }
                game.setScreen(new GameScreen(game));
                AdHandler.vunglePub.setEventListener(null);
            }

            @Override
            public void onAdUnavailable(String reason) {
                // The player stays on the overlay: the hearts are refreshed and the screen is
                // redrawn.
                needPaint = true;
                Assets.profile.updateHearts();
                AdHandler.vunglePub.setEventListener(null);
            }
        };
        AdHandler.vunglePub.setEventListener(vungleEventListener);
        AdHandler.vunglePub.playAd();

    }
}
