/*
 * Holds one queued table's name together with the add and update versions that are saved when its
 * sync finishes.
 */
package com.ixdanex.sunitadulal.sync;

class TableTrack {
	final SyncService owner;
	public String tableName;
	int addVersion;
	int updateVersion;

	public TableTrack(SyncService owner, String tableName, int addVersion, int updateVersion) {
		this.owner = owner;
		this.tableName = tableName;
		this.addVersion = addVersion;
		this.updateVersion = updateVersion;
	}
}
