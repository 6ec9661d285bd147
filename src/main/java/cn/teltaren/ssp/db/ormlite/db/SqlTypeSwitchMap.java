package cn.teltaren.ssp.db.ormlite.db;

import com.j256.ormlite.field.SqlType;

/**
 * Maps {@link SqlType} ordinals to switch case indexes.
 */
class SqlTypeSwitchMap {
	static final int[] SQL_TYPE_CASES = new int[SqlType.values().length];

	static {
		try {
			SQL_TYPE_CASES[SqlType.DATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
