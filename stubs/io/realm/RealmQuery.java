package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's RealmQuery: equality conditions on the model's fields, then the matches,
 * all of them, sorted or the first.
 */
public final class RealmQuery<E extends p> {
    private final h realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(h realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> a(String field, String value) {
        return equalTo(field, value);
    }

    public RealmQuery<E> a(String field, Boolean value) {
        return equalTo(field, value);
    }

    private RealmQuery<E> equalTo(String field, Object value) {
        h.field(clazz, field);
        conditions.add(new Object[]{field, value});
        return this;
    }

    public r<E> a() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (E object : realm.<E>table(clazz)) {
                boolean matches = true;
                for (Object[] condition : conditions) {
                    matches &= Objects.equals(h.value(object, (String) condition[0]), condition[1]);
                }
                if (matches) {
                    found.add(object);
                }
            }
        }
        return new r<>(found);
    }

    /**
     * All matches in ascending order of the field.
     */
    @SuppressWarnings("unchecked")
    public r<E> a(final String field) {
        h.field(clazz, field);
        r<E> found = a();
        Collections.sort(found, (left, right) -> ((Comparable<Object>) h.value(left, field)).compareTo(h.value(right, field)));
        return found;
    }

    public E b() {
        r<E> found = a();
        return found.isEmpty() ? null : found.get(0);
    }
}
