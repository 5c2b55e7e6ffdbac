/*
 * Shows the user's collected bus lines in a pull-to-refresh list, where each row can be opened,
 * configured, deleted or have its arrival reminder switched on or off. onCreateView builds the
 * adapter with its click callbacks and hands the adapter and a CommonHandler to
 * JalrodexFavoriteDataManager. It then calls reload. handleMessage switches between the list and
 * the empty view and ends a pull-to-refresh captured in refreshLayout. A reminder change sets the
 * row's open-service flag, persists it with BusDbHelper.isLineCollected, sends the row to
 * ArrivalService under the "remind" extra and adjusts the tip number kept in SharePrefUtil.
 * Switching on is refused once that number reaches three.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexBusFavoriteAdapter;
import com.fenvolin.bus.homemodule.model.JalrodexFavoriteDataManager;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.ui.RemindSettingsActivity;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewAdapter;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 说明：首页-收藏
 */
@Deprecated
public class JalrodexFavoriteFragment extends BaseFragment implements JalrodexHomeFragment.ChildFragmentSelect, CommonHandler.MessageHandler {
    /**
     * Holds the rows on screen; handleMessage, openLineDetail, hasData and the long-press delete
     * all read them through getmData.
     */
    private JalrodexBusFavoriteAdapter favoriteAdapter;
    /**
     * Assigned near the end of onCreateView; pull-to-refresh, deletes, reminder toggles and
     * setUserVisibleHint all call reload on it.
     */
    private JalrodexFavoriteDataManager dataManager;

    private RecyclerView recyclerView;
    public Context context;

    /**
     * CommonHandler is built with this fragment as its MessageHandler, so messages sent to it
     * arrive in handleMessage.
     */
    private Handler handler = new CommonHandler(this);
    private NestedScrollView noDataView;
    private ImageView loadImage;
    private TextView loadText;
    private SettingPreference settingPreference;
    /**
     * Stays null until the first pull-to-refresh hands over its layout, so reloads started earlier
     * have no refresh indicator to finish.
     */
    private RefreshLayout refreshLayout;

