/*
 * Shows nearby data in a pull-to-refresh list whose loading is handed to
 * JalrodexNearByNewDataManager. The manager is given the adapter and calls onRefreshFinish when a
 * load ends. A refresh starts when the activity is created, when the fragment becomes visible, on
 * a pull gesture and on a type 1 message event.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexNearByNewAdapter;
import com.fenvolin.bus.homemodule.model.JalrodexNearByNewDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JalrodexNearByNewFragment extends BaseFragment implements
		JalrodexHomeFragment.ChildFragmentSelect, JalrodexNearByNewDataManager.RefreshFinishListener {
	
	private RecyclerView recyclerView;
	private RefreshLayout refreshLayout;
	private NestedScrollView noDataView;
	private JalrodexNearByNewAdapter adapter;
	private JalrodexNearByNewDataManager dataManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and data manager are built in onCreate, before the view exists, so the list
		// is attached to an adapter the manager already holds.
		adapter = new JalrodexNearByNewAdapter(this.getActivity(), databaseHelper);
		dataManager = new JalrodexNearByNewDataManager(mContext, adapter, databaseHelper, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_nearby_newest, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_nearby);
		noDataView = (NestedScrollView) view.findViewById(R.id.sv_no_data);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.rfl_nearby);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(true);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// The local refreshLayout in onCreateView does not set the field. The field is
				// filled only from the first pull callback, so a refresh started before any pull
				// cannot stop the spinner through onRefreshFinish.
				if (JalrodexNearByNewFragment.this.refreshLayout == null) {
					JalrodexNearByNewFragment.this.refreshLayout = refreshLayout;
				}
				dataManager.refresh();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataManager.refresh();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreate, so the manager may still be null here.
		if (isVisibleToUser && dataManager != null) {
			dataManager.refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		// Types 2 and 3 only show toasts, type 1 starts a refresh, and other types are ignored.
		if (2 == messageEvent.getMsgType()) {
			ToastUtils.showToast("定位失败，请检查您的网络或者系统定位权限设置");
		} else if (1 == messageEvent.getMsgType()) {
			if (dataManager != null) {
				dataManager.refresh();
			}
		} else if (3 == messageEvent.getMsgType()) {
			ToastUtils.showToast(R.string.location_other_city);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);  
	} 

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * True only when the adapter holds at least one item.
	 */
	@Override
	public boolean hasData() {
		return adapter != null && adapter.getmData() != null && adapter.getmData().size() > 0;
	}


	@Override
	public void onRefreshFinish() {
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
		}
	}
}
