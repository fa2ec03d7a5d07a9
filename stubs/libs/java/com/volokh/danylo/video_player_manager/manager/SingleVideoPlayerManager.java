// Replacement for SingleVideoPlayerManager of the VideoPlayerManager library (com.volokh.danylo), written for this project: the type only.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
}
