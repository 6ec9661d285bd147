package cn.teltaren.ssp.xxtUitl.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Reads the rows of an old table into new objects of the table's class, so that they can be
 * written again after the table is made anew.
 */
public class CursorToObject {

	/**
	 * Adds one object of obj's class per row of the cursor to list, filling each field from the
	 * column of the same name (or the column name its @DatabaseField gives).
	 */
	@SuppressWarnings("rawtypes")
	public static void readRows(Context context, ArrayList<Object> list, Dao dao, Cursor cursor, Object obj) {
		Class<?> clazz = obj.getClass();
		while (cursor.moveToNext()) {
			try {
				Object row = clazz.newInstance();
				for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						DatabaseField column = field.getAnnotation(DatabaseField.class);
						String name = column != null && column.columnName().length() > 0 ? column.columnName() : field.getName();
						int index = cursor.getColumnIndex(name);
						if (index < 0 || cursor.isNull(index)) {
							continue;
						}
						field.setAccessible(true);
						setField(row, field, cursor, index);
					}
				}
				list.add(row);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void setField(Object row, Field field, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(row, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(row, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(row, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(row, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(row, cursor.getFloat(index));
		} else if (type == String.class) {
			field.set(row, cursor.getString(index));
		}
	}
}
