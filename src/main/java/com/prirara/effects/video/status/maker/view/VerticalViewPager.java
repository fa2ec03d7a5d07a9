/*
 * A ViewPager subclass that adds only the inflation constructor; all paging behaviour is
 * ViewPager's own.
 */
package com.prirara.effects.video.status.maker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
