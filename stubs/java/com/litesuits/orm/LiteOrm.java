// Stand-in for the LiteOrm library: objects kept in Android's SQLite, one table per class (its
// simple name, made on first use), one TEXT column per field (the field's name), INSERT OR REPLACE
// on the @PrimaryKey column; fields of other than String, number or boolean types are not kept.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final List<Class<?>> STORED_TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database file dbName in the app's database folder. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized long save(Object entity) {
        Class<?> type = entity.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(type)) {
                Object value = field.get(entity);
                if (value == null) values.putNull(field.getName());
                else values.put(field.getName(), String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        ArrayList<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(builder.buildSql(table(type)), builder.getWhereArgs())) {
            List<Field> fields = fields(type);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) field.set(item, fromText(field.getType(), cursor.getString(column)));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public synchronized int delete(WhereBuilder where) {
        return db.delete(table(where.getTableClass()), where.getWhere(), where.getWhereArgs());
    }

    private String table(Class<?> type) {
        String name = type.getSimpleName();
        if (tables.add(type)) {
            // The table is only created if missing and is never altered, so a field added to a
            // class gets no column in an existing database and saving that class throws, whereas
            // LiteOrm adds missing columns.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                // Every column is TEXT here, so number fields compare and sort as text in where
                // and order-by clauses ("10" comes before "9"), unlike LiteOrm, which gives them
                // numeric column types.
                sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" TEXT");
                if (field.isAnnotationPresent(PrimaryKey.class)) sql.append(" PRIMARY KEY");
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !STORED_TYPES.contains(field.getType())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object fromText(Class<?> type, String text) {
        if (type == String.class) return text;
        if (type == int.class || type == Integer.class) return Integer.valueOf(text);
        if (type == long.class || type == Long.class) return Long.valueOf(text);
        if (type == double.class || type == Double.class) return Double.valueOf(text);
        if (type == float.class || type == Float.class) return Float.valueOf(text);
        return Boolean.valueOf(text);
    }
}
