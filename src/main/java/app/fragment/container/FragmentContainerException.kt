/*
 * Exception for a fragment placed into an unsuitable container. The message is chosen by type, and
 * the container is kept on the exception.
 */
package app.fragment.container

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(
    fragment: Fragment,
    container: ViewGroup?,
    type: Int
) : FragmentException(
    fragment,
    if (type == TYPE_FRAGMENT_WITHOUT_FRAGMENT_CONTAINER_VIEW) {
        "Attempting to add fragment $fragment " +
                "to container $container which is not a FragmentContainerView"
    } else {
        "Attempting to use <fragment> tag to add fragment " +
                "$fragment to container $container"
    }
) {
    companion object {
        /**
         * Only this value selects the "not a FragmentContainerView" message; any other type gives
         * the <fragment> tag message.
         */
        const val TYPE_FRAGMENT_WITHOUT_FRAGMENT_CONTAINER_VIEW = 1
    }

    val container: ViewGroup? = container
}
