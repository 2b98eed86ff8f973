/*
 * Lists the phone's contacts in a searchable list, reading every phone row from the contacts
 * provider once in onCreate. The inflated layout is checked view by view and packed into a
 * positional binding whose fields are later cast back to their concrete view types. An empty scan
 * switches the screen to an empty-state image. A non-empty scan shows the list and, when config,
 * ad eligibility and premium status allow, loads a native ad into the container. Back press, the
 * back card, the action text and the search field are then wired to handler objects that each
 * receive this activity.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import app.contacts.ContactsAdapter
import app.ads2.AdUtils
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import app.firebase.installations.ContactsLayoutBinding
import app.onboarding.AdLoadCallback
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import app.nativeads.AdsManager
import app.scan.handlers.ContactsClickListener
import app.shimmer.ShimmerAdBinding
import app.search.ContactSearchWatcher
import app.ui2.BackPressCallback
import app.ui2.BaseActivity

class ContactsActivity : BaseActivity() {


    /**
     * Filled once in onCreate; the same list reference is passed to the adapter below.
     */
    private var contacts: ArrayList<Contact>? = null
    lateinit var binding: ContactsLayoutBinding

    lateinit var contactsAdapter: ContactsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558434, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup fails fast through missingView, whose Nothing return type lets it sit on the
        // right of the elvis operator and gives every val a non-null type.
        val adContainer = ViewBindings.findChildViewById<View>(view, 2131361939) as FrameLayout? ?: missingView(2131361939)
        val backCard = ViewBindings.findChildViewById<View>(view, 2131361988) as CardView? ?: missingView(2131361988)
        val actionText = ViewBindings.findChildViewById<View>(view, 2131362046) as TextView? ?: missingView(2131362046)
        val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362124) as RecyclerView? ?: missingView(2131362124)
        // The result is discarded; like the other unassigned lookups, it only enforces that the
        // view exists.
        ViewBindings.findChildViewById<View>(view, 2131362338) as TextView? ?: missingView(2131362338)
        val includedView = ViewBindings.findChildViewById<View>(view, 2131362369) ?: missingView(2131362369)
        val included = ShimmerAdBinding.bind(includedView)
        val emptyImage = ViewBindings.findChildViewById<View>(view, 2131362593) as ImageView? ?: missingView(2131362593)
        ViewBindings.findChildViewById<View>(view, 2131362737) as ImageView? ?: missingView(2131362737)
        ViewBindings.findChildViewById<View>(view, 2131362741) as MaterialCardView? ?: missingView(2131362741)
        val searchText = ViewBindings.findChildViewById<View>(view, 2131362744) as EditText? ?: missingView(2131362744)
        // Fields are positional: first is the ad container, second the back card, third the action
        // text, fourth the list, sixth the empty image and seventh the search field. The casts
        // below rely on this argument order, and reordering it would make them throw
        // ClassCastException.
        binding = ContactsLayoutBinding(
            view as ConstraintLayout, adContainer, backCard, actionText, recyclerView, included, emptyImage, searchText
        )
        setContentView(binding.root as ConstraintLayout)

        val mAuth = FirebaseAuth.getInstance()
        var mUser = mAuth.currentUser

        // 1., Scan Contact Numbers
        contacts = ArrayList()

        // Null projection, selection and sort order return every column of every phone row in
        // provider order, so a contact with several numbers yields several entries.
        val phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)

        // use closes the cursor even if adding an entry throws; a null cursor leaves the list
        // empty.
        phones?.use {
            // moveToFirst is false when there are no rows, so the do-while body, which reads
            // before advancing, never runs on an empty result.
            if (it.moveToFirst()) {
                // Column indexes are resolved once, outside the row loop.
                val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                do {
                    val name = it.getString(nameIndex)
                    val number = it.getString(numberIndex)

                    contacts!!.add(Contact(name!!, number!!))

                } while (it.moveToNext())
            }
        }


        // In the empty case the empty image is shown and both the list and the ad container are
        // hidden, so no ad is requested.
        if (contacts!!.size == 0) {
            (binding.sixth as ImageView).visibility = View.VISIBLE
            (binding.first as FrameLayout).visibility = View.GONE
            (binding.fourth as RecyclerView).visibility = View.GONE
        }
        else {

            // The ad path needs the contact-native config to be shown or preloading, then the
            // ad-eligibility check, then a non-premium user; failing any step hides the container.
            // isPreloading is compared with == true, so null counts as false.
            if (mainViewModel.config.contactNative.show || mainViewModel.config.contactNative.isPreloading == true) {

                // initialize runs before canShowAds is consulted.
                AdUtils.instance.initialize()
                if (AdUtils.canShowAds(this)) {

                    if (!BillingManager.getInstance().isPremium) {

                        (binding.first as FrameLayout).visibility = View.VISIBLE

                        // The container is made visible before loading starts, and the load result
                        // goes to an AdLoadCallback built with this activity.
                        AdsManager.getInstance().loadNativeAd(
                            this, "ca-app-pub-0000000000000000/0000000000", R.layout.ad_unified_recyclerview_small, AdLoadCallback(

                                this@ContactsActivity,4)

                        )
                    }
                    else {
                        (binding.first as FrameLayout).visibility = View.GONE
                    }
                }
                else {
                    (binding.first as FrameLayout).visibility = View.GONE
                }
            }
            else {
                (binding.first as FrameLayout).visibility = View.GONE
            }

            (binding.sixth as ImageView).visibility = View.GONE
            (binding.fourth as RecyclerView).visibility = View.VISIBLE
        }

        if (contacts != null) {
            val layoutManager = LinearLayoutManager(this)
            (binding.fourth as RecyclerView).layoutManager = layoutManager
            // The adapter receives the activity both through its constructor and through its
            // activity property.
            contactsAdapter = ContactsAdapter(this, contacts!!)
            contactsAdapter.activity = this
            (binding.fourth as RecyclerView).adapter = contactsAdapter

            // Falls back to a default string when no friend category was passed
            val intent = intent
            if (intent == null || intent.getStringExtra("friendCategory") == null) {
                getString(R.string.background_not_round)
            }
        }


        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this,7))
        (binding.second as CardView).setOnClickListener(ContactsClickListener(this@ContactsActivity,0))
        (binding.seventh as EditText).addTextChangedListener(ContactSearchWatcher(this@ContactsActivity,2))
        (binding.third as TextView).setOnClickListener(ContactsClickListener(this@ContactsActivity,1))
    }

}
