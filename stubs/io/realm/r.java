package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Realm's RealmResults: the objects a query found, in order.
 */
public class r<E> extends ArrayList<E> {
    r(Collection<E> found) {
        super(found);
    }

    public E a(int index) {
        return get(index);
    }
}
