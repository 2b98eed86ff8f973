/*
 * String constant typed as the built-in String; toString wraps it in double quotes, so abc prints
 * as "abc".
 */
package expr.constant

import descriptors.ModuleDescriptor
import types.KotlinType

class StringValue(value: Any?) : SosContactsPresenter<Any?>(value) {
    override fun getKotlinType(module: ModuleDescriptor): KotlinType =
        module.getBuiltIns().getStringType()

    override fun toString(): String = "\"${value as String?}\""
}
