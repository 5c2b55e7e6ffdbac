/*
 * Plans bus trips between a start and an end point with the AMap RouteSearch service. One adapter
 * shows either the saved query history or the ranked plans from the last search. Points reach
 * startLatLng and endLatLng from the cached location, from SearchPoiActivity results, from the
 * swap button or from a tapped history entry. Each of these paths calls searchRoute, whose
 * asynchronous answer comes back to the listener built in onCreateView and is turned into
 * LinePlanBean rows by showRoutes. A successful search takes the adapter out of history mode, and
 * hiding the fragment puts it back.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.LinePlanAdapter;
import com.fenvolin.bus.homemodule.adapter.JalrodexLinePlanAdapter;
import com.fenvolin.bus.homemodule.entity.LinePlanBean;
import com.fenvolin.bus.homemodule.ui.SearchPoiActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 路线规划的实现
 */
public class JalrodexLinePlanFragment extends BaseFragment implements LinePlanAdapter.LineOnChangeListener, JalrodexLinePlanAdapter.TransferOnCliclListener, JalrodexHomeFragment.ChildFragmentSelect {

    private RecyclerView recyclerView;
    private TextView upLineStopNameView;
    private TextView downLineStopNameView;
    private View footView;

    /**
     * Created once in onCreateView with a listener that handles only bus results; searchRoute
     * reuses it for every query.
     */
    private RouteSearch routeSearch;
    /**
     * Current start and end of the trip. searchRoute and saveTransfer do nothing unless both are
     * non-null, and onChange, onActivityResult, searchRout and setUserVisibleHint all rewrite
     * them.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private JalrodexLinePlanAdapter adapter;
    /**
     * Holds the latest waiting dialog. It is replaced on each search and dismissed either by a bus
     * result or by a type 2 message event.
     */
    private DialogWaiting waitingDialog;
    public Context context;
    private SettingPreference settingPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("JalrodexLinePlanFragment","onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("JalrodexLinePlanFragment","onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("JalrodexLinePlanFragment","onCreateView");
        View view = getViews(inflater, R.layout.fragment_line_plan_new, container, false);

        // A start point exists only when both cached coordinates are positive.
        if (Constant.longitude > 0 && Constant.latitude > 0) {
            startLatLng = new LatLng(Constant.latitude, Constant.longitude);
        } else {
            // Without a cached position no start is set; the dialog is built here so that a later
            // type 2 event can dismiss it, and a type 0 MessageEvent is posted on the bus.
            waitingDialog = DialogWaiting.build(getActivity());
            EventBus.getDefault().post(new MessageEvent(0));
        }
        context = getActivity();
        settingPreference = new SettingPreference(databaseHelper);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_line_plan);
        // The footer is inflated once and reused each time setUserVisibleHint brings the history
        // back.
        footView = this.getActivity().getLayoutInflater().inflate(R.layout.foot_trans_lineplan_history, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is requested only while the database still holds saved transfers, so a
                // tap on an empty history does nothing.
                if (BusDbHelper.hasTransfers(databaseHelper)) {
                    adapter.clearHistory();
                }
            }
        });
        // The adapter must exist before initHeadView runs, because that method attaches the header
        // to it; history mode starts on so that saved transfers show first.
        adapter = new JalrodexLinePlanAdapter(getActivity());
        adapter.setHistoryMode(true);
        adapter.setTransferListener(this);
        //初始化
        initHeadView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int rCode) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
                // A result counts only when it has at least one path. In that case the history
                // footer is removed, the result is stored through Constant.setObject and the paths
                // are rendered.
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    adapter.removeFooterView();
                    Constant.setObject(result);
                    showRoutes(result);
                } else {
                    ToastUtils.showToast("查询起点终点距离过短，请重新输入");
                    // On an empty result the plan list is emptied only in plan mode, so a history
                    // view stays as it was.
                    if(!adapter.isHistoryMode()){
                        adapter.setPlanList(new ArrayList<LinePlanBean>());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int rCode) {

            }
        });
        // History is loaded once here; the clear footer is attached only when at least one saved
        // transfer exists.
        List<Transfer> transfers = BusDbHelper.getTransfers(databaseHelper);
        if (transfers != null && transfers.size() > 0) {
            adapter.setFooterView(footView);
            adapter.setHistoryList(transfers);
        }

        return view;
    }

    /**
     * Builds the header with the start field, the end field and the swap icon. Both fields open
     * SearchPoiActivity with request code 0, passing titleFlag "0" for the start and "1" for the
     * end.
     */
    private void initHeadView() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.view_line_plan_head, null);

        upLineStopNameView = (TextView) view.findViewById(R.id.upline_stopName_tv);
        downLineStopNameView = (TextView) view.findViewById(R.id.downline_stopName_tv);
        ImageView lineChange = (ImageView) view.findViewById(R.id.line_change);

        downLineStopNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(getActivity(), SearchPoiActivity.class);
                startIntent.putExtra("titleFlag", "1");
                getActivity().startActivityForResult(startIntent, 0);
            }
        });
        upLineStopNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent up = new Intent(getActivity(), SearchPoiActivity.class);
                up.putExtra("titleFlag", "0");
                getActivity().startActivityForResult(up, 0);
            }
        });
        lineChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChange();
            }
        });
        adapter.setHeaderView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data or no "latlng" extra are ignored.
        if (data == null) {
            return;
        }

        LatLng latLng = data.getParcelableExtra("latlng");
        if (latLng != null) {
            // Result code 1003 updates the start label and point, and 1004 the end. After either
            // one, a search runs only once both points are set. The pair is saved to history
            // straight away, not after the asynchronous answer arrives.
            if (resultCode == 1003) {
                upLineStopNameView.setText(data.getStringExtra("start"));
                startLatLng = latLng;
            }
            if (resultCode == 1004) {
                downLineStopNameView.setText(data.getStringExtra("end"));
                endLatLng = latLng;
            }

            searchRoute(startLatLng, endLatLng);
            saveTransfer();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps both points and both field texts even when one side is empty, so an empty side moves
     * too; a search and a history save follow only when both points exist.
     */
    @Override
    public void onChange() {
        LatLng temp = startLatLng;
        startLatLng = endLatLng;
        endLatLng = temp;
        String tempStr = downLineStopNameView.getText().toString();
        downLineStopNameView.setText(upLineStopNameView.getText());
        upLineStopNameView.setText(tempStr);
        if (startLatLng != null && endLatLng != null) {
            searchRoute(startLatLng, endLatLng);
            saveTransfer();
        }
    }

    public void searchRoute(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }

        // The dialog is shown before the asynchronous query and dismissed in onBusRouteSearched.
        waitingDialog = DialogWaiting.show(getActivity());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0, "0916", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
        routeSearch.calculateBusRouteAsyn(busRouteQuery);// 异步路径规划公交模式查询
    }


    // 保存搜索结果
    public void saveTransfer() {

        // Nothing is stored unless both points are set.
        if (startLatLng == null || endLatLng == null) {
            return;
        }

        Transfer transfer = new Transfer();

        String upLineStopName = upLineStopNameView.getText().toString();
        String downLineStopName = downLineStopNameView.getText().toString();

        // An empty field text is stored as "我的位置" (my location).
        if (upLineStopName.equals("") || upLineStopName == null) {
            upLineStopName = "我的位置";
        }

        if (downLineStopName.equals("") || downLineStopName == null) {
            downLineStopName = "我的位置";
        }

        transfer.setStartPosition(upLineStopName);
        transfer.setEndPosition(downLineStopName);
        transfer.setStartLat(startLatLng.latitude);
        transfer.setStartLng(startLatLng.longitude);
        transfer.setEndLat(endLatLng.latitude);
        transfer.setEndLng(endLatLng.longitude);
        // Each save records the current date and time, and the query count passed is always 1.
        transfer.setLastQueryTime(PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
        transfer.setQueryTimes(1);
        BusDbHelper.saveTransfer(databaseHelper, transfer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only message type 2 is handled here: it shows the location-failure toast and closes any
        // pending dialog.
        if (2 == messageEvent.getMsgType()) {
            ToastUtils.showToast("定位失败，请检查您的网络或者系统定位权限设置");
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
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
     * Turns each BusPath into a LinePlanBean. Its title lists the bus lines of each step, and its
     * subtitle gives time, distance, walking and fare. The best plans are then tagged and the
     * adapter is switched to plan mode.
     */
    public void showRoutes(BusRouteResult result) {

        List<LinePlanBean> lineplans = new ArrayList<LinePlanBean>();

        List<BusPath> paths = result.getPaths();
        if (paths != null && paths.size() > 0) {
            for (BusPath path : paths) {
                String subTitle = "";
                int snippetCount = 0;

                // Only steps that have bus lines add to the title; steps with no bus lines are
                // skipped.
                for (int i = 0, size = path.getSteps().size(); i < size; i++) {
                    List<RouteBusLineItem> busLineItemList = path.getSteps().get(i).getBusLines();
                    if (busLineItemList != null && busLineItemList.size() > 0) {
                        String snippet = "";
                        for (RouteBusLineItem busLineItem : busLineItemList) {
                            if (busLineItem == null) {
                                continue;
                            }

                            String lineName = busLineItem.getBusLineName();
                            if (!TextUtils.isEmpty(lineName)) {
                                // A line name is cut before its first "(", so "12(A-B)" becomes
                                // "12". Each kept name adds one to snippetCount, which later
                                // serves as the plan's step count.
                                if (lineName.contains("(")) {
                                    lineName = lineName.substring(0, lineName.indexOf("("));
                                }
                                snippet += ("/" + lineName);
                                snippetCount++;
                            }
                        }

                        // Alternative lines of one step are joined with "/", e.g. "/12/15"; the
                        // leading "/" is dropped only for bus steps after the first.
                        if (!subTitle.isEmpty() && snippet.indexOf("/") == 0) {
                            snippet = snippet.substring(1, snippet.length());
                        }
                        // Each bus step adds a marker and its lines. For example, a step with
                        // 12(A-B) and 15 followed by a step with 3 gives " <img src=''></img>
                        // /12/15 <img src=''></img> 3" and snippetCount 3.
                        subTitle = subTitle + " <img src=\'\'></img> " + snippet;

                    }
                }

                if (0 == subTitle.indexOf(" <img src=\'\'></img>")) {
                    // The cut length is that of the quoted literal, 21 characters. It removes the
                    // 19-character leading marker plus the next two characters, " /", so the
                    // example becomes "12/15 <img src=''></img> 3".
                    subTitle = subTitle.substring("\" <img src=\'\'></img>\"".length(), subTitle.length());
                }

                //创建新的路线方案
                LinePlanBean linePlanBean = new LinePlanBean();
                linePlanBean.setTitle(subTitle);
                // Duration is divided by 60 and distance by 1000. A path of 1830 and 5234 gives
                // "约30分钟 • 5.23公里", and integer division drops the leftover 30.
                String timeDistance = "约" + (path.getDuration() / 60) + "分钟"
                        + " • " + new DecimalFormat("0.00").format(path.getDistance() / 1000.0) + "公里"
                        + " • 步行" + (int) path.getWalkDistance() + "米"
                        + " • 票价" + "  " + path.getCost() + "  元";

                linePlanBean.setSubTitle(timeDistance);
                // Minutes, steps, walking distance and cost are the four keys used for ranking
                // below.
                linePlanBean.setTimeMinutes(path.getDuration() / 60);

                linePlanBean.setSteps(snippetCount);
                linePlanBean.setWalkDistance(path.getWalkDistance());
                linePlanBean.setCost(path.getCost());
                lineplans.add(linePlanBean);
            }
        }


        // 求用时、换乘次数、步行距离、票价的最小值
        if (lineplans != null && lineplans.size() > 0) {
            // Each minimum starts from the first plan. walkMin holds the smallest step count and
            // distanceMin the smallest walking distance.
            LinePlanBean maxBean = lineplans.get(0);
            long minuteMin = maxBean.getTimeMinutes();
            int walkMin = maxBean.getSteps();
            float distanceMin = maxBean.getWalkDistance();
            float costMin = maxBean.getCost();
            for (int i = 0; i < lineplans.size(); i++) {
                if (lineplans.get(i).getTimeMinutes() <= minuteMin) {
                    minuteMin = lineplans.get(i).getTimeMinutes();
                }

                if (lineplans.get(i).getSteps() <= walkMin) {
                    walkMin = lineplans.get(i).getSteps();
                }

                if (lineplans.get(i).getWalkDistance() <= distanceMin) {
                    distanceMin = lineplans.get(i).getWalkDistance();
                }

                if (lineplans.get(i).getCost() <= costMin) {
                    costMin = lineplans.get(i).getCost();
                }
            }

            List<LinePlanBean> timeList = new ArrayList<>();
            List<LinePlanBean> distanceList = new ArrayList<>();
            List<LinePlanBean> walkList = new ArrayList<>();
            List<LinePlanBean> costList = new ArrayList<>();
            // Every plan that equals a minimum joins that key's list, so ties keep all candidates.
            for (int i = 0; i < lineplans.size(); i++) {
                LinePlanBean bean = lineplans.get(i);
                if (minuteMin >= bean.getTimeMinutes()) {
                    timeList.add(bean);
                }

                if (distanceMin >= bean.getWalkDistance()) {
                    distanceList.add(bean);
                }

                if (walkMin >= bean.getSteps()) {
                    walkList.add(bean);
                }

                if (costMin >= bean.getCost()) {
                    costList.add(bean);
                }
            }
            //各最优方案再按换乘次数或用时排序，取第一个打标签
            Collections.sort(timeList, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    // Plans tied on time are ordered by fewest steps; the other three lists below
                    // are ordered by fewest minutes.
                    return o1.getSteps() - o2.getSteps();
                }
            });

            Collections.sort(distanceList, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });

            Collections.sort(walkList, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });

            Collections.sort(costList, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });
            // The first plan of each list gets a tag: "0" for time, "1" for walking distance, "2"
            // for steps and "3" for cost. Tags are joined with "-", so a plan best on time and
            // steps ends as "0-2". Every plan sharing the winner's title is tagged as well.
            if (timeList.size() > 0) {
                LinePlanBean bean = timeList.get(0);
                for (LinePlanBean e : lineplans) {
                    if (e.getTitle().equals(bean.getTitle())) {
                        if (TextUtils.isEmpty(e.getRightTag())) {
                            e.setRightTag("0");
                        } else {
                            e.setRightTag(e.getRightTag() + "-" + "0");
                        }
                    }
                }
            }

            if (distanceList.size() > 0) {
                LinePlanBean bean = distanceList.get(0);
                for (LinePlanBean e : lineplans) {
                    if (e.getTitle().equals(bean.getTitle())) {
                        if (TextUtils.isEmpty(e.getRightTag())) {
                            e.setRightTag("1");
                        } else {
                            e.setRightTag(e.getRightTag() + "-" + "1");
                        }
                    }
                }
            }

            if (walkList.size() > 0) {
                LinePlanBean bean = walkList.get(0);
                for (LinePlanBean e : lineplans) {
                    if (e.getTitle().equals(bean.getTitle())) {
                        if (TextUtils.isEmpty(e.getRightTag())) {
                            e.setRightTag("2");
                        } else {
                            e.setRightTag(e.getRightTag() + "-" + "2");
                        }
                    }
                }
            }

            if (costList.size() > 0) {
                LinePlanBean bean = costList.get(0);
                for (LinePlanBean e : lineplans) {
                    if (e.getTitle().equals(bean.getTitle())) {
                        if (TextUtils.isEmpty(e.getRightTag())) {
                            e.setRightTag("3");
                        } else {
                            e.setRightTag(e.getRightTag() + "-" + "3");
                        }
                    }
                }
            }

        }

        // Leaving history mode here is what setUserVisibleHint checks before it restores the
        // history.
        adapter.setPlanList(lineplans);
        adapter.setHistoryMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when a history entry is picked. It restores both points and labels and searches again
     * without saving a new history entry.
     */
    @Override
    public void searchRout(Transfer transfer) {
        LatLng latLngStart = new LatLng(transfer.getStartLat(), transfer.getStartLng());
        LatLng latLngEnd = new LatLng(transfer.getEndLat(), transfer.getEndLng());
        startLatLng = latLngStart;
        endLatLng = latLngEnd;
        searchRoute(startLatLng, endLatLng);
        upLineStopNameView.setText(transfer.getStartPosition());
        downLineStopNameView.setText(transfer.getEndPosition());
    }

    /**
     * Always reports data, whatever the adapter holds.
     */
    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible while plans are shown, the plans are dropped and
        // saved history is reloaded. The start resets to the cached coordinates with the
        // current-location hint, and the end is cleared, so the next search needs a new
        // destination.
        if (adapter != null && !isVisibleToUser && !adapter.isHistoryMode()) {
            adapter.clearPlans();
            List<Transfer> transfers = BusDbHelper.getTransfers(databaseHelper);

            if (transfers != null && transfers.size() > 0) {
                adapter.setFooterView(footView);
                adapter.setHistoryList(transfers);
                adapter.notifyDataSetChanged();
            }
            upLineStopNameView.setText(R.string.trans_current_hint);
            startLatLng = new LatLng(Constant.latitude, Constant.longitude);
            downLineStopNameView.setHint(R.string.trans_destination_hint);
            downLineStopNameView.setText("");
            endLatLng = null;
        }
    }


}
