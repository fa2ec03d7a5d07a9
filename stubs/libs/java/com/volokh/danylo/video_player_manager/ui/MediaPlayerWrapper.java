// Replacement for MediaPlayerWrapper of the VideoPlayerManager library (com.volokh.danylo), written for this project: its listener type only.
package com.volokh.danylo.video_player_manager.ui;

public abstract class MediaPlayerWrapper {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }
}
