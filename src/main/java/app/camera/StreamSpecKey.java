/*
 * Builds a map key from the ids of an ordered set of stream sources, so two keys match only when
 * they list the same ids in the same order.
 */
package app.camera;

import app.dispatch2.StreamSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class StreamSpecKey {
    public final ArrayList mStreamIds = new ArrayList();

    public StreamSpecKey(LinkedHashSet<StreamSource> linkedHashSet) {
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            // Ids are added in the LinkedHashSet's insertion order, so the same sources added in
            // another order give an unequal key.
            this.mStreamIds.add(((StreamSource) it.next()).getInfo().getId());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StreamSpecKey) {
            return this.mStreamIds.equals(((StreamSpecKey) obj).mStreamIds);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.mStreamIds.hashCode() * 53;
    }
}
