/*
 * Short constant typed as the built-in primitive Short; toString widens it to Int, so 7 renders as
 * 7.toShort().
 */
package expr.constant

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import types.KotlinType

class ShortValue(value: Short) : PendingRequest<Short>(value) {
    override fun getKotlinType(module: ModuleDescriptor): KotlinType =
        module.getBuiltIns().getPrimitiveKotlinType(PrimitiveType.SHORT)

    override fun toString(): String = "${value.toInt()}.toShort()"
}
