/*
 * Feeds a ViewPager2 from a list of fragment instances kept in memory. addFragment appends to the
 * list, getItemCount reports its size, and createFragment hands back the stored instance at that
 * position instead of building a new one.
 */
package com.jess.arms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment2Adapter<F extends Fragment> extends FragmentStateAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private F mCurrentFragment;


    public BaseFragment2Adapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public BaseFragment2Adapter(Fragment fragment) {
        super(fragment);
    }

    public BaseFragment2Adapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentSet.size();
    }

    /**
     * Appending does not notify the adapter, so fragments added after it is attached only show
     * once it is refreshed some other way.
     */
    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }
}
