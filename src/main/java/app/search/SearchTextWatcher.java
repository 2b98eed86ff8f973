/*
 * Relays text typed into a search field to the filter of whichever screen or adapter was passed
 * in. The kind given at construction decides how the target is cast and when filtering runs. Kinds
 * 0, 1 and 2 filter contact lists after the text has changed. Kind 3 filters a country list during
 * the change and updates its empty view and clear button.
 */
package app.search;

import app.ui2.SearchableAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;

import com.hbb20.CountryCodePicker;
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.AddSosContactsActivity;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateCircleScreen;
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ContactsActivity;

import contactlist.ContactListAdapter;

import contacts.ContactsFilter;
import contacts.SosContactsPresenter;

import countrypicker.CountrySearchAdapter;

public final class SearchTextWatcher implements TextWatcher
{

    /**
     * Selects the switch branch in both callbacks, and so fixes the expected target type: 0
     * AddSosContactsActivity, 1 CreateCircleScreen, 2 ContactsActivity, 3 CountrySearchAdapter,
     * anything else CountryCodePicker. A mismatched pair throws ClassCastException when that
     * branch casts.
     */
    public final int kind;
    public final Object target;

    private final void onRangeReplacedJ(final int i, final int i1, final int i2, final CharSequence ical)
    {

    }

    private final void onRangeReplacedI(final int i, final int i1, final int i2, final CharSequence day)
    {

    }

    private final void onRangeReplacedH(final int i, final int i1, final int i2, final CharSequence month)
    {


    }

    private final void onRangeReplacedG(final int i, final int i1, final int i2, final CharSequence ccb)
    {

    }
    private final void onRangeReplacedF(final int i, final int i1, final int i2, final CharSequence doc2)
    {


    }

    private final void onRangeReplacedE(final int i, final int i1, final int i2, final CharSequence akB)
    {

    }

    private final void onRangeReplacedD(final int i, final int i1, final int i2, final CharSequence endTime)
    {


    }

    private final void onRangeReplacedC(final int i, final int i1, final int i2, final CharSequence dateAn)
    {


    }

    private final void onRangeReplacedB(final int i, final int i1, final int i2, final CharSequence text)
    {

    }

    private final void onEditableEvent(final Editable editable)
    {

    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        switch (this.kind)
        {
            case 1:
            {

                final SearchableAdapter adapter = ((CreateCircleScreen)this.target).adapter;
                // Each contact branch does nothing while the adapter, or its filter, is still
                // null.
                if(adapter != null)
                {
                    // Kind 1 builds a new ContactsFilter on every edit instead of reading a filter
                    // field from the adapter.
                    new ContactsFilter(adapter, 2).filter(String.valueOf(editable));
                }
                break;
            }

            case 3:
            {
                // Kind 3 is handled in onTextChanged, so nothing is left to do here.
                break;
            }

            case 2:
            {
                final ContactListAdapter contactsAdapter = ((ContactsActivity) this.target).contactsAdapter;
                if(contactsAdapter != null)
                {
                    Filter filter = contactsAdapter.filter;
                    if(filter != null)
                    {
                        // Filter.filter runs asynchronously, so results reach the list after this
                        // call returns.
                        filter.filter(String.valueOf(editable));
                    }
                }
                break;
            }
            case 0:
            {

                final SosContactsPresenter contactsAdapter = ((AddSosContactsActivity) this.target).contactsAdapter;
                if(contactsAdapter != null)
                {
                    // Kind 0 reads the presenter's filter as a ContactsFilter before using it
                    // through the Filter type.
                    Filter filter = (ContactsFilter) contactsAdapter.filter;
                    if(filter!= null)
                    {
                        filter.filter(String.valueOf(editable));
                    }

                }
                break;
            }
            default:
            {
                int id = CountryCodePicker.E1;
                ((CountryCodePicker) this.target).getClass();
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2)
    {

    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2)
    {
        switch (this.kind)
        {
            case 3:
            {
                final String str = charSequence.toString();

                final CountrySearchAdapter baseActivity = (CountrySearchAdapter)this.target;

                final View mLayoutEmpty = baseActivity.emptyView;
                // The empty view is hidden first and shown again only if the new result list is
                // empty, so it matches the latest filtering.
                mLayoutEmpty.setVisibility(View.GONE);

                final String lowerCase = str.toLowerCase();
                // A leading plus is dropped before filtering, so "+44" and "44" give the same
                // results; the length check keeps an empty query from reaching charAt.
                if ((baseActivity.results = baseActivity.filterBy(lowerCase.length() > 0 && lowerCase.charAt(0) == '+' ? lowerCase.substring(1) : lowerCase)).size() == 0)
                {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
                baseActivity.refresh();
                // The clear button is hidden for blank text, whitespace included: "  " trims to
                // empty and hides it.
                if (charSequence.toString().trim().equals(""))
                {
                    baseActivity.clearButton.setVisibility(View.GONE);
                }
                else
                {
                    baseActivity.clearButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public SearchTextWatcher(final Object o, final int i)
    {
        super();
        this.kind = i;
        this.target = o;
    }
}
