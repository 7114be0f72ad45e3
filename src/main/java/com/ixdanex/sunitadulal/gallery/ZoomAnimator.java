/*
 * Runnable posted by GestureListener and ScaleListener. Each frame it scales the view's matrix
 * about a fixed bitmap point, pans that point, then calls fixScale and sets the matrix. The
 * constructor switches the view to ANIMATE_ZOOM, which stops TouchListener from panning, and the
 * last frame sets it back to NONE.
 */
package com.ixdanex.sunitadulal.gallery;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

// Animates the zoom towards a target scale over 500 ms, moving the focus point to the view centre
class ZoomAnimator implements Runnable {
    private AccelerateDecelerateInterpolator interpolator;
    private PointF endTouch;
    private float focusX;
    private float focusY;
    private long startTime;
    private float startZoom;
    private PointF startTouch;
    private float targetZoom;
    private boolean stretch;
    final TouchImageView view;

    ZoomAnimator(TouchImageView touchImageView, float targetZoom, float touchX, float touchY, boolean stretch) {
        this.view = touchImageView;
        this.interpolator = new AccelerateDecelerateInterpolator();
        touchImageView.setState(State.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startZoom = touchImageView.currentZoom;
        this.targetZoom = targetZoom;
        this.stretch = stretch;
        // The focus is stored in bitmap coordinates, so it names the same image point while the
        // scale changes.
        PointF bitmapPoint = touchImageView.transformCoordTouchToBitmap(touchX, touchY, false);
        this.focusX = bitmapPoint.x;
        this.focusY = bitmapPoint.y;
        // Converting back gives the focus point's screen position at the start, which is where the
        // pan begins.
        this.startTouch = touchImageView.transformCoordBitmapToTouch(this.focusX, this.focusY);
        this.endTouch = new PointF(touchImageView.viewWidth / 2, touchImageView.viewHeight / 2);
    }

    private float getInterpolatedProgress() {
        // Elapsed time over 500 ms, capped at 1, then curved. Example: 250 ms gives 0.5, which
        // maps to 0.5; 125 ms gives 0.25, which maps to about 0.15.
        return this.interpolator.getInterpolation(Math.min(1.0f, (System.currentTimeMillis() - this.startTime) / 500.0f));
    }

    private void translateTo(float progress) {
        // The target is a straight blend of the start and end positions. Only the difference from
        // the point's current position is posted, since scaling has already moved it.
        float targetX = this.startTouch.x + ((this.endTouch.x - this.startTouch.x) * progress);
        float targetY = this.startTouch.y + ((this.endTouch.y - this.startTouch.y) * progress);
        PointF currentTouch = this.view.transformCoordBitmapToTouch(this.focusX, this.focusY);
        this.view.matrix.postTranslate(targetX - currentTouch.x, targetY - currentTouch.y);
    }

    private double computeZoom(float progress) {
        // Returns a factor relative to the current zoom, not an absolute zoom. Example: start 1,
        // target 3 and progress 0.5 want zoom 2, so if currentZoom is 1.5 the factor is 2 / 1.5 ≈
        // 1.33.
        return (double) (this.startZoom + ((this.targetZoom - this.startZoom) * progress)) / this.view.currentZoom;
    }

    @Override
    public void run() {
        float interpolatedProgress = getInterpolatedProgress();
        double deltaScale = computeZoom(interpolatedProgress);
        // Translation comes after scaling so that it measures the focus point's position under the
        // new scale.
        this.view.scaleImage(deltaScale, this.focusX, this.focusY, this.stretch);
        translateTo(interpolatedProgress);
        this.view.fixScale();
        this.view.setImageMatrix(this.view.matrix);
        if (this.view.matrixChangeListener != null) {
            this.view.matrixChangeListener.onMatrixChanged();
        }
        // The capped input 1 maps to exactly 1, so the loop ends once 500 ms have passed.
        if (interpolatedProgress < 1.0f) {
            this.view.compatPostOnAnimation(this);
            return;
        }
        this.view.setState(State.NONE);
    }
}
