/*
 * Draws the image as usual and then a white ring over it. The ring has an 8-pixel stroke and is
 * inset 4 pixels from each edge. Its arc starts at the top (-90 degrees) and sweeps 360 × progress
 * / 100 degrees clockwise. setProgress stores the value and invalidates, so the next draw shows
 * it.
 */
package com.prirara.effects.video.status.maker.progressbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a ring around it that fills clockwise as the progress goes from 0 to 100.
 */
@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8);
        ring.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 4-pixel inset is half the 8-pixel stroke, so the ring's outer edge meets the view's
        // edge instead of being clipped.
        bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        // 360f makes the sweep float maths: progress 25 gives 90 degrees, a quarter ring from the
        // top to the right, and 33 gives 118.8. Values outside 0 to 100 are not clamped here.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
    }
}
