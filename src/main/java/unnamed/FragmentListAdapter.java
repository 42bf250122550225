package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerBase {

    private List<String> keys;

    /**
     * The list is kept by reference, so count and items follow later changes made by the caller.
     */
    public FragmentListAdapter(FragmentHost fragmentHost, List<String> keys) {
        super(fragmentHost);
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
