/*
 * Class-literal constant whose type is KClass of some target type. The target is either the stored
 * type of a local class, or a class looked up by id across module dependencies and wrapped in
 * arrays. The secondary constructor wraps a class id and array degree as a NormalClassValue.
 */
package expr.constant

import builtins.StandardNames
import descriptors.ModuleClassLookup
import descriptors.ModuleDescriptor
import errors.ErrorTypeKind
import errors.ErrorUtils
import names.ClassId
import shared.SharedUtils
import types.KotlinType
import types.TypeAttributes
import types.TypeFactory
import types.TypeProjection
import typeutils.TypeUtils

class KClassValue(value: Any?) : SosContactsPresenter<Any?>(value) {
    constructor(
        classId: ClassId,
        arrayDegree: Int
    ) : this(NormalClassValue(ClassLiteralValue(classId, arrayDegree)))

    override fun getKotlinType(module: ModuleDescriptor): KotlinType {
        val attributes = TypeAttributes.empty
        val builtIns = module.getBuiltIns()
        val kClassDescriptor = builtIns.getBuiltInClassByFqName(StandardNames.kClass.toSafe())

        // A local class value already holds its type, so no lookup is needed.
        val type: KotlinType = when (val value = this.value as ClassValueKind) {
            is LocalClassValue -> {
                value.type
            }
            is NormalClassValue -> {
                val classLiteral = value.classLiteral
                val classId = classLiteral.classId
                val descriptor = ModuleClassLookup.findClassAcrossModuleDependencies(module, classId)
                val arrayNestedness = classLiteral.arrayNestedness
                // An unresolvable class id gives an error type of kind
                // UNRESOLVED_KCLASS_CONSTANT_VALUE, carrying the id and the nesting depth as text.
                if (descriptor == null) {
                    ErrorUtils.createErrorType(
                        ErrorTypeKind.UNRESOLVED_KCLASS_CONSTANT_VALUE,
                        classId.toString(),
                        arrayNestedness.toString()
                    )
                } else {
                    // Wrap the class type in one array type per nesting level.
                    var arrayType = TypeUtils.replaceArgumentsWithStarProjections(descriptor.getDefaultType())
                    // Type parameters are first replaced with star projections; for example, a
                    // generic Box with nestedness 2 becomes Array<Array<Box<*>>>.
                    for (i in 0 until arrayNestedness) {
                        arrayType = module.getBuiltIns().getArrayType(arrayType)
                    }
                    arrayType
                }
            }
        }

        // The result is a non-null KClass with empty attributes over the computed type, such as
        // KClass<Array<String>>.
        return TypeFactory.simpleNotNullType(
            attributes,
            kClassDescriptor,
            SharedUtils.listOfSingle(TypeProjection(type))
        )
    }
}
