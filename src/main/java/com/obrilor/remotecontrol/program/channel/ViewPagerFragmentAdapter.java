/*
 * Serves a replaceable list of fragments to a ViewPager. setFragments removes the previous
 * fragments from the FragmentManager and executes that removal at once before swapping the list,
 * and getItemPosition returns POSITION_NONE so that after notifyDataSetChanged the pager drops
 * every current page and asks for the new fragments.
 */
package com.obrilor.remotecontrol.program.channel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private FragmentManager fragmentManager;

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * The first call has no old list and skips removal; later calls commit and execute the removal
     * before the new list is stored.
     */
    public void setFragments(List<? extends Fragment> fs) {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        fragments = fs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, the state between construction and the first
        // setFragments.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
