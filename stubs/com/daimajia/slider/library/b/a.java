// Stand-in for the slider library's slide: caption, image URL, scale type, click listener, bundle.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class a {
    protected final Context context;
    protected String caption;
    protected String imageUrl;
    protected g scaleType = g.CenterCrop;
    protected f clickListener;
    private Bundle bundle;

    protected a(Context context) {
        this.context = context;
    }

    public a a(String caption) {
        this.caption = caption;
        return this;
    }

    public a b(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public a a(g scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public a a(f listener) {
        clickListener = listener;
        return this;
    }

    public a a(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle g() {
        return bundle;
    }

    /** The slide's view; a tap on it is told to the click listener. */
    public View getView() {
        View view = createView();
        view.setOnClickListener(new SlideClick(this));
        return view;
    }

    protected abstract View createView();

    static class SlideClick implements View.OnClickListener {
        final a slide;

        SlideClick(a slide) {
            this.slide = slide;
        }

        @Override
        public void onClick(View view) {
            if (slide.clickListener != null)
                slide.clickListener.a(slide);
        }
    }
}
