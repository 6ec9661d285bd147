/*
 * Stand-in for a class of the China Mobile user-behaviour SDK (com.chinamobile.andedu) that the
 * tree lacks and no registry serves: the records that could not be sent, kept encoded
 * (RecordEncoder) in a database of their own until the next record goes out with them.
 */
package com.chinamobile.andedu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class EDUPExpressDB extends SQLiteOpenHelper {

	EDUPExpressDB(Context context) {
		super(context, "edup_express.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The kept records, decoded; one that cannot be decoded is left out. */
	synchronized ArrayList<String> getAllRecords() {
		ArrayList<String> records = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("records", new String[] { "record" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					records.add(RecordEncoder.decode(cursor.getString(0)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	synchronized void clearRecords() {
		getWritableDatabase().delete("records", null, null);
	}

	/** Keeps records already encoded by RecordEncoder. */
	synchronized void saveRecords(ArrayList<String> records) {
		SQLiteDatabase db = getWritableDatabase();
		for (String record : records) {
			ContentValues values = new ContentValues();
			values.put("record", record);
			db.insert("records", null, values);
		}
	}
}
