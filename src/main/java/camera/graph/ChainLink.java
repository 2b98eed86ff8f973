/*
 * Immutable link that holds a KotlinType in next and the preceding link in parent.
 */
package camera.graph;

import types.KotlinType;

public final class ChainLink {
    public final KotlinType next;

    public final ChainLink parent;

    public ChainLink(KotlinType kotlinType, ChainLink chainLink) {
        this.next = kotlinType;
        this.parent = chainLink;
    }
}
