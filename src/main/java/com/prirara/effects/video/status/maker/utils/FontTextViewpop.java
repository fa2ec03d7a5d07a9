/*
 * A TextView that sets its typeface to Poppins-SemiBold.otf from the app's assets in each of its
 * three constructors. Every instance creates a fresh Typeface from the file.
 */
package com.prirara.effects.video.status.maker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView", "DrawAllocation"})
public class FontTextViewpop extends TextView {

     public FontTextViewpop(Context context) {
          super(context);
          // createFromAsset throws a RuntimeException if the .otf asset is missing, so inflating
          // this view would then fail.
          Typeface t = Typeface.createFromAsset(context.getAssets(), "Poppins-SemiBold.otf");
          setTypeface(t);
     }

     public FontTextViewpop(Context context, AttributeSet attrs) {
          super(context, attrs);
          Typeface t = Typeface.createFromAsset(context.getAssets(), "Poppins-SemiBold.otf");
          setTypeface(t);

     }

     public FontTextViewpop(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          Typeface t = Typeface.createFromAsset(context.getAssets(), "Poppins-SemiBold.otf");
          setTypeface(t);
     }

     @Override
     protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);
     }
}
