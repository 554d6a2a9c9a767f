// Stand-in for xUtils 2's DbUtils: stores annotated beans in an SQLite table made from their fields.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A bean's table is named by @Table (else the class name) and has one column per instance field of
 * type String, int or long that is not @Transient, named by @Column (else the field name). The
 * field "id" (or "_id") is the primary key; an int or long id without @NoAutoIncrement is given by
 * SQLite on insert. Tables are created on first save or delete (findAll gives null until then, as
 * in xUtils). Errors are thrown as runtime exceptions.
 */
public class DbUtils {

	private final SQLiteOpenHelper helper;
	private final Set<String> createdTables = new HashSet<String>();
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(Context context) {
		helper = new SQLiteOpenHelper(context, "xutils.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context);
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public <T> List<T> findAll(Class<T> type) {
		try (Cursor t = helper.getReadableDatabase().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(type) })) {
			if (!t.moveToFirst()) return null;
		}
		SQLiteDatabase db = open(type);
		List<T> list = new ArrayList<T>();
		debug("SELECT * FROM " + tableName(type));
		try (Cursor c = db.query(quote(tableName(type)), null, null, null, null, null, null)) {
			while (c.moveToNext()) {
				T bean = type.getDeclaredConstructor().newInstance();
				for (Field f : columns(type)) {
					int i = c.getColumnIndex(columnName(f));
					if (i < 0 || c.isNull(i)) continue;
					Class<?> t = f.getType();
					f.set(bean, t == String.class ? c.getString(i) : isInt(t) ? (Object) c.getInt(i) : c.getLong(i));
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	public void saveAll(List<?> entities) {
		eachInTransaction(entities, (db, bean) -> {
			Class<?> type = bean.getClass();
			Field id = idField(type);
			ContentValues values = new ContentValues();
			for (Field f : columns(type)) {
				if (f.equals(id) && isAutoIncrement(f)) continue;
				Object v = f.get(bean);
				values.put(quote(columnName(f)), v == null ? null : v.toString());
			}
			debug("INSERT INTO " + tableName(type) + " " + values.keySet());
			long rowId = db.insertOrThrow(quote(tableName(type)), null, values);
			if (id != null && isAutoIncrement(id)) {
				id.set(bean, isInt(id.getType()) ? (Object) (int) rowId : rowId);
			}
		});
	}

	public void deleteAll(List<?> entities) {
		eachInTransaction(entities, (db, bean) -> {
			Class<?> type = bean.getClass();
			Field id = idField(type);
			String where = quote(columnName(id)) + "=?";
			debug("DELETE FROM " + tableName(type) + " WHERE " + where);
			db.delete(quote(tableName(type)), where, new String[] { String.valueOf(id.get(bean)) });
		});
	}

	private interface BeanAction {
		void run(SQLiteDatabase db, Object bean) throws IllegalAccessException;
	}

	// Opens the first bean's table and runs action on each bean, in one transaction when allowed.
	private void eachInTransaction(List<?> entities, BeanAction action) {
		if (entities == null || entities.isEmpty()) return;
		SQLiteDatabase db = open(entities.get(0).getClass());
		boolean done = false;
		if (allowTransaction) db.beginTransaction();
		try {
			for (Object bean : entities) action.run(db, bean);
			done = true;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			if (allowTransaction) {
				if (done) db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	private void debug(String sql) {
		if (debug) LogUtils.d(sql);
	}

	// Opens the database and creates the type's table if this DbUtils has not done so yet.
	private SQLiteDatabase open(Class<?> type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = tableName(type);
		if (createdTables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table) + " (");
			Field id = idField(type);
			for (Field f : columns(type)) {
				if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
				sql.append(quote(columnName(f))).append(f.getType() == String.class ? " TEXT" : " INTEGER");
				if (f.equals(id)) sql.append(isAutoIncrement(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			debug(sql.append(")").toString());
			db.execSQL(sql.toString());
		}
		return db;
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)
					|| !(t == String.class || isInt(t) || t == long.class || t == Long.class)) continue;
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	private static String columnName(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column != null ? column.column() : f.getName();
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.getName().equals("id") || f.getName().equals("_id")) return f;
		}
		return null;
	}

	private static boolean isAutoIncrement(Field id) {
		return id.getType() != String.class && !id.isAnnotationPresent(NoAutoIncrement.class);
	}

	private static boolean isInt(Class<?> t) {
		return t == int.class || t == Integer.class;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
