/*
 * Shows one bus line's stops with live bus positions and lets the user pick a stop, collect the
 * line at that stop and switch arrival reminders on or off. The line, its stops and its live buses
 * come in through the starting intent, and a one-shot location fix then picks the nearest stop
 * unless a stop was already chosen. Taps and location results are posted as Message objects
 * through BusDetailHandler, which is built with this activity as its MessageHandler, and come back
 * to handleMessage. There the codes chain from 10 to 2 to 4, so choosing a stop ends in
 * updateCollectedState. Live buses are refetched by a runnable that reposts itself every
 * refreshInterval seconds until finish clears refreshEnabled, and a network reload rebuilds the
 * list through initStopList. The selected stop, the stop and live lists, and the flags that decide
 * whether a location fix may still move the selection are the state these paths share.
 */
package com.fenvolin.bus.homemodule.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusLineDetailAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.LoadingDialog;
import com.zt.publicmodule.core.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公交线路详情界面
 */
@Deprecated
public class BusLineDetailActivity extends BaseActivity implements AMapLocationListener,
        CommonHandler.MessageHandler {

    /**
     * Built with this activity as its message handler. The list listeners post stop events through
     * it, and each message code matches one case of handleMessage.
     */
    protected BusDetailHandler detailHandler = new BusDetailHandler(this);
    private LoadingDialog loadingDialog;
    protected BusLineDetailAdapter adapter;
    protected LinearLayout directionLayout, collectedLayout, locationLayout, clockLayout;
    protected ImageView directionImage, collectedImage, locationImage, clockImage;
    protected LinearLayout refreshLayout;
    /**
     * The line's stops and live buses, taken from the intent or from the last successful reload;
     * each reload replaces both lists whole and does not merge them.
     */
    private List<BusStop> stopList = new ArrayList<>();
    private List<BusLive> liveList = new ArrayList<>();
    //收藏线路
    private BusLineCollected collectedLine;
    /**
     * The stop that the reminder and collect state refer to. It is set from the stopName extra,
     * the nearest location, a tapped item or the adapter's match in initStopList, and it is null
     * while no stop is chosen.
     */
    private BusStop selectedStop;
    private BusLine busLine;
    /**
     * awaitingLocation stays true until the first usable fix or a chosen stop, and
     * refreshRequested is set by reloadLine. Either flag lets onLocationChanged move the
     * selection, and both are cleared once it does.
     */
    private boolean awaitingLocation = true;
    private boolean refreshRequested = false;
    private boolean refreshing = false;
    /**
     * Set when the user taps a stop (message 5) and cleared by reloadLine. While it is set,
     * location fixes only mark the current stop and leave the selection alone.
     */
    private boolean locationLocked = false;
    private AnimationDrawable refreshAnimation;
    private int screenWidth;   //界面宽度
    private int gridWidth;  //条目的宽度
    /*-------------------------UI变量-------------------------------*/
    private TextView startStopText;//开始站点名称
    private TextView endStopText;  //结束站点名称
    private ImageView refreshImage;//刷新图标
    protected ListView stopListView; //显示站点列表
    private TextView launchTimeText, priceText, lineNameText;
    private SettingPreference settingPreference2;// sharepreferce里存储城市名称
    private TextView favText;//收藏文字
    private TextView remindText;
    private Handler uiHandler = new Handler();
    private String userPhone;//用户手机号
    /**
     * Flipped on every successful line reload.
     */
    private boolean toggle = true;
    /**
     * Index of the last tapped list item, passed to adapter.updateLives; it stays 0 until the user
     * taps an item.
     */
    private int selectedIndex = 0;
    // 自动刷新间隔（秒）
    int refreshInterval = 0;
    /**
     * Cleared by finish, so the pending refresh tick ends the chain. onResume sets it again but
     * posts no new tick.
     */
    boolean refreshEnabled = true;
    Handler refreshHandler = new Handler();
    /**
     * Reposts itself after each run, so the single post from onCreate keeps live buses refreshing;
     * an interval of 15 gives a fetch every 15000 ms. With an interval of 0, or with refresh
     * disabled, it does nothing and is not rescheduled, which ends the chain for good.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshInterval > 0 && refreshEnabled) {
                rotateRefreshIcon();
                loadLiveBuses();
                refreshHandler.postDelayed(this, refreshInterval * 1000);
            }
        }
    };


    /**
     * Moves the selection to the nearest stop only when a fix is present, the location is not
     * locked, and either the first fix is still awaited or reloadLine asked for one; both flags
     * are then cleared, so later fixes in that state change nothing. When the fix is absent or the
     * user has locked a stop, a nearest stop that is found is only marked as current through
     * message 9.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && !locationLocked) {
            // Searches the adapter's current stops, which after a reload are the reloaded ones.
            BusStop nearestStop = BusUtil.findNearestStop(aMapLocation, adapter.getStops());
            if (awaitingLocation || refreshRequested) {
                awaitingLocation = false;
                refreshRequested = false;
                // Closes the dialog opened by reloadLine or by a tapped stop once location has
                // answered.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (!isFinishing()) {
                    if (nearestStop != null) {
                        // 最近的站点
                        selectedStop = nearestStop;
                        //获取站点数
                        stopCount = stopList.size();
                        //设置选中列表，最所在位置向前后延伸
                        adapter.setHighlightIndexes(BusUtil.buildDistanceList(stopCount, selectedStop.getOrder()));
                        // Message 10 selects the stop in the adapter and chains on to refresh the
                        // collect and reminder icons.
                        detailHandler.sendStopUpdate(nearestStop);
                    /*当列表发生变化的时候，更新收藏状态UI显示*/
                        updateCollectedState();
                    } else {
                        // No stop matched, so the list is only redrawn with its existing
                        // selection.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Still looks for a nearest stop, so the user's position is shown even while a tapped
            // stop holds the selection.
            BusStop nearestStop = BusUtil.findNearestStop(aMapLocation, adapter.getStops());
            if (nearestStop != null) {
                if (!isFinishing()) {
                    detailHandler.sendStopMark(nearestStop);
                }
            }
        }
    }

    /**
     * Needs the intent extras busStopList and line, and also reads busLiveList and stopName. The
     * first stop whose name equals stopName becomes the selection. If no stop matches or stopName
     * is absent, no stop is selected and location decides later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        settingPreference2 = new SettingPreference(databaseHelper);
        setContentLayoutWithTitle(R.layout.activity_bus_line_detail, false, false);
        adPosition = "2";
        // Auto-refresh interval in seconds, read from settings; the first tick is posted at once
        // with that delay.
        refreshInterval = settingPreference.getAutoSetting();
        // Posted before the views exist, but the runnable only touches them when it fires, which
        // is after onCreate has returned on the main thread.
        refreshHandler.postDelayed(refreshRunnable, refreshInterval * 1000);
        Intent intent = getIntent();
        liveList = intent.getParcelableArrayListExtra("busLiveList");
        stopList = intent.getParcelableArrayListExtra("busStopList");
        // An absent busStopList extra makes this throw, because the list is used here without a
        // null check.
        stopCount = stopList.size();
        busLine = (BusLine) intent.getSerializableExtra("line");
        String stopName = intent.getStringExtra("stopName");
        for (int i = 0; i < stopList.size(); ++i) {
            BusStop stop = stopList.get(i);
            if (stop.getStopName().equals(stopName)) {
                selectedStop = stop;
                break;
            }
        }
        //初始化所有的布局View
        initViews();
        //开始定位
        startLocation();
    }

    /**
     * Binds the views and click handlers, creates the stop adapter, and then calls initStopList
     * and then showLineInfo. Both calls need busLine and stopList, which onCreate has already set.
     */
    private void initViews() {
        startStopText = (TextView) findViewById(R.id.startStopName);
        endStopText = (TextView) findViewById(R.id.endStopName);
        refreshImage = (ImageView) findViewById(R.id.line_detail_refresh);
        launchTimeText = (TextView) findViewById(R.id.launch_time);
        priceText = (TextView) findViewById(R.id.bus_price);
        lineNameText = (TextView) findViewById(R.id.bus_line_name);
        // The background is cast to AnimationDrawable, so it must be one; it drives the frame
        // animation that the refresh button starts.
        refreshImage.setBackgroundResource(R.drawable.refresh_loading);
        refreshAnimation = (AnimationDrawable) refreshImage.getBackground();
        gridWidth = (int) getResources().getDimension(R.dimen.bus_line_detail_grid_w);
        screenWidth = DeviceParams.getScreenWidth(this);
        stopListView = (ListView) findViewById(R.id.line_detail_gridview);
   /*方向切换*/
        directionImage = (ImageView) findViewById(R.id.line_detail_direction);
        directionLayout = (LinearLayout) findViewById(R.id.line_detail_direction_layout);
        // The direction button reloads the whole line from the network.
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLine();
            }
        });


        refreshLayout = (LinearLayout) findViewById(R.id.line_detail_refresh_layout);
        // Plays the frame animation for one second and spins the icon. It fetches nothing itself;
        // live buses come through the timed refresh.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshing = true;
                refreshAnimation.start();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAnimation.stop();
                    }
                }, 1000);
                rotateRefreshIcon();
            }
        });
        locationImage = (ImageView) findViewById(R.id.line_detail_location);
        locationLayout = (LinearLayout) findViewById(R.id.line_detail_location_layout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens the map view with the line and the stops currently shown.
        findViewById(R.id.map_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusLineDetailActivity.this, LineLocusByMapActivity.class);
                intent.putExtra("busLine", busLine);
                intent.putParcelableArrayListExtra("stops", adapter.getStops());
                startActivity(intent);
            }
        });
        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.zt.paymodule.activity.RideActivity.class");
                startActivity(intent);

            }
        });
        favText = (TextView) findViewById(R.id.fav_text);
        remindText = (TextView) findViewById(R.id.remind_text);
        collectedImage = (ImageView) findViewById(R.id.line_detail_collected);
        collectedLayout = (LinearLayout) findViewById(R.id.line_detail_collected_layout);
        collectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the adapter's selected stop, not the selectedStop field, so this button
                // acts on whichever stop the list shows as checked.
                final BusStop selectedStop = adapter.getSelectedStop();
                if (selectedStop != null) {
                    if (databaseHelper == null)
                        databaseHelper = DatabaseHelper.getInstance(BusLineDetailActivity.this);
                    // collectLine returns a code: 1 means the line is now collected, 2 means it
                    // was refused because the reminder is still on, and 3 means the collection was
                    // removed. Any other value leaves the UI as it is. The key "0916" is the same
                    // one onResume uses to list collected lines.
                    int isLineCollected = BusDbHelper.collectLine(BusLineDetailActivity.this, databaseHelper, "0916", busLine, selectedStop);
                    switch (isLineCollected) {
                        case 1:
                            collectedImage.setImageResource(R.drawable.line_detail_collected_press);
                            favText.setTextColor(Color.parseColor("#ff871d"));
                            Toast.makeText(BusLineDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(BusLineDetailActivity.this, "请先关闭提醒，再取消收藏", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            collectedImage.setImageResource(R.drawable.line_detail_collected);
                            favText.setTextColor(Color.parseColor("#444c59"));
                            Toast.makeText(BusLineDetailActivity.this, "收藏取消", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                } else {
                    NoticeDialog.show(BusLineDetailActivity.this, "亲，先选择站点");
                    return;
                }
            }
        });


        clockLayout = (LinearLayout) findViewById(R.id.line_detail_clock_layout);
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the activity's selectedStop, which toggleRemind dereferences, rather than
                // the adapter's selection.
                if (selectedStop == null) {
                    NoticeDialog.show(BusLineDetailActivity.this, "请先选择站点", false);
                    return;
                }
                toggleRemind();
            }
        });
        clockImage = (ImageView) findViewById(R.id.line_detail_clock);
        /*----------------------------------站点列表------------------------------------*/
        adapter = new BusLineDetailAdapter(this, detailHandler);
        stopListView.setAdapter(adapter);
        // initStopList replaces this listener at the end of this method, so a tap ends up locating
        // the stop, and stop details open on long press instead.
        stopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                detailHandler.sendStopDetail(adapter.getStops().get(i));
            }
        });
        List<View> viewList1 = new ArrayList<View>();
        View Ad1 = LayoutInflater.from(this).inflate(R.layout.fragment_ad, null);
        View navi1 = LayoutInflater.from(this).inflate(R.layout.fragment_navi, null);
        lineNameText.setText(busLine.getLineName() + "路");
        viewList1.add(Ad1);
        viewList1.add(navi1);
        // The back button goes through finish, which also stops the auto refresh.
        findViewById(R.id.ad_Back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    /*加载站点列表信息*/
        initStopList();
    /*加载行程信息*/
        showLineInfo();
    }

    /**
     * Runs after initStopList, so on first show the line's own start and end names replace the
     * first and last stop names set there. After a reload only initStopList runs, and the stop
     * names stay. The price falls back to a dash placeholder when it is empty or null.
     */
    private void showLineInfo() {
        startStopText.setText("" + busLine.getStartStopName());
        endStopText.setText("" + busLine.getEndStopName());
        launchTimeText.setText(busLine.getFirstTime() + "-" + busLine.getLastTime());
        if (!TextUtils.isEmpty(busLine.getPrice())) {
            priceText.setText("票价 " + busLine.getPrice() + "元");
        } else {
            priceText.setText("票价-元");
        }
        // Both signal images are cast to AnimationDrawable without a check, so they must hold one.
        // Their animations start here, and nothing in this class stops them.
        AppCompatImageView ivStart = (AppCompatImageView) findViewById(R.id.secondSignal);
        AppCompatImageView ivStart2 = (AppCompatImageView) findViewById(R.id.firstSignal);
        AnimationDrawable firstpb = (AnimationDrawable) ivStart.getDrawable();
        AnimationDrawable secondpb = (AnimationDrawable) ivStart2.getDrawable();
        firstpb.start();
        secondpb.start();
    }

    /**
     * Reads two flags for the selected stop of this line, in the current city and for the current
     * user, then sets the collect icon from the first flag and the reminder icon from the second.
     * It needs selectedStop and busLine and returns without touching the UI if either is null. Any
     * exception is swallowed and leaves the icons unchanged.
     */
    private void updateCollectedState() {

        try {
            if (selectedStop == null || busLine == null)
                return;
            String city = settingPreference2.getCity();
            // An empty phone is sent as "0", so a user without a phone is looked up under that
            // value. The boolean returned drives the collect icon.
            boolean isCollected = BusDbHelper.deleteCollectedLine(databaseHelper, busLine.getLineId(), selectedStop.getStopName(), city, userPhone.equals("") ? "0" : userPhone);
      /*显示是否收藏*/
            if (isCollected) {
                collectedImage.setImageResource(R.drawable.line_detail_collected_press);
                favText.setTextColor(Color.parseColor("#ff871d"));
            } else {
                collectedImage.setImageResource(R.drawable.line_detail_collected);
                favText.setTextColor(Color.parseColor("#444c59"));
            }
            // The result of this second call decides whether the reminder is shown as on.
            isCollected = BusDbHelper.toggleCollectedLine(databaseHelper, busLine.getLineId(), selectedStop.getStopName(), city, userPhone.equals("") ? "0" : userPhone);
      /*显示是否开启提醒*/
            if (isCollected) {
                clockImage.setImageResource(R.drawable.bg_remind_on);
                remindText.setTextColor(Color.parseColor("#ff871d"));
            } else {
                clockImage.setImageResource(R.drawable.bg_remind_off);
                remindText.setTextColor(Color.parseColor("#444c59"));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Number of stops, read again from stopList before each highlight range is built.
     */
    private int stopCount;

    /**
     * Gives stopList and liveList to the adapter and restores the selection by stop name, which
     * lets a selection survive a reload that produced new stop objects. If that name is no longer
     * on the line, the selection and highlights are cleared. It also reattaches the tap and
     * long-press listeners and rewrites the direction and time texts. It runs from initViews and
     * after every successful reload.
     */
    private void initStopList() {
        // 添加站点列表到适配器
        adapter.setStops(stopList);
        // 更新实时信息
        adapter.updateLives(liveList, selectedIndex);
        // 选中站点
        if (selectedStop != null) {
            boolean setResult = adapter.selectStopByName(selectedStop.getStopName());
            if (!setResult) {
                selectedStop = null;
                adapter.highlightIndexes.clear();
            } else {
                // Takes the adapter's own instance, so selectedStop points into the current list,
                // and its order value feeds the highlight range.
                selectedStop = adapter.getSelectedStop();
                stopCount = stopList.size();
                adapter.setHighlightIndexes(BusUtil.buildDistanceList(stopCount, selectedStop.getOrder()));
                updateCollectedState();

            }
            adapter.notifyDataSetChanged();
        }
        /*当手动选择车站以后，停止定位*/
        if (selectedStop != null) {
            // With both flags cleared and no lock, later location fixes neither move the selection
            // nor mark a stop.
            awaitingLocation = false;
            refreshRequested = false;
        }

        stopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembers the index for later live updates and posts message 5, which locks the
                // selection to this stop and fetches live buses.
                selectedIndex = i;
                detailHandler.sendStopLocate(stopList.get(i));
            }
        });
        stopListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press opens the stop detail screen through message 6; returning false
                // reports the press as not consumed.
                detailHandler.sendStopDetail(stopList.get(i));
                return false;
            }
        });

   /*显示方向信息，始发站和终点站*/
        if (stopList != null && stopList.size() > 0) {
            BusStop firstStop = stopList.get(0);
            BusStop lastStop = stopList.get(stopList.size() - 1);
            if (!TextUtils.isEmpty(firstStop.getStopName())) {
                startStopText.setText(firstStop.getStopName());
            }
            if (!TextUtils.isEmpty(lastStop.getStopName())) {
                endStopText.setText(lastStop.getStopName());
            }
        }
        launchTimeText.setText(busLine.getFirstTime() + "-" + busLine.getLastTime());
    }

    /**
     * Requests the line by busLine.getId2(). On success it replaces busLine, liveList and stopList
     * with what the reply parses to, then rebuilds the list through initStopList. The timestamp is
     * taken when the request is made and is passed to the live parser. If no line can be parsed,
     * it returns early, with liveList already replaced but the old line and stops kept.
     */
    private void loadLineDetail() {
        if (selectedStop != null) {
            selectedStop.getJingdu();
            selectedStop.getWeidu();
        }
        final String currentTimestamp = PubFun.getCurrentTimestamp() + "";
        NetResponseListener netcallback = new NetResponseListener(this, true) {
            @Override
            public void onSuccess(final NetResponseResult result) {
                if (toggle) {
                    toggle = false;
                } else {
                    toggle = true;
                }
                // Closes the dialog opened by reloadLine whether or not parsing succeeds.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                liveList = ParseJSON.parseBusLiveOfB(result, currentTimestamp);
                BusLine parsedLine = ParseJSON.parseBusLine(result);
                if (parsedLine == null) {
                    return;
                }
                busLine = parsedLine;
                // Fetched again because the stop parser needs a database helper.
                databaseHelper = getDatabaseHelper();
                // Stops are parsed with the new line's id.
                stopList = ParseJSON.parseBusStops(result, BusLineDetailActivity.this, databaseHelper, busLine.getLineId());
                if (busLine != null) {
                    if (!TextUtils.isEmpty(busLine.getFirstTime())) {
                        busLine.setFirstTime(busLine.getFirstTime());
                    }
                    if (!TextUtils.isEmpty(busLine.getLastTime())) {
                        busLine.setLastTime(busLine.getLastTime());
                    }
                }
                // Rebuilds the adapter; the old selection is kept only if a stop with the same
                // name exists in the new list.
                initStopList();
            }

            @Override
            protected void onError(NetResponseError netResponseError, String errMsg) {
                if (errMsg != null && !errMsg.equals("")) {
                    Toast.makeText(BusLineDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
                // On failure the dialog is closed unless the activity is finishing, and the
                // current line and stops stay on screen.
                if (BusLineDetailActivity.this != null && loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                    if (!isNetDisabledError(netResponseError)) {
                    }
                }
            }

        };
        BusServices.getInstance().queryLine(busLine.getId2(), netcallback);
    }

    /**
     * Fetches live buses for the current line id and hands them to the adapter with selectedIndex,
     * leaving the stops and the line untouched. On an error it only shows the server's message.
     * The refresh timer calls it, and so does a tapped stop.
     */
    private void loadLiveBuses() {
        if (selectedStop != null) {
            selectedStop.getJingdu();
            selectedStop.getWeidu();
        }
        // Captured before the request, so parsing uses the time the query was sent.
        final String currentTimestamp = PubFun.getCurrentTimestamp() + "";
        NetResponseListener netcallback = new NetResponseListener(this, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                List<BusLive> liveList2 = ParseJSON.parseBusLive(result, currentTimestamp);
                adapter.updateLives(liveList2, selectedIndex);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(NetResponseError netResponseError, String errMsg) {
                if (errMsg != null && !errMsg.equals("")) {
                    Toast.makeText(BusLineDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        BusServices.getInstance().queryDetail(busLine.getLineId(), netcallback);
    }

    /**
     * Shows the loading dialog, asks the next location fix to reselect a stop, unlocks location,
     * and then reloads the line. The reply or onLocationChanged closes the dialog.
     */
    private void reloadLine() {
        loadingDialog.show();
        refreshRequested = true;
        locationLocked = false;
        loadLineDetail();

    }

    /**
     * Dispatches stop events by code. 10 selects a stop and chains to 2, 2 chains to 4, and 4
     * refreshes the collect and reminder icons. 9 marks the current stop, 5 locks the selection to
     * a tapped stop and fetches live buses, and 6 opens stop details. Every message is expected to
     * carry a BusStop in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        final BusStop stop = (BusStop) msg.obj;
        switch (msg.what) {
            case 10:
                detailHandler.sendStopCheck(stop);
                adapter.setSelectedStop(stop);
                adapter.notifyDataSetChanged();
                break;
            case 9://markStop
                adapter.setCurrentStop(stop);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                updateCollectedState();
                break;
            case 5://locateStop
                // Locks the selection to this stop, so later location fixes only mark the current
                // stop.
                locationLocked = true;
                selectedStop = stop;
                updateCollectedState();
                stopCount = stopList.size();
                // Highlight range around the tapped stop's order, spread across stopCount stops.
                adapter.setHighlightIndexes(BusUtil.buildDistanceList(stopCount, selectedStop.getOrder()));
                detailHandler.sendStopCheck(stop);
                adapter.setSelectedStop(stop);
                adapter.notifyDataSetChanged();
                refreshing = true;
                // Shows the dialog for Constant.pageSize milliseconds unless one is already open.
                // Its closing does not wait for the live request to finish.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, Constant.pageSize);
                }
                loadLiveBuses();
                break;
            case 6://stopInfo
                Intent intent = new Intent(this, BusStopDetailActivity.class);
                intent.putExtra("busStop", stop);
                startActivity(intent);
                break;
            case 2:
                if (adapter.getArrivalHint() == null) {
                }
                // Chains to message 4, which refreshes the icons for the current selectedStop,
                // which need not be the stop carried here.
                detailHandler.sendRefreshStatus(stop);
                break;
            default:
                break;
        }

    }

    /**
     * Turns the arrival reminder for the selected stop on or off and keeps a shared count of open
     * reminders, capped at three. An open reminder is closed after the user confirms. A collected
     * line whose reminder is off gets it opened, and a line not yet collected is collected and
     * opened in one step. At the cap, opening is refused. selectedStop must be non-null, and each
     * change starts ArrivalService with the updated record.
     */
    public void toggleRemind() {
        databaseHelper = getDatabaseHelper();
        final int tipCount = SharePrefUtil.getTipNumber();
        // Looked up by line id, stop id and city; null means this stop is not collected yet.
        collectedLine = BusDbHelper.getCollectedLine(databaseHelper, busLine.getLineId(), selectedStop.getStopId(), settingPreference2.getCity());
        if (collectedLine != null && collectedLine.isOpenService()) {
            CustomDialog.DialogListenerImpl listener = new CustomDialog.DialogListenerImpl() {
                @Override
                public void confirm() {
                    // Cache keys hold at least three comma-separated fields: the notification id,
                    // then two values whose joined text must equal lineId followed by stopId. For
                    // a key like 7,12,34 the test compares "1234" with the record's line and stop
                    // ids joined together, and on a match it cancels notification 7.
                    for (Map.Entry stringIntegerEntry : Constant.notificationCache.entrySet()) {
                        String key = (String) stringIntegerEntry.getKey();
                        if ((key.split(",")[1] + key.split(",")[2]).equals(collectedLine.getLineId() + collectedLine.getStopId())) {
                            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            nm.cancel(Integer.valueOf(key.split(",")[0]));
                            Constant.removeCache(key);
                            // Stops right after the removal, so at most one cached notification is
                            // cleared.
                            break;
                        }
                    }
                    collectedLine.setOpenService(false);
                    // Stores the current stop's order in the record before it is saved.
                    collectedLine.setOrder(selectedStop.getOrder());
                    remindText.setTextColor(Color.parseColor("#444c59"));
                    BusDbHelper.updateCollectedLine(databaseHelper, collectedLine);
                    Intent intent = new Intent(BusLineDetailActivity.this, ArrivalService.class);
                    intent.putExtra("remind", collectedLine);
                    // The service receives the record with openService now false.
                    startService(intent);
                    clockImage.setImageResource(R.drawable.bg_remind_off);
                    Toast.makeText(BusLineDetailActivity.this, "候车提醒已关闭", Toast.LENGTH_SHORT).show();
                    // The count is read again instead of reusing tipCount, because the dialog may
                    // be confirmed later. It never goes below zero: a count of 0 stays 0 instead
                    // of becoming -1.
                    int g = SharePrefUtil.getTipNumber() - 1;
                    if (g < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(g);
                    }
                }
            };

            CustomDialog dialog = new CustomDialog(this, R.style.MyDialog, "确定要取消提醒吗？", listener);
            dialog.show();

        } else if (collectedLine != null && !collectedLine.isOpenService()) {
            // tipCount was read at the start; with three or more open reminders no new one is
            // allowed.
            if (tipCount >= 3) {
                Toast.makeText(this, "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
            } else {
                collectedLine.setOpenService(true);
                collectedLine.setOrder(selectedStop.getOrder());
                BusDbHelper.updateCollectedLine(databaseHelper, collectedLine);
                Intent intent = new Intent(BusLineDetailActivity.this, ArrivalService.class);
                intent.putExtra("remind", collectedLine);
                startService(intent);
                clockImage.setImageResource(R.drawable.bg_remind_on);
                remindText.setTextColor(Color.parseColor("#ff871d"));
                // Opening a reminder also shows the line as collected.
                collectedImage.setImageResource(R.drawable.line_detail_collected_press);
                Toast.makeText(BusLineDetailActivity.this, "候车提醒开启", Toast.LENGTH_SHORT).show();
                int g = SharePrefUtil.getTipNumber() + 1;
                SharePrefUtil.setTipNumber(g);
            }
        } else if (collectedLine == null && tipCount < 3) {
            // createCollectedLine saves a new record with the reminder already open and sets the
            // collectedLine used below.
            createCollectedLine();
            Intent intent = new Intent(BusLineDetailActivity.this, ArrivalService.class);
            intent.putExtra("remind", collectedLine);
            startService(intent);
            clockImage.setImageResource(R.drawable.bg_remind_on);
            remindText.setTextColor(Color.parseColor("#ff871d"));
            collectedImage.setImageResource(R.drawable.line_detail_collected_press);
            int g = SharePrefUtil.getTipNumber() + 1;
            SharePrefUtil.setTipNumber(g);
            Toast.makeText(BusLineDetailActivity.this, "候车提醒开启", Toast.LENGTH_SHORT).show();
        } else if (collectedLine == null && tipCount >= 3) {
            Toast.makeText(this, "最多允许开启三个提醒！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and saves a collected-line record from busLine, the selected stop and the city, with
     * the reminder open, a query count of 1, the counters at zero and the default ringtone. The
     * record is kept in collectedLine, and busLine and selectedStop must both be non-null.
     */
    public void createCollectedLine() {
        String city = settingPreference2.getCity();
        collectedLine = new BusLineCollected();
        collectedLine.setBusLine(busLine);
        collectedLine.setEndStopName(busLine.getEndStopName());
        collectedLine.setCityCode(city);
        collectedLine.setCurrentStopName(selectedStop.getStopName());
        collectedLine.setDirection(busLine.getDirection());
        collectedLine.setIsDeleted(0);
        collectedLine.setJingdu(selectedStop.getJingdu());
        // Last query time is the current date and time joined by a space.
        collectedLine.setLastQueryTime(PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
        collectedLine.setLineId(busLine.getLineId());
        collectedLine.setOpenService(true);
        collectedLine.setOrder(selectedStop.getOrder());
        collectedLine.setPhone(busLine.getLineName());
        collectedLine.setQueryTimes(1);
        collectedLine.setEarilierStop(0);
        collectedLine.setSoundName("默认提示音");
        collectedLine.setSoundPath(GetRingStore.getDefaultRingtoneUri(this, 4));
        collectedLine.setStopId(selectedStop.getStopId());
        collectedLine.setUpload(0);
        collectedLine.setVibrationCounts(0);
        collectedLine.setWeidu(selectedStop.getWeidu());
        BusDbHelper.saveLineCollected(databaseHelper, collectedLine);
    }

    /**
     * Reloads the database helper and the user's phone. When ArrivalService reports no running
     * instance, it switches every collected line flagged as open back to closed and saves it, so
     * the stored flags no longer show reminders on. It then re-enables auto refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        databaseHelper = getDatabaseHelper();
        // updateCollectedState depends on this value, which is still null before the first
        // onResume.
        userPhone = settingPreference2.getUser().getPhone();
        List<BusLineCollected> list = BusDbHelper.getCollectedLines(databaseHelper, "0916");
        if (ArrivalService.runningCount <= 0) {
            for (int i = 0; i < list.size(); i++) {
                BusLineCollected line = list.get(i);
                if (line != null) {
                    if (line.isOpenService()) {
                        line.setOpenService(false);
                        BusDbHelper.updateCollectedLine(databaseHelper, line);
                    }
                }
            }
        }
        refreshEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clearing refreshEnabled before finishing makes the next refresh tick stop rescheduling
     * itself.
     */
    @Override
    public void finish() {
        refreshEnabled = false;
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*实时刷新动画*/
    public void rotateRefreshIcon() {
        // Loads the rotation on every call and sets a linear interpolator, so the icon turns at a
        // constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        if (operatingAnim != null) {

            refreshImage.startAnimation(operatingAnim);

        }

    }

    /**
     * Starts a single high-accuracy fix through AMap in one-shot mode; the result arrives in
     * onLocationChanged. onCreate calls it once.
     */
    public void startLocation() {

        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        //定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);

    }

    /**
     * Wraps a BusStop in a Message whose what code selects the matching case in handleMessage: 10
     * update, 9 mark, 4 refresh status, 2 check, 5 locate and 6 detail.
     */
    public static class BusDetailHandler extends CommonHandler {
        public BusDetailHandler(MessageHandler messageHandler) {
            super(messageHandler);
        }

        /**
         * Code 10, sent from onLocationChanged when the nearest stop becomes the selection.
         */
        public void sendStopUpdate(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 10;
            sendMessage(msg);
        }

        /**
         * Code 9, used when a fix only marks where the user is.
         */
        public void sendStopMark(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 9;
            sendMessage(msg);
        }

        /**
         * Code 4 ends in updateCollectedState, and that case does not use the stop it carries.
         */
        public void sendRefreshStatus(BusStop station) {
            Message msg = new Message();
            msg.obj = station;
            msg.what = 4;
            sendMessage(msg);
        }

        /**
         * Code 2, which in turn sends code 4.
         */
        public void sendStopCheck(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 2;
            sendMessage(msg);
        }

        /**
         * Code 5, sent when a list item is tapped.
         */
        public void sendStopLocate(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 5;
            sendMessage(msg);
        }

        /**
         * Code 6, which opens BusStopDetailActivity for the stop.
         */
        public void sendStopDetail(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 6;
            sendMessage(msg);
        }
    }

    /**
     * Created in startLocation; locationOption stays null until then.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;

}
