// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

/** Case handling of string conditions in {@link RealmQuery}. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
