package com.teldanex.miss8.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.teldanex.miss8.app.MainApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's own database: stores the beans marked with the xUtils annotations (@Table, @Id, @Column, @Unique).
 * A table is created from its bean's annotations on first use; rows are written and read through the annotated
 * fields by reflection, values always go in as SQL parameters. An int/long @Id is an auto-increment key.
 */
public class BeanDatabase extends SQLiteOpenHelper {

	public static final String DB_NAME = "miss8.db";

	private static BeanDatabase instance;

	private final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

	/** The database of the running app, or null when there is no application context yet. */
	public static synchronized BeanDatabase getInstance() {
		MainApplication app = MainApplication.getInstance();
		if (app == null)
			return null;
		// One database a running app (a test host starts a new app for each test).
		if (instance == null || instance.app != app)
			instance = new BeanDatabase(app);
		return instance;
	}

	private final MainApplication app;

	private BeanDatabase(MainApplication app) {
		super(app, DB_NAME, null, 1);
		this.app = app;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are made on first use of each bean class
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Inserts the bean, replacing a row with the same key or unique value. Returns false on failure. */
	public synchronized boolean saveOrReplace(Object bean) {
		try {
			TableInfo t = table(bean.getClass());
			ContentValues values = t.values(bean, null);
			long rowId = getWritableDatabase().insertWithOnConflict(t.name, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (rowId == -1)
				return false;
			if (t.autoId)
				setNumber(t.id, bean, rowId);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Writes only the given columns of the bean's row (found by its key); all columns when none are given. */
	public synchronized boolean update(Object bean, String... columns) {
		try {
			TableInfo t = table(bean.getClass());
			ContentValues values = t.values(bean, columns == null || columns.length == 0 ? null : columns);
			values.remove(t.idColumn);
			Object key = t.id.get(bean);
			return getWritableDatabase().update(t.name, values, t.idColumn + "=?",
					new String[] { String.valueOf(key) }) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Rows of the bean's table matching where (with ? parameters, may be null), ordered, at most limit (0 = all). */
	public synchronized <T> List<T> findAll(Class<T> type, String where, String[] args, String orderBy, int limit) {
		List<T> result = new ArrayList<T>();
		Cursor c = null;
		try {
			TableInfo t = table(type);
			c = getReadableDatabase().query(t.name, null, where, args, null, null, orderBy,
					limit > 0 ? String.valueOf(limit) : null);
			while (c.moveToNext())
				result.add(type.cast(t.read(c)));
		} catch (Exception e) {
			// an unreadable table reads as empty
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/** The row whose key is id, or null. */
	public synchronized <T> T findById(Class<T> type, Object id) {
		if (id == null)
			return null;
		try {
			List<T> rows = findAll(type, table(type).idColumn + "=?", new String[] { String.valueOf(id) }, null, 1);
			return rows.isEmpty() ? null : rows.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/** Deletes the rows matching where (null = all). Returns the number deleted, or -1 on failure. */
	public synchronized int delete(Class<?> type, String where, String[] args) {
		try {
			return getWritableDatabase().delete(table(type).name, where, args);
		} catch (Exception e) {
			return -1;
		}
	}

	private TableInfo table(Class<?> type) {
		TableInfo t = tableInfos.get(type);
		if (t == null) {
			t = new TableInfo(type);
			getWritableDatabase().execSQL(t.createSql());
			tableInfos.put(type, t);
		}
		return t;
	}

	private static void setNumber(Field f, Object bean, long value) throws IllegalAccessException {
		Class<?> ft = f.getType();
		if (ft == int.class || ft == Integer.class)
			f.set(bean, (int) value);
		else if (ft == long.class || ft == Long.class)
			f.set(bean, value);
	}

	/** One bean class mapped to its table. */
	private static class TableInfo {
		final String name;
		final Class<?> type;
		Field id;
		String idColumn;
		boolean autoId;
		final Map<String, Field> columns = new java.util.LinkedHashMap<String, Field>();
		final Set<String> unique = new HashSet<String>();

		TableInfo(Class<?> type) {
			Table table = type.getAnnotation(Table.class);
			if (table == null)
				throw new IllegalArgumentException(type + " has no @Table");
			this.type = type;
			this.name = table.name();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()))
						continue;
					Id idAnn = f.getAnnotation(Id.class);
					Column colAnn = f.getAnnotation(Column.class);
					String col;
					if (idAnn != null)
						col = idAnn.column().length() > 0 ? idAnn.column() : f.getName();
					else if (colAnn != null)
						col = colAnn.column().length() > 0 ? colAnn.column() : f.getName();
					else
						continue;
					if (columns.containsKey(col))
						continue;
					f.setAccessible(true);
					columns.put(col, f);
					if (idAnn != null && id == null) {
						id = f;
						idColumn = col;
						Class<?> ft = f.getType();
						autoId = ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class;
					}
					if (f.getAnnotation(Unique.class) != null)
						unique.add(col);
				}
			}
			if (id == null)
				throw new IllegalArgumentException(type + " has no @Id");
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			boolean first = true;
			for (Map.Entry<String, Field> e : columns.entrySet()) {
				if (!first)
					sb.append(", ");
				first = false;
				sb.append('"').append(e.getKey()).append("\" ");
				if (e.getValue() == id)
					sb.append(autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
				else {
					sb.append(sqlType(e.getValue().getType()));
					if (unique.contains(e.getKey()))
						sb.append(" UNIQUE");
				}
			}
			return sb.append(')').toString();
		}

		/** Values of the bean's columns (only those named in only, when given); an unset auto key is left out. */
		ContentValues values(Object bean, String[] only) throws IllegalAccessException {
			Set<String> wanted = null;
			if (only != null) {
				wanted = new HashSet<String>();
				for (String s : only)
					wanted.add(s);
			}
			ContentValues cv = new ContentValues();
			for (Map.Entry<String, Field> e : columns.entrySet()) {
				String col = e.getKey();
				Field f = e.getValue();
				if (wanted != null && !wanted.contains(col) && !wanted.contains(f.getName()))
					continue;
				Object v = f.get(bean);
				if (f == id && autoId && (v == null || ((Number) v).longValue() == 0))
					continue;
				if (v == null)
					cv.putNull(col);
				else if (v instanceof Boolean)
					cv.put(col, ((Boolean) v) ? 1 : 0);
				else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
					cv.put(col, ((Number) v).longValue());
				else if (v instanceof Float || v instanceof Double)
					cv.put(col, ((Number) v).doubleValue());
				else
					cv.put(col, String.valueOf(v));
			}
			return cv;
		}

		Object read(Cursor c) throws Exception {
			java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object bean = ctor.newInstance();
			for (Map.Entry<String, Field> e : columns.entrySet()) {
				int i = c.getColumnIndex(e.getKey());
				if (i < 0)
					continue;
				Field f = e.getValue();
				Class<?> ft = f.getType();
				if (c.isNull(i)) {
					if (!ft.isPrimitive())
						f.set(bean, null);
					continue;
				}
				if (ft == String.class)
					f.set(bean, c.getString(i));
				else if (ft == int.class || ft == Integer.class)
					f.set(bean, c.getInt(i));
				else if (ft == long.class || ft == Long.class)
					f.set(bean, c.getLong(i));
				else if (ft == short.class || ft == Short.class)
					f.set(bean, c.getShort(i));
				else if (ft == boolean.class || ft == Boolean.class)
					f.set(bean, c.getInt(i) != 0);
				else if (ft == float.class || ft == Float.class)
					f.set(bean, c.getFloat(i));
				else if (ft == double.class || ft == Double.class)
					f.set(bean, c.getDouble(i));
			}
			return bean;
		}

		private static String sqlType(Class<?> ft) {
			if (ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class || ft == short.class
					|| ft == Short.class || ft == byte.class || ft == Byte.class || ft == boolean.class
					|| ft == Boolean.class)
				return "INTEGER";
			if (ft == float.class || ft == Float.class || ft == double.class || ft == Double.class)
				return "REAL";
			return "TEXT";
		}
	}
}
