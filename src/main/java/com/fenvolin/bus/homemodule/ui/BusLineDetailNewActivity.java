/*
 * Shows one bus line's stops in a horizontal list with live bus positions, arrival text for the
 * selected stop, and controls to collect the line, set an arrival reminder, open a map or pay. The
 * stop and live lists arrive in the launching intent. onCreate binds them, starts a timed live
 * refresh and requests one location fix. The stop nearest that fix becomes the selection unless
 * the user has already picked a stop. Stop taps and long presses travel through BusDetailHandler
 * as coded messages back into handleMessage, which updates the selection, the collected and
 * reminder icons, and reloads live buses. loadLiveBuses refreshes only live positions, while
 * loadLineDetail reloads line, stops and lives and rebinds them through refreshStops.
 */
package com.fenvolin.bus.homemodule.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusLineDetailNewAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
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
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.AdBannerManager;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.publicmodule.core.widget.LoadingDialog;
import com.zt.publicmodule.core.widget.NoticeDialog;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own location listener and as the MessageHandler behind detailHandler, so both
 * location fixes and adapter events end up in methods of this activity.
 */
public class BusLineDetailNewActivity extends BaseActivity implements AMapLocationListener,
        CommonHandler.MessageHandler {


    /**
     * Built with this activity as target. The adapter gets it too and posts stop events through
     * it, which handleMessage then switches on by code.
     */
    protected BusDetailHandler detailHandler = new BusDetailHandler(this);
    private LoadingDialog loadingDialog;
    /**
     * Starts as the intent's stop list and is replaced by the parsed stops after each successful
     * loadLineDetail. Click positions from the adapter index into it.
     */
    private ArrayList<BusStop> stopList = new ArrayList<>();
    /**
     * Live buses re-applied by refreshStops. loadLiveBuses pushes its results straight into the
     * adapter without storing them here, so a later refreshStops falls back to the lives from the
     * intent or the last loadLineDetail.
     */
    private ArrayList<BusLive> liveList = new ArrayList<>();
    /**
     * True until the first location fix is handled or a stop is selected by refreshStops. Only
     * while it or forceLocate is set does a fix change the selection.
     */
    private boolean needsInitialLocation = true;
    /**
     * Set by forceRefresh so the next handled location fix may pick the nearest stop again.
     * Cleared together with needsInitialLocation.
     */
    private boolean forceLocate = false;
    private boolean isRefreshing = false;
    /**
     * Set when the user taps a stop (message 5). While true, location fixes no longer change the
     * selection and only trigger an adapter redraw. forceRefresh clears it.
     */
    private boolean manualStop = false;
    private BusLine busLine;
    Handler refreshHandler = new Handler();
    private SettingPreference settingPreference3;

    /**
     * Stop that reminders and collected state refer to. It is null when no stop matched by name or
     * was located, and the clock button refuses to act then.
     */
    private BusStop currentStop;
    private BusLineCollected collectedLine;

    protected RecyclerView stopRecyclerView;
    private TextView launchTimeText, lineNameText, priceText, remindText, favText, startStopText, endStopText;
    private ImageView refreshIcon;

    private AnimationDrawable refreshAnimation;
    private int gridWidth, screenWidth;

    protected BusLineDetailNewAdapter stopAdapter;
    protected ImageView collectedIcon, clockIcon, directionIcon, locationIcon;
    protected LinearLayout collectedLayout, directionLayout, locationLayout, clockLayout, refreshLayout;
    private TextView stopDescText, secondStopDescText;
    private int stopCount, selectedIndex, pendingIndex;

    private String userPhone;
    private AdBannerManager adBannerManager;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private Handler uiHandler = new Handler();
    private boolean loadToggle = true;

    /**
     * Auto refresh period in seconds, read from settings in onCreate. Zero or less disables the
     * periodic refresh.
     */
    int refreshInterval = 0;
    /**
     * Cleared in finish so the refresh runnable stops rescheduling itself. Set again in onResume.
     */
    boolean refreshEnabled = true;

    /**
     * Self-rescheduling live refresh. For example, with an interval of 10 it reloads live buses
     * and re-posts itself every 10000 ms. When the interval is 0 the first run happens at once,
     * does nothing and is never re-posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (refreshInterval > 0 && refreshEnabled) {
                startRotateAnimation();
                loadLiveBuses();
                refreshHandler.postDelayed(this, refreshInterval * 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity must be created first because databaseHelper and settingPreference
        // used below come from it.
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(this);
        settingPreference3 = new SettingPreference(databaseHelper);
        userPhone = settingPreference3.getUser().getPhone();
        setContentLayoutWithTitle(R.layout.activity_bus_line_detail_new, false, false);
        adPosition = "2";
        refreshInterval = settingPreference.getAutoSetting();
        // The first tick waits one full interval. The initial live data is loaded separately from
        // initViews.
        refreshHandler.postDelayed(runnable, refreshInterval * 1000);
        Intent intent = getIntent();
        liveList = intent.getParcelableArrayListExtra("busLiveList");
        stopList = intent.getParcelableArrayListExtra("busStopList");
        // Both list extras must be present: a missing stop list makes size() fail here.
        stopCount = stopList.size();
        busLine = (BusLine) intent.getSerializableExtra("line");
        String stopName = intent.getStringExtra("stopName");
        // Picks the first stop whose name equals the intent's stopName exactly. With no match
        // currentStop stays null, and the location fix may choose a stop instead.
        for (int i = 0; i < stopList.size(); i++) {
            BusStop stop = stopList.get(i);
            if (stop.getStopName().equals(stopName)) {
                currentStop = stop;
                break;
            }
        }

        // Views and the adapter must exist before startLocation, because the location callback
        // reads the adapter's data and sets icons.
        initViews();
        adBannerManager = new AdBannerManager(this, "2", busLine.getLineNo());
        adBannerManager.startAd();
        startLocation();
    }

    /**
     * Looks up the views, wires each button, creates the stop adapter, then loads live buses and
     * binds the stops. It ends by scrolling to the current stop and filling the header.
     */
    private void initViews() {
        startStopText = (TextView) findViewById(R.id.startStopName);
        endStopText = (TextView) findViewById(R.id.endStopName);
        refreshIcon = (ImageView) findViewById(R.id.line_detail_refresh);
        launchTimeText = (TextView) findViewById(R.id.launch_time);
        priceText = (TextView) findViewById(R.id.bus_price);
        lineNameText = (TextView) findViewById(R.id.bus_line_name);
        refreshIcon.setBackgroundResource(R.drawable.refresh_loading);
        refreshAnimation = (AnimationDrawable) refreshIcon.getBackground();
        // Read here and stored in fields.
        gridWidth = (int) getResources().getDimension(
                R.dimen.bus_line_detail_grid_w);
        screenWidth = DeviceParams.getScreenWidth(this);
        stopDescText = (TextView) findViewById(R.id.stop_desc);
        secondStopDescText = (TextView) findViewById(R.id.second_stop_desc);
        stopRecyclerView = (RecyclerView) findViewById(R.id.rv_bus_line_detail);
        stopRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        directionIcon = (ImageView) findViewById(R.id.line_detail_direction);
        directionLayout = (LinearLayout) findViewById(R.id.line_detail_direction_layout);
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the whole line through forceRefresh, which shows the loading dialog and
                // lets the next location fix reselect the nearest stop.
                forceRefresh();
            }
        });
        refreshLayout = (LinearLayout) findViewById(R.id.line_detail_refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a live reload with two visual cues: the frame animation on the refresh
                // icon is stopped after 1000 ms, and a rotate animation is also started.
                isRefreshing = true;
                refreshAnimation.start();
                loadLiveBuses();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAnimation.stop();
                    }
                }, 1000);
                startRotateAnimation();
            }
        });
        locationIcon = (ImageView) findViewById(R.id.line_detail_location);
        locationLayout = (LinearLayout) findViewById(R.id.line_detail_location_layout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.map_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusLineDetailNewActivity.this, LineLocusByMapActivity.class);
                intent.putExtra("busLine", busLine);
                // Passes the stops currently bound in the adapter, which after a reload may differ
                // from the intent's list.
                intent.putParcelableArrayListExtra("stops", (ArrayList) stopAdapter.getmData());
                startActivity(intent);
            }
        });

        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target activity names come from the application options and are resolved by
                // reflection. A logged-in user gets the take-bus screen with a custom transition;
                // anyone else gets the pay login screen. An unresolvable name is only printed, and
                // nothing opens.
                try {
                    if (WbusPreferences.getInstance().isLogin()){
                        Intent intent = new Intent(BusLineDetailNewActivity.this,Class.forName(PublicApplication.getInstance().getOptions().getTakeBusActivityName()));
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_take_bus_in,R.anim.open_take_bus_out);
                    }else {
                        Intent intent = new Intent(BusLineDetailNewActivity.this,Class.forName(PublicApplication.getInstance().getOptions().getPayLoginActivityName()));
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        favText = (TextView) findViewById(R.id.fav_text);
        remindText = (TextView) findViewById(R.id.remind_text);
        collectedIcon = (ImageView) findViewById(R.id.line_detail_collected);
        collectedLayout = (LinearLayout) findViewById(R.id.line_detail_collected_layout);
        collectedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collecting uses the adapter's selected stop, not currentStop, so it works only
                // after the adapter has a selection. Otherwise a notice asks the user to pick a
                // stop.
                BusStop stop = stopAdapter.getSelectedStop();
                if (stop != null) {
                    if (databaseHelper == null)
                        databaseHelper = DatabaseHelper.getHelper(BusLineDetailNewActivity.this);
                    // Result codes handled: 1 means now collected (orange icon and text), 2 means
                    // refused because a reminder is still on, 3 means collection removed (grey).
                    // Any other value changes nothing.
                    int result = BusDbHelper.collectLine(BusLineDetailNewActivity.this, databaseHelper, "0916", busLine, stop);

                    switch (result) {
                        case 1:
                            collectedIcon.setImageResource(R.drawable.line_detail_collected_press);
                            favText.setTextColor(Color.parseColor("#ff871d"));
                            Toast.makeText(BusLineDetailNewActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(BusLineDetailNewActivity.this, "请先关闭提醒，再取消收藏", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            collectedIcon.setImageResource(R.drawable.line_detail_collected);
                            favText.setTextColor(Color.parseColor("#444c59"));
                            Toast.makeText(BusLineDetailNewActivity.this, "收藏取消", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;

                    }
                } else {
                    NoticeDialog.show(BusLineDetailNewActivity.this, "亲，先选择站点");
                }

            }
        });
        clockLayout = (LinearLayout) findViewById(R.id.line_detail_clock_layout);

        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleRemind reads currentStop's id and order without null checks, so this guard
                // is what keeps it from failing.
                if (currentStop == null) {
                    NoticeDialog.show(BusLineDetailNewActivity.this, "请先选择站点", false);
                } else {
                    toggleRemind();
                }
            }
        });
        clockIcon = (ImageView) findViewById(R.id.line_detail_clock);
        stopAdapter = new BusLineDetailNewAdapter(detailHandler, new BaseRecycleViewAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Stores the tapped position and posts message 5 with that stop. handleMessage
                // then makes it the current stop.
                selectedIndex = position;
                detailHandler.sendStopClick(stopList.get(selectedIndex));
            }
        }, new BaseRecycleViewAdapter.RecyclerViewOnItemLongClickListener() {
            @Override
            public boolean onItemLongClickListener(View v, int position) {
                // Posts message 6, which opens the stop detail screen. Returning false leaves the
                // long press unconsumed.
                detailHandler.sendOpenDetail(stopList.get(position));
                return false;
            }
        });
        stopAdapter.setmData(stopList);
        stopRecyclerView.setAdapter(stopAdapter);
        List<View> pages = new ArrayList<>();
        View ad = LayoutInflater.from(this).inflate(R.layout.fragment_ad, null);
        View navi = LayoutInflater.from(this).inflate(R.layout.fragment_navi, null);
        lineNameText.setText(busLine.getLineName());
        pages.add(ad);
        pages.add(navi);
        findViewById(R.id.ad_Back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Live buses are requested before refreshStops binds the stops. The network callback later
        // overwrites the adapter's lives with fresh ones.
        loadLiveBuses();
        refreshStops();
        if (currentStop != null) {
            // Stop order is treated as 1-based while adapter positions are 0-based, so a stop with
            // order 3 scrolls to position 2.
            stopRecyclerView.scrollToPosition(currentStop.getOrder() - 1);
        }
        updateHeader();

    }

    /**
     * Fills the header from busLine; refreshStops may later replace the start and end names with
     * the first and last stop names. The two signal images must hold AnimationDrawables, or the
     * casts below fail.
     */
    private void updateHeader() {
        startStopText.setText(busLine.getStartStopName() + "");
        endStopText.setText(busLine.getEndStopName() + "");
        launchTimeText.setText(busLine.getFirstTime() + "-" + busLine.getLastTime());
        if (!TextUtils.isEmpty(busLine.getPrice())) {
            // An empty price blanks the text instead of showing an empty fare label.
            priceText.setText("票价 " + busLine.getPrice() + "元");
        } else {
            priceText.setText("");
        }
        AppCompatImageView secondSignal = (AppCompatImageView) findViewById(R.id.secondSignal);
        AppCompatImageView firstSignal = (AppCompatImageView) findViewById(R.id.firstSignal);
        AnimationDrawable secondAnim = (AnimationDrawable) secondSignal.getDrawable();
        AnimationDrawable firstAnim = (AnimationDrawable) firstSignal.getDrawable();
        secondAnim.start();
        firstAnim.start();
    }

    /**
     * Sets the collected icon and the reminder icon from two database checks keyed by line id,
     * current stop name, city and user key. It does nothing until both a stop and a line exist.
     * Any exception is swallowed and the icons keep their previous look.
     */
    private void refreshCollectedState() {
        try {
            if (currentStop == null || busLine == null) {
                return;
            }
            String city = settingPreference3.getCity();

            // An empty phone is stored and queried under the user key "0".
            if (BusDbHelper.deleteCollectedLine(databaseHelper, busLine.getLineId(), currentStop.getStopName(), city, userPhone.equals("") ? "0" : userPhone)) {
                collectedIcon.setImageResource(R.drawable.line_detail_collected_press);
                favText.setTextColor(Color.parseColor("#ff871d"));
            } else {
                collectedIcon.setImageResource(R.drawable.line_detail_collected);
                favText.setTextColor(Color.parseColor("#444c59"));
            }

            // A true result from this second check marks the reminder as on (orange clock and
            // text); false shows it off in grey.
            if (BusDbHelper.toggleCollectedLine(databaseHelper, busLine.getLineId(), currentStop.getStopName(), city, userPhone.equals("") ? "0" : userPhone)) {
                clockIcon.setImageResource(R.drawable.bg_remind_on);
                remindText.setTextColor(Color.parseColor("#ff871d"));
            } else {
                clockIcon.setImageResource(R.drawable.bg_remind_off);
                remindText.setTextColor(Color.parseColor("#444c59"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebinds stops and lives to the adapter and re-finds the current stop by name. The name
     * lookup matters because after loadLineDetail the list holds new stop objects. If the name is
     * not found in the new list, the selection is dropped.
     */
    private void refreshStops() {
        stopAdapter.setmData(stopList);
        if (currentStop != null) {

            if (stopAdapter.selectStopByName(currentStop.getStopName())) {
                currentStop = stopAdapter.getSelectedStop();
                stopCount = stopList.size();
                refreshCollectedState();
            } else {
                currentStop = null;
            }
        }

        stopAdapter.updateLives(liveList);
        stopAdapter.notifyDataSetChanged();
        // The adapter's arrival texts drive the two description lines. Index 0 goes to the first
        // line and index 1 to the second, so the array must have at least two entries.
        Spanned[] descTxt = stopAdapter.getArrivalTexts();
        stopDescText.setText(descTxt[0]);
        secondStopDescText.setText(descTxt[1]);
        // Once a stop is selected, later location fixes must not override it, so both location
        // flags are cleared.
        if (currentStop != null) {
            needsInitialLocation = false;
            forceLocate = false;

        }

        // First and last stop names override the header's start and end names, but only when
        // non-empty. An empty stop list leaves the header as it was.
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
        launchTimeText.setText(busLine.getFirstTime() + "-"
                + busLine.getLastTime());

    }

    /**
     * Fetches the full line by its second id, then replaces lives, busLine and stopList and
     * rebinds through refreshStops. It is reached only from forceRefresh, whose loading dialog is
     * dismissed in either callback.
     */
    private void loadLineDetail() {
        if (currentStop != null) {
            currentStop.getJingdu();
            currentStop.getWeidu();
        }

        // Captured once before the request so the parsed live data is computed against the time
        // the query was sent.
        final String timestamp = "" + PubFun.getCurrentTimestamp();
        NetResponseListener listener = new NetResponseListener(this, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                if (loadToggle) {
                    loadToggle = false;
                } else {
                    loadToggle = true;
                }
                // The dialog is dismissed before parsing, so it also closes when the parsed line
                // is null and the early return below keeps all old state.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                liveList = (ArrayList) ParseJSON.parseBusLiveOfB(result, timestamp);
                BusLine parsedLine = ParseJSON.parseBusLine(result);
                if (parsedLine == null) {
                    return;
                }
                busLine = parsedLine;
                databaseHelper = getDatabaseHelper();
                // Stops are parsed with the new line's id, and the parser receives this activity
                // and databaseHelper as well.
                stopList = (ArrayList) ParseJSON.parseBusStops(result,
                        BusLineDetailNewActivity.this, databaseHelper, busLine.getLineId());
                if (busLine != null) {
                    if (!TextUtils.isEmpty(busLine.getFirstTime())) {
                        busLine.setFirstTime(busLine.getFirstTime());
                    }
                    if (!TextUtils.isEmpty(busLine.getLastTime())) {
                        busLine.setLastTime(busLine.getLastTime());
                    }
                }
                // Rebinds first so currentStop is re-matched by name in the new list, then scrolls
                // using its 1-based order.
                refreshStops();
                if (currentStop != null) {
                    stopRecyclerView.scrollToPosition(currentStop.getOrder() - 1);
                }

            }

            @Override
            protected void onError(NetResponseError error,
                                   final String errorDescription) {
                // 网络异常处理
                if (errorDescription != null && !errorDescription.equals("")) {
                    Toast.makeText(BusLineDetailNewActivity.this, errorDescription, Toast.LENGTH_SHORT).show();
                }
                // Dismisses the loading dialog only while the activity is not finishing. A
                // non-empty error text has already been shown as a toast.
                if (BusLineDetailNewActivity.this != null) {
                    if (loadingDialog != null) {
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                            if (error != null && !isNetDisabledError(error)) {
                            }
                        }
                    }
                }
            }
        };
        BusServices.getInstance().queryLine(busLine.getId2(), listener);
    }

    /**
     * Queries live positions by line id and pushes them straight into the adapter, then refreshes
     * both arrival lines. Stops, busLine and the liveList field are left untouched. Called from
     * the timer, the refresh button, stop taps and initViews.
     */
    private void loadLiveBuses() {
        if (currentStop != null) {
            currentStop.getJingdu();
            currentStop.getWeidu();
        }

        final String timestamp = "" + PubFun.getCurrentTimestamp();
        NetResponseListener listener = new NetResponseListener(this, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                stopAdapter.updateLives((ArrayList) ParseJSON
                        .parseBusLive(result, timestamp));
                stopAdapter.notifyDataSetChanged();
                Spanned[] descTxt = stopAdapter.getArrivalTexts();
                stopDescText.setText(descTxt[0]);
                secondStopDescText.setText(descTxt[1]);
            }

            @Override
            protected void onError(NetResponseError error,
                                   final String errorDescription) {
                // 网络异常处理
                if (errorDescription != null && !errorDescription.equals("")) {
                    Toast.makeText(BusLineDetailNewActivity.this, errorDescription, Toast.LENGTH_SHORT).show();
                }

            }
        };
        BusServices.getInstance().queryDetail(busLine.getLineId(), listener);
    }

    /**
     * Shows the loading dialog and clears manualStop so location fixes may drive the selection
     * again. forceLocate allows the next handled fix to pick the nearest stop even after the
     * initial fix was used.
     */
    private void forceRefresh() {
        this.loadingDialog.show();
        this.forceLocate = true;
        this.manualStop = false;
        loadLineDetail();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every code sent by BusDetailHandler carries a BusStop (possibly null) in obj, so the
        // cast holds for all of them.
        final BusStop stop = (BusStop) msg.obj;
        switch (msg.what) {
            case 9:
                stopAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Code 2 (select stop) chains into code 4, which re-reads the collected and
                // reminder state for the new selection.
                detailHandler.sendCheckCollected(stop);
                break;
            case 4:
                refreshCollectedState();
                break;
            case 5:
                // Code 5 is a user tap. It pins the tapped stop against later location changes and
                // updates the icons now. It also posts code 2, which re-checks them again on a
                // later turn of the handler.
                this.manualStop = true;
                this.currentStop = stop;
                refreshCollectedState();
                stopCount = stopList.size();
                detailHandler.sendSelectStop(stop);
                stopAdapter.setSelectedStop(stop);
                stopAdapter.notifyDataSetChanged();
                this.isRefreshing = true;
                // Shows the loading dialog for Constant.pageSize milliseconds and reloads live
                // buses; a dialog already showing is not rescheduled.
                if (!loadingDialog.isShowing()) {
                    this.loadingDialog.show();
                    this.uiHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, Constant.pageSize);
                }
                loadLiveBuses();
                break;
            case 6:
                Intent intent = new Intent(this,
                        BusStopDetailActivity.class);
                intent.putExtra("busStop", stop);
                startActivity(intent);
                break;
            case 10:
                // Code 10 comes from a location fix. Unlike code 5 it leaves manualStop unset and
                // starts no live reload.
                detailHandler.sendSelectStop(stop);
                stopAdapter.setSelectedStop(stop);
                stopAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    /**
     * Turns the arrival reminder for the current line and stop on or off. At most 3 reminders are
     * allowed, counted by the stored tip number. An existing record is looked up by line id, stop
     * id and city. With no record, it either creates one or refuses when 3 are already on. In
     * every case that changes state, ArrivalService is started with the updated record.
     */
    public void toggleRemind() {
        databaseHelper = getDatabaseHelper();
        int count = SharePrefUtil.getTipNumber();
        collectedLine = BusDbHelper
                .getCollectedLine(databaseHelper,
                        busLine.getLineId(),
                        currentStop.getStopId(),
                        settingPreference3.getCity());
        if (collectedLine != null && collectedLine.isOpenService()) {
            CustomDialog.DialogListenerImpl listener = new CustomDialog.DialogListenerImpl() {

                @Override
                public void confirm() {
                    // 缓存键格式为 "通知id,线路id,站点id"
                    for (Map.Entry entry : Constant.notificationCache.entrySet()) {
                        if ((((String) entry.getKey()).split(",")[1] + ((String) entry.getKey()).split(",")[2]).equals(collectedLine.getLineId() + collectedLine.getStopId())) {
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancel(Integer.valueOf(((String) entry.getKey()).split(",")[0]).intValue());
                            Constant.removeCache((String) entry.getKey());
                            break;
                        }
                    }

                    collectedLine.setOpenService(false);
                    collectedLine.setOrder(currentStop.getOrder());
                    remindText.setTextColor(Color.parseColor("#444c59"));
                    // The updated record, with service off and the current stop order, is handed
                    // to BusDbHelper before ArrivalService is told about the change.
                    BusDbHelper.isLineCollected(databaseHelper, collectedLine);
                    Intent service = new Intent(BusLineDetailNewActivity.this,
                            ArrivalService.class);
                    service.putExtra("remind", collectedLine);
                    startService(service);

                    clockIcon.setImageResource(R.drawable.bg_remind_off);
                    Toast.makeText(BusLineDetailNewActivity.this, "候车提醒已关闭", Toast.LENGTH_SHORT)
                            .show();
                    // Decrements the reminder counter but never stores a negative value: a count
                    // of 0 would give -1 and is stored as 0.
                    int number = SharePrefUtil.getTipNumber() - 1;
                    if (number < 0) {
                        SharePrefUtil.setTipNumber(0);
                    } else {
                        SharePrefUtil.setTipNumber(number);
                    }
                }

            };
            CustomDialog dialog = new CustomDialog(BusLineDetailNewActivity.this,
                    R.style.MyDialog, "确定要取消提醒吗？", listener);
            dialog.show();
        } else if (collectedLine != null && !collectedLine.isOpenService()) {
            // The limit check uses the count read at the start of the method, before the confirm
            // dialog or any change.
            if (count >= 3) {
                Toast.makeText(BusLineDetailNewActivity.this, "最多允许开启三个提醒！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                collectedLine.setOpenService(true);
                collectedLine.setOrder(currentStop.getOrder());
                BusDbHelper.isLineCollected(databaseHelper, collectedLine);
                Intent service = new Intent(BusLineDetailNewActivity.this,
                        ArrivalService.class);
                service.putExtra("remind", collectedLine);
                startService(service);
                clockIcon.setImageResource(R.drawable.bg_remind_on);
                remindText.setTextColor(Color.parseColor("#ff871d"));
                collectedIcon.setImageResource(R.drawable.line_detail_collected_press);
                Toast.makeText(BusLineDetailNewActivity.this, "候车提醒开启", Toast.LENGTH_SHORT)
                        .show();
                SharePrefUtil.setTipNumber(SharePrefUtil.getTipNumber() + 1);
            }
        } else if (collectedLine == null && count < 3) {
            // createRemind builds, saves and assigns collectedLine, so the intent below carries
            // the new record, not null.
            createRemind();
            Intent service = new Intent(BusLineDetailNewActivity.this,
                    ArrivalService.class);
            service.putExtra("remind", collectedLine);
            startService(service);

            clockIcon.setImageResource(R.drawable.bg_remind_on);
            remindText.setTextColor(Color.parseColor("#ff871d"));
            collectedIcon.setImageResource(R.drawable.line_detail_collected_press);

            SharePrefUtil.setTipNumber(SharePrefUtil.getTipNumber() + 1);
            Toast.makeText(BusLineDetailNewActivity.this, "候车提醒开启", Toast.LENGTH_SHORT).show();
        } else if (collectedLine == null && count >= 3) {
            Toast.makeText(BusLineDetailNewActivity.this, "最多允许开启三个提醒！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Builds a new reminder record for busLine and currentStop with the service turned on and
     * stores it in collectedLine, which toggleRemind relies on. It needs a non-null currentStop
     * and uses the databaseHelper that toggleRemind just refreshed.
     */
    public void createRemind() {
        String city = settingPreference3.getCity();
        collectedLine = new BusLineCollected();
        collectedLine.setBusLine(busLine);
        collectedLine.setEndStopName(busLine.getEndStopName());
        collectedLine.setCityCode(city);
        collectedLine.setCurrentStopName(currentStop.getStopName());
        collectedLine.setDirection(busLine.getDirection());
        collectedLine.setIsDeleted(0);
        collectedLine.setJingdu(currentStop.getJingdu());
        // The last query time is the current date and time joined by one space.
        collectedLine.setLastQueryTime(PubFun.getCurrentDate() + " "
                + PubFun.getCurrentTime());
        collectedLine.setLineId(busLine.getLineId());
        collectedLine.setOpenService(true);
        collectedLine.setOrder(currentStop.getOrder());
        collectedLine.setPhone(busLine.getLineName());
        collectedLine.setQueryTimes(1);
        collectedLine.setEarilierStop(0);
        collectedLine.setSoundName("默认提示音");
        collectedLine
                .setSoundPath(GetRingStore
                        .getDefaultRingtoneUri(this, 4));
        collectedLine.setStopId(currentStop.getStopId());
        collectedLine.setUpload(0);
        collectedLine.setVibrationCounts(0);
        collectedLine.setWeidu(currentStop.getWeidu());
        // The record is written through BusDbHelper before the caller starts ArrivalService with
        // it.
        BusDbHelper.updateCollectedLine(databaseHelper, collectedLine);

    }

    /**
     * Wraps each stop event in a Message whose what code selects the branch in the activity's
     * handleMessage: 10 sets the selection from location, 9 redraws, 4 re-checks icons, 2 selects
     * a stop, 5 is a tap and 6 opens stop details.
     */
    public static class BusDetailHandler extends CommonHandler {

        public BusDetailHandler(MessageHandler handler) {
            super(handler);
        }

        public void sendUpdateStop(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 10;
            sendMessage(msg);
        }

        public void sendRefreshAll(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 9;
            sendMessage(msg);
        }

        public void sendCheckCollected(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 4;
            sendMessage(msg);
        }

        public void sendSelectStop(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 2;
            sendMessage(msg);
        }

        public void sendStopClick(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 5;
            sendMessage(msg);
        }

        public void sendOpenDetail(BusStop stop) {
            Message msg = new Message();
            msg.obj = stop;
            msg.what = 6;
            sendMessage(msg);
        }


    }


    /**
     * Handles a fix only when it is non-null and the user has not tapped a stop. The nearest stop
     * from the adapter's current list is applied just for the first fix or after forceRefresh, and
     * the loading dialog is closed then. Any other fix, including a null one or one after a tap,
     * only posts a redraw (code 9) when a nearest stop is found.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && !manualStop) {
            BusStop stop = BusUtil.findNearestStop(
                    location, stopAdapter.getmData());
            if (needsInitialLocation || forceLocate) {
                needsInitialLocation = false;
                forceLocate = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!isFinishing()) {
                    // A found stop becomes current and is posted as code 10 to move the adapter
                    // selection. With no stop nearby the list is just redrawn.
                    if (stop != null) {
                        currentStop = stop;
                        stopCount = stopList.size();
                        this.detailHandler.sendUpdateStop(stop);
                        refreshCollectedState();
                    } else {
                        stopAdapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            BusStop stop = BusUtil.findNearestStop(
                    location, stopAdapter.getmData());
            if (stop != null && !isFinishing()) {
                this.detailHandler.sendRefreshAll(stop);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads the user's phone because the signed-in user may have changed while the screen
        // was paused. The phone is part of the key used by refreshCollectedState.
        super.onResume();
        // userPhone is first loaded in onCreate and reloaded here on every resume.
        databaseHelper = getDatabaseHelper();
        userPhone = settingPreference3.getUser().getPhone();
        List<BusLineCollected> lines = BusDbHelper
                .getCollectedLines(databaseHelper,
                        "0916");
        // When ArrivalService reports no running instances, every stored reminder still marked
        // open is switched off in the database, so the saved reminder state matches the running
        // service.
        if (ArrivalService.runningCount <= 0) {
            for (int i = 0; i < lines.size(); i++) {
                BusLineCollected line = lines.get(i);
                if (line != null && line.isOpenService()) {
                    line.setOpenService(false);
                    BusDbHelper.isLineCollected(databaseHelper, line);
                }
            }
        }
        refreshEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // The runnable checks this flag on its next tick and stops re-posting itself.
        refreshEnabled = false;
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
        }
        if (adBannerManager != null) {
            adBannerManager.terminate();
        }
        // Drops the pending refresh and any still-queued stop messages, for every code the handler
        // sends, so none run against a destroyed activity.
        refreshHandler.removeCallbacks(runnable);
        detailHandler.removeMessages(2);
        detailHandler.removeMessages(4);
        detailHandler.removeMessages(3);
        detailHandler.removeMessages(5);
        detailHandler.removeMessages(6);
        detailHandler.removeMessages(10);
        detailHandler.removeMessages(9);
    }

    public void startRotateAnimation() {
        // Loads the rotate animation and gives it a linear interpolator so the refresh icon spins
        // at a steady speed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (animation != null) {
            refreshIcon.startAnimation(animation);
        }
    }

    /**
     * Requests one high-accuracy location fix. The result is delivered to onLocationChanged, which
     * may then select the nearest stop.
     */
    public void startLocation() {
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        // 初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);

    }
}
