package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's RealmConfiguration: where the data is kept and what to do when it can't be
 * read.
 */
public final class RealmConfiguration {
    final File file;
    final boolean deleteIfMigrationNeeded;

    RealmConfiguration(File file, boolean deleteIfMigrationNeeded) {
        this.file = file;
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    /**
     * The configuration's builder; Realm.init(Context) must have run first.
     */
    public static final class Builder {
        private boolean deleteRealmIfMigrationNeeded;
        private final File directory = Realm.context.getFilesDir();

        /**
         * Data that can't be read is deleted rather than refused.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm"), deleteRealmIfMigrationNeeded);
        }
    }
}
