package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.foundation.R;

/**
 * Image view that plays the gif resource of its src attribute with Android's Movie decoder. The
 * play_speed attribute scales the playing speed (1 is normal). A resource that does not decode as
 * an animation is shown as a still image.
 */
@SuppressWarnings("deprecation")
public class FNGifImageView extends AppCompatImageView {

    private Movie movie;

    private float playSpeed = 1f;

    private long movieStart;

    public FNGifImageView(Context context) {
        super(context);
    }

    public FNGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FNGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int gifResId;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNGifImageView);
        try {
            gifResId = ta.getResourceId(R.styleable.FNGifImageView_src, 0);
            playSpeed = ta.getFloat(R.styleable.FNGifImageView_play_speed, 1f);
        } finally {
            ta.recycle();
        }
        if (gifResId == 0) return;

        try (InputStream in = getResources().openRawResource(gifResId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException ignored) {
        }
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(gifResId);
        } else {
            // Movie draws only on a software canvas.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) movieStart = now;
        // The frame time wraps around the duration, so the animation loops.
        movie.setTime((int) (((now - movieStart) * playSpeed) % movie.duration()));
        canvas.save();
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
