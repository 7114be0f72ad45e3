// Stand-in for the slider library's text slide: the image (through com.b.a.af) with its caption.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.af;

public class h extends a {

    public h(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType.scaleType);
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(caption);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (imageUrl != null && !imageUrl.isEmpty())
            af.a(context).a(imageUrl).a(image);
        return frame;
    }
}
