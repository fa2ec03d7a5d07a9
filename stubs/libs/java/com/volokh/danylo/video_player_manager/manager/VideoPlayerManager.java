// Replacement for VideoPlayerManager of the VideoPlayerManager library (com.volokh.danylo), written for this project: the type only.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface VideoPlayerManager<T extends MetaData> {
}
