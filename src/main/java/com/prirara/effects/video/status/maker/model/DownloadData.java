/*
 * A Serializable record of a downloaded file's path and title. Both start as empty strings, so
 * neither is null until a setter gives it null.
 */
package com.prirara.effects.video.status.maker.model;

import java.io.Serializable;

/**
 * A downloaded video file.
 */
public class DownloadData implements Serializable {

    private String path = "";
    private String title = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
