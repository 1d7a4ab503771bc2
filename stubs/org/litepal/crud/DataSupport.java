/*
 * Stand-in for LitePal's DataSupport (LitePal is served by no registry here): a small working store
 * over android.database.sqlite with only the members this app calls. A model's table is named after
 * its class and holds a column for each of its int, long and String fields; "id" is the key, filled
 * in on save and on load. A List<X> field links each saved X through the column "<model>_id" of X's
 * table. Conditions are the callers' SQL, and values go in as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Saves this model; false if that failed. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Inserts this model, or updates its row once it has an id, then links the saved models of its lists. */
    public void saveThrows() {
        Class<?> type = getClass();
        SQLiteDatabase db = table(type);
        ContentValues values = new ContentValues();
        for (Field field : fields(type)) {
            if (isColumn(field)) {
                Object value = read(field, this);
                values.put(column(field), value == null ? null : value.toString());
            }
        }
        Field idField = idField(type);
        long id = ((Number) read(idField, this)).longValue();
        if (id <= 0) {
            id = db.insertOrThrow(type.getSimpleName(), null, values);
            write(idField, this, id);
        } else {
            db.update(type.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
        }
        for (Field field : fields(type)) {
            Class<?> linked = linkedType(field);
            if (linked == null || read(field, this) == null) {
                continue;
            }
            ContentValues link = new ContentValues();
            link.put(linkColumn(type), id);
            for (Object item : (List<?>) read(field, this)) {
                long itemId = ((Number) read(idField(linked), item)).longValue();
                if (itemId > 0) {
                    db.update(linked.getSimpleName(), link, "id=?", new String[]{String.valueOf(itemId)});
                }
            }
        }
    }

    /** Starts a query: the first string is the condition, the rest are its values. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** The model with this id, or null. */
    public static <T> T find(Class<T> type, long id) {
        List<T> found = where("id=?", String.valueOf(id)).find(type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Writes the values into the row with this id; returns the number of rows changed. */
    public static int update(Class<?> type, ContentValues values, long id) {
        return table(type).update(type.getSimpleName(), values, "id=?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows that match the condition; returns how many. */
    public static int deleteAll(Class<?> type, String... conditions) {
        return table(type).delete(type.getSimpleName(), condition(conditions), values(conditions));
    }

    public static final class Query {
        private final String[] conditions;
        private String order;

        private Query(String[] conditions) {
            this.conditions = conditions;
        }

        public Query order(String order) {
            this.order = order;
            return this;
        }

        public <T> List<T> find(Class<T> type) {
            List<T> found = new ArrayList<>();
            try (Cursor cursor = table(type).query(type.getSimpleName(), null, condition(conditions),
                    values(conditions), null, null, order)) {
                while (cursor.moveToNext()) {
                    T item = type.newInstance();
                    for (Field field : fields(type)) {
                        int index = cursor.getColumnIndex(column(field));
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        write(field, item, isText(field) ? cursor.getString(index) : (Object) cursor.getLong(index));
                    }
                    found.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return found;
        }
    }

    private static String condition(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] values(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The database of the running app, with the table of this model (and of the models it links) made. */
    private static SQLiteDatabase table(Class<?> type) {
        Context context = LitePalApplication.getContext();
        if (database == null || databaseContext != context) {
            if (database != null) {
                database.close();
            }
            // The file name is fixed in this stub; LitePal reads the database name and version
            // from litepal.xml.
            database = context.openOrCreateDatabase("tasklist.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            tables.clear();
        }
        if (tables.add(type)) {
            // This stub makes each table on first use with CREATE TABLE IF NOT EXISTS and never
            // changes it afterwards, apart from adding link columns. LitePal builds its tables
            // from the mapping in litepal.xml and upgrades them when that version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type)) {
                if (isColumn(field)) {
                    sql.append(", ").append(column(field)).append(isText(field) ? " TEXT" : " INTEGER");
                }
            }
            database.execSQL(sql.append(")").toString());
            for (Field field : fields(type)) {
                Class<?> linked = linkedType(field);
                if (linked != null) {
                    addColumn(table(linked), linked.getSimpleName(), linkColumn(type));
                }
            }
        }
        return database;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            if (cursor.getColumnIndex(column) >= 0) {
                return;
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " INTEGER");
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalStateException(type.getName() + " has no id field");
    }

    private static String column(Field field) {
        return field.getName().toLowerCase();
    }

    /** Every field but id and the lists is a column. */
    private static boolean isColumn(Field field) {
        return !field.getName().equals("id") && !List.class.isAssignableFrom(field.getType());
    }

    /** The column of a linked model's table that holds the id of the model whose list holds it. */
    private static String linkColumn(Class<?> owner) {
        return owner.getSimpleName().toLowerCase() + "_id";
    }

    /**
     * In this stub, only String fields go back as text and every other field is read as a long,
     * narrowed to int where needed. LitePal also maps boolean, float, double, char and Date
     * fields.
     */
    private static boolean isText(Field field) {
        return field.getType() == String.class;
    }

    /** The model class X of a List<X> field, or null. */
    private static Class<?> linkedType(Field field) {
        if (!List.class.isAssignableFrom(field.getType()) || !(field.getGenericType() instanceof ParameterizedType)) {
            return null;
        }
        Object item = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        return item instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) item) ? (Class<?>) item : null;
    }

    private static Object read(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field from a String or a long, narrowed to the field's own type. */
    private static void write(Field field, Object model, Object value) {
        try {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(model, ((Number) value).intValue());
            } else {
                field.set(model, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
