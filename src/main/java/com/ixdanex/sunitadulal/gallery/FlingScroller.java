/*
 * Puts either android.widget.Scroller or OverScroller behind one set of fling methods, chosen once
 * in the constructor by the platform SDK level. Only one of the two fields is created, and
 * useLegacy records which one, so every method routes to that instance. FlingRunnable calls fling
 * once and then polls computeScrollOffset, getCurrX, getCurrY and isFinished each frame.
 */
package com.ixdanex.sunitadulal.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

// Uses Scroller below API 9 and OverScroller otherwise
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class FlingScroller {
    final TouchImageView view;
    OverScroller overScroller;
    Scroller scroller;
    boolean useLegacy;

    public FlingScroller(TouchImageView touchImageView, Context context) {
        this.view = touchImageView;
        // OverScroller is not available below Gingerbread, so the older Scroller is used there.
        // The early return leaves overScroller null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            this.useLegacy = true;
            this.scroller = new Scroller(context);
            return;
        }
        this.useLegacy = false;
        this.overScroller = new OverScroller(context);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (this.useLegacy) {
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        } else {
            this.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    /**
     * Maps to forceFinished on whichever class is in use. Passing true stops the fling where it
     * is.
     */
    public void forceFinish(boolean finished) {
        if (this.useLegacy) {
            this.scroller.forceFinished(finished);
        } else {
            this.overScroller.forceFinished(finished);
        }
    }

    public int getCurrX() {
        return this.useLegacy ? this.scroller.getCurrX() : this.overScroller.getCurrX();
    }

    public int getCurrY() {
        return this.useLegacy ? this.scroller.getCurrY() : this.overScroller.getCurrY();
    }

    public boolean isFinished() {
        return this.useLegacy ? this.scroller.isFinished() : this.overScroller.isFinished();
    }

    /**
     * Advances the scroller to the current time and returns true while the fling is still moving.
     */
    public boolean computeScrollOffset() {
        if (this.useLegacy) {
            return this.scroller.computeScrollOffset();
        }
        this.overScroller.computeScrollOffset();
        return this.overScroller.computeScrollOffset();
    }
}
