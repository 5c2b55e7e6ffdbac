/*
 * Switches which fragment of a fixed list is visible inside one container of a FragmentActivity,
 * acting as tab content. selectTab shows or lazily adds the chosen fragment and hides every other
 * fragment that is already added, then records the chosen index, which getCurrentIndex returns.
 */
package com.zt.publicmodule.core.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zt.publicmodule.core.widget.BaseFragment;

import java.util.List;

public class MainActivityTabAdapter {
	private int currentIndex = 0;
	private List<BaseFragment> fragments;
	private FragmentActivity activity;
	private int containerId;

	public MainActivityTabAdapter(FragmentActivity activity, List<BaseFragment> fragments, int containerId) {
		this.fragments = fragments;
		this.activity = activity;
		this.containerId = containerId;
	}
	/**
	 * One transaction is begun and committed per fragment. Fragments that were never added stay
	 * untouched. An index outside the list hides all added fragments but is still stored.
	 */
	public void selectTab(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			FragmentTransaction ft = newTransaction();
			BaseFragment fragment = fragments.get(i);
			if (i == index) {
				if (fragment.isAdded()) {
					ft.show(fragment).commit();
				} else {
					// The first selection adds the fragment under its simple class name as tag, so
					// two fragments of the same class share a tag.
					ft.add(containerId, fragment, fragment.getClass().getSimpleName()).commit();
				}
			}else {
				if (fragment.isAdded()) {
					ft.hide(fragment).commit();
				}
			}
		}
		this.currentIndex = index;
	}
	private FragmentTransaction newTransaction() {
		return activity.getSupportFragmentManager().beginTransaction();
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
}
