package com.ixdanex.sunitadulal.sync;

/**
 * Passes one response to storeRows; run is called directly on the caller's thread, not posted to a
 * handler.
 */
class ResultDelivery implements Runnable {
	final SyncService owner;
	final String table;
	final String json;

	ResultDelivery(SyncService owner, String table, String json) {
		this.owner = owner;
		this.table = table;
		this.json = json;
	}

	@Override
	public void run() {
		owner.storeRows(this.table, this.json);
	}
}
