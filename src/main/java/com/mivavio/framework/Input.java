package com.mivavio.framework;

import java.util.List;

/**
 * Touch input of the game, in frame-buffer coordinates.
 */
public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
        public int pointer;
    }

    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    /**
     * The events that came in since the last call; each event is handed out once.
     */
    public List<TouchEvent> getTouchEvents();
}
