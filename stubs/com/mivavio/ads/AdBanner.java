/*
 * Stand-in for the banner ad's view, whose SDK can't be had here: a visible "Ad" strip that shows
 * once it is loaded.
 */
package com.mivavio.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdBanner extends TextView {
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    public AdBanner(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (WIDTH_DP * density));
        setMinimumHeight((int) (HEIGHT_DP * density));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(230, 230, 230));
        setVisibility(View.INVISIBLE);
    }

    public void loadAd() {
        setText("Ad");
        setVisibility(View.VISIBLE);
    }

    // Nothing runs in the background to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
