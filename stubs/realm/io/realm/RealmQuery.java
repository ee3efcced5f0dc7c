// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A query over one model class. Each group (the whole query, or beginGroup() to endGroup()) is an OR of AND-terms:
 * conditions join the current term and or() starts a new one, so AND binds tighter than OR.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        beginGroup();
    }

    public RealmQuery<E> equalTo(String field, String value) {
        // A null value never matches here, whereas real Realm's equalTo with null matches fields
        // that are null.
        return add(field, fieldValue -> fieldValue != null && fieldValue.equals(value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, fieldValue -> fieldValue != null && fieldValue.equals(value));
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            // Lowercases any Unicode text here, whereas real Realm's Case.INSENSITIVE only folds
            // Latin-1 characters.
            String lower = value.toLowerCase(Locale.ROOT);
            return add(field, fieldValue -> fieldValue instanceof String
                    && ((String) fieldValue).toLowerCase(Locale.ROOT).contains(lower));
        }
        return add(field, fieldValue -> fieldValue instanceof String && ((String) fieldValue).contains(value));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        return addCondition(matcher(groups.pop()));
    }

    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without endGroup()");
        }
        return new RealmResults<>(realm, clazz, matcher(groups.peek()));
    }

    public E findFirst() {
        Iterator<E> found = findAll().iterator();
        return found.hasNext() ? found.next() : null;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        return addCondition(object -> {
            try {
                return test.test(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private RealmQuery<E> addCondition(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private Field field(String name) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // keep looking in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getName());
    }

    /** Matches when all conditions of any term match; copies the terms so later changes to the query don't leak in. */
    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        List<List<Predicate<Object>>> terms = new ArrayList<>();
        for (List<Predicate<Object>> term : group) {
            terms.add(new ArrayList<>(term));
        }
        return object -> terms.stream().anyMatch(term -> term.stream().allMatch(condition -> condition.test(object)));
    }
}
