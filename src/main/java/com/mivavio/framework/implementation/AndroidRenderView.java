package com.mivavio.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.mivavio.framework.Screen;

/**
 * Runs the game loop on a thread of its own and shows the last frame that a screen painted,
 * scaled to the view, whenever the window is drawn.
 */
public class AndroidRenderView extends View implements Runnable {
    private static final long FRAME_MILLIS = 16;

    private final AndroidGame game;
    private volatile Bitmap frameBuffer;
    private Bitmap shownFrame;
    private final Rect dstRect = new Rect();
    private Thread renderThread;
    private volatile boolean running = false;

    public AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        setFrameBuffer(frameBuffer);
    }

    public synchronized void setFrameBuffer(Bitmap frameBuffer) {
        this.frameBuffer = frameBuffer;
        shownFrame = Bitmap.createBitmap(frameBuffer.getWidth(), frameBuffer.getHeight(), frameBuffer.getConfig());
    }

    public void resume() {
        running = true;
        renderThread = new Thread(this, "game loop");
        renderThread.start();
    }

    @Override
    public void run() {
        long startTime = System.nanoTime();
        while (running) {
            float deltaTime = (System.nanoTime() - startTime) / 1000000000f;
            startTime = System.nanoTime();

            // The screen that this frame updates is the one it paints, even if it handed over.
            Screen screen = game.getCurrentScreen();
            screen.update(deltaTime);
            Bitmap painted = frameBuffer;
            if (screen.paint(deltaTime))
                show(painted);

            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // checks running again
            }
        }
    }

    private void show(Bitmap painted) {
        synchronized (this) {
            // A frame painted just before a rotation is dropped; the screen paints the new one.
            if (painted != frameBuffer)
                return;
            new Canvas(shownFrame).drawBitmap(painted, 0, 0, null);
        }
        postInvalidate();
    }

    public void pause() {
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {
                // retry
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(shownFrame, null, dstRect, null);
    }
}
