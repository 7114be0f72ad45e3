/*
 * The gesture modes that TouchImageView keeps in its state field through setState.
 */
package com.ixdanex.sunitadulal.gallery;

/**
 * What TouchImageView is doing with the current touches.
 */
enum State {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
