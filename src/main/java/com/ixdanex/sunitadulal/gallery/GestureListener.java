/*
 * Turns double taps, flings, long presses and single taps on a TouchImageView into zoom
 * animations, fling runs and click calls. If the view has a doubleTapListener, that listener sees
 * these events first. The built-in double-tap zoom still runs when the view is idle.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView view;

    GestureListener(TouchImageView touchImageView) {
        this.view = touchImageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        boolean consumed = false;
        if (this.view.doubleTapListener != null) {
            consumed = this.view.doubleTapListener.onDoubleTap(motionEvent);
        }
        // The zoom toggles only when no drag, fling or zoom is in progress. From exactly minScale
        // it goes to maxScale, and from any other zoom it goes back to minScale, centred on the
        // tap.
        if (this.view.state == State.NONE) {
            boolean atMinZoom = this.view.currentZoom == this.view.minScale;
            ZoomAnimator zoomAnimator = new ZoomAnimator(this.view, atMinZoom ? this.view.maxScale : this.view.minScale, motionEvent.getX(), motionEvent.getY(), false);
            this.view.compatPostOnAnimation(zoomAnimator);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return this.view.doubleTapListener != null && this.view.doubleTapListener.onDoubleTapEvent(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        // A fling that is already running is cancelled first, so only the new runnable keeps
        // moving the matrix.
        if (this.view.fling != null) {
            this.view.fling.cancel();
        }
        this.view.fling = new FlingRunnable(this.view, (int) velocityX, (int) velocityY);
        this.view.compatPostOnAnimation(this.view.fling);
        return super.onFling(startEvent, endEvent, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        this.view.performLongClick();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Without a doubleTapListener, a confirmed single tap becomes performClick, which fires
        // the view's OnClickListener.
        return this.view.doubleTapListener != null ? this.view.doubleTapListener.onSingleTapConfirmed(motionEvent) : this.view.performClick();
    }
}
