/*
 * Long constant typed as the built-in primitive Long; toString renders it as source text such as
 * 5.toLong().
 */
package expr.constant

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import types.KotlinType

class LongValue(value: Long) : PendingRequest<Long>(value) {
    override fun getKotlinType(module: ModuleDescriptor): KotlinType =
        module.getBuiltIns().getPrimitiveKotlinType(PrimitiveType.LONG)

    override fun toString(): String = "${value.toLong()}.toLong()"
}
