/*
 * Draws everything onto one frame buffer through a Canvas bound to it at construction, so a new
 * frame buffer needs a new instance. One Paint and two rectangles are reused across calls. Each
 * drawing method sets the paint state it needs, and any method that turns on anti-aliasing, bitmap
 * filtering or a color filter turns it off again afterwards. The overloads funnel down to a few
 * core methods; for example, every int and Rect form of drawRect ends in the RectF form. Images
 * must be AndroidImage instances, because their bitmap is read directly.
 */
package com.mivavio.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivavio.framework.Graphics;
import com.mivavio.framework.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Graphics that draws on a frame buffer through an android Canvas.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    /**
     * Shared by the shape and scaled-image calls; drawString and drawMultiLineString use the
     * caller's paint instead.
     */
    private final Paint paint = new Paint();
    /**
     * Scratch rectangles reused by the int-coordinate calls so they create no rectangle of their
     * own; the Rect overloads still make a new RectF.
     */
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        Options options = new Options();
        // The format is only a preference passed to the decoder; the bitmap it returns may use
        // another config.
        if (format == ImageFormat.RGB565)
            options.inPreferredConfig = Config.RGB_565;
        else if (format == ImageFormat.ARGB4444)
            options.inPreferredConfig = Config.ARGB_4444;
        else
            options.inPreferredConfig = Config.ARGB_8888;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // BitmapFactory returns null instead of throwing when the data can't be decoded, so this
        // check is separate from the I/O failure above.
        if (bitmap == null)
            throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");

        // The format is read back from the decoded bitmap, so the image reports what it actually
        // holds: for example, asking for ARGB4444 and getting an ARGB_8888 bitmap yields ARGB8888.
        // A null config also falls through to ARGB8888.
        if (bitmap.getConfig() == Config.RGB_565)
            format = ImageFormat.RGB565;
        else if (bitmap.getConfig() == Config.ARGB_4444)
            format = ImageFormat.ARGB4444;
        else
            format = ImageFormat.ARGB8888;

        return new AndroidImage(bitmap, format);
    }

    @Override
    public void clearScreen(int color) {
        canvas.drawColor(color);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        // Width and height become right and bottom: x 10 with width 50 gives a rectangle from 10
        // to 60.
        dstRect.set(x, y, x + width, y + height);
        drawRect(dstRect, color);
    }

    @Override
    public void drawRect(Rect r, int color) {
        drawRect(new RectF(r), color);
    }

    @Override
    public void drawRect(RectF r, int color) {
        paint.setColor(color);
        // The style is set on every call because the paint is shared; drawLine leaves it as it is.
        paint.setStyle(Style.FILL);
        canvas.drawRect(r, paint);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int cornerRadius, int color) {
        dstRect.set(x, y, x + width, y + height);
        drawRoundRect(dstRect, cornerRadius, color);
    }

    @Override
    public void drawRoundRect(Rect r, int cornerRadius, int color) {
        drawRoundRect(new RectF(r), cornerRadius, color);
    }

    @Override
    public void drawRoundRect(RectF r, int cornerRadius, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
        // Anti-aliasing is switched back off so that later rect and line calls on the shared paint
        // stay hard-edged.
        paint.setAntiAlias(false);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The source region is copied at its own size with no scaling: a 32 by 32 cut taken at
        // (64,0) lands on x to x+32 and y to y+32.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
    }

    @Override
    public void drawScaledImage(Image image, float x, float y, float s) {
        // Scales uniformly: a 100 by 40 image with s 1.5 is drawn 150 by 60, with its top-left
        // corner at (x,y).
        drawScaledImage(image, x, y, image.getWidth() * s, image.getHeight() * s);
    }

    @Override
    public void drawScaledImage(Image image, float x, float y, float width, float height) {
        drawScaledImage(image, x, y, width, height, null);
    }

    @Override
    public void drawScaledImage(Image image, float x, float y, float width, float height, ColorFilter cf) {
        dstRect.set(x, y, x + width, y + height);
        drawScaledImage(image, dstRect, cf);
    }

    @Override
    public void drawScaledImage(Image image, RectF dst) {
        drawScaledImage(image, dst, null);
    }

    @Override
    public void drawScaledImage(Image image, RectF dst, ColorFilter cf) {
        // A null source rectangle draws the whole bitmap stretched into dst. Filtering smooths the
        // scaling and is turned off afterwards, like the color filter, so the shared paint returns
        // to its plain state.
        paint.setColorFilter(cf);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(((AndroidImage) image).bitmap, null, dst, paint);
        paint.setColorFilter(null);
        paint.setFilterBitmap(false);
    }

    @Override
    public void drawScaledImage(Image image, Rect dst) {
        drawScaledImage(image, new RectF(dst), null);
    }

    @Override
    public void drawString(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawMultiLineString(String text, float x, float y, int width, Paint paint) {
        // Integer.MAX_VALUE lets every wrapped line through.
        drawMultiLineString(text, x, y, width, Integer.MAX_VALUE, paint);
    }

    /**
     * Words go on a line while it stays within width; a word wider than width stands alone. The
     * top of the first line is at y, and each line is drawn from x with the paint's alignment.
     */
    @Override
    public void drawMultiLineString(String text, float x, float y, int width, int maxLines, Paint paint) {
        List<String> lines = new ArrayList<String>();
        String line = null;
        // A run of spaces counts as one break, so the drawn lines join words with single spaces.
        for (String word : text.split(" +")) {
            String longer = line == null ? word : line + " " + word;
            // A line is closed only when it already has text and adding the word would go past
            // width; the word then opens the next line. For example, with width 100, where "aaa"
            // measures 60 and "aaa bb" measures 110, the lines are "aaa" and "bb".
            if (line != null && paint.measureText(longer) > width) {
                lines.add(line);
                longer = word;
            }
            line = longer;
        }
        if (line != null)
            lines.add(line);

        // ascent() is negative (the height above the baseline), so subtracting it moves down: y
        // 100 with ascent -30 puts the first baseline at 130. Each later line steps down by the
        // font spacing.
        float baseline = y - paint.ascent();
        // Lines past maxLines are wrapped but not drawn.
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            canvas.drawText(lines.get(i), x, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }

    @Override
    public void drawMultiLineString(String text, Rect dst, Paint paint) {
        drawMultiLineString(text, dst.left, dst.top, dst.width(), paint);
    }

    @Override
    public void drawMultiLineString(String text, RectF dst, Paint paint) {
        // The float width is truncated to an int, so 120.7 wraps at 120.
        drawMultiLineString(text, dst.left, dst.top, (int) dst.width(), paint);
    }

    @Override
    public void scale(float sx, float sy) {
        // Scales the canvas for all later drawing on this instance; nothing in this class undoes
        // it.
        canvas.scale(sx, sy);
    }

    @Override
    public int getWidth() {
        // Sizes come from the frame buffer, so they are in the game's drawing units, not the
        // view's pixels.
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
