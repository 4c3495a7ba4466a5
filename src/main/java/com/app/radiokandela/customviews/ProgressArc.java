/*
 * Draws a plain full circle in the accent color, stroked 6 dp wide and inset within the view's
 * bounds. It keeps no progress value, so the ring is always closed.
 */
package com.app.radiokandela.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.radiokandela.R;

/**
 * The ring drawn around the play/pause button.
 */
public class ProgressArc extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The width is given in density-independent pixels, so at a density of 2.0 the stroke is
        // 12 px wide.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.accent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path. Insetting by the full stroke width keeps the ring
        // inside the view: on a 100 px view with a 12 px stroke, the oval spans 12 to 88.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, paint);
    }
}
