/*
 * Pager adapter that supplies five pages by position: 0 map, 1 circle, 2 phone list, 3 navigation
 * and 4 settings.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import app.fragment.BaseFragment;
import app.fragment.MapFragment;
import app.fragment.SettingsFragment;
import app.tracking.CircleFragment;
import app.ui.PhoneListFragment;
import navigation.NavigationFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class MainPagerAdapter extends FragmentStateAdapter {
    /**
     * FragmentStateAdapter takes the activity's fragment manager and lifecycle to host the pages.
     */
    public MainPagerAdapter(BaseActivity ctx) {
        super(ctx);
    }

    @Override
    public final Fragment createFragment(int index) {
        // A new fragment is built on each call; FragmentStateAdapter keeps and restores page
        // state, so the adapter stores no instances.
        BaseFragment fragment;
        if (index == 0) {
            fragment = new MapFragment();
        } else if (index == 1) {
            fragment = new CircleFragment();
        } else if (index == 2) {
            fragment = new PhoneListFragment();
        } else if (index == 3) {
            fragment = new NavigationFragment();
        } else if (index != 4) {
            // Any position outside 0 to 4 throws, so the count in getItemCount must match the branches above.
            throw new IllegalArgumentException("Invalid position: " + index);
        } else {
            fragment = new SettingsFragment();
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        // Must equal the number of positions createFragment can build.
        return 5;
    }
}
