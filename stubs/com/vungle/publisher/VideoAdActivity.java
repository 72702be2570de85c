/*
 * Part of the video-ad SDK's stand-in: the full-screen activity that shows an ad over the game and
 * finishes when the video has played.
 */
package com.vungle.publisher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VideoAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText("Video ad");
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        setContentView(video);

        VunglePub.getInstance().showVideo();
        finish();
    }
}
