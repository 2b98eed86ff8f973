/*
 * Adapts a list of phone contacts to RecyclerView rows. getItemCount and onBindViewHolder both
 * read filteredContacts, which starts as the same list as contacts. That list can later be
 * replaced through the ListFilter built with this adapter. After filteredContacts changes, refresh
 * must run so the rows are bound again. Each bound row gets its own ItemClickListener carrying
 * that row's contact.
 */
package app.contacts

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permissions.ItemClickListener
import app.prisabex.ListFilter
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ContactsActivity

/**
 * The phone-contact list of ContactsActivity: shows filteredContacts (all contacts until the
 * search filter publishes a subset); a row tap returns that contact to the caller.
 */
class ContactsAdapter(
    context: ContactsActivity,
    val contacts: ArrayList<Contact>?
) : RecyclerView.Adapter<ContactsAdapter.RowHolder>() {

    var activity: Activity? = context

    /** The unfiltered list, as the clear-search action restores it. */
    @Suppress("UNCHECKED_CAST")
    val allContacts: ArrayList<Contact?>?
        get() = contacts as ArrayList<Contact?>?

    var filteredContacts: ArrayList<Contact?>? = allContacts

    @JvmField
    val filter: ListFilter = ListFilter(this, 3)

    /**
     * Rebinds every row without item-level change events, so it is the call to make after
     * filteredContacts is replaced as a whole.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * A null filtered list counts as empty, so the list shows no rows instead of throwing.
     */
    override fun getItemCount(): Int = filteredContacts?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // The position is bounded by getItemCount over this same list, so get stays in range as
        // long as every replacement of filteredContacts is followed by refresh.
        val contact = filteredContacts?.get(position)
        holder.name.text = contact?.contactName
        holder.number.text = contact?.contactNumber
        holder.itemView.setOnClickListener(ItemClickListener(7, this, contact))
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Throws NullPointerException when the row is created if item_contact lacks either id.
         */
        val name: TextView = view.findViewById<TextView>(R.id.item_contact_name)!!
        val number: TextView = view.findViewById<TextView>(R.id.item_contact_number)!!
    }
}
