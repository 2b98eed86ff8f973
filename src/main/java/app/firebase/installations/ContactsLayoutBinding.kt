package app.firebase.installations

import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding shared by two screens that pass the same shape (root and seven views):
 * ContactsActivity (ad container, back card, clear text, list, shimmer include, empty image,
 * search box) and EditProfileActivity (back card, profile image, email, first name and last name
 * inputs, save and close buttons). The named members are the ones the screens' helpers read.
 */
class ContactsLayoutBinding(
    val root: ConstraintLayout,
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val sixth: Any,
    val seventh: Any
) {
    /**
     * Another name for root.
     */
    val rootLayout: ConstraintLayout get() = root

    /** ContactsActivity's search box. */
    val searchInput: EditText get() = seventh as EditText

    /** EditProfileActivity's views. */
    val profileImage: CircleImageView get() = second as CircleImageView
    /**
     * Each getter casts when it is read and throws ClassCastException if that slot holds another
     * type. Use only the getters of the screen that built the binding.
     */
    val emailInput: TextInputEditText get() = third as TextInputEditText
    val firstNameInput: TextInputEditText get() = fourth as TextInputEditText
    val lastNameInput: TextInputEditText get() = fifth as TextInputEditText
}