    @Override
    public void handleMessage(Message msg) {
        // Code 5 shows the list; any other code shows the empty view only when the adapter holds
        // no rows, so a filled list stays visible.
        switch (msg.what) {
            case 5:
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            default:
                // A null adapter counts as empty here, e.g. an adapter with 0 rows swaps in the
                // empty view and its message text.
                if (favoriteAdapter == null || favoriteAdapter.getmData().size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadText.setText("亲，去收藏常坐线路吧");
                }

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // getViews comes from BaseFragment and inflates fragment_favorite_new without attaching it
        // to the container.
        View rootView = getViews(paramLayoutInflater, R.layout.fragment_favorite_new, paramViewGroup, false);
        context = getActivity();
        // databaseHelper is the field inherited from BaseFragment; several callbacks below refresh
        // it through getDatabaseHelper before use.
        settingPreference = new SettingPreference(databaseHelper);

        noDataView = (NestedScrollView) rootView.findViewById(R.id.sv_no_data);
        loadText = (TextView) rootView.findViewById(R.id.load_text);
        // Loading text shown until handleMessage replaces it with the empty-list text for a list
        // with no rows.
        loadText.setText("数据加载中");
        loadImage = (ImageView) rootView.findViewById(R.id.load_image);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_favorite);
        SmartRefreshLayout refreshFooter = rootView.findViewById(R.id.rfl_favorite);
        // Only pull-down refresh is enabled; the list has no load-more step.
        refreshFooter.setEnableLoadMore(false);
        refreshFooter.setEnableRefresh(true);
        refreshFooter.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The first layout passed in is kept so that handleMessage can later call
                // finishRefresh on it.
                if (refreshLayout == null) {
                    refreshLayout = refreshlayout;
                }
                // dataManager is already set by the time a user can pull, because onCreateView
                // assigns it before returning the view.
                dataManager.reload();
            }
        });

        favoriteAdapter = new JalrodexBusFavoriteAdapter(new JalrodexBusFavoriteAdapter.GroupImageOnClickListener() {
            @Override
            public void onSetOnClickListener(BusLineCollected busLineCollected) {
                // While a reminder runs, the settings screen is blocked and only a toast is shown.
                if (busLineCollected.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行设置", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), RemindSettingsActivity.class);
                    intent.putExtra("remind", busLineCollected);
                    startActivity(intent);
                }
            }


            @Override
            public void onImageListener(BusLineCollected busLineCollected, ImageView image) {
                toggleRemind(busLineCollected, image);
            }

            @Override
            public void onDelOnClickListener(BusLineCollected busLineCollected) {
                // Re-reads the inherited helper before the database call, since this runs from a
                // click long after onCreateView.
                databaseHelper = getDatabaseHelper();
                if (busLineCollected.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行删除", Toast.LENGTH_SHORT).show();
                } else {
                    // Deleting hands the row to BusDbHelper.saveLineCollected and then reloads
                    // through the data manager; rows with a running reminder never get here.
                    BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                    dataManager.reload();
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, new BaseRecycleViewAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, final int position) {
                openLineDetail(position);
            }
        }, new BaseRecycleViewAdapter.RecyclerViewOnItemLongClickListener() {
            @Override
            public boolean onItemLongClickListener(View view, final int position) {
                CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl() {
                    @Override
                    public void confirm() {
                        // position was fixed at long-press time, so the row is looked up in
                        // whatever data the adapter holds when the dialog is confirmed.
                        int collectedPosition = position;
                        BusLineCollected busLineCollected = favoriteAdapter.getmData().get(collectedPosition);
                        // The tip number drops by one only if this row's reminder was on, floored
                        // at zero: a stored 0 gives -1, which is saved as 0.
                        if (busLineCollected.isOpenService()) {
                            int count = SharePrefUtil.getTipNumber() - 1;
                            if (count < 0) {
                                SharePrefUtil.setTipNumber(0);
                            } else {
                                SharePrefUtil.setTipNumber(count);
                            }

                        }
                        // Each cache key must hold at least three comma-separated fields: field 0
                        // is the numeric notification id and fields 1 and 2 together must equal
                        // lineId plus stopId. For key "7,12,34" the compared value is "1234" and
                        // notification 7 is cancelled.
                        Set<? extends Map.Entry<String, ?>> set = Constant.notificationCache.entrySet();
                        String notificationId = "";
                        // With no break, every matching cache entry has its notification cancelled
                        // and its key removed.
                        for (Map.Entry<String, ?> entry : set) {
                            String key = entry.getKey().split(",")[1] + entry.getKey().split(",")[2];
                            String busLineIdstopId = busLineCollected.getLineId() + busLineCollected.getStopId();
                            if (key.equals(busLineIdstopId)) {
                                notificationId = entry.getKey().split(",")[0];
                                NotificationManager manager = (NotificationManager) getActivity()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                manager.cancel(Integer.valueOf(notificationId));
                                Constant.removeCache(entry.getKey());
                            }
                        }
                        // After the delete and reload, the row is always marked off, persisted and
                        // sent to ArrivalService, whether or not its reminder was running.
                        BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                        dataManager.reload();
                        busLineCollected.setOpenService(false);
                        BusDbHelper.isLineCollected(databaseHelper, busLineCollected);
                        Intent service = new Intent(getActivity(), ArrivalService.class);
                        service.putExtra("remind", busLineCollected);
                        getActivity().startService(service);
                    }
                };
                CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要删除收藏吗？", dialogListener);
                dialog.show();
                return true;
            }
        });
        dataManager = new JalrodexFavoriteDataManager(context, favoriteAdapter, handler, databaseHelper);

        dataManager.reload();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(favoriteAdapter);
        return rootView;
    }

    /**
     * Switching off asks for confirmation first; switching on is immediate but refused once three
     * reminders are active; a null row only triggers the limit warning.
     */
    public void toggleRemind(BusLineCollected busLineCollected, ImageView image) {
        databaseHelper = getDatabaseHelper();
        // Copy held for the anonymous dialog listener, which can only capture effectively final
        // locals.
        BusLineCollected finalBusLineCollected = busLineCollected;
        // Read before branching for the limit checks; the confirm path re-reads the tip number
        // because the dialog may close later.
        int count = SharePrefUtil.getTipNumber();
        if (busLineCollected != null && busLineCollected.isOpenService()) {
            CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl() {
                @Override
                public void confirm() {
                    String notificationId = "";
                    Set<? extends Map.Entry<String, ?>> set = Constant.notificationCache.entrySet();
                    for (Map.Entry<String, ?> entry : set) {
                        String key = entry.getKey().split(",")[1] + entry.getKey().split(",")[2];
                        String busLineStopId = finalBusLineCollected.getLineId() + finalBusLineCollected.getStopId();
                        if (key.equals(busLineStopId)) {
                            notificationId = entry.getKey().split(",")[0];
                            NotificationManager manager = (NotificationManager) getActivity()
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.valueOf(notificationId));
                            Constant.removeCache(entry.getKey());
                            // Stops after the first matching entry, so at most one notification is
                            // cancelled here.
                            break;
                        }
                    }

                    finalBusLineCollected.setOpenService(false);
                    BusDbHelper.isLineCollected(databaseHelper, finalBusLineCollected);
                    Intent service = new Intent(getActivity(), ArrivalService.class);
                    service.putExtra("remind", finalBusLineCollected);
                    getActivity().startService(service);
                    Toast.makeText(getActivity(), "候车提醒已关闭", Toast.LENGTH_SHORT).show();

                    int count = SharePrefUtil.getTipNumber() - 1;
                    if (count < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(count);
                    }
                    dataManager.reload();

                }
            };
            CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要取消提醒吗？", dialogListener);
            dialog.show();

        } else if (busLineCollected != null && !busLineCollected.isOpenService()) {
            // Example: a tip number of 3 only shows the limit toast; a tip number of 2 enables the
            // reminder and the stored number becomes 3.
            if (count >= 3) {
                Toast.makeText(getActivity(), "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
            } else {
                busLineCollected.setOpenService(true);
                BusDbHelper.isLineCollected(databaseHelper, busLineCollected);
                Intent service = new Intent(getActivity(), ArrivalService.class);
                service.putExtra("remind", busLineCollected);
                getActivity().startService(service);
                Toast.makeText(getActivity(), "候车提醒开启", Toast.LENGTH_SHORT).show();
                // Re-reads the stored number instead of using count, so the increment applies to
                // the current value.
                SharePrefUtil.setTipNumber(SharePrefUtil.getTipNumber() + 1);
                dataManager.reload();
            }
        } else if (busLineCollected == null) {
            if (count >= 3) {
                Toast.makeText(getActivity(), "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // dataManager is null until onCreateView has run, and this hint can arrive before that.
        if (isVisibleToUser && dataManager != null) {
            dataManager.reload();
        }
    }

    void openLineDetail(int position) {
        databaseHelper = getDatabaseHelper();
        List<BusLineCollected> datas = favoriteAdapter.getmData();
        // Opening is skipped when the adapter list is null or empty; otherwise the row's line id,
        // current stop name, jingdu and weidu go to BusUtil.showBusLineDetail.
        if (null != datas && datas.size() > 0) {
            BusLineCollected busLineCollected = favoriteAdapter.getmData().get(position);
            BusUtil.showBusLineDetail(getActivity(), busLineCollected.getLineId(), busLineCollected.getCurrentStopName(), busLineCollected.getJingdu(),
                    busLineCollected.getWeidu(), databaseHelper);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean hasData() {
        // True only when the adapter exists and holds at least one row.
        if (favoriteAdapter != null && favoriteAdapter.getmData() != null && favoriteAdapter.getmData().size() > 0) {
            return true;
        }
        return false;

    }
}
