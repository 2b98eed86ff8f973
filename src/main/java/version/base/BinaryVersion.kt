/*
 * Holds a version as an integer array and exposes the first three entries as major, minor and
 * patch, with -1 when an entry is absent, and the rest as extra numbers. isAtLeast compares only
 * the first three parts. Equality and hashing also include the extra numbers, and equality
 * requires the same concrete class.
 */
package version.base

abstract class BinaryVersion(
    /**
     * Complete version numbers as an array of integers.
     * An unknown component is -1.
     */
    vararg val numbers: Int,
) {
    /**
     * Major version.
     */
    val major: Int = numbers.getOrElse(0) { -1 }

    /**
     * Minor version.
     */
    val minor: Int = numbers.getOrElse(1) { -1 }

    /**
     * Patch version.
     */
    val patch: Int = numbers.getOrElse(2) { -1 }

    /**
     * Extra numbers in version.
     */
    val extraNumbers: List<Int> =
        if (numbers.size > 3) {
            // Lengths above 1024 throw IllegalArgumentException, with the length appended to the
            // message.
            require(numbers.size <= 1024) { BELOW_1024_KEY + numbers.size + "." }
            numbers.drop(3).toList()
        } else {
            emptyList()
        }

    /**
     * True if this version is at least the given
     * [major], [minor] and [patch] versions.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false

        if (this.minor > minor) return true
        if (this.minor < minor) return false

        // Ties on major and minor fall through to patch, so 1.4.2 is at least 1.4.2 but not 1.4.3,
        // and extra numbers are never consulted.
        return this.patch >= patch
    }

    /** {@inheritDoc} */
    final override fun equals(other: Any?): Boolean =
        other !== null &&
            this::class.java == other::class.java && other as BinaryVersion !== null &&
            this.major == other.major &&
            this.minor == other.minor &&
            this.patch == other.patch &&
            this.extraNumbers == other.extraNumbers

    /** {@inheritDoc} */
    final override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    /** {@inheritDoc} */
    final override fun toString(): String =
        numbers
            .takeWhile(LOWER_THAN_MAX_UNKNOWN_VERSION::invoke)
            .joinToString(".")
            .ifEmpty { "unknown" }

    companion object {
        private const val BELOW_1024_KEY = "BinaryVersion with length more than 1024 are not supported." +
            " Provided length "
        private const val MAX_UNKNOWN_VERSION = -1
        /**
         * toString joins numbers up to the first -1, so (1, 2, -1, 5) prints 1.2, and an array
         * that is empty or starts with -1 prints unknown.
         */
        private val LOWER_THAN_MAX_UNKNOWN_VERSION = { version: Int -> version != MAX_UNKNOWN_VERSION }
    }
}
