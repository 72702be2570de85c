/*
 * Stand-in for the video-ad SDK's client, which can't be had here. After init one ad is cached;
 * playAd shows it in VideoAdActivity, which covers the game, and the next ad is cached a short
 * while after it ends.
 */
package com.vungle.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
    static final int VIDEO_MILLIS = 15000;
    static final long NEXT_AD_MILLIS = 10000;

    private static final VunglePub instance = new VunglePub();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private volatile EventListener eventListener;
    private volatile boolean cachedAd = false;

    private final Runnable cacheNextAd = new Runnable() {
        @Override
        public void run() {
            cachedAd = true;
            EventListener listener = eventListener;
            if (listener != null)
                listener.onCachedAdAvailable();
        }
    };

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        handler.removeCallbacks(cacheNextAd);
        cachedAd = true;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isCachedAdAvailable() {
        return cachedAd;
    }

    public void playAd() {
        if (!cachedAd) {
            EventListener listener = eventListener;
            if (listener != null)
                listener.onAdUnavailable("No ad is cached");
            return;
        }
        cachedAd = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, VideoAdActivity.class));
            }
        });
    }

    /**
     * Called by VideoAdActivity as it shows the video.
     */
    void showVideo() {
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onAdStart();
            listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
            listener.onAdEnd();
        }
        handler.postDelayed(cacheNextAd, NEXT_AD_MILLIS);
    }

    // The ads play in their own activity, so nothing is running to pause or resume here.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        handler.removeCallbacks(cacheNextAd);
        eventListener = null;
    }
}
