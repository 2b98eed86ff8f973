package app.tracking;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity;

import java.util.ArrayList;

/**
 * Adapter class for managing a collection of fragments in a ViewPager2.
 * <p>
 * This adapter extends {@link FragmentStateAdapter} to provide fragments for each page.
 * </p>
 */
public final class GuideFragmentAdapter extends FragmentStateAdapter {

    /**
     * List of fragments to be displayed.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Pages are whatever is in fragments when the pager asks for them.
     */
    public GuideFragmentAdapter(@NonNull GuideActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Returns the total number of fragments in the adapter.
     *
     * @return The number of fragments.
     */
    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Returns the fragment to be displayed at the given position.
     *
     * @param position The position of the fragment.
     * @return The fragment at the specified position.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new instance of the stored page, with its arguments, each time the pager asks; an
        // index outside the list throws.
        final Fragment page = fragments.get(position);
        final Fragment fragment = new FragmentFactory().instantiate(page.getClass().getClassLoader(), page.getClass().getName());
        fragment.setArguments(page.getArguments());
        return fragment;
    }
}
