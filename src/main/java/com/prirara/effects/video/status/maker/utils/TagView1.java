package com.prirara.effects.video.status.maker.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TagView of a video's @mentions.
 */
public class TagView1 extends TagView {

    /**
     * Adds nothing to TagView beyond being its own class.
     */
    public TagView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
