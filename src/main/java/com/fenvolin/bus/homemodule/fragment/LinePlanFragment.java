/*
 * Plans bus routes between a start point and an end point with AMap RouteSearch, and keeps a
 * history of past queries. The start defaults to the current location stored in Constant. The
 * header's two stop fields open SearchPoiActivity, and onActivityResult stores the chosen point,
 * runs searchRoute and saves a Transfer record. Until a search result arrives, the list shows
 * saved transfers with a clearing footer; clicking one reruns its query, while clicking a result
 * row opens TransPlanActivity with that row's index. EventBus messages are received only between
 * onStart and onStop; a location failure event closes the waiting dialog.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.LinePlanAdapter;
import com.fenvolin.bus.homemodule.ui.SearchPoiActivity;
import com.fenvolin.bus.homemodule.ui.TransPlanActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线路查询
 */
@Deprecated
public class LinePlanFragment extends BaseFragment implements LinePlanAdapter.LineOnChangeListener {

    public Context context;
    private ListView listView;
    /**
     * Footer row that clears the history. It is added only when saved transfers exist, and removed
     * as soon as any route search answers.
     */
    private View footerView;
    private LinePlanAdapter adapter;
    /**
     * Shown while a location or route search is pending. It is dismissed in onBusRouteSearched or
     * on a location failure event.
     */
    private DialogWaiting waitingDialog;
    private RouteSearch routeSearch;
    private SettingPreference settingPreference;
    private TextView upStopNameText, downStopNameText;

