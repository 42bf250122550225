/*
 * Feeds a fragment pager one page per string key: the page count is the key list's size, and each
 * page's fragment is built by FragmentFactory from the key at that position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter { // was unnamed.FragmentPagerBase

    private List<String> keys;

    public FragmentListAdapter(FragmentManager fragmentManager, List<String> keys) { // was unnamed.FragmentHost
        super(fragmentManager);
        // The list is kept by reference, so both methods read its current contents.
        this.keys = keys;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.createFragment(keys.get(position));
    }

    @Override
    public int getCount() {
        return keys.size();
    }
}
