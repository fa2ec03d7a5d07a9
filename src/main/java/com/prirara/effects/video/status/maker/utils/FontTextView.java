/*
 * A TextView that sets its typeface to roboto.regular.ttf from the app's assets, whichever
 * constructor the framework or code calls. Each constructor loads the file again, so every view
 * gets its own Typeface object.
 */
package com.prirara.effects.video.status.maker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView", "DrawAllocation"})
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // createFromAsset throws a RuntimeException if the asset is absent, so the font file must
        // ship in the assets folder.
        Typeface t = Typeface.createFromAsset(context.getAssets(), "roboto.regular.ttf");
        setTypeface(t);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface t = Typeface.createFromAsset(context.getAssets(), "roboto.regular.ttf");
        setTypeface(t);

    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface t = Typeface.createFromAsset(context.getAssets(), "roboto.regular.ttf");
        setTypeface(t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
