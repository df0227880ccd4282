package my.com.dranonex.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the main screen's tab fragments; the pager marks the shown page visible, which starts its
 * loading.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragList;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }
}
