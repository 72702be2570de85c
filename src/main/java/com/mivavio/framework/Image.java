/*
 * Handle to a loaded bitmap that reports its size and format and is released by dispose.
 */
package com.mivavio.framework;

public interface Image {
    public int getWidth();

    public int getHeight();

    public Graphics.ImageFormat getFormat();

    public void dispose();
}
