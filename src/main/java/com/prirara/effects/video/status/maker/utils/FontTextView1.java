/*
 * A TextView that sets its typeface to google_sans_medium.ttf from the app's assets in every
 * constructor. Each instance loads its own Typeface from the file.
 */
package com.prirara.effects.video.status.maker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView", "DrawAllocation"})
public class FontTextView1 extends TextView {

    public FontTextView1(Context context) {
        super(context);
        // createFromAsset throws a RuntimeException when the named asset cannot be found, so the
        // file must be in assets.
        Typeface t = Typeface.createFromAsset(context.getAssets(), "google_sans_medium.ttf");
        setTypeface(t);
    }

    public FontTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface t = Typeface.createFromAsset(context.getAssets(), "google_sans_medium.ttf");
        setTypeface(t);

    }

    public FontTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface t = Typeface.createFromAsset(context.getAssets(), "google_sans_medium.ttf");
        setTypeface(t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws exactly as TextView does, so the override adds no behavior.
        super.onDraw(canvas);
    }
}
