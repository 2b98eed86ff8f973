/*
 * Holds a volatile static INSTANCE slot and a HashSet of libraries. Each constructor call,
 * whatever kind it receives, starts with a fresh, empty set.
 */
package app.version;

import java.util.HashSet;

public final class SingletonHolder {
    public static volatile SingletonHolder INSTANCE;
    public final HashSet libraries;

    public SingletonHolder(int kind) {
        switch (kind) {
            case 1:
                {
                    HashSet set = new HashSet<>();
                    libraries = set;
                    return;
                }
            default:
                libraries = new HashSet<>();
                return;
        }
    }
}
