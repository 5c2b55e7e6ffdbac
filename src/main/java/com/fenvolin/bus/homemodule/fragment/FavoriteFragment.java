/*
 * Lists the user's collected bus lines. From the list the user can open a line's detail, delete a
 * collected line, or switch its arrival reminder on or off. FavoriteDataManager gets the list
 * view, adapter, handler and database helper, and reload() is called after every change and on
 * each resume to rebuild the list. Reminder state is kept in three places, and each action updates
 * them together: the line's open-service flag saved through BusDbHelper, the reminder count in
 * SharePrefUtil, and notification ids in Constant.notificationCache. Every switch is sent to
 * ArrivalService as the "remind" extra, and toggleReminder will not open a reminder once the count
 * is 3 or more.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusCollectedAdapter;
import com.fenvolin.bus.homemodule.model.FavoriteDataManager;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.ui.RemindSettingsActivity;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.XListView;

import java.util.List;
import java.util.Map;

/**
 * 收藏的车辆
 */
@Deprecated
public class FavoriteFragment extends BaseFragment implements CommonHandler.MessageHandler {

    /**
     * Set to the host activity in onCreateView and passed to FavoriteDataManager.
     */
    public Context context;
    private BusCollectedAdapter adapter;
    //列表
    private XListView listView;
    //数据加载
    private FavoriteDataManager dataManager;
    private TextView loadText;
    private ImageView loadImage;
    private SettingPreference settingPreference;
    /**
     * Built with this fragment as its CommonHandler.MessageHandler, and handed to
     * FavoriteDataManager with the other list collaborators.
     */
    private Handler handler = new CommonHandler(this);
    private int count = 0;

