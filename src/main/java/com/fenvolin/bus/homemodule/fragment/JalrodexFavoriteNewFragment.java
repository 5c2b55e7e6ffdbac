/*
 * Shows the user's collected bus lines in a pull-to-refresh list, where each row can be opened,
 * configured, deleted or have its arrival reminder switched on or off. onCreateView attaches the
 * adapter to the RecyclerView and then creates JalrodexFavoriteNewDataManager with that adapter
 * and a CommonHandler. It then calls refresh. Whatever message comes back, handleMessage only ends
 * a pull-to-refresh captured in refreshLayout; there is no separate empty view. Reminder changes
 * persist the row's open-service flag with BusDbHelper.isLineCollected and notify ArrivalService
 * under the "remind" extra. They also keep the SharePrefUtil tip number in step, with at most
 * three reminders on.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexFavoriteNewAdapter;
import com.fenvolin.bus.homemodule.model.JalrodexFavoriteNewDataManager;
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

public class JalrodexFavoriteNewFragment extends BaseFragment implements JalrodexHomeFragment.ChildFragmentSelect, CommonHandler.MessageHandler {
    /**
     * Holds the rows on screen; the long-press delete, openLineDetail and hasData read them
     * through getmData.
     */
    private JalrodexFavoriteNewAdapter favoriteAdapter;
    /**
     * Assigned near the end of onCreateView; pull-to-refresh, deletes, reminder toggles and
     * setUserVisibleHint all call refresh on it.
     */
    private JalrodexFavoriteNewDataManager dataManager;
    private RecyclerView recyclerView;
    public Context context;

    /**
     * CommonHandler is built with this fragment as its MessageHandler, so messages sent to it
     * arrive in handleMessage.
     */
    private Handler handler = new CommonHandler(this);
    private SettingPreference settingPreference;
    /**
     * Null until the first pull-to-refresh hands over its layout; refreshes started earlier have
     * no indicator to finish.
     */
    private RefreshLayout refreshLayout;

    @Override
    public void handleMessage(Message msg) {
        // Code 5 and every other code have the same effect: finishing a captured refresh. The list
        // content is left entirely to the adapter.
        switch (msg.what) {
            case 5:
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            default:
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // getViews comes from BaseFragment and inflates fragment_favorite_newest without attaching
        // it to the container.
        View rootView = getViews(paramLayoutInflater, R.layout.fragment_favorite_newest, paramViewGroup, false);
        context = getActivity();
        settingPreference = new SettingPreference(databaseHelper);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_favorite);
        SmartRefreshLayout refreshFooter = rootView.findViewById(R.id.rfl_favorite);
        // Only pull-down refresh is enabled; the list has no load-more step.
        refreshFooter.setEnableLoadMore(false);
        refreshFooter.setEnableRefresh(true);
        refreshFooter.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The first layout passed in is kept so that handleMessage can call finishRefresh
                // on it.
                if (refreshLayout == null) {
                    refreshLayout = refreshlayout;
                }
                // dataManager is set by the time a user can pull, since onCreateView assigns it
                // before returning the view.
                dataManager.refresh();
            }
        });

        favoriteAdapter = new JalrodexFavoriteNewAdapter(new JalrodexFavoriteNewAdapter.GroupImageOnClickListener() {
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
                    // Deleting hands the row to BusDbHelper.saveLineCollected and then refreshes;
                    // rows with a running reminder never reach this branch.
                    BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                    dataManager.refresh();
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
                        // position was fixed at long-press time, so the row is looked up in the
                        // adapter's data as it stands when the dialog is confirmed.
                        int collectedPosition = position;
                        BusLineCollected busLineCollected = favoriteAdapter.getmData().get(collectedPosition);
                        // Only a row whose reminder was on lowers the tip number, floored at zero:
                        // a stored 2 becomes 1, a stored 0 stays 0.
                        if (busLineCollected.isOpenService()) {
                            int count = SharePrefUtil.getTipNumber() - 1;
                            if (count < 0) {
                                SharePrefUtil.setTipNumber(0);
                            } else {
                                SharePrefUtil.setTipNumber(count);
                            }

                        }
                        // Each cache key must hold at least three comma-separated fields, with a
                        // numeric field 0. Fields 1 and 2 joined are compared with lineId plus
                        // stopId, e.g. key "7,12,34" matches line "12" at stop "34" and cancels
                        // notification 7.
                        Set<? extends Map.Entry<String, ?>> set = Constant.notificationCache.entrySet();
                        String notificationId = "";
                        // No break here, so every matching entry is cancelled and removed from the
                        // cache.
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
                        // The delete and refresh happen before the flag change below, which then
                        // persists the row as switched off.
                        BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                        dataManager.refresh();
                        // When its reminder was on, the deleted row is pushed to ArrivalService
                        // as switched off, so the service drops its reminder.
                        boolean reminderWasOn = busLineCollected.isOpenService();
                        busLineCollected.setOpenService(false);
                        BusDbHelper.isLineCollected(databaseHelper, busLineCollected);
                        if (reminderWasOn) {
                            Intent service = new Intent(getActivity(), ArrivalService.class);
                            service.putExtra("remind", busLineCollected);
                            getActivity().startService(service);
                        }
                    }
                };
                CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要删除收藏吗？", dialogListener);
                dialog.show();
                return true;
            }
        });
        // The adapter is attached before the data manager exists, so the first refresh fills an
        // adapter that is already on screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(favoriteAdapter);
        dataManager = new JalrodexFavoriteNewDataManager(context, favoriteAdapter, handler, databaseHelper);
        dataManager.refresh();
        return rootView;
    }

    /**
     * Same rules as JalrodexFavoriteFragment.toggleRemind: confirm before switching off, at most
     * three active reminders, and the shared tip number tracks the active count.
     */
    public void toggleRemind(BusLineCollected busLineCollected, ImageView image) {
        // Re-reads the inherited helper, since this runs from a click long after onCreateView.
        databaseHelper = getDatabaseHelper();
        BusLineCollected finalBusLineCollected = busLineCollected;
        // Used only for the limit checks; the confirm path re-reads the tip number because the
        // dialog may close much later.
        int count = SharePrefUtil.getTipNumber();
        if (busLineCollected != null && busLineCollected.isOpenService()) {
            CustomDialog.DialogListenerImpl dialogListener = new CustomDialog.DialogListenerImpl() {
                @Override
                public void confirm() {
                    String notificationId = "";
                    Set<? extends Map.Entry<String, ?>> set = Constant.notificationCache.entrySet();
                    for (Map.Entry<String, ?> entry : set) {
                        String key = entry.getKey().split(",")[1] + entry.getKey().split(",")[2];
                        // The same three-field key rule as the long-press delete applies here.
                        String busLineStopId = finalBusLineCollected.getLineId() + finalBusLineCollected.getStopId();
                        if (key.equals(busLineStopId)) {
                            notificationId = entry.getKey().split(",")[0];
                            NotificationManager manager = (NotificationManager) getActivity()
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.valueOf(notificationId));
                            Constant.removeCache(entry.getKey());
                            // Stops at the first match, so at most one notification is cancelled
                            // per switch-off.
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
                    dataManager.refresh();

                }
            };
            CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要取消提醒吗？", dialogListener);
            dialog.show();

        } else if (busLineCollected != null && !busLineCollected.isOpenService()) {
            // Example: a tip number of 3 only shows the limit toast; a tip number of 1 enables the
            // reminder and the stored number becomes 2.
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
                dataManager.refresh();
            }
        } else if (busLineCollected == null) {
            // A null row changes nothing and only repeats the limit warning when three reminders
            // are already on.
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
            dataManager.refresh();
        }
    }


    void openLineDetail(int position) {
        databaseHelper = getDatabaseHelper();
        List<BusLineCollected> datas = favoriteAdapter.getmData();
        // Opening is skipped for a null or empty list; otherwise the row's line id, current stop
        // name, jingdu and weidu go to BusUtil.showBusLineDetail.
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
        // favoriteAdapter is used without a null check, so this must only be called after
        // onCreateView has created the adapter; it is true only for at least one row.
        if (favoriteAdapter.getmData() != null && favoriteAdapter.getmData().size() > 0) {
            return true;
        }
        return false;

    }
}
