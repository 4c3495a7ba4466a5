/*
 * Stand-in for the GifView library (com.cunoraz.gifview.library), which no registry serves: a View
 * that plays the GIF named by its android:src, decoded with android.graphics.Movie. Where Movie
 * cannot decode (Robolectric has no Movie decoder), it shows the GIF's first frame still.
 */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private Movie movie;
    private Bitmap firstFrame;
    private long movieStart;
    private boolean playing;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gif = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (gif != 0) {
            movie = Movie.decodeStream(getResources().openRawResource(gif));
            if (movie == null) {
                firstFrame = BitmapFactory.decodeResource(getResources(), gif);
            }
        }
        // Movie draws only on a software canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void play() {
        playing = true;
        movieStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        if (playing) {
            movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % Math.max(movie.duration(), 1)));
        }
        canvas.save();
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            invalidate();
        }
    }
}
