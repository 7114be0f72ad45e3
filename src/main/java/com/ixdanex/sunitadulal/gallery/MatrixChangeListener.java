/*
 * Callback that the touch, scale, fling and zoom code calls after changing the image matrix.
 */
package com.ixdanex.sunitadulal.gallery;

public interface MatrixChangeListener {
    void onMatrixChanged();
}
