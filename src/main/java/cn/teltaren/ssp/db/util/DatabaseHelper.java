/*
 * Creates, wipes and upgrades a per-user SQLCipher database whose tables come from the entity
 * class list in the application config. getHelper must run first: it sets userid, which the
 * constructor builds into the database name, loads the config, runs init and only then asks
 * OpenHelperManager for the helper. init and onUpgrade share static preferences, list and config
 * with onCreate. onCreate stores the created class names under "databean", which onUpgrade later
 * reads to find the old tables. When deletedata is 0, onUpgrade copies old rows into memory,
 * rebuilds the tables and reinserts the rows.
 */
package cn.teltaren.ssp.db.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.db.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.db.CursorToObject;
import cn.teltaren.xxt.application.QtsppApplication;
import cn.teltaren.xxt.config.ConfigRead;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;
	private static String DATABASE_NAME = "qtspp_dtat";
	public static int DATABASE_VERSION = 1; 
	private static DatabaseHelper dataHelper = null;
	private static List<Class<?>> list = null;
	private static SQLiteDatabase mDatabase;
	private static Context mContext;
	private static ConnectionSource mConnectionSource;
	private static ConfigRead config;
	public static String userid = "";
	private HashMap<Object, List<Object>> olddata = new HashMap<Object, List<Object>>();
	private static HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	public DatabaseHelper(Context context) {
		// The name is built from the literal prefix, not DATABASE_NAME, so role 2 and uid 15 give
		// "qtspp_dtat2_15".
		super(context, "qtspp_dtat" + userid, null, DATABASE_VERSION);
		this.mContext = context;
	}

	/**
	 * init runs before OpenHelperManager.getHelper, so any wipe of the database files happens
	 * before the helper can open one.
	 */
	public static DatabaseHelper getHelper(Context context, int role, int uid) {
		mContext = context;
		userid = role + "_" + uid;
		config = QtsppApplication.getConfig();
		init();
		dataHelper = OpenHelperManager.getHelper(mContext,
				DatabaseHelper.class);
		return dataHelper;
	}

	/**
	 * Does nothing until getHelper has set dataHelper; it closes the open database with the
	 * SQLCipher password and clears OrmLite's DAO cache, leaving dataHelper null.
	 */
	public static void exitDb(int role, int uid) {
		if (dataHelper != null) {
			userid = role + "_" + uid;
			OpenHelperManager.setHelperNull();
			dataHelper.getWritableDatabase(Contacts_Utils.SQLPWD).close();
			dataHelper = OpenHelperManager.getHelper(mContext,
					DatabaseHelper.class);
			DaoManager.clearCache();
			dataHelper = null;

		}
	}

	public static String getSuffix() {

		String suffix = "";
		return suffix;
	}

	public static boolean isSdCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null when external storage is not mounted, so callers must check before building
	 * paths.
	 */
	public static String getSdCardPath() {
		String path = null;
		File sdDir = null;
		if (isSdCardAvailable()) {
			sdDir = getExternalStorageDirectory();
			path = sdDir.toString();
		}
		return path;
	}

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Needs mContext and config set, as getHelper does; a config version of 0 keeps the current
	 * DATABASE_VERSION.
	 */
	private static void init() {

		if (!("".equals(Contacts_Utils.DBName))) {
			DATABASE_NAME = Contacts_Utils.DBName;
		}
		if (config.getDatabaseVersion() != 0) {
			DATABASE_VERSION = config.getDatabaseVersion();
		}

		if (config.getDatabaseClass() != null) {
			list = config.getDatabaseClass();
		} else {
			list = new ArrayList<>();
		}
		mSharedPreferences = mContext.getSharedPreferences("databean.xml", 0);
		// Files are wiped on the first run, when "isfirstenter" is still "0", or when the stored
		// version is lower; both cases require deletedata == 1.
		if (mSharedPreferences.getString("isfirstenter", "0").equals("0")
				&& config.getDeletedata() == 1) {
			File file = new File("/data/data/" + config.getPkName()
					+ "/databases");
			if (file.exists()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			editor = mSharedPreferences.edit();
			editor.putString("isfirstenter", "1");
			editor.putString("dataversion", String.valueOf(DATABASE_VERSION));
			editor.commit();
		} else if ((Integer.parseInt(mSharedPreferences.getString(
				"dataversion", "1")) < DATABASE_VERSION)
				&& config.getDeletedata() == 1) {
			File file = new File("/data/data/" + config.getPkName()
					+ "/databases");
			if (file.exists()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			editor = mSharedPreferences.edit();
			editor.putString("isfirstenter", "1");
			editor.putString("dataversion", String.valueOf(DATABASE_VERSION));
			editor.commit();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			mDatabase = database;
			mConnectionSource = connectionSource;
			for (Class entity : list) {
				TableUtils.createTable(connectionSource, entity);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Records the class names so a later onUpgrade knows which old tables to read and drop.
		setmSharedPreferencesData(tableNames());
	}

	/** The class names of the tables, each followed by a comma, as "databean" keeps them. */
	private String tableNames() {
		String str = "";
		for (Class entity : list) {
			str += entity.getName().toString() + ",";
		}
		return str;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// deletedata == 1 drops every listed table and creates it again with no copy of old rows;
		// errors are only printed.
		if (config.getDeletedata() == 1) {

			try {
				mDatabase = database;
				mConnectionSource = connectionSource;
				for (Class entity : list) {
					TableUtils.dropTable(connectionSource, entity, true);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				mDatabase = database;
				mConnectionSource = connectionSource;
				for (Class entity : list) {
					TableUtils.createTable(connectionSource, entity);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		String str = mSharedPreferences.getString("databean", "");// 取出数据库中所有的表

		if (config.getDeletedata() == 0) {
			try {
				// Each stored class name maps to a table named after its simple class name, so
				// "a.b.User" is read from "User".
				for (String oldclassname : str.split(",")) {
					ArrayList<Object> listdata = new ArrayList<Object>();
					try {
						Cursor c = database.rawQuery(
								"select * from "
										+ oldclassname.substring(
												oldclassname.lastIndexOf(".") + 1), null);

						if (c != null) {
							try {
								// getClassDao returns null for a class no longer in list, so
								// readRows gets no DAO for tables that were removed.
								CursorToObject.readRows(
										mContext,
										listdata,
										getClassDao(Class
												.forName(oldclassname)),
										c,
										Class.forName(oldclassname)
												.newInstance());
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} finally {
								c.close();
							}
							// Rows are keyed by Class so the reinsert loop below can match them
							// against the new entity list.
							olddata.put(Class.forName(oldclassname), listdata);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

			try {
				mDatabase = database;
				mConnectionSource = connectionSource;

				// Tables are dropped by their old class names, so tables of classes removed from
				// the config are dropped too; a name that no longer resolves to a class is
				// skipped.
				for (String oldclassname : str.split(",")) {

					try {
						TableUtils.dropTable(connectionSource,
								Class.forName(oldclassname), true);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				mDatabase = database;
				mConnectionSource = connectionSource;
				for (Class entity : list) {
					TableUtils.createTable(connectionSource, entity);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (olddata != null) {
				if (olddata.size() > 0) {
					try {
						mDatabase = database;
						mConnectionSource = connectionSource;
						// Only classes still in list get their old rows back, inserted one by one
						// through their DAO; a failed insert aborts the upgrade with a
						// RuntimeException.
						for (Class entity : list) {

							if (olddata.containsKey(entity)) {
								int a = olddata.get(entity).size();
								for (int i = 0; i < a; i++) {
									getClassDao(entity).create(
											olddata.get(entity).get(i));
								}
							}
						}
					} catch (SQLException e) {
						throw new RuntimeException(e);
					}
				}
			}

			// Stores the new class list so the next upgrade starts from these tables.
			setmSharedPreferencesData(tableNames());
			olddata.clear();
			olddata = null;

		}

		
	}

	private void setmSharedPreferencesData(String string) {
		editor = mSharedPreferences.edit();
		editor.putString("databean", string);
		editor.commit();
	}

	/**
	 * Returns null when the class is not a configured entity; otherwise OrmLite's getDao supplies
	 * the DAO.
	 */
	public <T> Dao<T, Integer> getClassDao(Class class1) throws SQLException {
		if (list != null)
			if ((list.contains(class1))) {
				return getDao(class1);
			}
		return null;
	}
	
	/**
	 * Lets a caller turn a raw query Cursor into a typed list.
	 */
	public interface IResultMapperCallBack<T> {
		List<T> resultMapper(Cursor cursor);
	};

}
