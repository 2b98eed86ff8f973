/*
 * Base runtime exception that carries the fragment involved along with the message.
 */
package app.fragment.container

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)
