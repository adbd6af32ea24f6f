/*
 * Small stand-in written for this project for the GifView library
 * (com.cunoraz.gifview:library), which no package registry serves: plays a GIF resource with
 * android.graphics.Movie, scaled to fit the view; draws nothing when the GIF can't be decoded.
 */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {

    private Movie movie;
    private boolean playing;
    private long startTime;
    private int pausedTime;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        // The attributes reach only View here, so a GIF set in the layout XML shows nothing in
        // this stub until setGifResource is called; the GifView library reads the gif resource
        // from its own XML attribute.
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        movie = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                movie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception | LinkageError e) {
            movie = null;
        }
        if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
            movie = null;
        }
        pausedTime = 0;
        play();
    }

    public void play() {
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            pausedTime = currentTime();
            invalidate();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private int currentTime() {
        int duration = movie == null ? 0 : movie.duration();
        if (duration <= 0) {
            return 0;
        }
        if (!playing) {
            return pausedTime % duration;
        }
        return (int) ((SystemClock.uptimeMillis() - startTime) % duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min((float) width / movie.width(), (float) height / movie.height());
        float left = getPaddingLeft() + (width - movie.width() * scale) / 2f;
        float top = getPaddingTop() + (height - movie.height() * scale) / 2f;
        movie.setTime(currentTime());
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing && movie.duration() > 0) {
            postInvalidateOnAnimation();
        }
    }
}
