package app.permissions

/** Posts the handling of a permission result when the fragment is still attached. */
class GrantedCallback(private val owner: PermissionFragment, private val granted: Boolean?, private val step: Int) : () -> Unit {
    override fun invoke() {
        // A null result throws here, so callers must always pass a value.
        val value = granted!!
        when (step) {
            // Step 0 maps to result step 0; every other step maps to 1.
            0 -> if (owner.isAttached()) owner.postAction(GrantResultStep(value, owner, 0))
            else -> if (owner.isAttached()) owner.postAction(GrantResultStep(value, owner, 1))
        }
    }
}
