/*
 * ImageView in MATRIX scale mode, where one Matrix holds the image's scale and translation.
 * onMeasure records the view size and fits the image, which sets fitWidth and fitHeight and resets
 * currentZoom to 1. The gesture listeners call scaleImage, fixTrans and fixDragTrans to change the
 * matrix, and the fix methods keep the image against the view's edges or centred. The matrixValues
 * array is shared scratch space for every read of the matrix.
 */
package com.ixdanex.sunitadulal.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets TouchListener drag, fling and zoom it
 * between minScale and maxScale. currentZoom 1 is the fitted size.
 */
public class TouchImageView extends ImageView {
    Context context;
    State state;
    Matrix matrix;
    /**
     * Reused by every method that reads the matrix, so its contents hold only right after a
     * getValues call.
     */
    float[] matrixValues;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    FlingRunnable fling;
    /**
     * Set in onMeasure; zero until the first measure.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Zoom relative to the fitted size; times fitWidth it gives the shown width, as getImageWidth
     * does.
     */
    float currentZoom = 1;
    float minScale = 1;
    /**
     * Limits for currentZoom; during a pinch scaleImage lets it reach 0.75 to 3.75.
     */
    float maxScale = 3;
    /**
     * Size of the image at zoom 1.
     */
    float fitWidth;
    float fitHeight;
    View.OnTouchListener userTouchListener;
    MatrixChangeListener matrixChangeListener;
    GestureDetector.OnDoubleTapListener doubleTapListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        matrixValues = new float[9];
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        // MATRIX is needed for setImageMatrix to set how the drawable is drawn.
        setScaleType(ScaleType.MATRIX);
        setState(State.NONE);
        setOnTouchListener(new TouchListener(this));
    }

    void setState(State state) {
        this.state = state;
    }

    float getImageWidth() {
        return fitWidth * currentZoom;
    }

    float getImageHeight() {
        return fitHeight * currentZoom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Runs on every measure, so any new layout pass resets the zoom to the fitted size.
        fitImageToView();
    }

    /**
     * Scales the image to fit inside the view, centred, and resets the zoom.
     */
    void fitImageToView() {
        Drawable drawable = getDrawable();
        // With no drawable, or one with no intrinsic size, the matrix is left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 1000x500 drawable in a 360x640 view gives min(0.36, 1.28) = 0.36, so a fitted size of
        // 360x180 moved down by (640 - 180) / 2 = 230.
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        fitWidth = scale * drawable.getIntrinsicWidth();
        fitHeight = scale * drawable.getIntrinsicHeight();
        currentZoom = 1;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Multiplies the zoom by deltaScale around the focus point. While stretch is true (a pinch)
     * the zoom may pass the limits by a quarter; ScaleListener animates it back afterwards.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretch) {
        // With stretch on, current zoom 3 and delta 1.5, the zoom would be 4.5, above 3.75, so it
        // becomes 3.75 and delta is set to 1.25.
        float lowest = stretch ? minScale * 0.75f : minScale;
        float highest = stretch ? maxScale * 1.25f : maxScale;
        float previousZoom = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > highest) {
            currentZoom = highest;
            // Recomputing delta keeps the matrix scale in step with the clamped currentZoom.
            deltaScale = highest / previousZoom;
        } else if (currentZoom < lowest) {
            currentZoom = lowest;
            deltaScale = lowest / previousZoom;
        }
        // postScale multiplies the existing scale around the focus point, so the point under the
        // fingers stays in place.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScale();
    }

    /**
     * Keeps the image within the view, then centres it on each axis where it is smaller than the
     * view.
     */
    void fixScale() {
        // fixTrans runs first; the centring below then replaces its result on any axis where the
        // image is smaller than the view.
        fixTrans();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            // For a 360 px view and an image shown at 288 px, x becomes (360 - 288) / 2 = 36.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        // Only the matrix field changes; neither method here passes it to the view with
        // setImageMatrix.
        matrix.setValues(matrixValues);
    }

    /**
     * Moves the image back so no gap opens at an edge where it is larger than the view, and so it
     * does not leave the view where it is smaller.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float fixX = fixTransFor(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = fixTransFor(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private float fixTransFor(float trans, float viewSize, float imageSize) {
        // A 720 px image in a 360 px view may sit from -360 to 0, so -400 gives +40; a 288 px
        // image may sit from 0 to 72, so 80 gives -8.
        float min = Math.min(0, viewSize - imageSize);
        float max = Math.max(0, viewSize - imageSize);
        if (trans < min) {
            return min - trans;
        }
        if (trans > max) {
            return max - trans;
        }
        return 0;
    }

    /**
     * A drag moves the image only along an axis where it is larger than the view.
     */
    float fixDragTrans(float delta, float viewSize, float imageSize) {
        // The image moves only along an axis where it is larger than the view.
        return imageSize <= viewSize ? 0 : delta;
    }

    /**
     * Whether the image can pan further left (direction < 0) or right, so that a pager turns the
     * page only at a zoomed image's edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        // The 0.5 px margin means rounding at an edge does not count as room to scroll: x = -0.3
        // reports no room to the left.
        return direction < 0 ? x < -0.5f : x + getImageWidth() > viewWidth + 0.5f;
    }

    /**
     * The point of the drawable under the view point (x, y).
     */
    PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        Matrix inverse = new Matrix();
        // invert returns false for a matrix with zero scale and then leaves inverse as the
        // identity.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        if (clipToBitmap && drawable != null) {
            // Clamps the point into the drawable's bounds, 0 to its intrinsic width and height.
            point[0] = Math.min(Math.max(point[0], 0), drawable.getIntrinsicWidth());
            point[1] = Math.min(Math.max(point[1], 0), drawable.getIntrinsicHeight());
        }
        return new PointF(point[0], point[1]);
    }

    /**
     * The view point over the drawable point (x, y).
     */
    PointF transformCoordBitmapToTouch(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    void compatPostOnAnimation(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            // 1000 / 60 is 16 in integer division, about one frame.
            postDelayed(runnable, 1000 / 60);
        }
    }
}
