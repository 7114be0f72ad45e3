package com.ixdanex.sunitadulal.sync;

/**
 * Passes one response to storeRows on the thread that runs it.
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
