/*
 * Extends Defaults and exposes NodeRegistry's single INSTANCE as the constant registry.
 */
package camera.graph;

public interface RegistryHolder extends Defaults {
    public static final NodeRegistry registry = NodeRegistry.INSTANCE;
}
