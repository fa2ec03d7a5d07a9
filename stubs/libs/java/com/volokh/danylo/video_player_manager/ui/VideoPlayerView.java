// Replacement for VideoPlayerView of the VideoPlayerManager library (com.volokh.danylo), written for this project.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoPlayerView extends View {

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The app never gives this view a video to play, so there is no player event to report.
    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
    }
}
