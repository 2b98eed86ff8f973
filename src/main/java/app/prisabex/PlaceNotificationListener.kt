/*
 * Reacts to a place's notification switch by showing a notice when the place's member list is
 * empty. It builds a non-cancelable, titleless dialog from CustomDialogBoxBinding, using the
 * context carried in the Ref holder. The got-it text closes it through DialogDismissListener. The
 * checked state is not read, so turning the switch either on or off shows the dialog.
 */
package app.prisabex

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place
import com.sybetix.locationtracker.gps.tracker.phonetracker.databinding.CustomDialogBoxBinding
import kotlin.jvm.internal.Ref

class PlaceNotificationListener(
    private val place: Place?,
    private val   adapter : SosContactsAdapter,
    private val contextHolder: Ref.ObjectRef<Context?>
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {



        if (place != null) {

            // A null membersList compares as null rather than 0, so the dialog appears only for an
            // existing empty list.
            if(place.membersList?.size == 0){

                // The holder must carry a context before the switch changes; bindPlace fills it
                // with the row view's context.
                val dialog = Dialog(contextHolder.element!!);
                val binding = CustomDialogBoxBinding.inflate(LayoutInflater.from(contextHolder.element!!))

                with(dialog){
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back presses and outside taps cannot close it, leaving gotItTextView as the
                    // way out.
                    setCancelable(false)
                    setContentView(
                        binding.root
                    )
                    with(window!!) {
                        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) // Set dialog width and height
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // Set transparent background
                        setGravity(Gravity.CENTER) // Center the dialog on the screen
                    }
                    show()
                }


                with(binding){

                    gotItTextView.setOnClickListener(DialogDismissListener(dialog, 0))


                }

            }


        }

    }

}
