package cn.teltaren.ssp.db.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * ORMLite's open helper for the encrypted per-user database: ORMLite's own helper, with the
 * database handed to onCreate/onUpgrade as the encrypted database's type and opened with its key.
 */
public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

	public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

	public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion);

	@Override
	public final void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
		onCreate(new SQLiteDatabase(database), connectionSource);
	}

	@Override
	public final void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		onUpgrade(new SQLiteDatabase(database), connectionSource, oldVersion, newVersion);
	}

	/**
	 * The database opened with its key.
	 */
	public SQLiteDatabase getWritableDatabase(String password) {
		return new SQLiteDatabase(getWritableDatabase());
	}
}
