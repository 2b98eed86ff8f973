package lists

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of the circles tab (layout 0x7f0d0077), built by FragmentInitializer kind 0. */
class FragmentCirclesBinding(val root: ConstraintLayout, val actionButton: Button, val recyclerView: RecyclerView)
