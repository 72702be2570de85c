/*
 * Drawing contract for a 2D surface. It loads Image objects in a chosen ImageFormat, then draws
 * lines, filled colours, rectangles, rounded rectangles, images and text, and reports the surface
 * size through getWidth and getHeight. Many operations come as overloads that take plain integer
 * coordinates, an android.graphics.Rect or a RectF. Callers can pass whichever form they already
 * hold without converting it.
 */
package com.mivavio.framework;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public interface Graphics {
    /**
     * Formats a caller can request in newImage; Image.getFormat reports one of these values back
     * for a loaded image.
     */
    public static enum ImageFormat {
        ARGB8888, ARGB4444, RGB565
    }

    public Image newImage(String file, ImageFormat format);

    public void clearScreen(int color);

    public void drawLine(int x, int y, int x2, int y2, int color);

    public void drawRect(int x, int y, int width, int height, int color);

    public void drawRect(Rect r, int color);
    public void drawRect(RectF r, int color);

    public void drawRoundRect(int x, int y, int width, int height, int cornerRadius, int color);
    public void drawRoundRect(Rect r, int cornerRadius, int color);
    public void drawRoundRect(RectF r, int cornerRadius, int color);

    public void drawARGB(int a, int r, int g, int b);

    public void drawImage(Image image, int x, int y);

    public void drawImage(Image image, int x, int y, int srcX, int srcY,
                          int srcWidth, int srcHeight);

    /**
     * Scaled drawing is offered with a single factor, an explicit width and height, or a
     * destination rectangle; two overloads also accept an Android ColorFilter applied to the drawn
     * pixels.
     */
    public void drawScaledImage(Image image, float x, float y, float s);

    public void drawScaledImage(Image image, float x, float y, float width, float height);
    public void drawScaledImage(Image image, float x, float y, float width,
                                float height, ColorFilter cf);
    public void drawScaledImage(Image image, RectF dst);
    public void drawScaledImage(Image image, RectF dst, ColorFilter cf);
    public void drawScaledImage(Image image, Rect dst);

    /**
     * Text calls take the caller's Paint, the Android object that carries text size, colour,
     * typeface and alignment, so none of those appear as separate parameters here.
     */
    public void drawString(String text, float x, float y, Paint paint);
    /**
     * Multi-line variants bound the text block by a width or by a destination rectangle, and one
     * overload also takes a maximum line count.
     */
    public void drawMultiLineString(String text, float x, float y, int width, Paint paint);
    public void drawMultiLineString(String text, float x, float y, int width, int maxLines, Paint paint);
    public void drawMultiLineString(String text, Rect dst, Paint paint);
    public void drawMultiLineString(String text, RectF dst, Paint paint);

    public void scale(float sx, float sy);

    public int getWidth();

    public int getHeight();
}
