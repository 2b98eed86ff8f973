/*
 * Holds its own single INSTANCE and one shared RatingDialogBinding, nodeInstance.
 */
package camera.graph;

public final class NodeRegistry {
    public static final NodeRegistry INSTANCE = new NodeRegistry();
    public static final RatingDialogBinding nodeInstance = new RatingDialogBinding();
}
