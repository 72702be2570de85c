/*
 * Turns the view's MotionEvents into per-pointer state and a queue of TouchEvents for the game.
 * onTouch runs on the UI thread; it records each affected pointer's position and down state and
 * appends an event. The query methods read that state and drain the queue. Every method locks the
 * handler, so the state and the queue change together. Pointer ids of 10 and above are ignored
 * throughout.
 */
package com.mivavio.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.mivavio.framework.Game;
import com.mivavio.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state of each pointer and queues its events in frame-buffer coordinates: the view's
 * coordinates times the frame buffer's size over the view's.
 */
public class MultiTouchHandler implements TouchHandler {
    /**
     * Pointer ids 0 to 9 are tracked, and the arrays are indexed by id directly.
     */
    private static final int MAX_TOUCHPOINTS = 10;

    private final Game game;
    private final boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
    private final int[] touchX = new int[MAX_TOUCHPOINTS];
    private final int[] touchY = new int[MAX_TOUCHPOINTS];
    private List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public MultiTouchHandler(Game game, View view) {
        this.game = game;
        view.setOnTouchListener(this);
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // The scale is taken from the current graphics on each event, so after a rotation touches
        // map to the new frame buffer. For example, an 800-wide buffer on a 1600-pixel view gives
        // 0.5, so view x 1000 becomes 500.
        float scaleX = game.getGraphics().getWidth() / (float) v.getWidth();
        float scaleY = game.getGraphics().getHeight() / (float) v.getHeight();
        // The masked action drops the pointer index bits; getActionIndex gives the index of the
        // pointer that went down or up.
        int action = event.getActionMasked();
        int changed = event.getActionIndex();

        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointer = event.getPointerId(i);
            if (pointer >= MAX_TOUCHPOINTS)
                continue;
            // Down and up actions concern only the pointer at the action index. A move reports all
            // pointers, so each tracked pointer gets a dragged event.
            if (action != MotionEvent.ACTION_MOVE && i != changed)
                continue;

            TouchEvent touchEvent = new TouchEvent();
            touchEvent.pointer = pointer;
            // Positions are stored even for up events, so getTouchX and getTouchY keep the last
            // place each pointer was seen.
            touchEvent.x = touchX[pointer] = (int) (event.getX(i) * scaleX);
            touchEvent.y = touchY[pointer] = (int) (event.getY(i) * scaleY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchEvent.type = TouchEvent.TOUCH_DOWN;
                    isTouched[pointer] = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchEvent.type = TouchEvent.TOUCH_UP;
                    isTouched[pointer] = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                    isTouched[pointer] = true;
                    break;
                default:
                    // Other actions add no event, but the stored position above has already been
                    // updated.
                    continue;
            }
            touchEventsBuffer.add(touchEvent);
        }
        // Returning true consumes the event, so the rest of the gesture keeps coming to this
        // listener.
        return true;
    }

    @Override
    public synchronized boolean isTouchDown(int pointer) {
        return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
    }

    @Override
    public synchronized int getTouchX(int pointer) {
        // Out-of-range pointers read as 0 instead of throwing.
        return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
    }

    @Override
    public synchronized int getTouchY(int pointer) {
        return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
    }

    /**
     * Hands out the queued events and starts a new queue, so each event is given out once.
     */
    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // After the swap the handler never touches the returned list again, so the caller can read
        // it without holding the lock.
        List<TouchEvent> events = touchEventsBuffer;
        touchEventsBuffer = new ArrayList<TouchEvent>();
        return events;
    }
}
