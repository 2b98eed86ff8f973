/*
 * Builds a screen for choosing SOS contacts from the phone's address book. onCreate binds the
 * layout by hand, reads every phone row from the contacts provider into contactsList as Contact
 * objects, and passes that list to SosContactsAdapter for the RecyclerView. The search field and
 * three clickable views get helper listeners that take this activity and a numeric mode.
 * toggleContactSelection keeps the chosen EmergencyContactModel entries in selectedContacts.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities

import bindings.AddSosContactsBinding
import app.prisabex.SosContactsAdapter
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import listeners.ContactClickListener
import app.search.ContactSearchWatcher
import com.google.android.material.card.MaterialCardView
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel

class AddSosContactsActivity : AppCompatActivity() {
    /**
     * Elements are typed Any?, but onCreate only adds Contact objects, and this same list instance
     * is handed to the adapter.
     */
    lateinit var contactsList: ArrayList<Any?>
    lateinit var contactsAdapter: SosContactsAdapter
    val selectedContacts: ArrayList<EmergencyContactModel> = ArrayList()
     private var binding: AddSosContactsBinding? = null
    /**
     * Throws until onCreate assigns binding, so every view access in onCreate happens after that
     * assignment.
     */
    val getBinding: AddSosContactsBinding
        get() = binding ?: throw UninitializedPropertyAccessException("binding")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views, failing on the first one that is absent
        val root = layoutInflater.inflate(2131558430, null, false)
        // Returns Nothing, so each elvis branch type-checks as non-null; the message turns the id
        // into its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val firstText = ViewBindings.findChildViewById<TextView>(root, 2131361958) ?: missingView(2131361958)
        val cardView = ViewBindings.findChildViewById<CardView>(root, 2131361988) ?: missingView(2131361988)
        val secondText = ViewBindings.findChildViewById<TextView>(root, 2131362046) ?: missingView(2131362046)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, 2131362124) ?: missingView(2131362124)
        // These three views are checked for presence but are not passed to the binding.
        ViewBindings.findChildViewById<TextView>(root, 2131362338) ?: missingView(2131362338)
        ViewBindings.findChildViewById<ImageView>(root, 2131362737) ?: missingView(2131362737)
        ViewBindings.findChildViewById<MaterialCardView>(root, 2131362741) ?: missingView(2131362741)
        val editText = ViewBindings.findChildViewById<EditText>(root, 2131362744) ?: missingView(2131362744)
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        binding =  AddSosContactsBinding(root as ConstraintLayout, firstText, cardView, secondText, recyclerView, editText)
        setContentView(getBinding.root)
        // Must be set before the query loop adds to it, because reading an unset lateinit throws.
        contactsList = arrayListOf()

        // Fetch contacts from the phone
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Column indices are looked up once, outside the loop, because they are the
                    // same for every row.
                    val nameIndex = cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                    val numberIndex = cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                    )

                    do {
                        val name = cursor.getString(nameIndex)
                        var phoneNumber = cursor.getString(numberIndex)
                        // Numbers with a leading 0 get the +92 prefix instead
                        if (phoneNumber.startsWith("0")) {
                            // For example, 0123 becomes +92123, while numbers starting with + or
                            // any other digit pass through unchanged.
                            phoneNumber = "+92" + phoneNumber.substring(1)
                        }
                        contactsList.add(Contact(name, phoneNumber))
                    } while (cursor.moveToNext())
                }
            }

        // Setup RecyclerView
        getBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The activity is passed twice, once as the context and once as a further argument.
        contactsAdapter = SosContactsAdapter(this, contactsList,this,
          )
        getBinding.recyclerView.adapter = contactsAdapter

        getBinding.editText.addTextChangedListener(ContactSearchWatcher(this, 0))

        // ContactClickListener tells its three uses apart only by the second argument, 0, 1 or 2.
        getBinding.secondText.setOnClickListener(ContactClickListener(this, 0))

        getBinding.firstText.setOnClickListener(ContactClickListener(this, 1))
        getBinding.cardView.setOnClickListener(ContactClickListener(this, 2))


    }
    fun toggleContactSelection(contact: EmergencyContactModel, isSelected: Boolean) {
        if (isSelected) {
            // Nothing prevents duplicates, so selecting the same contact twice stores it twice.
            selectedContacts.add(contact)
        } else {
            // remove relies on EmergencyContactModel equality and drops only the first match;
            // removing a contact that is not selected does nothing.
            selectedContacts.remove(contact)
        }
    }
    companion object{
        const val DEFAULT_VALUE=0
    }
}