    /**
     * Route endpoints. searchRoute and saveTransfer do nothing until both are set.
     */
    private LatLng startPoint, endPoint;
    private boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_line_plan, container, false);

        // A location counts as known only when both stored coordinates are above zero. Otherwise,
        // for example with both still 0, a waiting dialog is created and a MessageEvent of type 0
        // is posted on EventBus.
        if (Constant.longitude > 0 && Constant.latitude > 0) {
            startPoint = new LatLng(Constant.latitude, Constant.longitude);
        } else {
            waitingDialog = DialogWaiting.build(getActivity());
            EventBus.getDefault().post(new MessageEvent(0));
        }

        context = getActivity();
        settingPreference = new SettingPreference(databaseHelper);
        // 设置XListView
        // listView控件
        listView = (ListView) view.findViewById(R.id.xListView);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.foot_trans_lineplan_history, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the adapter's transfer list only when the database reports saved
                // transfers.
                boolean ishave = BusDbHelper.hasTransfers(databaseHelper);
                if (ishave) {
                    adapter.clearTransfers();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row 0 is the header added in initHeaderView, so list positions are one ahead of
                // adapter indexes.
                if (position == 0) {
                    return;
                }

                if (adapter != null && adapter.isTransferMode() && adapter.getTransfers() != null) {
                    // In history mode, the index must fall inside the transfer list, which skips
                    // the footer row. With 3 transfers, rows 1 to 3 open entries 0 to 2, and row
                    // 4, the footer, does nothing.
                    if (position - 1 <= adapter.getTransfers().size() - 1) {
                        openTransferPlan(position - 1);
                    }
                } else {
                    openTransferPlan(position - 1);
                }
            }
        });

        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        initHeaderView();
        adapter = new LinePlanAdapter(getActivity());
        adapter.setOnChangeListener(this);
        listView.setAdapter(adapter);

        // 设置routeSearch
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
                // Every answer, whether it succeeds or not, removes the history footer and closes
                // the waiting dialog.
                listView.removeFooterView(footerView);
                if (waitingDialog != null)
                    waitingDialog.dismiss();
                // A result with at least one path is stored in Constant and shown by the adapter
                // through setRouteResult(result, false); otherwise the user is told the points are
                // too close.
                if (result != null && result.getPaths() != null
                        && result.getPaths().size() > 0) {
                    Constant.setObject(result);
                    adapter.setRouteResult(result, false);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("查询起点终点距离过短，请重新输入");
                }
            }

            // Only bus queries are issued, so the drive, walk and ride callbacks are left empty.
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {

            }
        });

        // Saved transfers are loaded when the view is created, and the footer appears only when
        // there is at least one.
        List<Transfer> transfers = BusDbHelper.getTransfers(databaseHelper);
        if (transfers != null && transfers.size() > 0) {
            adapter.setTransfers(transfers);
            listView.addFooterView(footerView);
        }
        return view;
    }

    /**
     * Builds the header holding the start field, the end field and the swap button, and adds it to
     * the list.
     */
    private void initHeaderView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_line_plan_head, null);

        upStopNameText = (TextView) view.findViewById(R.id.upline_stopName_tv);
        downStopNameText = (TextView) view.findViewById(R.id.downline_stopName_tv);
        ImageView lineChangeImg = (ImageView) view.findViewById(R.id.line_change);

        downStopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchPoiActivity.class);
                // titleFlag "1" selects the end point and "0" the start. The search screen is
                // started through the host activity, whose result reaches this fragment only if
                // the activity passes it on.
                intent.putExtra("titleFlag", "1");
                getActivity().startActivityForResult(intent, 0);
            }
        });

        upStopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchPoiActivity.class);
                intent.putExtra("titleFlag", "0");
                getActivity().startActivityForResult(intent, 0);
            }
        });

        lineChangeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChange();
            }
        });

        listView.addHeaderView(view);
    }

    /**
     * Records in the visible field whether the fragment is currently shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
        } else {
            visible = false;
        }
    }

    /**
     * Outside history mode, opens TransPlanActivity with the row index and empty stop names. In
     * history mode, loads the saved transfer's points and labels into the fields and reruns its
     * search without saving a new record.
     */
    void openTransferPlan(int position) {
        if (!adapter.isTransferMode()) {
            Intent intent = new Intent(getActivity(), TransPlanActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("startStopName", "");
            intent.putExtra("destStopName", "");
            startActivity(intent);
        } else {
            Transfer transfer = adapter.getTransfers().get(position);
            LatLng start = new LatLng(transfer.getStartLat(), transfer.getStartLng());
            LatLng end = new LatLng(transfer.getEndLat(), transfer.getEndLng());

            startPoint = start;
            endPoint = end;
            searchRoute(start, end);
            upStopNameText.setText(transfer.getStartPosition());
            downStopNameText.setText(transfer.getEndPosition());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1003 sets the start and 1004 sets the end, each with its label. Any other
        // code that carries a latlng still reruns the search with the current points. Each time,
        // the search and the Transfer save take effect only when both points exist.
        if (data != null) {
            LatLng latLng = data.getParcelableExtra("latlng");

            if (latLng != null) {
                if (resultCode == 1003) {
                    startPoint = latLng;
                    upStopNameText.setText(data.getStringExtra("start"));
                }

                if (resultCode == 1004) {
                    endPoint = latLng;
                    downStopNameText.setText(data.getStringExtra("end"));
                }

                searchRoute(startPoint,endPoint);
                saveTransfer();
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onChange() {
        // Swaps both the points and the field texts, so each label stays with its point. A search
        // and save run only when both points are set, so swapping while one is empty just moves it
        // to the other side.
        LatLng temp = startPoint;
        startPoint = endPoint;
        endPoint = temp;
        adapter.notifyDataSetChanged();

        String temStr = downStopNameText.getText().toString();
        downStopNameText.setText(upStopNameText.getText());
        upStopNameText.setText(temStr);

        if (startPoint != null && endPoint != null) {
            searchRoute(startPoint, endPoint);
            saveTransfer();
        }

    }

    /**
     * Starts an asynchronous bus query whose answer arrives in onBusRouteSearched, and does
     * nothing if either point is null. The mode, the city string and the night flag are fixed
     * arguments.
     */
    public void searchRoute(LatLng latSource, LatLng latDest) {
        if (latSource != null && latDest != null) {
            waitingDialog = DialogWaiting.show(getActivity());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(latSource.latitude, latSource.longitude), new LatLonPoint(latDest.latitude, latDest.longitude));
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "0916", 0);
            routeSearch.calculateBusRouteAsyn(query);
        }
    }

    public void saveTransfer() {
        if (startPoint != null && endPoint != null) {
            Transfer transfer = new Transfer();
            String tempStart = upStopNameText.getText().toString();
            String tempEnd = downStopNameText.getText().toString();
            // An empty field is saved with the 我的位置 label, for example when the start was taken
            // from the current location.
            if (tempStart.equals("") || tempStart == null) {
                tempStart = "我的位置";
            }

            if (tempEnd.equals("") || tempEnd == null) {
                tempEnd = "我的位置";
            }

            transfer.setStartPosition(tempStart);
            transfer.setEndPosition(tempEnd);
            transfer.setStartLat(startPoint.latitude);
            transfer.setStartLng(startPoint.longitude);
            transfer.setEndLat(endPoint.latitude);
            transfer.setEndLng(endPoint.longitude);
            // Each save records the current date and time and a query count of 1.
            transfer.setLastQueryTime(PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
            transfer.setQueryTimes(1);
            BusDbHelper.saveTransfer(databaseHelper, transfer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only message type 2, a location failure, is handled: the user gets a toast and any
        // waiting dialog is closed.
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
        // Registering in onStart is paired with unregistering in onStop, so events arrive only
        // while the fragment is started.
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
