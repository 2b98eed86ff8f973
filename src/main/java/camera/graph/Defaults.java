/*
 * The defaults constant is NodeRegistry's shared nodeInstance, set once when the interface
 * initializes.
 */
package camera.graph;

public interface Defaults {
    public static final RatingDialogBinding defaults = createDefaults();

    static RatingDialogBinding createDefaults() {
        RegistryHolder.registry.getClass();
        return NodeRegistry.nodeInstance;
    }
}
