package cn.teltaren.ssp.db.ormlite.android.apptools;

import android.content.Context;

/**
 * Keeps the one open helper of the per-user database; setHelperNull lets the next getHelper open
 * the database of another user.
 */
public class OpenHelperManager {
	private static OrmLiteSqliteOpenHelper helper;

	@SuppressWarnings("unchecked")
	public static synchronized <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context, Class<T> openHelperClass) {
		if (helper == null) {
			try {
				helper = openHelperClass.getConstructor(Context.class).newInstance(context.getApplicationContext());
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + openHelperClass.getName(), e);
			}
		}
		return (T) helper;
	}

	public static synchronized void setHelperNull() {
		helper = null;
	}
}
