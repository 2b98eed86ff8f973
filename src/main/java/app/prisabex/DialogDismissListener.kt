/*
 * Closes the held dialog when its view is clicked; every mode value leads to the same dismiss
 * call.
 */
package app.prisabex

import android.app.Dialog
import android.view.View

class DialogDismissListener(
    private val dialog: Dialog,
    private val mode: Int
): View.OnClickListener {

    override fun onClick(view: View?) {

        when(mode){

           0 -> {
               dialog.dismiss()
           }

            else ->{
                dialog.dismiss()
            }

        }

    }

}
