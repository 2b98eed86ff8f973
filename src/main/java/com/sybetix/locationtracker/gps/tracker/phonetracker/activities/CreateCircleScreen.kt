/*
 * Shows a searchable, fixed list of group names from which the user picks one to start a new
 * circle. onCreate inflates the layout, checks that every required view is present, and wraps the
 * root, back image, recycler view and search field in a CircleFormBinding. It then wires those
 * views together: the back image closes the screen, the recycler shows the options through
 * SearchableAdapter, and changes to the search field go to a ContactSearchWatcher. Picking any
 * option opens CircleNameActivity, but the chosen text is not put in the Intent. A missing view
 * stops creation with a NullPointerException that names the resource.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui2.SearchableAdapter
import app.ui2.BaseActivity
import bindings.CircleFormBinding
import providers.ViewModelInitializer
import app.search.ContactSearchWatcher

class CreateCircleScreen : BaseActivity() {

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    private val lazyViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 23))
    /**
     * This is exposed as a plain field rather than a property, so code outside this class can
     * reach the adapter. It stays null until onCreate assigns it.
     */
    @JvmField var adapter: SearchableAdapter? = null
    lateinit var binding: CircleFormBinding
    private var searchQuery: String = ""

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)

        val view = layoutInflater.inflate(2131558435, null, false)
        // Required child views are looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362118
        run lookup@{
            // This container, the second image and the last two views are checked for presence
            // only and are not kept.
            ViewBindings.findChildViewById<View>(view, 2131362118) as ConstraintLayout? ?: return@lookup
            missingId = 2131362393
            val backImage = ViewBindings.findChildViewById<View>(view, 2131362393) as ImageView? ?: return@lookup
            missingId = 2131362398
            ViewBindings.findChildViewById<View>(view, 2131362398) as ImageView? ?: return@lookup
            val layout = view as ConstraintLayout
            missingId = 2131362563
            val recycler = ViewBindings.findChildViewById<View>(view, 2131362563) as RecyclerView? ?: return@lookup
            missingId = 2131362881
            ViewBindings.findChildViewById<View>(view, 2131362881) as ConstraintLayout? ?: return@lookup
            missingId = 2131362949
            val searchText = ViewBindings.findChildViewById<View>(view, 2131362949) as AppCompatEditText? ?: return@lookup
            missingId = 2131362923
            ViewBindings.findChildViewById<View>(view, 2131362923) as TextView? ?: return@lookup

            // The argument order fixes the binding slots used below: first is the back image,
            // second is the recycler, and third is the search field.
            binding = CircleFormBinding(layout, backImage, recycler, searchText, 19)

            setContentView(binding.root)

            binding.apply {
                (first as ImageView).setOnClickListener(ClickHandler(this@CreateCircleScreen))
                // The list order is the display order. These values are fixed in code and are not
                // loaded from resources.
                val options = arrayListOf("Family", "Extended family", "Friends", "Team", "Fellows", "Students", "Special someone", "Carpool", "Siblings", "Field trip", "Vacation", "Babysitter")
                // The selection callback ignores which option was chosen. Every row opens the same
                // next screen.
                adapter = SearchableAdapter(options) { selectedOption ->
                    selectedOption.let {
                        startActivity(Intent(this@CreateCircleScreen, CircleNameActivity::class.java))
                    }
                }
                (third as AppCompatEditText).addTextChangedListener(ContactSearchWatcher(this@CreateCircleScreen, 1))

                (second as RecyclerView).layoutManager = LinearLayoutManager(this@CreateCircleScreen, RecyclerView.VERTICAL, false)
                (second as RecyclerView).setAdapter(adapter)
            }
            // Returning here skips the missing-view exception below.
            return
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The handler holds the activity so it can finish it. Finishing pops this screen and returns
     * to whatever launched it.
     */
    private class ClickHandler(val activity: CreateCircleScreen) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.finish()
        }
    }
}
