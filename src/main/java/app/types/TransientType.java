/*
 * Value holder for a type with no other data; toString prints "{Transient} : " followed by the
 * type.
 */
package app.types;

import app.dispatch2.ValueHolder;

import typesystem.KotlinType;

public final class TransientType extends ValueHolder {
    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientType(KotlinType kotlinType) {
        super(kotlinType);
    }
}
