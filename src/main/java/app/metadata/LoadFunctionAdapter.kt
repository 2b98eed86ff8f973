/*
 * Exposes MemberDeserializer.loadFunction as a two-argument function reference. Invoking it with a
 * deserializer and a function proto calls loadFunction on that deserializer, while the name, owner
 * and signature describe the referenced method for reflection.
 */
package app.metadata

import deserialization.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import protobuf.ProtoBufFunction

object LoadFunctionAdapter : FunctionReference(2), Function2<MemberDeserializer, ProtoBufFunction, Any?> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)
    }

    override fun getSignature(): String {
        // The JVM descriptor states that the target takes a ProtoBuf Function and returns a
        // SimpleFunctionDescriptor.
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }

    override fun invoke(p0: MemberDeserializer, p1: ProtoBufFunction): Any? {
        return p0.loadFunction(p1)
    }
}
