/*
 * Shows nearby stops, buses and lines in a pull-to-refresh list and sends taps to stop or line
 * detail screens. onCreateView wires the list and adapter to a NearByDadaManager, which also gets
 * this fragment's handler. Loading starts in onActivityCreated and runs again on pull-down refresh
 * and whenever the nearby broadcast arrives. The status text and the empty-state image change with
 * messages coded 2, 6 and 5 that reach handleMessage. The broadcast receiver is live from
 * onActivityCreated to onDestroy, and the EventBus subscription for location-failure events is
 * live from onStart to onStop.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.NearByAdapter;
import com.fenvolin.bus.homemodule.model.NearByDadaManager;
import com.fenvolin.bus.homemodule.ui.BusStopDetailActivity;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:附近站点的浮层
 * @deprecated
 */
@Deprecated
public class NewBusNearbyFragment extends BaseFragment implements CommonHandler.MessageHandler {
    private XListView listView;
    private TextView loadText;
    private ImageView loadImage;
    private NearByAdapter nearByAdapter;
    /**
     * Set to the hosting activity in onCreateView, and the receiver is registered and unregistered
     * on this same context, so it must not be reassigned in between.
     */
    public Context context;
    /**
     * Holds the inverse of onHiddenChanged's flag and starts true, since a fragment is shown when
     * first created.
     */
    private boolean visible = true;
    private NearByDadaManager dataManager;
    /**
     * Built at field initialisation with this fragment as its MessageHandler, so the receiver and
     * the data manager can post to it as soon as they exist.
     */
    private Handler handler = new CommonHandler(this);


