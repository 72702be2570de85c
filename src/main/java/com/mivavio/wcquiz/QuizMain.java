/*
 * Android activity for the quiz game. It starts on a LoadingScreen and wraps the rendering view in
 * a FrameLayout so that other views can be laid over it. It forwards back presses to the current
 * screen. Its lifecycle callbacks pass pause, resume and destroy to AdHandler, and activity
 * results go to GPlusHandler.
 */
package com.mivavio.wcquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mivavio.framework.Screen;
import com.mivavio.framework.implementation.AndroidGame;
import com.mivavio.wcquiz.control.AdHandler;
import com.mivavio.wcquiz.control.GPlusHandler;
import com.mivavio.wcquiz.screen.LoadingScreen;

public class QuizMain extends AndroidGame {
    /**
     * Root layout, built in createView; addView and removeView dereference it, so they need
     * createView to have run first.
     */
    private FrameLayout layout;

    @Override
    public Screen getInitScreen() {
        return new LoadingScreen(this);
    }

    @Override
    public void onBackPressed() {
        // Back presses are delegated to the current screen and super.onBackPressed is never
        // called, so each Screen's backButton alone decides whether the activity is left.
        getCurrentScreen().backButton();
    }

    @Override
    protected View createView(View renderView) {
        // The render view is the layout's first child, so views added later are stacked above it.
        layout = new FrameLayout(this);
        layout.addView(renderView);

        return layout;
    }

    public void addView(final View view) {
        // Posting runs the add on the thread that owns the layout, so callers on other threads can
        // request it; the view appears only later, not before this method returns.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.addView(view);
            }
        });
    }

    /**
     * The view is added at wrap-content size and placed by the given FrameLayout gravity. The
     * callback is run unconditionally right after the add on the same thread, so it must be
     * non-null, and it runs only once the view is attached.
     */
    public void addView(final View view, final int gravity, final Runnable callback) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        gravity));
                callback.run();
            }
        });
    }

    public void removeView(final View view) {
        // Posted like addView, so it runs on the UI thread after any add queued before it.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The ad handler is torn down before the activity's own destruction.
        AdHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // AdHandler is paused before the activity's own pause; onResume reverses the order and
        // resumes it after super.onResume.
        AdHandler.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdHandler.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to GPlusHandler; super.onActivityResult is not called here.
        GPlusHandler.onActivityResult(requestCode, resultCode, data);
    }
}
