/*
 * Filters a screen's list as the user types. On each text change, afterTextChanged casts target to
 * the screen type that kind selects and passes the current text to that screen's adapter filter.
 * Kind 0 is AddSosContactsActivity, 1 is CreateCircleScreen and 2 is ContactsActivity; any other
 * kind does nothing. A null adapter or filter skips the call, so text typed before the list is
 * ready is not applied. The other two TextWatcher methods do nothing.
 */
package app.search;

import app.contacts.ContactsAdapter;
import app.prisabex.ListFilter;
import app.prisabex.SosContactsAdapter;
import app.ui2.SearchableAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filter;

import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateCircleScreen;
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ContactsActivity;

/**
 * A search-box watcher shared by several screens; kind selects the target type whose list is
 * filtered on each text change.
 */
public final class ContactSearchWatcher implements TextWatcher
{

    public final int kind;
    public final Object target;

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        // A target that is not the type kind selects throws ClassCastException on the first
        // keystroke.
        switch (this.kind)
        {
            case 1:
            {

                final SearchableAdapter adapter = ((CreateCircleScreen)this.target).adapter;
                if(adapter != null)
                {
                    // A new ListFilter is built on every change rather than kept between
                    // keystrokes.
                    new ListFilter(adapter, 2).filter(String.valueOf(editable));
                }
                break;
            }

            case 2:
            {
                final ContactsAdapter contactsAdapter = ((ContactsActivity) this.target).contactsAdapter;
                if(contactsAdapter != null)
                {
                    Filter filter = contactsAdapter.filter;
                    if(filter != null)
                    {
                        // String.valueOf turns a null Editable into the text "null" instead of
                        // passing null to the filter.
                        filter.filter(String.valueOf(editable));
                    }
                }
                break;
            }
            case 0:
            {

                final SosContactsAdapter contactsAdapter = ((AddSosContactsActivity) this.target).contactsAdapter;
                if(contactsAdapter != null)
                {
                    // This adapter's filter comes from getFilter(), while kind 2 reads its
                    // adapter's filter field directly.
                    Filter filter = contactsAdapter.getFilter();
                    if(filter!= null)
                    {
                        filter.filter(String.valueOf(editable));
                    }

                }
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {

    }

    public ContactSearchWatcher(final Object target, final int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
    }
}
