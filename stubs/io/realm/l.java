package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's RealmConfiguration: where the data is kept and what to do when it can't be
 * read.
 */
public final class l {
    final File file;
    final boolean deleteIfMigrationNeeded;

    l(File file, boolean deleteIfMigrationNeeded) {
        this.file = file;
        this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
    }

    /**
     * The configuration's builder; h.a(Context) must have run first.
     */
    public static final class a {
        public String a_4;
        public boolean b_3;
        private final File directory = h.context.getFilesDir();

        public l a() {
            return new l(new File(directory, "default.realm"), b_3);
        }
    }
}
