/*
 * Pager adapter over a fixed list of fragments. The page count is the size of the fragment list,
 * and tab titles are looked up by the same position.
 */
package cn.taldalix.xdroidmvp.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    public XFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        // The caller's fragments are copied into this adapter's own list, so later changes to the
        // caller's list don't add or remove pages.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list. For example, with 3 fragments and
        // 2 titles, position 2 gets an empty title.
        return titles != null && titles.length > position ? titles[position] : "";
    }
}
