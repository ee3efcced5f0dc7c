// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

/** Only here so that {@link RealmMigration} compiles. */
public class DynamicRealm {
}
