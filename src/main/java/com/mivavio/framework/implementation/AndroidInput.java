/*
 * Routes every touch query to a MultiTouchHandler, which the constructor creates and which
 * registers itself as the view's touch listener. The game is passed on so the handler can scale
 * view coordinates to the current frame buffer.
 */
package com.mivavio.framework.implementation;

import android.view.View;

import com.mivavio.framework.Input;

import java.util.List;

public class AndroidInput implements Input {
    private final TouchHandler touchHandler;

    public AndroidInput(AndroidGame game, View view) {
        touchHandler = new MultiTouchHandler(game, view);
    }

    @Override
    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    @Override
    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    @Override
    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}
