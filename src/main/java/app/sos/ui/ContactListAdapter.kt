/*
 * RecyclerView adapter with two row kinds, chosen once by the constructor's type. Type 0 binds
 * EmergencyContactModel items from an ArrayList into inflated emergency-contact rows. Any other
 * type shows TextItem text in a single-line platform row. onCreateViewHolder builds the holder
 * that onBindViewHolder later casts back, so items must hold the element class that matches type.
 * Contact avatar clicks go to ContactClickListener, and text row clicks go to ItemClickListener.
 */
package app.sos.ui

import databinding.ItemEmergencyContactBinding
import app.permissions.ItemClickListener
import textlist.SimpleViewHolder
import textlist.TextItem
import navigation.ContactClickListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

import de.hdodenhof.circleimageview.CircleImageView

class ContactListAdapter(
    val items: List<Any?>?,
    val listener: Any?,
    val type: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The row callback, under the name ItemClickListener reads. */
    val callback: Any? get() = listener

    override fun getItemCount(): Int = when (type) {
        // Type 0 treats a null list as empty and shows 0 rows. Other types need non-null items and
        // throw if items is null.
        0 -> (items as ArrayList<*>?)?.size ?: 0
        else -> items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val viewHolder = holder as ContactViewHolder
                // A null element is allowed; its name and phone are passed on to the text views as
                // null.
                val contact = (items as ArrayList<*>?)?.get(position) as EmergencyContactModel?

                with(viewHolder.binding) {
                    // Visibility is set on every bind because recycled holders may come from
                    // another position.
                    avatar.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    nameText.setText(contact?.contactName)
                    phoneText.setText(contact?.contactPhone)

                    // The listener keeps the position from bind time; it is not updated if items
                    // move without a rebind.
                    avatar.setOnClickListener(
                        ContactClickListener(this@ContactListAdapter, contact, position)
                    )
                }
            }

            else -> {
                val holder = holder as SimpleViewHolder
                val item = items!![position] as TextItem
                holder.itemView.apply {
                    // The view is looked up by the platform id text1, which the simple_list_item_1
                    // layout from onCreateViewHolder provides.
                    findViewById<TextView>(android.R.id.text1)!!.text = item.text
                    setOnClickListener(ItemClickListener(6, holder.adapter, item))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(2131558538, parent, false)
                // Id of the first required child view that is missing
                var missingId = 2131361958
                // Each lookup runs only if the previous view was found, and missingId is set just
                // before it, so a failure reports the first absent view.
                val statusText = ViewBindings.findChildViewById<View>(view, 2131361958) as TextView?
                if (statusText != null) {
                    missingId = 2131362122
                    val nameText = ViewBindings.findChildViewById<View>(view, 2131362122) as TextView?
                    if (nameText != null) {
                        missingId = 2131362123
                        val phoneText = ViewBindings.findChildViewById<View>(view, 2131362123) as TextView?
                        if (phoneText != null) {
                            missingId = 2131362161
                            val avatar = ViewBindings.findChildViewById<View>(view, 2131362161) as ImageView?
                            if (avatar != null) {
                                missingId = 2131362382
                                // These last two views are only checked for presence; the binding
                                // does not hold them.
                                if ((ViewBindings.findChildViewById<View>(view, 2131362382) as TextView?) != null) {
                                    missingId = 2131362684
                                    if ((ViewBindings.findChildViewById<View>(view, 2131362684) as CircleImageView?) != null) {
                                        // The cast throws ClassCastException if the inflated
                                        // layout's root is not a ConstraintLayout.
                                        val binding = ItemEmergencyContactBinding(
                                            view as ConstraintLayout,
                                            statusText,
                                            nameText,
                                            phoneText,
                                            avatar
                                        )
                                        return ContactViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the id into a
                // readable resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                // The holder is given this adapter along with the inflated platform row.
                return SimpleViewHolder(this, view)
            }
        }
    }
}
