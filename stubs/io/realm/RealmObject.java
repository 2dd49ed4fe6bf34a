package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm can't run here): the base class of stored models.
 */
public abstract class RealmObject {
}
