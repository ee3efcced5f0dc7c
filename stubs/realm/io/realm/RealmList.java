// Stand-in for Realm Java (in-memory): the real library needs its Gradle transformer and Android native libraries, so it cannot run under Maven and Robolectric.
package io.realm;

import java.util.ArrayList;

/** A plain list, for model fields that hold other objects. */
public class RealmList<E> extends ArrayList<E> {
}
