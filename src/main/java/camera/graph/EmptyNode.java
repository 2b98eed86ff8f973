/*
 * Stateless class with one shared instance, exposed as INSTANCE.
 */
package camera.graph;

public final class EmptyNode {
    public static final EmptyNode INSTANCE = new EmptyNode();
}
