/*
 * Serves pager pages from a list of fragments fixed at construction. Position N returns the list's
 * Nth fragment, and the page count is the list size.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> items;
    Context context;

    public TabPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> items) {
        super(fm);

        this.context = context;

        // Copies the list, so later changes to the caller's list do not reach the pager.
        this.items = new ArrayList<BaseFragment>(items);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount() minus one throws from the list.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
