// Stand-in for the image loader (Picasso) under its shortened names, handing on to Picasso 2.5.2.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class af {
    private final Picasso picasso;

    private af(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with(context). */
    public static af a(Context context) {
        return new af(Picasso.with(context));
    }

    /** load(path). */
    public Request a(String path) {
        return new Request(picasso.load(path));
    }

    /** load(resourceId). */
    public Request a(int resourceId) {
        return new Request(picasso.load(resourceId));
    }

    /** Picasso's RequestCreator. */
    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** placeholder(resourceId). */
        public Request a(int resourceId) {
            creator.placeholder(resourceId);
            return this;
        }

        /** error(resourceId). */
        public Request b(int resourceId) {
            creator.error(resourceId);
            return this;
        }

        /** into(target). */
        public void a(ImageView target) {
            creator.into(target);
        }

        /** into(target, callback). */
        public void a(ImageView target, k callback) {
            creator.into(target, new CallbackAdapter(callback));
        }
    }

    /** Hands Picasso's callback on to k. */
    static class CallbackAdapter implements Callback {
        private final k callback;

        CallbackAdapter(k callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.a();
        }

        @Override
        public void onError() {
            callback.b();
        }
    }
}
