/*
 * Value holder for an extension receiver. The superclass keeps the receiver type, and this class
 * keeps the declaration, used only in toString.
 */
package app.types;

import app.dispatch2.ValueHolder;

import typesystem.KotlinType;

import members.CallableMember;

import declarations.Declaration;

public final class ExtensionReceiver extends ValueHolder {
    public final CallableMember receiver;

    public ExtensionReceiver(Declaration receiver, KotlinType receiverType) {
        super(receiverType);
        // Rejects a null receiverType with an IllegalArgumentException whose message names the
        // parameter.
        if (receiverType == null) {
            String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"receiverType", "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/ExtensionReceiver", "<init>"});
            throw new IllegalArgumentException(format);
        }
        // The cast throws ClassCastException when the declaration is not a CallableMember.
        this.receiver = (CallableMember) receiver;
    }

    @Override
    public final String toString() {
        return getType() + ": Ext {" + this.receiver + "}";
    }
}
