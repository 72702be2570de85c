/*
 * Touch source that Android calls back as a View.OnTouchListener and that the game polls per
 * pointer or for queued TouchEvents.
 */
package com.mivavio.framework.implementation;

import android.view.View;

import com.mivavio.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<Input.TouchEvent> getTouchEvents();
}
