package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments, with no duplicates.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so on every notifyDataSetChanged all pages are treated as gone and
        // are recreated.
        return -2;
    }

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void addFragment(Fragment fragment) {
        // Adding a fragment that is already present does nothing.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
