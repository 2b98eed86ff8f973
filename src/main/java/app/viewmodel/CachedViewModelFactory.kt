package app.viewmodel

import params.ValueHolder
import state.StateExtras

import androidx.lifecycle.X_2
import androidx.lifecycle.a0_2

import java.util.ArrayList

import kotlin.reflect.KClass

/**
 * Starts from a mutable copy of the provider's values, or an empty list when the provider or its
 * result is null, so later changes never touch the provider's list.
 */
class CachedViewModelFactory(provider: (() -> ValueHolder?)?, val factory: StateExtras) :
    ValueHolder(
        provider?.invoke()?.values?.toMutableList() ?: ArrayList(),
        2
    ) {
    // The saved state class is built from the extras; anything else is looked up in the held values
    override fun create(clazz: KClass<*>): Any? {
        val fallback = { super.create(clazz) }
        return if (clazz == X_2::class) a0_2.c(factory)
        else fallback()
    }
}
