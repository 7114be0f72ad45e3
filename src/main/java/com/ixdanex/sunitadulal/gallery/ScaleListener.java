/*
 * Handles pinch zoom for a TouchImageView. onScaleBegin enters ZOOM state, and each onScale
 * applies the gesture's scale step around the fingers' focus point. onScaleEnd returns to NONE and
 * animates back into range if the pinch went past the minimum or maximum scale.
 */
package com.ixdanex.sunitadulal.gallery;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ScaleListener(TouchImageView touchImageView) {
        this.view = touchImageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // getScaleFactor is relative to the previous scale event, so each call applies only the
        // step since then.
        this.view.scaleImage(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY(), true);
        if (this.view.matrixChangeListener != null) {
            this.view.matrixChangeListener.onMatrixChanged();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        this.view.setState(State.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        boolean animateToBounds = true;
        super.onScaleEnd(scaleGestureDetector);
        this.view.setState(State.NONE);
        float targetZoom = this.view.currentZoom;
        // Snap back into the allowed zoom range
        if (this.view.currentZoom > this.view.maxScale) {
            targetZoom = this.view.maxScale;
        } else if (this.view.currentZoom < this.view.minScale) {
            targetZoom = this.view.minScale;
        } else {
            // Within range nothing is animated, and the zoom stays where the pinch left it.
            animateToBounds = false;
        }
        if (animateToBounds) {
            // Example: a pinch released at zoom 3.5 with maxScale 3 animates to 3, focused on the
            // view centre.
            ZoomAnimator zoomAnimator = new ZoomAnimator(this.view, targetZoom, this.view.viewWidth / 2, this.view.viewHeight / 2, true);
            this.view.compatPostOnAnimation(zoomAnimator);
        }
    }
}