    @Override
    public void handleMessage(Message message) {
        // Code 5 hides the loading text and image, and code 6 shows them again; any other code is
        // ignored.
        switch (message.what) {
            case 5:
                loadText.setVisibility(View.INVISIBLE);
                loadImage.setVisibility(View.INVISIBLE);
                break;
            case 6:
                loadText.setVisibility(View.VISIBLE);
                loadImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_favorite, container, false);
        context = getActivity();
        settingPreference = new SettingPreference(databaseHelper);
        // 设置XListView
        //listView控件
        listView = (XListView) view.findViewById(R.id.xListView);
        loadText = (TextView) view.findViewById(R.id.load_text);
        loadImage = (ImageView) view.findViewById(R.id.load_image);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The click position runs one ahead of the adapter's collected lines, so position
                // 1 opens element 0.
                position -= 1;
                showBusLine(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                //点击后询问是否删除
                CustomDialog.DialogListenerImpl listenerImpl = new CustomDialog.DialogListenerImpl() {
                    @Override
                    public void confirm() {
                        // Uses the same one-row shift as the click handler, and the line is looked
                        // up only when the user confirms the dialog.
                        BusLineCollected busLineCollected = adapter.getCollectedLines().get(position - 1);

                        // The stored count of open reminders is lowered by one and clamped at
                        // zero. It is lowered only when the deleted line had a reminder open.
                        if (busLineCollected.isOpenService()) {
                            int num = SharePrefUtil.getTipNumber();
                            num = num - 1;
                            if (num < 0) {
                                SharePrefUtil.setTipNumber(0);
                            } else {
                                SharePrefUtil.setTipNumber(num);
                            }
                        }
                        // Each cache key holds three comma-separated parts: notification id, line
                        // id and stop id. Every entry whose joined line id and stop id match the
                        // deleted line has its notification cancelled and its key removed from the
                        // cache.
                        for (Map.Entry<String, ?> map : Constant.notificationCache.entrySet()) {
                            String lineId = map.getKey().split(",")[1];
                            String stopId = map.getKey().split(",")[2];
                            if ((lineId + stopId).equals(busLineCollected.getLineId() + busLineCollected.getStopId())) {
                                int nowLoc = Integer.parseInt(map.getKey().split(",")[0]);
                                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(nowLoc);
                                Constant.removeCache(map.getKey());
                            }
                        }
                        // This is the same BusDbHelper call the delete button makes, and it is
                        // followed by reload() to rebuild the list.
                        BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                        dataManager.reload();

                        // The line is then flagged off, saved through BusDbHelper.isLineCollected
                        // and sent to ArrivalService as the "remind" extra, just as toggleReminder
                        // does when it closes a reminder.
                        busLineCollected.setOpenService(false);
                        BusDbHelper.isLineCollected(databaseHelper, busLineCollected);
                        Intent intent = new Intent(getActivity(), ArrivalService.class);
                        intent.putExtra("remind", busLineCollected);
                        getActivity().startService(intent);
                    }
                };
                // Deletion happens only inside confirm(). Returning true marks the long press as
                // consumed, so the item click does not also fire.
                CustomDialog customDialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要删除收藏吗？", listenerImpl);
                customDialog.show();
                return true;
            }
        });
        //不显示加载动画
        listView.setPullLoadEnable(false);
        // Only pull-to-refresh is enabled; it calls reload() through the listener set further
        // down.
        listView.setPullRefreshEnable(true);

        adapter = new BusCollectedAdapter(getActivity(), new BusCollectedAdapter.GroupImageOnClickListener() {
            @Override
            public void onSetOnClickListener(BusLineCollected busLineCollected) {
                // A line's reminder settings can only be edited while its reminder is off; a line
                // with an open reminder only gets a toast.
                if (busLineCollected.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行设置", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), RemindSettingsActivity.class);
                    intent.putExtra("remind", busLineCollected);
                    startActivity(intent);
                }
            }

            @Override
            public void onImageListener(BusLineCollected busLineCollected, ImageView imageView) {
                toggleReminder(busLineCollected, imageView);
            }

            @Override
            public void onDelOnClickListener(BusLineCollected busLineCollected) {
                // databaseHelper is refreshed from the base class before the write, as at the
                // other entry points.
                databaseHelper = FavoriteFragment.this.getDatabaseHelper();
                // Unlike the long-press delete, this path refuses lines whose reminder is open, so
                // the reminder count and notifications need no cleanup here.
                if (busLineCollected.isOpenService()) {
                    Toast.makeText(getActivity(), "请先关闭提醒，再进行删除", Toast.LENGTH_SHORT).show();
                } else {
                    BusDbHelper.saveLineCollected(databaseHelper, busLineCollected);
                    dataManager.reload();
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 数据加载管理器
        dataManager = new FavoriteDataManager(context, listView, adapter, handler, databaseHelper);
        // The first reload runs before the adapter is attached to the list. Both are in place
        // before onResume, which reloads again.
        dataManager.reload();
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                dataManager.reload();
            }

            @Override
            public void onLoadMore() {
                // 不加载
            }
        });

        return view;
    }

    /**
     * Switches the line's reminder based on its current flag. Closing asks for confirmation first.
     * Opening is refused when the stored count is already 3 or more: with two open, a third opens
     * and the count becomes 3, then a fourth attempt gets the limit toast. A null line only shows
     * that toast, and only when the limit is reached.
     */
    public void toggleReminder(final BusLineCollected busLineCollected, final ImageView imageView) {
        databaseHelper = FavoriteFragment.this.getDatabaseHelper();

        // Read once here for the limit checks. The closing path reads the count again inside
        // confirm(), because it can change while the dialog is open.
        int num = SharePrefUtil.getTipNumber();
        if (busLineCollected != null && busLineCollected.isOpenService()) {
            CustomDialog.DialogListenerImpl listenerImpl = new CustomDialog.DialogListenerImpl() {
                @Override
                public void confirm() {
                    // Unlike the delete path, this loop stops after the first matching cache
                    // entry.
                    for (Map.Entry<String, ?> map : Constant.notificationCache.entrySet()) {
                        String lineId = map.getKey().split(",")[1];
                        String stopId = map.getKey().split(",")[2];
                        if ((lineId + stopId).equals(busLineCollected.getLineId() + busLineCollected.getStopId())) {
                            int nowLoc = Integer.parseInt(map.getKey().split(",")[0]);
                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(nowLoc);
                            Constant.removeCache(map.getKey());
                            break;
                        }
                    }
                    busLineCollected.setOpenService(false);
                    BusDbHelper.isLineCollected(databaseHelper, busLineCollected);
                    Intent intent = new Intent(getActivity(), ArrivalService.class);
                    intent.putExtra("remind", busLineCollected);
                    getActivity().startService(intent);
                    Toast.makeText(getActivity(), "候车提醒已关闭", Toast.LENGTH_SHORT).show();

                    // The count drops by one but never below zero; for example, 0 stays 0 and 2
                    // becomes 1.
                    int num = SharePrefUtil.getTipNumber();
                    num = num - 1;
                    if (num < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(num);
                    }
                    dataManager.reload();
                }
            };
            CustomDialog customDialog = new CustomDialog(getActivity(), R.style.MyDialog, "确定要取消提醒吗？", listenerImpl);
            customDialog.show();
        } else if (busLineCollected != null && !busLineCollected.isOpenService()) {
            if (num >= 3) {
                Toast.makeText(getActivity(), "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
            } else {
                // busLineCollected1 refers to the same object, so setting the flag also changes
                // the caller's line.
                BusLineCollected busLineCollected1 = busLineCollected;
                busLineCollected1.setOpenService(true);
                BusDbHelper.isLineCollected(databaseHelper, busLineCollected1);
                Intent intent = new Intent(getActivity(), ArrivalService.class);
                intent.putExtra("remind", busLineCollected1);
                getActivity().startService(intent);
                Toast.makeText(getActivity(), "候车提醒开启", Toast.LENGTH_SHORT).show();
                int num1 = SharePrefUtil.getTipNumber();
                // Read again and raised by one with no cap here; the only limit is the check
                // against 3 above.
                SharePrefUtil.setTipNumber(num1 + 1);
                dataManager.reload();
            }
        } else if (busLineCollected == null) {
            if (num >= 3) {
                Toast.makeText(getActivity(), "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Opens the detail view for the collected line at the given adapter index, and does nothing
     * when the list is null or empty. It passes the line id, the current stop name, and the line's
     * jingdu and weidu values.
     */
    void showBusLine(int position) {
        databaseHelper = getDatabaseHelper();
        List<BusLineCollected> lines = adapter.getCollectedLines();
        if (lines != null && lines.size() > 0) {
            BusLineCollected busLineCollected = adapter.getCollectedLines().get(position);
            BusUtil.showBusLineDetail(getActivity(), busLineCollected.getLineId(), busLineCollected.getCurrentStopName(), busLineCollected.getJingdu(), busLineCollected.getWeidu(), databaseHelper);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, before calling super, so changes saved on other screens show up
        // in the list.
        dataManager.reload();
        super.onResume();
    }

}
