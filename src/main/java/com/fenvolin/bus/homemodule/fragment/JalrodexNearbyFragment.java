/*
 * Shows the nearby-bus list and switches between the list and an empty/failure view from messages
 * posted to its handler. onCreateView builds the adapter and a JalrodexNearByDataManager that
 * shares this fragment's Handler, so load results come back through handleMessage. A refresh runs
 * when the view is created, on pull-to-refresh, whenever the fragment becomes visible to the user,
 * and on a type 1 EventBus event. EventBus delivery only happens between onStart and onStop, which
 * register and unregister the fragment.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexBusNearbyAdapter;
import com.fenvolin.bus.homemodule.model.JalrodexNearByDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近的公交页面
 */
@Deprecated
public class JalrodexNearbyFragment extends BaseFragment implements JalrodexHomeFragment.ChildFragmentSelect, CommonHandler.MessageHandler {
    //附近

    private Handler handler = new CommonHandler(this);
    private RecyclerView recyclerView;
    private JalrodexBusNearbyAdapter adapter;
    private JalrodexNearByDataManager dataManager;
    private TextView loadText;
    /**
     * Stays null until the first pull-to-refresh, because onCreateView uses a local variable of
     * the same name; handleMessage therefore checks for null before calling finishRefresh.
     */
    private RefreshLayout refreshLayout;
    private NestedScrollView noDataView;

    /**
     * Reads the code in msg.what: 2 is ignored, 5 shows the list, and any other code, including 0
     * or 6, falls to the failure branch.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                break;
            case 5:
                //显示列表
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            default:
                // With no rows, the empty view replaces the list and its text says whether a
                // location is still missing. With rows already shown, they stay on screen and only
                // a toast reports the failure.
                if (adapter == null || adapter.getmData().size() == 0) {
                    //显示加载失败
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Both coordinates being exactly 0 is read as no location fix yet, so the text
                    // says locating rather than failed.
                    if (Constant.latitude == 0 && Constant.longitude == 0) {
                        loadText.setText("正在定位");
                    } else {
                        loadText.setText("加载失败");
                    }
                } else {
                    ToastUtils.showToast("加载失败");
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_nearby_new, container, false);
        context = getActivity();
        recyclerView = view.findViewById(R.id.rv_nearby);
        noDataView = view.findViewById(R.id.sv_no_data);
        loadText = view.findViewById(R.id.load_text);
        loadText.setText("数据加载中");
        // databaseHelper is not declared in this class, so it is inherited; the same helper is
        // passed to both the adapter and the data manager.
        databaseHelper = getDatabaseHelper();
        adapter = new JalrodexBusNearbyAdapter(getActivity(), databaseHelper);
        // Passing this fragment's handler is what routes the manager's result codes into
        // handleMessage above.
        dataManager = new JalrodexNearByDataManager(context, adapter, handler, databaseHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.rfl_nearby);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Keeps the layout from the first callback so that handleMessage can stop the
                // refresh indicator.
                if (JalrodexNearbyFragment.this.refreshLayout == null) {
                    JalrodexNearbyFragment.this.refreshLayout = refreshLayout;
                }
                dataManager.refresh();
            }
        });
        // Initial load; without it the list stays on the loading text until the user pulls or the
        // tab becomes visible.
        dataManager.refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView has created dataManager, so the null check avoids
        // a crash on the first call.
        if (isVisibleToUser) {
            if (dataManager != null) {
                dataManager.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean hasData() {
        // Counts as having data only with a non-null adapter and at least one row; a null adapter
        // list counts as empty.
        return adapter != null && adapter.getmData() != null && adapter.getmData().size() > 0;
    }

    /**
     * Runs on the main thread. Type 1 reloads, types 2 and 3 only show a toast, and any other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (2 == event.getMsgType()) {
            ToastUtils.showToast("定位失败，请检查您的网络或者系统定位权限设置");
        } else if (1 == event.getMsgType()) {
            if (dataManager != null) {
                dataManager.refresh();
            }
        } else if (3 == event.getMsgType()) {
            ToastUtils.showToast(R.string.location_other_city);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so events are not delivered while the fragment is
        // stopped.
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
}
