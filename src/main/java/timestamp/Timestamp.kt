package timestamp

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Represents a point in time as seconds and nanoseconds since the Unix epoch.
 * Timestamp can also be expressed in Java by using a [Date].
 *
 * @param seconds represents seconds of UTC time since Unix epoch.
 * @param nanoseconds represents the nanoseconds within the second.
 * @throws IllegalArgumentException Invalid timestamps.
 */
class Timestamp(
    val seconds: Long,
    val nanoseconds: Int,
) : Comparable<Timestamp>, Parcelable {
    /**
     * Every constructor, including the Date and parcel paths, runs this check, so an out-of-range
     * Timestamp can never be built.
     */
    init {
        // Preconditions.
        ExecutorFactory.validate(nanoseconds, seconds)
    }

    /**
     * Creates a timestamp from the given [Date].
     */
    constructor(date: Date) : this(secondsOf(date), nanosOf(date))

    /**
     * Compares this object to the specified object for order.
     *
     * Return zero if this object is equal to the specified [other] object, a negative number
     * if it's less than [other], or a positive number if it's greater than [other].
     */
    fun compare(other: Timestamp): Int {
        // Seconds decide first and nanoseconds break ties. This ordering is correct because
        // nanoseconds are never negative.
        return compareValuesBy(this, other, Timestamp::seconds, Timestamp::nanoseconds)
    }

    /**
     * Converts Timestamp into a Date object. Rounded towards zero up to the nearest millisecond.
     */
    fun toDate(): Date {
        // For example, seconds 1 and nanoseconds 999999999 give 1999 ms, because the
        // sub-millisecond part is dropped. The validated seconds range keeps seconds * 1000 within
        // Long.
        return Date(seconds * 1000 + nanoseconds / 1000000)
    }

    /** {@inheritDoc} */
    override fun compareTo(other: Timestamp): Int = compare(other)

    /** {@inheritDoc} */
    override fun describeContents(): Int = 0

    /** {@inheritDoc} */
    override fun equals(other: Any?): Boolean {
        // Equality agrees with compareTo, so equal timestamps also compare as zero.
        return other === this ||
            other is Timestamp &&
            compare(other) == 0
    }

    override fun hashCode(): Int {
        // Both the low and the high 32 bits of seconds feed the hash.
        val result = 37 * 37 * seconds.toInt() + (seconds shr 32).toInt()
        return 37 * result + nanoseconds
    }

    /** {@inheritDoc} */
    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    /** {@inheritDoc} */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay in the same order as TimestampCreator reads them.
        parcel.writeLong(seconds)
        parcel.writeInt(nanoseconds)
    }

    companion object {
        /**
         * Utility function to calculate seconds with negative epochs.
         */
        private fun secondsOf(date: Date): Long {
            // For a Date 1500 ms before the epoch, the remainder is -500000000, so seconds become
            // -2 rather than -1. The remainder always fits in an Int.
            val remainder = (date.time % 1000 * 1000000).toInt()
            val epochSeconds = date.time / 1000
            return if (remainder < 0) epochSeconds - 1 else epochSeconds
        }

        /**
         * Utility function to find the remaining nanos portion of the given date.
         * This is never negative. Note similar implementation to [secondsOf].
         */
        private fun nanosOf(date: Date): Int {
            val remainder = (date.time % 1000 * 1000000).toInt()
            // For the same date this gives 500000000, because -2 s + 0.5 s = -1.5 s.
            return if (remainder < 0) remainder + 1000000000 else remainder
        }

        /**
         * Required Android class extension to support [Parcelable].
         * @see [Parcelable]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()
    }
}
