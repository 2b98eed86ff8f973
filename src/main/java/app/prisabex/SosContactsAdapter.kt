/*
 * Drives one RecyclerView in one of two modes fixed by the constructor. Mode 0 lists places for a
 * PhoneListFragment, and mode 1 lists phone contacts to pick SOS contacts in
 * AddSosContactsActivity. owner, displayedPlaces and displayedContacts are typed Any? and change
 * meaning by mode. In mode 0 they hold the fragment, the shown places and the ListFilter. In mode
 * 1 they hold the selected-contact set, the activity and the shown contacts. Every override
 * branches on mode and casts these fields, and ListFilter writes its results back into them.
 */
package app.prisabex

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.PhoneListFragment
import app.tracking.ClickHandler
import app.permissions.ItemClickListener
import layouts.ItemPlaceBinding
import app.sos.ui.ActionClickListener
import sos.ContactViewHolder
import app.receivers.ItemSosContactBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses.EmergencyContactModel
import kotlin.jvm.internal.Ref

class SosContactsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, Filterable {

    /**
     * 0 for places and 1 for contacts. It is set once by a constructor and read by every override.
     */
    private var mode = 0

    var owner : Any? = null
    var displayedPlaces : Any? = null
    var displayedContacts: Any? = null
    /**
     * The unfiltered list that ListFilter searches. It is the very list passed to the constructor,
     * so removals here change the caller's list too.
     */
    val allItems : ArrayList<Any?>?
    private lateinit var binding : ItemPlaceBinding

    /** Mode 1 names, as the row click listener reads them: the selected-contact set and the activity. */
    val selectedContacts: Any? get() = owner
    /**
     * These getters alias owner and displayedPlaces, so they hold the named values only in mode 1.
     * In mode 0, selectedContacts returns the fragment.
     */
    val activity: Any? get() = displayedPlaces

    // constructors

    constructor(places: ArrayList<Any?>, owner: PhoneListFragment){

        mode = 0

        allItems = places
        this.owner = owner
        this.displayedPlaces = ArrayList<Any?>()
        // In mode 0 the filter lives in displayedContacts, which getFilter casts back.
        this.displayedContacts = ListFilter(this, 0)

        // This replaces the empty list above, so displayedPlaces starts as the same instance as
        // allItems until a filter publishes a new list.
        this.displayedPlaces = places

    }

    constructor(activity: AddSosContactsActivity, phoneContacts: ArrayList<Any?>?, owner: AddSosContactsActivity){

        mode = 1

        allItems = phoneContacts
        this.displayedPlaces = owner
        // The selection set starts empty and lives in owner, which bindContact casts to
        // HashSet<EmergencyContactModel>.
        this.owner = HashSet<EmergencyContactModel>()
        this.contactFilter = ListFilter(this, 1)

        // The shown contacts start as the full list itself.
        this.displayedContacts = allItems


    }


    override fun getItemCount(): Int {

       return when(mode){

           // A null or non-list value counts as zero rows.
           0-> {
               (displayedPlaces as? List<*>)?.size ?: 0
           }

           else -> {
               (displayedContacts as? List<*>)?.size ?: 0
           }


       }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(mode){


            0 -> {

               bindPlace(
                   holder as PlaceViewHolder,
                   position
               )

            }

            else ->{


               bindContact(
                   holder as ContactViewHolder,
                   position
               )





            }


        }

    }

    private fun bindContact(holder: ContactViewHolder, position: Int) {

        holder.let { currentHolder ->

           val currentContact = (displayedContacts as List<*>?)?.get(position) as Contact?
           val currentBinding = currentHolder.binding

            if(currentContact != null) {
                currentBinding.nameTextView.text =  currentContact.contactName
                currentBinding.numberTextView.text =  currentContact.contactNumber
            }



            // A new model is built on every bind, so the HashSet lookup below depends on how
            // EmergencyContactModel defines equals and hashCode.
            val currentEmergencyContact = EmergencyContactModel(

                currentContact?.contactName,
                currentContact?.contactNumber

            )

            currentBinding.selectImageView.setOnClickListener(ActionClickListener(this, currentEmergencyContact, currentHolder, 0))

            // Each bind also reports the row's state to the activity through
            // toggleContactSelection, so scrolling re-sends it for every row that comes into view.
            if((owner as HashSet<EmergencyContactModel>).contains(currentEmergencyContact)){

                currentBinding.selectImageView.setImageResource(R.drawable.baseline_check_circle_24)
                (displayedPlaces as AddSosContactsActivity).toggleContactSelection(currentEmergencyContact, true)

            }
            else{
                currentBinding.selectImageView.setImageResource(R.drawable.baseline_done_24)
                (displayedPlaces as AddSosContactsActivity).toggleContactSelection(currentEmergencyContact, false)
            }


        }

    }

    private fun bindPlace(holder: PlaceViewHolder, position: Int) {


        holder.let { p ->

            //view holder view
            val view = p.itemView

            //current place
            val place = (displayedPlaces as ArrayList<*>?)?.get(position) as Place?

            //view holder binding
            val binding = p.binding


            // The row's context travels in a Ref holder, which PlaceNotificationListener reads
            // when the switch changes.
            val context = Ref.ObjectRef<Context?>()

            context.element = view.context


            binding.placeNameTextView.text = place?.placeName

            binding.placeAddressTextView.text =  place?.placeaddress

            // A null place or flag shows the switch off.
            val notificationValue = place?.isEnabledNotification ?: false

            // A recycled row still holds the previous place's listener, which must not hear this.
            binding.notificationSwitch.setOnCheckedChangeListener(null)
            binding.notificationSwitch.setChecked(notificationValue)


            binding.menuImageView.setOnClickListener(ItemClickListener( 4, this, place))

            view.setOnClickListener(ClickHandler(2))


            val notificationListener =  PlaceNotificationListener(

                place,
                this,
                context

            )


            // The listener is attached only after setChecked, so setting the state for this place
            // does not open the dialog.
            binding.notificationSwitch.setOnCheckedChangeListener(notificationListener)

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

      return when(mode){


            0 -> {

                // Each new place row's binding is also kept in the binding field, overwriting the
                // previous one.
                binding = ItemPlaceBinding.inflate((LayoutInflater.from(parent.context)),
                        parent, false)
                PlaceViewHolder(
                    binding
                )

            }
            else -> {

                ContactViewHolder(
                   ItemSosContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )

            }


      }

    }

    /**
     * Mode 0 returns the filter stored in displayedContacts and mode 1 the one in contactFilter.
     * Each is the ListFilter built by that mode's constructor.
     */
    override fun getFilter(): Filter = when(mode){

        0 -> {
            displayedContacts as ListFilter
        }

        else -> {
            contactFilter as ListFilter
        }
    }
    /**
     * Its null initializer runs before the contacts constructor body, so the ListFilter assigned
     * there is kept even though this declaration comes last.
     */
    private var contactFilter : Filter? = null




}
