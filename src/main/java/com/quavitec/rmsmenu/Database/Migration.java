/*
 * Realm calls migrate only when a stored file's schema version is below the configured one, and
 * this body leaves the data as it is.
 */
package com.quavitec.rmsmenu.Database;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema migration handed to the configuration by DatabaseHelper.OpenConnection. The models above
 * are schema version 2; there is no older stored schema to move forward.
 */
public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
