package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * View binding of the create-fence screen (layout 0x7f0d0024), built by CreateFenceActivity from
 * the views it looks up. The map-type buttons come in id order (hybrid, normal, satellite,
 * terrain); optionOne..Four are the map types 1 normal, 2 satellite, 3 terrain, 4 hybrid.
 */
class CreateFenceBinding(
    val root: CoordinatorLayout,
    val bottomSheet: LinearLayout,
    val firstCard: CardView,
    val secondCard: CardView,
    val addressInput: TextInputEditText,
    val nameInput: TextInputEditText,
    val backIcon: ImageView,
    val actionIcon: ImageView,
    val optionFourButton: MaterialButton,
    val optionOneButton: MaterialButton,
    val optionTwoButton: MaterialButton,
    val optionThreeButton: MaterialButton,
    val radiusSeekBar: SeekBar,
    val radiusText: TextView,
    val titleText: TextView
)
