package com.prirara.effects.video.status.maker.utils;

/**
 * One item of a TagView.
 */
public class Tag {

    /**
     * The text is fixed at construction.
     */
    private final String text;

    public Tag(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