    @Override
    public void handleMessage(Message message) {
        // Loading (2) only reveals the text, so an image shown earlier by 6 stays until 5 hides
        // both; 5 uses INVISIBLE, which keeps the layout space.
        switch (message.what) {
            // loading
            case 2:
                loadText.setVisibility(View.VISIBLE);
                loadText.setText("正在获取数据...");
                break;
            // no data
            case 6:
                loadText.setVisibility(View.VISIBLE);
                loadText.setText("暂无周边数据");
                loadImage.setVisibility(View.VISIBLE);
                break;
            // finished
            case 5:
                loadText.setVisibility(View.INVISIBLE);
                loadImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_bus_nearby, container, false);
        context = getActivity();

        listView = ((XListView) view.findViewById(R.id.xListView));
        loadText = ((TextView) view.findViewById(R.id.load_text));
        loadImage = ((ImageView) view.findViewById(R.id.load_image));

        // handleItemClick maps the position through the adapter's getContentItem and ignores
        // positions that yield null.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });

        // Only pull-down refresh is enabled, which is why onLoadMore below is empty; each refresh
        // re-requests with argument 1.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The two layout callbacks open line detail for one direction each: the "on" callback uses
        // lineId0 with direction 0, the "off" callback uses lineId1 with direction 1, and both
        // pass the item's stop name and coordinates.
        nearByAdapter = new NearByAdapter(context, new NearByAdapter.LayoutClickListener() {
            @Override
            public void onLayoutOnListener(Nearby nearby) {
                BusLine busLineInfo0 = new BusLine();
                busLineInfo0.setDirection(0);
                busLineInfo0.setLineId(nearby.getLineId0());
                busLineInfo0.setLineName(nearby.getLineName());
                if (busLineInfo0 != null) {
                    BusUtil.showBusLineDetail(getActivity(), busLineInfo0.getLineId(), nearby.getStopName(),
                            nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                }
            }

            @Override
            public void onLayoutOffListener(Nearby nearby) {
                BusLine busLineInfo = new BusLine();
                busLineInfo.setDirection(1);
                busLineInfo.setLineId(nearby.getLineId1());
                busLineInfo.setLineName(nearby.getLineName());
                if (busLineInfo != null) {
                    BusUtil.showBusLineDetail(getActivity(), busLineInfo.getLineId(), nearby.getStopName(),
                            nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                }
            }
        });
        // The manager is built before the adapter is attached, and it must exist before
        // onActivityCreated and the receiver call requestNearby; the receiver is only registered
        // after this view is created.
        dataManager = new NearByDadaManager(context, listView, nearByAdapter, handler, databaseHelper);
        listView.setAdapter(nearByAdapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                dataManager.requestNearby(1);
            }

            @Override
            public void onLoadMore() {
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with unregisterReceiver in onDestroy on the same context; moving one of the calls
        // means moving the other, because unregistering a receiver that is not registered throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.edcsc.wbus.nearby");
        context.registerReceiver(receiver, filter);
        /**
         * 加载周边数据
         */
        dataManager.requestNearby(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;

    }

    @Override
    public void onResume() {
         super.onResume();

    }

    // type "1": stop, "2": bus, "3": line at a stop
    void handleItemClick(int position) {
        // databaseHelper is fetched again on every tap before it is handed to BusUtil.
        databaseHelper=this.getDatabaseHelper();
        Nearby nearby = nearByAdapter.getContentItem(position);
        if(nearby != null) {
            // Type 1 opens the stop screen with a BusStop built from the item's id, name and
            // coordinates, passed under the extra key "busStop".
            if(nearby.getType().equals("1")) {
                Intent intent = new Intent(getActivity(), BusStopDetailActivity.class);
                BusStop busStop = new BusStop();
                busStop.setStopId(nearby.getStopId());
                busStop.setStopName(nearby.getStopName());
                busStop.setJingdu(nearby.getJingdu());
                busStop.setWeidu(nearby.getWeidu());
                intent.putExtra("busStop", busStop);
                startActivity(intent);
            } else if(nearby.getType().equals("2")) {
                // For a bus item the next stop's name is passed instead of the item's own stop
                // name.
                BusUtil.showBusLineDetail(getActivity(), nearby.getLineId(), nearby.getNextStopName(),
                        nearby.getJingdu(), nearby.getWeidu() , databaseHelper);
            } else if(nearby.getType().equals("3")) {
                // Opens a direction only when exactly one of lineId0 and lineId1 is non-empty:
                // lineId1 alone gives direction 1 and lineId0 alone gives direction 0. With both
                // set or neither set, the tap does nothing.
                if(ValidateUtils.isEmpty(nearby.getLineId0())&&ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                    BusLine busLineInfo = new BusLine();
                    busLineInfo.setDirection(1);
                    busLineInfo.setLineId(nearby.getLineId1());
                    busLineInfo.setLineName(nearby.getLineName());
                    if (busLineInfo != null) {
                        BusUtil.showBusLineDetail(getActivity(), busLineInfo.getLineId(), nearby.getStopName(),
                                nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                    }

                } else if(ValidateUtils.isNotEmpty(nearby.getLineId0())&&ValidateUtils.isEmpty(nearby.getLineId1())) {
                    BusLine busLineInfo0 = new BusLine();
                    busLineInfo0.setDirection(0);
                    busLineInfo0.setLineId(nearby.getLineId0());
                    busLineInfo0.setLineName(nearby.getLineName());
                    if (busLineInfo0 != null) {
                        BusUtil.showBusLineDetail(getActivity(), busLineInfo0.getLineId(), nearby.getStopName(),
                                nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                    }
                }
            }
        }
    }

    /**
     * A context-registered receiver runs on the main thread. It posts code 2 so the loading text
     * appears, then asks the manager for fresh data with argument 1.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message m=new Message();
            m.what=2;
            handler.sendMessage(m);
            dataManager.requestNearby(1);
        }
    };

    @Override
    public void onDestroy() {
        // Because this happens in onDestroy and not onStop, broadcasts still trigger reloads while
        // the fragment is stopped but not yet destroyed.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, and only events of type 2 produce the toast; all
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 2: location failed
        if(2==event.getMsgType()){
            ToastUtils.show("定位失败，请检查您的网络或者系统定位权限设置");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is bound to onStart and onStop, so location-failure events posted while the
        // fragment is stopped are never shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
