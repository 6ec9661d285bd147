/*
 * Stand-in for SQLCipher's encrypted SQLiteDatabase (net.sqlcipher), which no registry serves for
 * this build: it hands the calls the app makes to Android's own SQLite, without encryption.
 */
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteDatabase {
	private final android.database.sqlite.SQLiteDatabase db;

	public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public void close() {
		db.close();
	}
}
