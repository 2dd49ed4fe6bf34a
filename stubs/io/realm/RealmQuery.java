package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's RealmQuery: equality conditions on the model's fields, then the matches,
 * all of them, sorted or the first.
 */
public final class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equalTo(field, (Object) value);
    }

    private RealmQuery<E> equalTo(String field, Object value) {
        Realm.field(clazz, field);
        conditions.add(new Object[]{field, value});
        return this;
    }

    /**
     * The matches are copied once, unlike Realm, whose results stay live and follow later changes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (E object : realm.<E>table(clazz)) {
                boolean matches = true;
                for (Object[] condition : conditions) {
                    matches &= Objects.equals(Realm.value(object, (String) condition[0]), condition[1]);
                }
                if (matches) {
                    found.add(object);
                }
            }
        }
        return new RealmResults<>(found);
    }

    /**
     * All matches in ascending order of the field.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(final String field) {
        Realm.field(clazz, field);
        RealmResults<E> found = findAll();
        // A null field value throws here, unlike Realm, which sorts nulls.
        Collections.sort(found, (left, right) -> ((Comparable<Object>) Realm.value(left, field)).compareTo(Realm.value(right, field)));
        return found;
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
