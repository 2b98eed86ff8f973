/*
 * Null constant whose type is the built-in Any made nullable, that is Any?.
 */
package expr.constant

import descriptors.ModuleDescriptor
import types.KotlinType

class NullValue(value: Any?) : SosContactsPresenter<Any?>(value) {
    override fun getKotlinType(module: ModuleDescriptor): KotlinType =
        module.getBuiltIns().getAnyType().makeNullableAsSpecified(true)
}
