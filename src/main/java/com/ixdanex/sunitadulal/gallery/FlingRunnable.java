/*
 * Runs one fling of a TouchImageView. The constructor puts the view in FLING state and starts a
 * FlingScroller from the matrix's current translation. The bounds let the image slide only while
 * its edges stay at or beyond the view edges. run() then posts each step's change in position to
 * the matrix and re-posts itself on the next animation frame until the scroller stops. cancel()
 * lets a new touch or fling stop it and reset the state to NONE.
 */
package com.ixdanex.sunitadulal.gallery;

import android.graphics.Matrix;

class FlingRunnable implements Runnable {
    int lastX;
    int lastY;
    FlingScroller scroller;
    final TouchImageView view;

    /**
     * The start point is the matrix translation.
     */
    FlingRunnable(TouchImageView touchImageView, int velocityX, int velocityY) {
        this.view = touchImageView;
        touchImageView.setState(State.FLING);
        this.scroller = new FlingScroller(touchImageView, touchImageView.context);
        touchImageView.matrix.getValues(touchImageView.matrixValues);
        int startX = (int) touchImageView.matrixValues[Matrix.MTRANS_X];
        int startY = (int) touchImageView.matrixValues[Matrix.MTRANS_Y];
        int minX;
        int maxX;
        // Allow scrolling only along an axis where the image is larger than the view
        if (touchImageView.getImageWidth() > touchImageView.viewWidth) {
            // Example: an image 1500 px wide in a 1080 px view gives minX = -420 and maxX = 0, so
            // the translation can range from 0 to -420.
            minX = touchImageView.viewWidth - ((int) touchImageView.getImageWidth());
            maxX = 0;
        } else {
            // The image fits on this axis, so min and max both equal the start and the fling
            // cannot move it horizontally.
            maxX = startX;
            minX = startX;
        }
        int minY;
        int maxY;
        if (touchImageView.getImageHeight() > touchImageView.viewHeight) {
            minY = touchImageView.viewHeight - ((int) touchImageView.getImageHeight());
            maxY = 0;
        } else {
            maxY = startY;
            minY = startY;
        }
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        // run() works in deltas, so it keeps the last absolute position, starting from the
        // scroller's start point.
        this.lastX = startX;
        this.lastY = startY;
    }

    public void cancel() {
        // scroller is null once run() has seen the fling finish, and then cancel leaves the state
        // as it is.
        if (this.scroller != null) {
            this.view.setState(State.NONE);
            this.scroller.forceFinish(true);
        }
    }

    @Override
    public void run() {
        if (this.view.matrixChangeListener != null) {
            this.view.matrixChangeListener.onMatrixChanged();
        }
        if (this.scroller.isFinished()) {
            this.scroller = null;
        } else if (this.scroller.computeScrollOffset()) {
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            // The scroller reports absolute positions while the matrix already holds the previous
            // one, so only the difference since the last frame is posted.
            int deltaX = currX - this.lastX;
            int deltaY = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;
            this.view.matrix.postTranslate(deltaX, deltaY);
            this.view.fixTrans();
            this.view.setImageMatrix(this.view.matrix);
            // Re-posting keeps the fling going frame by frame. When computeScrollOffset returns
            // false the loop ends without clearing scroller.
            this.view.compatPostOnAnimation(this);
        }
    }
}
