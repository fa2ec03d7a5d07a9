// Replacement for RecyclerViewPager of the RecyclerViewPager library (com.lsjwzh), written for this project.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of full-size pages that settles on one page after each scroll or fling.
 */
public class RecyclerViewPager extends RecyclerView {

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    // PagerSnapHelper settles on the page nearest the middle and flings one page at a time,
    // so the library's tuning values have nothing to change here.
    public void setTriggerOffset(float triggerOffset) {
    }

    public void setFlingFactor(float flingFactor) {
    }
}
