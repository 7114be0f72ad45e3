/*
 * Callback that receives a response body along with its request's tag.
 */
package com.ixdanex.sunitadulal.sync;

public interface ResultListener {
	void onResult(String tag, String result);
}
