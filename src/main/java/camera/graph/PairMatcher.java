/*
 * Single-method interface that decides whether two AddressLookup values match; it can be
 * implemented as a lambda.
 */
package camera.graph;

import types.AddressLookup;

public interface PairMatcher {
    boolean matches(AddressLookup first, AddressLookup second);
}
