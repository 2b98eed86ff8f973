/*
 * Filters a RecyclerView adapter's rows by typed text and hands the result back to that same
 * adapter. The mode chosen at construction picks the adapter type the source is cast to and which
 * lists are read and written. Mode 0 filters places by name into
 * SosContactsAdapter.displayedPlaces, and mode 1 filters contacts by name into displayedContacts.
 * Mode 2 filters SearchableAdapter strings into filteredItems, and any other value filters
 * ContactsAdapter.contacts into filteredContacts. Filter runs performFiltering off the main thread
 * to build FilterResults, then publishResults stores them on the adapter and calls
 * notifyDataSetChanged.
 */
package app.prisabex

import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.ui2.SearchableAdapter
import app.contacts.ContactsAdapter
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Contact
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place

class ListFilter(private val source: RecyclerView.Adapter<*>, val mode: Int) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {

        return when (mode) {
            0 -> {
                val results = FilterResults()
                val src = source as SosContactsAdapter

                val list: ArrayList<Any?>? =
                    if (constraint.isNullOrEmpty()) {
                        // An empty or null constraint returns allItems itself, not a copy, so the
                        // displayed list then becomes the same instance as allItems.
                        src.allItems
                    } else {
                        // Each item is cast to Place and matched case-insensitively. A place with
                        // a null name is always kept, so typing "park" keeps both "Park Lane" and
                        // an unnamed place.
                        src.allItems!!
                            .filter {
                                (it as Place).placeName?.contains(
                                    constraint.toString(),
                                    ignoreCase = true
                                ) ?: true
                            }
                            .toCollection(ArrayList())
                    }

                results.values = list
                results.count = list?.size ?: 0
                results
            }

            1 -> {
                val results = FilterResults()
                val src = source as SosContactsAdapter

                val list: ArrayList<Any?>? =
                    if (constraint.isNullOrEmpty()) {
                        src.allItems
                    } else {
                        // Unlike mode 0, a null allItems yields a null list here, which publishes
                        // as a count of 0.
                        src.allItems
                            ?.filter {
                                (it as Contact).contactName.contains(
                                    constraint.toString(),
                                    ignoreCase = true
                                )
                            }
                            ?.toCollection(ArrayList())
                    }

                results.values = list
                results.count = list?.size ?: 0
                results
            }


            2 -> {
                val filterResults = FilterResults()
                val filteredList = mutableListOf<String>()
                val searchSource = source as SearchableAdapter

                if (constraint.isNullOrEmpty()) {
                    filteredList.addAll(searchSource.items)
                } else {
                    // The pattern is lowercased and trimmed, so typing "  Ab " matches any item
                    // containing "ab" in any case. Modes 0, 1 and the last branch keep surrounding
                    // spaces instead.
                    val filterPattern = constraint.toString().lowercase().trim()
                    val filtered = searchSource.items.filter {
                        it.lowercase().contains(filterPattern)
                    }
                    filteredList.addAll(filtered)
                    // Fall back to the typed text when nothing matches
                    if (filteredList.isEmpty()) filteredList.add(constraint.toString())
                }

                // When nothing matches, the list holds only the untrimmed constraint, so the count
                // is 1 rather than 0.
                filterResults.values = filteredList
                filterResults.count = filteredList.size
                filterResults
            }

            else ->{



                val results = FilterResults()
                // Any mode other than 0, 1 or 2 lands here and reads ContactsAdapter.contacts.
                val src = source as ContactsAdapter

                val list =
                    if (constraint.isNullOrEmpty()) {
                        src.contacts
                    } else {
                        src.contacts
                            ?.filter {
                                it.contactName.contains(
                                    constraint.toString(),
                                    ignoreCase = true
                                )
                            }
                            ?.toCollection(ArrayList())
                    }

                results.values = list
                results.count = list?.size ?: 0
                results




            }
        }


    }


    override fun publishResults(
        constraint: CharSequence?,
        filterResults: FilterResults?
    ) {


        when(mode){

            0 ->{

                // The safe cast turns missing results into a null displayedPlaces, which
                // SosContactsAdapter.getItemCount treats as zero rows.
                val cloneSet = filterResults?.values as? ArrayList<Place?>
                val destination = source as SosContactsAdapter

                destination.displayedPlaces = cloneSet
                destination.notifyDataSetChanged()

            }

            1 ->{

                // SosContactsAdapter reads displayedContacts in getItemCount and bindContact, so
                // both see the new list after the refresh.
                val cloneSet = filterResults?.values as? List<Contact?>
                val destination = source as SosContactsAdapter

                destination.displayedContacts = cloneSet
                destination.notifyDataSetChanged()

            }

            2 ->{



                val adapterSource = source as SearchableAdapter

                // filteredItems is cleared and refilled in place rather than replaced. With null
                // results it is left empty.
                adapterSource.filteredItems.apply {
                    clear()
                    filterResults?.values?.let {
                        addAll(it as List<String>)

                    }
                }
                adapterSource.notifyDataSetChanged()




            }

            else ->{

                // A null or non-ArrayList result sets filteredContacts to null.
                val cloneSet = filterResults?.values as? ArrayList<Contact?>
                val destination = source as ContactsAdapter

                destination.filteredContacts = cloneSet
                destination.notifyDataSetChanged()

            }

        }




    }

}
