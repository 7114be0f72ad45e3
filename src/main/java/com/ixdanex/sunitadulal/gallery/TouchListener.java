/*
 * Main touch handler of a TouchImageView. Every event goes to the view's gesture and scale
 * detectors first, and single-finger panning is then handled here according to the view's state.
 * After each event the matrix is applied to the view, and the user's touch listener and the
 * matrix-change listener are called. It always returns true, so the view receives the whole
 * gesture.
 */
package com.ixdanex.sunitadulal.gallery;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements android.view.View.OnTouchListener {
    private PointF lastTouch;
    final TouchImageView view;

    TouchListener(TouchImageView touchImageView) {
        this.view = touchImageView;
        this.lastTouch = new PointF();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Both detectors see every event, so a double tap or pinch may change the state before the
        // check below reads it.
        this.view.gestureDetector.onTouchEvent(motionEvent);
        this.view.scaleDetector.onTouchEvent(motionEvent);
        PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
        // Panning is skipped in ZOOM and ANIMATE_ZOOM, so a drag cannot fight a pinch or a zoom
        // animation.
        if (this.view.state == State.NONE || this.view.state == State.DRAG || this.view.state == State.FLING) {
            switch (motionEvent.getAction()) {
                // On ACTION_DOWN, a new touch stops any fling and starts a drag from this point.
                case MotionEvent.ACTION_DOWN:
                    this.lastTouch.set(pointF);
                    if (this.view.fling != null) {
                        this.view.fling.cancel();
                    }
                    this.view.setState(State.DRAG);
                    break;
                // ACTION_UP and ACTION_POINTER_UP end the drag.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    this.view.setState(State.NONE);
                    break;
                // On ACTION_MOVE, the image pans by the finger's change since the last event,
                // limited per axis by fixDragTrans.
                case MotionEvent.ACTION_MOVE:
                    // The image moves only while dragging. A MOVE after the state has left DRAG,
                    // such as after a pinch, is ignored.
                    if (this.view.state == State.DRAG) {
                        float deltaX = pointF.x - this.lastTouch.x;
                        float deltaY = pointF.y - this.lastTouch.y;
                        float fixTransX = this.view.fixDragTrans(deltaX, this.view.viewWidth, this.view.getImageWidth());
                        float fixTransY = this.view.fixDragTrans(deltaY, this.view.viewHeight, this.view.getImageHeight());
                        this.view.matrix.postTranslate(fixTransX, fixTransY);
                        this.view.fixTrans();
                        // lastTouch updates only after a move is applied, so each delta covers a
                        // single event.
                        this.lastTouch.set(pointF.x, pointF.y);
                    }
                    break;
            }
        }
        // The matrix is applied even when this handler changed nothing, which also pushes any
        // matrix changes made by the detectors above.
        this.view.setImageMatrix(this.view.matrix);
        // The user's listener sees the event after the built-in handling, and its return value is
        // ignored.
        if (this.view.userTouchListener != null) {
            this.view.userTouchListener.onTouch(view, motionEvent);
        }
        if (this.view.matrixChangeListener != null) {
            this.view.matrixChangeListener.onMatrixChanged();
        }
        return true;
    }
}
