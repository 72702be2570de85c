/*
 * Base class for one game state. It keeps the Game it belongs to and leaves updating, painting,
 * lifecycle handling and back-button handling to subclasses.
 */
package com.mivavio.framework;

import android.graphics.RectF;

public abstract class Screen {
    protected final Game game;

    public Screen (Game game) {
        this.game = game;
    }

    public abstract void update(float dt);

    public abstract boolean paint(float dt);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void backButton();

    protected boolean inBounds(Input.TouchEvent event, RectF bounds) {
        return bounds.contains(event.x, event.y);
    }
}
