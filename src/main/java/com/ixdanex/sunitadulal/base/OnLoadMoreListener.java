/*
 * One-method callback interface; each implementer decides what onLoadMore does.
 */
package com.ixdanex.sunitadulal.base;

public interface OnLoadMoreListener {
    void onLoadMore();
}
