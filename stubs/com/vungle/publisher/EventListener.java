/*
 * Stand-in for the video-ad SDK's listener, which can't be had here: the callbacks that the game's
 * screens implement.
 */
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd();

    void onAdStart();

    void onAdUnavailable(String reason);

    void onCachedAdAvailable();

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
