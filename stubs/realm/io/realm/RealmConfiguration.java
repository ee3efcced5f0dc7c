// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

/** Configuration built by {@link Builder}; every configuration uses the file "default.realm", so all of them share one store. */
public class RealmConfiguration {
    /**
     * Fixed in this stub; the real Builder also offers name(...) to choose another file.
     */
    final String fileName = "default.realm";
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration realmMigration) {
            migration = realmMigration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
