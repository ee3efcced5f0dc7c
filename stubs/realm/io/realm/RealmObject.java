// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

/** Base class of the app's models; instances are stored in the in-memory store by reference. */
public abstract class RealmObject {
}
