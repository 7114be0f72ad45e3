// Stand-in for the slider library's slider: shows one slide at a time and moves on every duration.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.b.a;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    private final List<a> slides = new ArrayList<>();
    private final Handler handler = new Handler();
    private final Runnable advance = new AdvanceTask(this);
    private long duration = 4000;
    private int current;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes every slide. */
    public void b() {
        slides.clear();
        current = 0;
        removeAllViews();
    }

    /** Adds a slide; the first one is shown at once. */
    public void a(a slide) {
        slides.add(slide);
        if (slides.size() == 1)
            show(0);
    }

    public void a(m transformer) {
    }

    public void a(l indicator) {
    }

    public void a(com.daimajia.slider.library.a.b animation) {
    }

    /** Time each slide stays; the slider moves on after it. */
    public void setDuration(long duration) {
        this.duration = duration;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, duration);
    }

    void show(int position) {
        current = position;
        removeAllViews();
        addView(slides.get(position).getView());
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    static class AdvanceTask implements Runnable {
        final SliderLayout slider;

        AdvanceTask(SliderLayout slider) {
            this.slider = slider;
        }

        @Override
        public void run() {
            if (slider.slides.size() > 1)
                slider.show((slider.current + 1) % slider.slides.size());
            slider.handler.postDelayed(this, slider.duration);
        }
    }
}
