// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Predicate;

/** Live results: size() and get() re-run the query on the store; an iterator walks a snapshot taken when it is made. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> matcher;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> matcher) {
        this.realm = realm;
        this.clazz = clazz;
        this.matcher = matcher;
    }

    @Override
    public int size() {
        return realm.select(clazz, matcher).size();
    }

    @Override
    public E get(int index) {
        return realm.select(clazz, matcher).get(index);
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(realm.select(clazz, matcher)).iterator();
    }

    public boolean deleteAllFromRealm() {
        return realm.remove(clazz, matcher);
    }
}
