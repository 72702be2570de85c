/*
 * Wraps a decoded bitmap together with the format it ended up in. The bitmap field is
 * package-visible so AndroidGraphics can draw it directly. Disposing recycles the bitmap, after
 * which it can no longer be drawn.
 */
package com.mivavio.framework.implementation;

import android.graphics.Bitmap;

import com.mivavio.framework.Graphics.ImageFormat;
import com.mivavio.framework.Image;

public class AndroidImage implements Image {
    final Bitmap bitmap;
    private final ImageFormat format;

    public AndroidImage(Bitmap bitmap, ImageFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public ImageFormat getFormat() {
        return format;
    }

    @Override
    public void dispose() {
        bitmap.recycle();
    }
}
