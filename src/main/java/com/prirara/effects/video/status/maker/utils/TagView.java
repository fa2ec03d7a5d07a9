/*
 * A horizontal LinearLayout that turns each string passed to addTags into a white TextView with 16
 * pixels of right padding. New items are appended after any existing children. Each item's click
 * reports its Tag and index to the listener set at tap time, and taps are ignored while no
 * listener is set.
 */
package com.prirara.effects.video.status.maker.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows tags side by side as tappable items and reports the tapped one with its position.
 */
public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    private OnTagClickListener listener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTags(String[] tags) {
        for (int i = 0; i < tags.length; i++) {
            final Tag tag = new Tag(tags[i]);
            // The position counts from 0 within one call only: after addTags({"a","b"}) and then
            // addTags({"c"}), tapping "c" reports position 0, the same as "a".
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(tag.getText());
            item.setTextColor(Color.WHITE);
            item.setPadding(0, 0, 16, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(tag, position);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * May be called before or after addTags, because each item reads this field when it is
     * clicked.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
