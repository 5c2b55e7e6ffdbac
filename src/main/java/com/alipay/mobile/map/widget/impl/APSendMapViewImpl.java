/*
 * Lets a user pick a place by panning the map: the camera center becomes the target, which is
 * reverse-geocoded and then searched for nearby points of interest. Camera callbacks update
 * mTargetLocation, and onCameraChangeFinish runs a background reverse geocode. That geocode sets
 * isByFoursquare and mCity, reports the address to OnGeocodeListener, and starts poiAroundSearch;
 * keyword search goes through search. Every search result passes through searchPoiCallback before
 * reaching OnSearchListener. The enable flags are one-shot: each reverse-geocode callback resets
 * them. A main-looper handler delivers an empty list if no result page arrives within POI_TIMEOUT
 * of onCreateView.
 */
package com.alipay.mobile.map.widget.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdate;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterUiSettings;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.widget.APSendMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用Adapter的实现
 */
public class APSendMapViewImpl extends BaseMapViewImpl implements AdapterAMap.OnAdapterCameraChangeListener,
        AdapterAMap.OnAdapterMapClickListener, AdapterAMap.OnAdapterMapScreenShotListener, APSendMapView {
    /**
     * Zoom used by showMyPosition and as the starting value of mZoom, so the first pan at this
     * zoom counts as a pan rather than a zoom change.
     */
    private static final int DEFAULT_ZOOM = 17;
    /**
     * Delay in milliseconds for the LOCATION_TIME_OUT message posted in activate;
     * onLocationSuccess removes it.
     */
    private static final int LOCATION_TIMEOUT = 15000;
    /**
     * Milliseconds after onCreateView before H reports an empty search result, unless
     * searchPoiCallback has already cancelled the message.
     */
    private static final int POI_TIMEOUT = 20000;
    /**
     * Page size for poiAroundSearch on the non-isByFoursquare path and for the two-argument
     * search.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;

    String TAG = "APSendMapView";
    /**
     * Radius passed to the requests built on the isByFoursquare paths of search and
     * poiAroundSearch.
     */
    private static final int SEARCH_RADIOUS = 1500;
    /**
     * Pipe-separated category codes sent as request types on the non-isByFoursquare paths;
     * setSearchPOICategory replaces them or restores this list.
     */
    private String SEARCH_CATEGORY = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|"
            + "120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";

    Context mContext;
    OnSearchListener mOnSearchListener;
    /**
     * Current camera target, written by onCameraChange and onCameraChangeFinish. It stays null
     * until the first camera callback, and every search and geocode path checks it before use.
     */
    AdapterLatLng mTargetLocation = null;

    private AdapterUiSettings mUiSettings;
    /**
     * Sent with every geocode and search call; null until setAppKey is called.
     */
    String appKey = null;
    /**
     * Looked up once in the constructor and used only for the blocking reGeocode calls; the other
     * calls look the service up again through getExtServiceByInterface each time.
     */
    GeocodeService geocodeService;
    /**
     * Zoom seen at the last finished camera change. onCameraChangeFinish compares it with the new
     * zoom to tell a pan, which geocodes, from a zoom change, which only records the new zoom.
     */
    float mZoom = DEFAULT_ZOOM;
    /**
     * Counts onLocationFail calls; the give-up branch runs only when the count equals 10.
     */
    private int locationFailCount = 0;
    /**
     * Chooses the search request style. The reverse-geocode callback sets it true when the result
     * is outside China and false otherwise.
     */
    boolean isByFoursquare = false;
    /**
     * One-shot switch: setPoiSearchEnable(false) skips the around-search for the next geocoded pan
     * only, because the reverse-geocode callback sets it back to true.
     */
    boolean mPoiSearchEnable = true;
    /**
     * One-shot switch like mPoiSearchEnable; when false, the next pan updates isByFoursquare and
     * mCity but gives no address callback and no around-search.
     */
    boolean mReGeocodeEnable = true;
    /**
     * Set by moveToLatLng so the camera movement it starts does not hide mPOISearchMarker in
     * onCameraChange; cleared after the next reverse-geocode result.
     */
    boolean mIsMoveAfterSelect = false;
    OnGeocodeListener mOnGeocodeListener;
    private OnGetMapScreenListener mOnGetMapScreenListener;
    private AdapterMarker mMyLocationMarker;
    private AdapterMarker mPOISearchMarker;
    private AdapterMarker centerAnchorMarker;
    /**
     * Allowed distance between the my-location marker and the target; any value of 0 or below,
     * including the default -1, turns the check in onCameraChangeFinish off.
     */
    private double mDistance = -1;
    private OnOutOfLimitDistanceListener mOutOfLimitDistanceListener;

    public APSendMapViewImpl(Context context) {
        super(context);
        this.mContext = context;
        locationFailCount = 0;
        mBizType = "APSendMapViewImpl";
        // Shared empty list handed to OnSearchListener on timeouts and empty results; it must
        // exist before H can fire.
        emptyItems = new ArrayList<PoiItem>();
        geocodeService = (GeocodeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(GeocodeService.class.getName());
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();
        if (mAMap != null) {
            // Registering this view as camera listener drives the whole target, geocode and search
            // flow.
            mAMap.setOnCameraChangeListener(this);
            mUiSettings = mAMap.getUiSettings();
            if (mUiSettings != null) {
                // SDK比例尺控件，默认不显示
                mUiSettings.setScaleControlsEnabled(true);
            }
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts.
     */
    Handler handler = new H(Looper.getMainLooper());
    /**
     * Used only as the message id for the POI timeout.
     */
    private static final int TIMEOT_ID = 20000;
    private static final int LOCATION_TIME_OUT = 2006;
    List<PoiItem> emptyItems;

    /**
     * Handles the POI timeout. It passes emptyItems to searchPoiCallback, which takes the
     * empty-list branch and gives the listener an empty page with pageNum -1, then stops location.
     */
    class H extends Handler {
        public H(Looper l) {
            super(l);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMEOT_ID) {
                LoggerFactory.getTraceLogger().info(TAG, "onPoiSearch LOCATION_TIME_OUT callback size = 0 ");
                searchPoiCallback(emptyItems, -1, false);
                stopLocation();
            }
        }

    }

    @Override
    public void onCreateView(Bundle savedInstance) {
        super.onCreateView(savedInstance);
        // Arms the POI timeout once per onCreateView; only a non-empty page with pageNum other
        // than -1 delivered to a set listener cancels it.
        handler.sendMessageDelayed(Message.obtain(handler, TIMEOT_ID), POI_TIMEOUT);
        // Runs after super.onCreateView because addmaker adds markers to mAMap.
        addmaker();
    }

    @Override
    protected void onLocationSuccess(LBSLocation lbsLocation) {
        // Removes the pending location timeout before base handling, and stopLocation afterwards
        // keeps updates to a single fix.
        handler.removeMessages(LOCATION_TIME_OUT);
        super.onLocationSuccess(lbsLocation);
        stopLocation();
    }

    @Override
    protected void onLocationFail(int errorCode) {
        locationFailCount++;
        LoggerFactory.getTraceLogger().info(TAG, "locate fail count = " + locationFailCount);
        // The equality test makes the give-up path and onLocateFail run once, on the tenth
        // failure; the eleventh and later failures only log.
        if (locationFailCount == 10) {
            LoggerFactory.getTraceLogger().info(TAG, "match max fail count");
            stopLocation();
            if (mOnLocateListener != null) {
                mOnLocateListener.onLocateFail();
            }
        }
    }

    /**
     * Moves the my-location marker and the camera to the fix at DEFAULT_ZOOM; the camera move ends
     * in onCameraChangeFinish, which geocodes the new center.
     */
    @Override
    protected void showMyPosition() {
        if (mMyLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "mMyLocation is null");
            return;
        }
        LoggerFactory.getTraceLogger().info(
                TAG,
                "showMyPosition Latitude = " + mMyLocation.getLatitude() + " | Longitude = "
                        + mMyLocation.getLongitude());
        // The marker exists only after addmaker has run in onCreateView.
        if (mMyLocationMarker != null) {
            mMyLocationMarker.setPosition(new AdapterLatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()));
        }

        AdapterCameraUpdate cameraUpdate = AdapterCameraUpdateFactory.newLatLngZoom(
                new AdapterLatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), DEFAULT_ZOOM);
        if (mAMap != null) {
            mAMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * A null category leaves the current list unchanged, an empty string restores the default
     * list, and any other value replaces it as given.
     */
    @Override
    public void setSearchPOICategory(String category) {
        if (category == null) {
            LoggerFactory.getTraceLogger().info(TAG, "category is null");
        } else if (category.isEmpty()) {
            SEARCH_CATEGORY = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|"
                    + "1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";
        } else {
            SEARCH_CATEGORY = category;
        }
    }

    /**
     * Keyword search that shows a progress dialog and sends the request asynchronously. The
     * listener dismisses the dialog and routes the page through searchPoiCallback with false, so
     * no item is stripped. The isByFoursquare path sends keywords, paging and radius with no
     * position; the other path needs mTargetLocation and adds position, categories and city.
     */
    @Override
    public void search(String keywords, final int pageNum, final int pageSize) {
        showProgressDialog(getResources().getString(R.string.searching));
        LoggerFactory.getTraceLogger()
                .info(TAG, "keywords = " + keywords + " | SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = "
                        + mCity + " | isByFoursquare = " + isByFoursquare);
        if (isByFoursquare) {
            try {
                GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());
                SearchPoiRequest request = new SearchPoiRequest();
                request.setKeywords(keywords);
                request.setPagenum(pageNum);
                request.setPagesize(pageSize);
                request.setByfoursquare(true);
                request.setRadius(SEARCH_RADIOUS);
                LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                // Passing false to searchPoiCallback delivers the whole list, with no leading item
                // turned into an address.
                mGeocodeService.searchpoi(mContext, appKey, new OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(List<PoiItem> poilist, int pageNum, int keywordcount) {
                        dismissProgressDialog();
                        searchPoiCallback(poilist, pageNum, false);
                    }
                }, request);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "search ByFoursquare error = " + e);
            }
        } else {
            try {
                GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());
                SearchPoiRequest request = new SearchPoiRequest();
                LatLonPoint llp = null;
                if (mTargetLocation != null) {
                    llp = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    LoggerFactory.getTraceLogger().info(
                            TAG,
                            "mTargetLocation: " + mTargetLocation.getLatitude() + "|"
                                    + mTargetLocation.getLongitude());
                }

                // With no camera target yet, searchPoiCallback(null, -1) gives the listener
                // emptyItems with pageNum -1 and no request is sent.
                if (llp == null) {
                    searchPoiCallback(null, -1, false);
                } else {
                    request.setLatlng(llp);
                    request.setTypes(SEARCH_CATEGORY);
                    request.setKeywords(keywords);
                    request.setPagenum(pageNum);
                    request.setPagesize(pageSize);
                    request.setByfoursquare(false);
                    request.setCity(mCity);
                    request.setAccuracy(0);
                    LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                    mGeocodeService.searchpoi(mContext, appKey, new OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(List<PoiItem> poilist, int pageNum, int keywordcount) {
                            dismissProgressDialog();
                            searchPoiCallback(poilist, pageNum, false);
                        }
                    }, request);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + e);
            }
        }
    }

    @Override
    public void search(String keywords, int pageNum) {
        // For example, search("cafe", 2) asks for page 2 with 15 items per page.
        search(keywords, pageNum, DEFAULT_PAGE_SIZE);
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    @Override
    public void setOnDragGeocodeListener(OnGeocodeListener listener) {
        mOnGeocodeListener = listener;
    }

    /**
     * Has no effect; addmaker sets the location marker icon from a fixed drawable.
     */
    @Override
    public void setMyLocationIcon(Bitmap bitmap) {

    }

    /**
     * Called while the camera moves. It keeps the target current and hides the selected-POI marker
     * unless moveToLatLng started the movement.
     */
    @Override
    public void onCameraChange(AdapterCameraPosition arg0) {
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChange");
        if (arg0 != null) {
            mTargetLocation = arg0.target;
        }
        // 不是从列表点击选择后回到地图的话，就隐藏这个锚点
        if (!mIsMoveAfterSelect && mPOISearchMarker != null) {
            mPOISearchMarker.setVisible(false);
        }
    }

    /**
     * Runs when a camera move ends. It first enforces the distance limit, then reverse-geocodes
     * the target on a new thread to set isByFoursquare and mCity. On a pan at unchanged zoom it
     * then reports the address and starts the first around-search.
     */
    @Override
    public void onCameraChangeFinish(final AdapterCameraPosition arg0) {
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish");
        if (arg0 != null) {
            mTargetLocation = arg0.target;
        }
        if (mTargetLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
            return;
        }

        // Example: with mDistance 100 and a measured distance of 150, the distance exceeds both
        // 100 and 10, so the camera returns to the my-location marker and the listener gets the
        // rejected point and 150; the method returns without geocoding. With mDistance 5 and a
        // distance of 8 there is no bounce, and geocoding proceeds.
        if (mMyLocationMarker != null && mTargetLocation != null && mDistance > 0) {
            try {
                LoggerFactory.getTraceLogger().info(TAG, "start check distance");
                // The reference point is the my-location marker, which addmaker places at (0,0)
                // and which moves only in showMyPosition.
                AdapterLatLng from = mMyLocationMarker.getPosition();
                AdapterLatLng to = new AdapterLatLng(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());

                final MapService mapService = (MapService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(MapService.class.getName());

                LatLonPoint f = new LatLonPoint(from.getLatitude(), from.getLongitude());
                LatLonPoint t = new LatLonPoint(to.getLatitude(), to.getLongitude());
                LoggerFactory.getTraceLogger().info(TAG, "from:" + f.getLatitude() + "|" + f.getLongitude());
                LoggerFactory.getTraceLogger().info(TAG, "to:" + t.getLatitude() + "|" + t.getLongitude());
                // Math.abs keeps the comparison against mDistance on a non-negative value.
                double distance = Math.abs(mapService.calculateDistance(f, t));
                LoggerFactory.getTraceLogger().info(TAG, "distance : " + distance);
                if (distance > mDistance) {
                    if (mOutOfLimitDistanceListener != null) {
                        if (distance > 10) { // 差距超过10M
                            LoggerFactory.getTraceLogger().info(
                                    TAG,
                                    "out of limit distance notify biz then move back:" + f.getLatitude() + "|"
                                            + f.getLongitude());
                            // moveToLatLng sets mIsMoveAfterSelect and shows the POI marker at f;
                            // the camera move it starts calls this method again.
                            moveToLatLng(f, true, false);
                            mOutOfLimitDistanceListener.onOutOfLimitDistance(t, distance);
                            return;
                        }
                    }
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        try {
            // Runs on a separate thread because the geocode service is called from here and the
            // nested reGeocode returns its list directly, blocking until it is done.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());
                        geocode.reverse(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()),
                                500, appKey, new OnReGeocodeListener() {
                                    @Override
                                    public void onReGeocoded(ReGeocodeResult result) {
                                        LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish onReGeocodeed");
                                        // A null result returns before the flag reset at the end,
                                        // so the one-shot flags and mIsMoveAfterSelect keep their
                                        // values until a non-null result arrives.
                                        if (result == null) {
                                            LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish result = null");
                                            return;
                                        }
                                        // The region decides only the search style; mCity takes
                                        // the result's city in both branches.
                                        if (!result.isChina()) {
                                            isByFoursquare = true;
                                            mCity = result.getCity();
                                            LoggerFactory.getTraceLogger().info(
                                                    TAG,
                                                    "onCameraChangeFinish set isByFoursquare = true mCity = " + mCity
                                                            + " | result = " + result);
                                        } else {
                                            isByFoursquare = false;
                                            mCity = result.getCity();
                                            LoggerFactory.getTraceLogger().info(
                                                    TAG,
                                                    "onCameraChangeFinish set isByFoursquare = false mCity = " + mCity
                                                            + " | result = " + result);
                                        }
                                        // Example: mZoom is 17 and the user zooms to 18, so mZoom
                                        // becomes 18 with no address callback and no search. A
                                        // later pan at 18 matches and takes this branch.
                                        if (arg0 == null || mZoom == arg0.zoom) {
                                            LoggerFactory.getTraceLogger().info(TAG, "mReGeocodeEnable = " + mReGeocodeEnable);
                                            if (mReGeocodeEnable && mTargetLocation != null) {
                                                try {
                                                    LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");
                                                    LatLonPoint target = new LatLonPoint(mTargetLocation.getLatitude(),
                                                            mTargetLocation.getLongitude());
                                                    // Second lookup at radius 200 through the
                                                    // constructor-held service; this call returns its
                                                    // list directly rather than through a listener.
                                                    List<ReGeocodeResult> ret = geocodeService.reGeocode(target, 200,
                                                            appKey);
                                                    // The address callback and the around-search both
                                                    // depend on a geocode listener being registered;
                                                    // without one this step only makes the lookup.
                                                    if (mOnGeocodeListener != null) {
                                                        ReGeocodeResult poiItem = null;
                                                        if (ret != null) {
                                                            // Only the first reverse-geocode result is used.
                                                            poiItem = ret.get(0);
                                                        }
                                                        if (poiItem != null) {
                                                            // Replaces the result's point with the exact camera
                                                            // center, so the listener gets the place the user
                                                            // aimed at.
                                                            poiItem.setLatlonPoint(new LatLonPoint(
                                                                    mTargetLocation.getLatitude(), mTargetLocation
                                                                            .getLongitude()));
                                                        }
                                                        mOnGeocodeListener.onReGeocoded(poiItem);
                                                        LoggerFactory.getTraceLogger().debug(TAG,
                                                                "reGeocode success : " + poiItem);
                                                        if (mPoiSearchEnable) {
                                                            LoggerFactory.getTraceLogger().info(TAG,
                                                                    "mPoiSearchEnable = " + mPoiSearchEnable);
                                                            // Starts the first page of the around-search for the
                                                            // new center.
                                                            doFirstPoiAroundSearch();
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    LoggerFactory.getTraceLogger().error(TAG,
                                                            "fetchTargetPosition" + e);
                                                }
                                            }
                                        } else {
                                            mZoom = arg0.zoom;
                                        }
                                        // Resets the one-shot switches on every non-null result,
                                        // whether it took the pan branch or the zoom branch.
                                        mReGeocodeEnable = true;
                                        mPoiSearchEnable = true;
                                        mIsMoveAfterSelect = false;
                                    }
                                });
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + e);
                    }
                }
            }).start();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + e);
        }
    }

    @Override
    public void onMapClick(AdapterLatLng arg0) {
    }

    /**
     * Reverse-geocodes the current target on its own thread and passes the first result, with the
     * exact center as its point, to OnGeocodeListener; it does not start a POI search.
     */
    private void fetchTargetPosition() {
        if (mTargetLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");
                    LatLonPoint target = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    List<ReGeocodeResult> ret = geocodeService.reGeocode(target, 200, appKey);
                    if (mOnGeocodeListener != null) {
                        ReGeocodeResult poiItem = null;
                        if (ret != null) {
                            poiItem = ret.get(0);
                        }
                        if (poiItem != null) {
                            poiItem.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
                                    .getLongitude()));
                        }
                        mOnGeocodeListener.onReGeocoded(poiItem);
                        LoggerFactory.getTraceLogger().debug(TAG, "reGeocode" + poiItem);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + e);
                }
            }
        }).start();
    }

    /**
     * Always asks for page 0, the first page.
     */
    final void doFirstPoiAroundSearch() {
        poiAroundSearch(0);
    }

    /**
     * Searches around mTargetLocation. On the isByFoursquare path only index 0 sends a request, on
     * a new thread, with an empty keyword and a page size of 20, and its callback passes true so
     * the first item becomes the address. Any other index on that path sends nothing and calls no
     * listener. The other path sends categories, city and DEFAULT_PAGE_SIZE on the calling thread.
     */
    @Override
    public void poiAroundSearch(final int index) {
        try {
            if (mTargetLocation == null) {
                LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
                return;
            }

            LoggerFactory.getTraceLogger().info(
                    TAG,
                    "poiAroundSearch index = " + index + " | SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = "
                            + mCity + " | isByFoursquare = " + isByFoursquare);
            if (isByFoursquare) {
                if (index == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent
                                        .getInstance().getMicroApplicationContext()
                                        .getExtServiceByInterface(GeocodeService.class.getName());
                                SearchPoiRequest request = new SearchPoiRequest();
                                request.setKeywords("");
                                request.setLatlng(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
                                        .getLongitude()));
                                request.setPagenum(index);
                                request.setPagesize(20);
                                request.setByfoursquare(false);
                                request.setRadius(SEARCH_RADIOUS);
                                LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                                mGeocodeService.searchpoi(mContext, appKey, new OnPoiSearchListener() {
                                    @Override
                                    public void onPoiSearched(List<PoiItem> poilist, int pageNum, int keywordcount) {
                                        dismissProgressDialog();
                                        // Passing true makes searchPoiCallback turn the first item
                                        // into a ReGeocodeResult for OnGeocodeListener before
                                        // delivering the rest.
                                        searchPoiCallback(poilist, pageNum, true);
                                    }
                                }, request);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + e);
                            }
                        }
                    }).start();
                }
            } else {
                try {
                    GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().getExtServiceByInterface(GeocodeService.class.getName());
                    SearchPoiRequest request = new SearchPoiRequest();
                    LatLonPoint llp = null;
                    if (mTargetLocation != null) {
                        llp = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    }

                    if (llp == null) {
                        searchPoiCallback(null, -1, false);
                    } else {
                        request.setTypes(SEARCH_CATEGORY);
                        request.setLatlng(llp);
                        request.setPagenum(index);
                        request.setPagesize(DEFAULT_PAGE_SIZE);
                        request.setByfoursquare(false);
                        request.setCity(mCity);
                        request.setAccuracy(0);
                        LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                        mGeocodeService.searchpoi(mContext, appKey, new OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(List<PoiItem> poilist, int pageNum, int keywordcount) {
                                dismissProgressDialog();
                                searchPoiCallback(poilist, pageNum, false);
                            }
                        }, request);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + e);
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "APSendMapViewImpl onPoiSearched error = " + e);
        }
    }

    /**
     * Sends every search result to OnSearchListener. A null or empty list delivers emptyItems with
     * the given pageNum, and a non-empty list with pageNum -1 delivers emptyItems with -1. A
     * non-empty list with a real page cancels the POI timeout and delivers that list. The
     * isByFoursquare parameter, not the field, decides whether the first item becomes an address
     * first.
     */
    final void searchPoiCallback(List<PoiItem> poiItems, int pageNum, boolean isByFoursquare) {
        try {
            if (poiItems != null && poiItems.size() != 0) {
                LoggerFactory.getTraceLogger().info(
                        TAG,
                        "searchPoiCallback poiItems !=null poiItems.count = " + poiItems.size() + " pageNum = "
                                + pageNum);
                if (mOnSearchListener != null) {
                    LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null");
                    if (pageNum != -1) {
                        if (poiItems != null) {
                            handler.removeMessages(TIMEOT_ID);
                            LoggerFactory.getTraceLogger().info(
                                    TAG,
                                    "searchPoiCallback mOnSearchListener != null items.count = "
                                            + poiItems.size());
                            // Example: with five items and the flag true, item 0 supplies the
                            // address, city, codes and province for the geocode listener, and the
                            // listener then gets the remaining four; with a single item it gets an
                            // empty list.
                            if (isByFoursquare && mOnGeocodeListener != null) {
                                ReGeocodeResult result = new ReGeocodeResult();
                                result.setFormatAddress(poiItems.get(0).getSnippet());
                                result.setCity(poiItems.get(0).getCityName());
                                result.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
                                        .getLongitude()));
                                result.setAdcode(poiItems.get(0).getAdCode());
                                result.setCityCode(poiItems.get(0).getCityCode());
                                result.setProvince(poiItems.get(0).getProvinceName());
                                mOnGeocodeListener.onReGeocoded(result);
                                LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback" + poiItems.get(0));
                                LoggerFactory.getTraceLogger().debug(TAG,
                                        "searchPoiCallback poiItems size = " + poiItems.size());
                                // Removes the item from the list the search service handed in, not
                                // from a copy.
                                poiItems.remove(0);
                                LoggerFactory.getTraceLogger().debug(TAG,
                                        "searchPoiCallback poiItems size = " + poiItems.size());
                            }
                            mOnSearchListener.onPoiSearched(poiItems, pageNum);
                        } else {
                            LoggerFactory.getTraceLogger().info(TAG,
                                    "searchPoiCallback mOnSearchListener != null pageNum = -1");
                            mOnSearchListener.onPoiSearched(emptyItems, -1);
                        }
                    } else if (pageNum == -1) {
                        LoggerFactory.getTraceLogger().info(TAG,
                                "searchPoiCallback mOnSearchListener != null pageNum = -1");
                        mOnSearchListener.onPoiSearched(emptyItems, pageNum);
                    }
                    LoggerFactory.getTraceLogger().info(TAG,
                            "searchPoiCallback mOnSearchListener != null mOnSearchListener.onPoiSearched");
                } else {
                    LoggerFactory.getTraceLogger().info(TAG,
                            "searchPoiCallback mOnSearchListener mOnSearchListener = null");
                }
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback poiItems=null pageNum = " + pageNum);
                if (mOnSearchListener != null) {
                    mOnSearchListener.onPoiSearched(emptyItems, pageNum);
                }
            }
        } catch (Throwable e) {
            // Exceptions thrown by either listener are logged here and not rethrown.
            LoggerFactory.getTraceLogger().info(TAG, "poiSearchCallback " + e.getMessage());
        }
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapclickListener) {
    }

    /**
     * Clears the map through mAMap.clear() before asking for the screenshot; onMapScreenShot
     * delivers the image later.
     */
    @Override
    public void getMapScreen() {
        LoggerFactory.getTraceLogger().info(TAG, "getMapScreen ");
        if (mAMap != null) {
            mAMap.clear();
            mAMap.getMapScreenShot(this);
        }
    }

    @Override
    public void setOnGetMapScreenListener(OnGetMapScreenListener getMapScreenListener) {
        LoggerFactory.getTraceLogger().info(TAG, "setOnGetMapScreenListener");
        mOnGetMapScreenListener = getMapScreenListener;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot(Bitmap bitmap)");
        try {
            if (mOnGetMapScreenListener != null && bitmap != null) {
                LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot");
                mOnGetMapScreenListener.onGetMapScreened(bitmap);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onMapScreenShot " + e.getMessage());
        }
    }

    /**
     * Pans to the point without changing zoom and marks the move as programmatic. isAddMarker
     * shows the POI marker at the point and takes priority over isDeleteMarker, which hides it. A
     * null point does nothing, and if the POI marker does not exist yet only the camera moves.
     */
    @Override
    public void moveToLatLng(LatLonPoint paramLatLonPoint, boolean isAddMarker, boolean isDeleteMarker) {
        if (paramLatLonPoint != null) {
            LoggerFactory.getTraceLogger().info(
                    TAG,
                    "APSendMapViewImpl moveToLatLng Latitude = " + paramLatLonPoint.getLatitude() + " | Longitude = "
                            + paramLatLonPoint.getLongitude());
            AdapterLatLng mTargetLatLng = new AdapterLatLng(paramLatLonPoint.getLatitude(),
                    paramLatLonPoint.getLongitude());
            AdapterCameraUpdate cameraUpdate = AdapterCameraUpdateFactory.changeLatLng(mTargetLatLng);
            mAMap.moveCamera(cameraUpdate);
            // Set before the marker checks, so onCameraChange keeps the marker visible even on the
            // early-return path.
            mIsMoveAfterSelect = true;
            if (mPOISearchMarker == null) {
                LoggerFactory.getTraceLogger().info(TAG, "mPOISearchMarker is null");
                return;
            }
            if (isAddMarker) {
                mPOISearchMarker.setPosition(mTargetLatLng);
                mPOISearchMarker.setVisible(true);
            } else if (isDeleteMarker) {
                mPOISearchMarker.setVisible(false);
            }
        }
    }

    @Override
    public void stopLocate() {
        stopLocation();
    }

    @Override
    public void setReGeocodeEnable(boolean isEnalbe) {
        mReGeocodeEnable = isEnalbe;
    }

    @Override
    public void setPoiSearchEnable(boolean isEnable) {
        mPoiSearchEnable = isEnable;
    }

    @Override
    public void activate(AdapterLocationSource.OnAdapterLocationChangedListener arg0) {
        super.activate(arg0);
        // Arms the location timeout each time location is activated; onLocationSuccess removes it.
        handler.sendMessageDelayed(Message.obtain(handler, LOCATION_TIME_OUT), LOCATION_TIMEOUT);
    }

    /**
     * Fills a marker info-window view from the marker's title and snippet; a null marker or a null
     * value shows empty text.
     */
    @SuppressWarnings("unused")
    @Override
    public void render(AdapterMarker marker, View view) {
        String title = null;
        String snippet = null;

        if (marker != null) {
            title = marker.getTitle();
            snippet = marker.getSnippet();
        }
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }
    }

    /**
     * Positions the center-anchor marker at the given screen pixel; does nothing before addmaker
     * has created it.
     */
    @Override
    public void setCenterAnchor(int xPixel, int yPixel) {
        if (centerAnchorMarker != null) {
            centerAnchorMarker.setPositionByPixels(xPixel, yPixel);
        }
    }

    /**
     * Creates three markers at (0,0): my location, the selected POI, which starts hidden, and the
     * center anchor. Any existing marker is removed first, so calling this again does not leave
     * duplicates.
     */
    private void addmaker() {
        AdapterLatLng latLng = new AdapterLatLng(0, 0);
        if (mMyLocationMarker != null) {
            mMyLocationMarker.remove();
        }
        mMyLocationMarker = mAMap.addMarker(new AdapterMarkerOptions()
                .position(latLng)
                .icon(AdapterBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.my_location_sendmap))).draggable(false));

        if (mPOISearchMarker != null) {
            mPOISearchMarker.remove();
        }
        mPOISearchMarker = mAMap.addMarker(new AdapterMarkerOptions()
                .position(latLng)
                .icon(AdapterBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.select_other_poi_sendmap))).draggable(false));
        mPOISearchMarker.setVisible(false);

        if (centerAnchorMarker != null) {
            centerAnchorMarker.remove();
        }
        centerAnchorMarker = mAMap.addMarker(new AdapterMarkerOptions()
                .position(latLng)
                .icon(AdapterBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.marker))).draggable(false));

    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        LoggerFactory.getTraceLogger().info(TAG, "setMyLocationEnabled isEnable = " + enable);
        // Only stores the value in the inherited field; this method starts and stops nothing.
        this.mIsMyLocationEnable = enable;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * A distance of 0 or below turns the out-of-limit check off; the listener is called only when
     * a pan exceeds both this distance and 10.
     */
    @Override
    public void setLimitDistance(double distance, OnOutOfLimitDistanceListener listener) {
        mDistance = distance;
        mOutOfLimitDistanceListener = listener;
    }

}
