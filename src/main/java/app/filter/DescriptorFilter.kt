/*
 * Implements a predicate over unwrapped types, chosen by an integer kind, that inspects the
 * declaration descriptor behind each type's constructor. The two shared companion instances cover
 * kinds 0 and 1.
 */
package app.filter

import descriptors.TypeAliasDescriptor
import descriptors.TypeParameterDescriptor
import kotlin.jvm.internal.Lambda
import types.UnwrappedType

class DescriptorFilter(
    arity: Int,
    val kind: Int
) : Lambda<Boolean>(arity), Function1<UnwrappedType, Boolean> {
    override fun invoke(p1: UnwrappedType): Boolean {
        when (this.kind) {
            0 -> {
                // A type parameter declared by a type alias.
                val classifier = p1.getConstructor().getDeclarationDescriptor()
                return classifier != null && classifier is TypeParameterDescriptor && classifier.getContainingDeclaration() is TypeAliasDescriptor
            }
            else -> {
                val classifier = p1.getConstructor().getDeclarationDescriptor()
                // Any kind other than 0 takes this branch. It is true for a type alias or for a
                // type parameter, whatever declares it. A type with no declaration descriptor
                // gives false in both branches.
                return classifier != null && (classifier is TypeAliasDescriptor || classifier is TypeParameterDescriptor)
            }
        }
    }

    companion object {
        @JvmField
        val IS_PROPERTY_OR_FUNCTION_FILTER: DescriptorFilter = DescriptorFilter(1, 0)

        @JvmField
        val HAS_CLASS_OWNER_FILTER: DescriptorFilter = DescriptorFilter(1, 1)
    }
}
