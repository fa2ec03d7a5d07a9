// Replacement for MetaData of the VideoPlayerManager library (com.volokh.danylo), written for this project: the type only.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
