/*
 * Produces a version description string. The constructor formats a fixed set of library markers
 * once. getDescription appends the registry's current libraries at each call, so libraries
 * registered later appear without rebuilding the instance.
 */
package app.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class ComponentInstance {
    public final String description;
    public final SingletonHolder registry;

    public ComponentInstance(Set<ComponentMarker> set, SingletonHolder singleton) {
        this.description = formatVersions(set);
        this.registry = singleton;
    }

    /**
     * Joins entries as name/version with single spaces and no trailing space. For example, {a/1,
     * b/2} gives "a/1 b/2" and an empty set gives "". Order follows the set's iterator.
     */
    public static String formatVersions(Set<ComponentMarker> libraryVersions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            ComponentMarker next = (ComponentMarker) iterator.next();
            builder.append(next.libraryName);
            builder.append('/');
            builder.append(next.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String getDescription() {
        SingletonHolder registry = this.registry;
        Set libraries;
        synchronized (registry.libraries) {
            libraries = Collections.unmodifiableSet(registry.libraries);
        }
        // With no registered libraries, the precomputed description is returned as is, with no
        // trailing space.
        if (libraries.isEmpty()) {
            return this.description;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.description);
        stringBuilder.append(' ');
        synchronized (registry.libraries) {
            stringBuilder.append(formatVersions(Collections.unmodifiableSet(registry.libraries)));
        }
        return stringBuilder.toString();
    }
}
