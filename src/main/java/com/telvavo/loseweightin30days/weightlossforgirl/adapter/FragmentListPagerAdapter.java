/*
 * Supplies pages to a ViewPager from a list of fragments, in the order they were added. A fragment
 * already in the list by equals is not added again.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    @Override
    public int getItemPosition(Object object) {
        // On every notifyDataSetChanged all pages are treated as gone and are recreated.
        return POSITION_NONE;
    }

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Adding a page does not refresh the pager by itself. The owner must call
     * notifyDataSetChanged, which then rebuilds every page.
     */
    public void addFragment(Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
