// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * An open instance over an in-memory store shared by every instance of the same realm file.
 * Writes go straight into the store (there is no rollback) and need an open transaction on this instance.
 */
public class Realm {
    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<RealmObject> store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default configuration set");
        }
        return new Realm(STORES.computeIfAbsent(defaultConfiguration.fileName, name -> new ArrayList<>()));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("No transaction is open");
        }
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        // Any thread may use the store here, whereas real Realm instances throw when used off the
        // thread that opened them.
        synchronized (store) {
            store.add(object);
        }
        // The very instance is stored, so its setters change stored data even outside a
        // transaction, where real Realm throws for managed objects.
        return object;
    }

    public void insert(Collection<? extends RealmObject> objects) {
        checkWrite();
        synchronized (store) {
            // Adds the passed objects themselves and keeps duplicates, whereas real Realm copies
            // them and rejects a duplicate primary key.
            store.addAll(objects);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        remove(clazz, object -> true);
    }

    /** The objects of exactly this class that match, in store order. */
    <E extends RealmObject> List<E> select(Class<E> clazz, Predicate<Object> matcher) {
        checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store) {
                if (object.getClass() == clazz && matcher.test(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    /** Removes the objects of exactly this class that match; returns whether any were removed. */
    boolean remove(Class<? extends RealmObject> clazz, Predicate<Object> matcher) {
        checkWrite();
        synchronized (store) {
            return store.removeIf(object -> object.getClass() == clazz && matcher.test(object));
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance is closed");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Writes need an open transaction");
        }
    }
}
