/*
 * Base activity that builds the framework at start-up: a fixed-size RGB_565 frame buffer shaped to
 * the current orientation, the render view that loops over it, and the graphics, file, audio and
 * input objects, then the subclass's first screen. The lifecycle drives the loop: resume starts
 * the screen and then the render thread, while pause stops the thread before it pauses the screen.
 * Rotation replaces the frame buffer and graphics in place. setScreen swaps screens, and the loop
 * reads the current one through volatile fields.
 */
package com.mivavio.framework.implementation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.mivavio.framework.Audio;
import com.mivavio.framework.FileIO;
import com.mivavio.framework.Game;
import com.mivavio.framework.Graphics;
import com.mivavio.framework.Input;
import com.mivavio.framework.Screen;

/**
 * Activity that hosts a Game: a frame buffer in the device's orientation, the render view with its
 * loop, and the current Screen.
 */
public abstract class AndroidGame extends Activity implements Game {
    /**
     * The frame buffer is 1280 by 800 in landscape and 800 by 1280 in portrait; screens draw in
     * these units, and the render view scales the result to the view.
     */
    private static final int FRAME_LONG_SIDE = 1280;
    private static final int FRAME_SHORT_SIDE = 800;

    private AndroidRenderView renderView;
    private volatile Graphics graphics;
    private Audio audio;
    private Input input;
    private FileIO fileIO;
    private volatile Screen screen;
    private volatile boolean portrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        portrait = isPortrait(getResources().getConfiguration());
        Bitmap frameBuffer = createFrameBuffer(portrait);
        renderView = new AndroidRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        // Input needs the render view to attach its touch listener, so it is built after the view.
        input = new AndroidInput(this, renderView);
        // The first screen is taken before the content view is set; it is the screen that the
        // first onResume resumes.
        screen = getInitScreen();
        setContentView(createView(renderView));
    }

    /**
     * Gives the content view; a subclass may wrap the render view to lay other views over it.
     */
    protected View createView(View renderView) {
        return renderView;
    }

    private static Bitmap createFrameBuffer(boolean portrait) {
        return portrait
                ? Bitmap.createBitmap(FRAME_SHORT_SIDE, FRAME_LONG_SIDE, Bitmap.Config.RGB_565)
                : Bitmap.createBitmap(FRAME_LONG_SIDE, FRAME_SHORT_SIDE, Bitmap.Config.RGB_565);
    }

    private static boolean isPortrait(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The manifest keeps the activity on rotation: the screen stays, the frame buffer turns. The
     * loop sees the new orientation only once the new frame buffer is in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPortrait(newConfig) == portrait)
            return;

        // The new buffer's shape follows from !portrait, the orientation being switched to: for
        // example, a landscape 1280x800 buffer is replaced by a portrait 800x1280 one.
        Bitmap frameBuffer = createFrameBuffer(!portrait);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        renderView.setFrameBuffer(frameBuffer);
        portrait = !portrait;
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The render thread is joined before the screen pauses, so no update or paint runs on a
        // paused screen.
        renderView.pause();
        screen.pause();

        // Only a finishing activity disposes the screen; any other pause keeps it for the next
        // resume.
        if (isFinishing())
            screen.dispose();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        // The old screen is paused and disposed before the new one resumes. The new one gets an
        // update of zero seconds before it is stored, so the loop can only pick it up after that
        // first update.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public boolean isPortrait() {
        return portrait;
    }
}
