/*
 * Contract for any value that can report its KotlinType.
 */
package app.types;

import typesystem.KotlinType;

public interface TypedValue {
    public KotlinType getType();
}
