/*
 * Serves pager pages from two lists the caller fills, fragments and titles, matched by position.
 * The public constructors pick the fragment manager: the activity's own, or a fragment's child
 * manager for a pager nested inside that fragment.
 */
package com.jess.arms.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments in the order they were added, titled by addTitleList; only the page
 * shown is resumed.
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public BaseFragmentAdapter(FragmentActivity fragmentActivity) {
        this(fragmentActivity.getSupportFragmentManager());
    }

    public BaseFragmentAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT is what lets BaseLazyFragment wait for its first
     * onResume before loading data.
     */
    private BaseFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are filled apart from fragments, so a page with no title at its position throws
        // IndexOutOfBoundsException here.
        return mTitleList.get(position);
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    public void addTitleList(List<String> titleList) {
        mTitleList.addAll(titleList);
    }
}
