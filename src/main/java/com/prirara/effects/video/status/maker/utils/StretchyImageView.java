/*
 * An ImageView that resizes one side to keep the drawable's aspect ratio when the other side is
 * given exactly. onMeasure lets ImageView measure first. If exactly one dimension was EXACTLY, it
 * derives the other from the width-to-height ratio and records the resulting height in the static
 * field.
 */
package com.prirara.effects.video.status.maker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class StretchyImageView extends ImageView {
   /**
    * Shared by every instance, it holds the height from the most recent stretched measurement.
    */
   static public int height;

    public StretchyImageView(Context context) {
        super(context);

    }

    public StretchyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StretchyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getDrawable() == null) {
            return; // nothing to do
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();

        // A missing intrinsic size, reported as -1, becomes 1, so the ratio never divides by zero.
        int drawableWidth = intrinsicWidth > 0 ? intrinsicWidth : 1;
        int drawableHeight = intrinsicHeight > 0 ? intrinsicHeight : 1;
        float whRatio = (float) drawableWidth / drawableHeight;

        // Each flag is true when that side was not measured EXACTLY, and that is the side computed
        // below.
        boolean fixedWidth = (widthMode != MeasureSpec.EXACTLY);
        boolean fixedHeight = (heightMode != MeasureSpec.EXACTLY);

        // Image size.
        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        final int layoutWidth = getMeasuredWidth();
        final int layoutHeight = getMeasuredHeight();

        // If one side is MATCH_PARENT or fixed-width (dp/px), do the stretch.
        if (fixedWidth && !fixedHeight) {
            height=layoutHeight;
            // Apply the whR ratio.

            int width = (int) (whRatio * (layoutHeight - paddingHeight)) + paddingWidth;
            setMeasuredDimension(width, layoutHeight);

            Log.d("TAG", "onMeasure: " + layoutHeight);
        } else if (fixedHeight && !fixedWidth) {
            // Apply the hwR ratio.
            int stretchedHeight = (int) ((layoutWidth - paddingWidth) / whRatio) + paddingHeight;
            height=stretchedHeight;
            setMeasuredDimension(layoutWidth, stretchedHeight);
            Log.d("TAG", "onMeasure12: " + stretchedHeight);
        }


    }
}
