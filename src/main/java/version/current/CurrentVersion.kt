package version.current

import version.base.BinaryVersion

/**
 * Current version for the compilation.
 */
class CurrentVersion(vararg numbers: Int) : BinaryVersion(*numbers) {
    /**
     * CURRENT prints as "1.0.7", and isAtLeast(1, 0, 7) holds for it.
     */
    companion object {
        /**
         * metadata version for the compilation.
         */
        @JvmField
        val CURRENT = CurrentVersion(1, 0, 7)

        /**
         * An instance with no numbers has major, minor and patch all -1 and prints as "unknown".
         */
        init {
            // An empty version is built here but not kept.
            CurrentVersion()
        }
    }
}
