/*
 * Holds the pager's fragments and their page titles in two parallel lists matched by index. The
 * page count comes only from the fragment list.
 */
package com.fenvolin.bus.homemodule.adapter.fragmentpageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments, each page titled by the string at the same index.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TitleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept as given, not copied, so later changes by the caller show through; a null
     * list makes getCount throw.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With fewer titles than fragments, e.g. 3 fragments and 2 titles, page 2 gets a null
        // title instead of an index error.
        return position < titles.size() ? titles.get(position) : null;
    }
}
