package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (its native library is built for devices): objects kept in memory per model
 * class and written as JSON to the configuration's file in the app's files folder at the end of
 * every transaction, so they outlive the process.
 */
public final class Realm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    /**
     * A transaction: the changes it makes are saved when it returns.
     */
    public interface Transaction {
        void execute(Realm realm);

        /**
         * Runs on the caller's looper once an asynchronous transaction has been saved.
         */
        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        load();
    }

    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
        defaultInstance = null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    /**
     * This stub shares one instance across all threads until init or setDefaultConfiguration
     * clears it, unlike Realm, whose instances are confined to the thread that opened them.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new Realm(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * If the transaction throws, its changes stay in memory unsaved in this stub; Realm instead
     * cancels the transaction and rolls them back.
     */
    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        save();
    }

    /**
     * Runs the transaction on a worker thread, then the callback on this thread's looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        final Handler handler = new Handler(Looper.myLooper());
        new Thread(() -> {
            executeTransaction(transaction);
            handler.post(onSuccess::onSuccess);
        }).start();
    }

    /**
     * Stores an object that is not stored yet; a stored one stays as it is.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        List<RealmObject> table = table(object.getClass());
        for (RealmObject stored : table) {
            if (stored == object) {
                return object;
            }
        }
        table.add(object);
        return object;
    }

    /**
     * Detached copies of the objects, which later changes to the stored ones leave alone.
     */
    public <E extends RealmObject> List<E> copyFromRealm(RealmResults<E> results) {
        List<E> copies = new ArrayList<>();
        for (E object : results) {
            copies.add(copy(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return (List<E>) table;
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name '" + name + "' for " + clazz.getSimpleName(), e);
        }
    }

    static Object value(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load() {
        File file = configuration.file;
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> clazz = Class.forName(name);
                JSONArray rows = data.getJSONArray(name);
                List<RealmObject> table = table(clazz);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    RealmObject object = (RealmObject) clazz.getDeclaredConstructor().newInstance();
                    for (Field field : fields(clazz)) {
                        field.set(object, row.isNull(field.getName()) ? null : row.get(field.getName()));
                    }
                    table.add(object);
                }
            }
        } catch (Exception e) {
            // This stub deletes the file on any read or parse failure when deleteIfMigrationNeeded
            // is set, where Realm deletes only when a schema migration is needed.
            if (!configuration.deleteIfMigrationNeeded) {
                throw new IllegalStateException("The data in " + file + " can't be read", e);
            }
            tables.clear();
            file.delete();
        }
    }

    private void save() {
        try {
            JSONObject data = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        row.put(field.getName(), field.get(object));
                    }
                    rows.put(row);
                }
                data.put(table.getKey().getName(), rows);
            }
            File file = configuration.file;
            File temporary = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(temporary)) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!temporary.renameTo(file)) {
                throw new IOException("Can't replace " + file);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't save to " + configuration.file, e);
        }
    }
}
