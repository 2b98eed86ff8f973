package arrays

/**
 * Shared empty arrays and binary search helpers for sorted primitive arrays.
 */
object ArrayUtils {

    @JvmField val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOfNulls(0)
    @JvmField val EMPTY_INT_ARRAY: IntArray = IntArray(0)
    @JvmField val EMPTY_LONG_ARRAY: LongArray = LongArray(0)

    /** Binary search of the first [size] values of a sorted `longArray`; returns the index, or the inverted insertion point. */
    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        // An empty range (size 0) leaves high at -1, so the loop is skipped and the result is
        // 0.inv() = -1.
        var low = 0
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            when {
                midValue < value -> low = mid + 1
                // Reached only when midValue equals value, since the smaller case was taken above.
                midValue <= value -> return mid
                else -> high = mid - 1
            }
        }
        // Returns -(insertion point + 1); for [10, 20, 30] and 25, low ends at 2 and the result is
        // -3.
        return low.inv()
    }

    /** Binary search of the first [size] values of a sorted `intArray`; returns the index, or the inverted insertion point. */
    @JvmStatic
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            when {
                midValue < value -> low = mid + 1
                midValue <= value -> return mid
                else -> high = mid - 1
            }
        }
        // Returns -(insertion point + 1), so a miss is always negative and a hit never is.
        return low.inv()
    }
}
