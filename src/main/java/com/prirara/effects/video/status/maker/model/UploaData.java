package com.prirara.effects.video.status.maker.model;

import java.io.Serializable;

/**
 * A video the user uploaded, kept in the uploads list.
 */
public class UploaData implements Serializable {

    /**
     * Fields start empty. UploadVideostyleActivity sets all three, with hashtag carrying its
     * leading "#".
     */
    private String path = "";
    private String name = "";
    private String hashtag = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }
}
