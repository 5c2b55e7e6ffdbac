/*
 * Drives the Home tab's map features under Robolectric: each test builds MainActivity or a feature
 * activity, performs clicks, takes each started intent with getNextStartedActivity, builds the
 * target activity from it and hands its result back with receiveResult. Shared state sits in
 * statics (Constant's coordinates, WbusPreferences, SharePrefUtil) and in the app database, so
 * setUp pins the coordinates, marks the location city and empties the route and POI history tables
 * before every test. Route plans are BusRouteResult objects assembled from path(), and location
 * fixes are AMapLocation objects built by fix() or set up inline. Route searches end in Amap's
 * error callback here, so the route tests wait for the page's NO_PLAN toast instead of reading
 * real plans.
 */
package com.fenvolin.bus.homemodule;

import static com.fenvolin.bus.homemodule.HomeTestSupport.LAT;
import static com.fenvolin.bus.homemodule.HomeTestSupport.LNG;
import static com.fenvolin.bus.homemodule.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.fenvolin.bus.homemodule.fragment.JalrodexHomeFragment;
import com.fenvolin.bus.homemodule.fragment.JalrodexLinePlanFragment;
import com.fenvolin.bus.homemodule.fragment.LinePlanFragment;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.fenvolin.bus.homemodule.ui.BusStopDetailActivity;
import com.fenvolin.bus.homemodule.ui.NearbyStopActivity;
import com.fenvolin.bus.homemodule.ui.RemindSettingsActivity;
import com.fenvolin.bus.homemodule.ui.SearchPoiActivity;
import com.fenvolin.bus.homemodule.ui.SelectMapPointActivity;
import com.fenvolin.bus.homemodule.ui.TransPlanActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.model.RingEneity;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The Home tab's map jobs: route plan, a plan's steps, the nearby-stop map, reminder settings, the location fix. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreJobsTest {
    /** The line plan's own text when Amap answers no plan (its servers can't be reached here). */
    private static final String NO_PLAN = "查询起点终点距离过短，请重新输入";
    /**
     * The app database singleton; tests seed it through BusDbHelper and read the saved route
     * queries back from it.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // HomeTestSupport.backend() runs first, then Constant's coordinates are set to LAT/LNG so
        // pages behave as if a fix already exists; the location test sets them back to 0 to start
        // with no fix.
        HomeTestSupport.backend();
        Constant.latitude = LAT;
        Constant.longitude = LNG;
        // The location test depends on this starting value: a fix in another city turns it off and
        // a failed fix leaves it on.
        WbusPreferences.getInstance().setAsLocationCity(true);
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Emptying transhistory and searchpoi keeps counts exact: the route test expects two saved
        // queries and the picker's first history row to be the POI it saved.
        db.getWritableDatabase().delete("transhistory", null, null);
        db.getWritableDatabase().delete("searchpoi", null, null);
    }

    /**
     * Walks MainActivity's fragments to the JalrodexHomeFragment, then that fragment's children,
     * and returns the first JalrodexLinePlanFragment found.
     */
    private static JalrodexLinePlanFragment linePlan(MainActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof JalrodexHomeFragment) {
                for (Fragment child : home.getChildFragmentManager().getFragments()) {
                    if (child instanceof JalrodexLinePlanFragment) {
                        return (JalrodexLinePlanFragment) child;
                    }
                }
            }
        }
        // Reached only when no home fragment holds a route plan page, so the test fails here
        // instead of with a null.
        throw new AssertionError("no route plan page");
    }

    /** A row of the route plan page (0 is the start/destination header), laid out. */
    private static View row(JalrodexLinePlanFragment plan, int position) {
        // The page's root view is the RecyclerView itself; measuring with spec 0 (UNSPECIFIED) and
        // laying it out at 1080x1920 binds the visible rows, without which
        // findViewHolderForAdapterPosition returns null.
        RecyclerView list = (RecyclerView) plan.getView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A position with no bound holder gives null here and a NullPointerException on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void routePlanPicksBothEndsSwapsAndKeepsHistory() throws Exception {
        // Saving this POI first makes it row 0 of the search page's history, which the start pick
        // below selects.
        PoiInfo poi = new PoiInfo();
        poi.setName("汉江桥");
        poi.setAddress("汉江路");
        poi.setLat(33.062);
        poi.setLng(107.008);
        BusDbHelper.savePoi(db, poi);
        // setup() takes the activity through create, start, resume and visible, so the home
        // fragments and the route plan page are attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header row is looked up once; later assertions read the same views, so the page must
        // update its header in place rather than rebind it.
        View head = row(linePlan(main), 0);

        // start: a place of the picker's history
        head.findViewById(R.id.upline_stopName_tv).performClick();
        // getNextStartedActivity pops the intent; passing the same intent back to receiveResult
        // lets the shadow match it to the page's request.
        Intent pickStart = shadowOf(main).getNextStartedActivity();
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class, pickStart).setup().get();
        ((ListView) search.findViewById(R.id.search_poi_listview)).performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pickStart, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("汉江桥", text(head, R.id.upline_stopName_tv));

        // destination: the point under the map's centre mark (the user's place)
        head.findViewById(R.id.downline_stopName_tv).performClick();
        Intent pickEnd = shadowOf(main).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchPoiActivity.class, pickEnd).setup().get();
        // Opens SelectMapPointActivity; its OK button returns the point under the centre mark,
        // which is LAT/LNG after setUp, as the end coordinates checked below confirm.
        search.findViewById(R.id.map_location_layout).performClick();
        Intent pickPoint = shadowOf(search).getNextStartedActivity();
        SelectMapPointActivity map = Robolectric.buildActivity(SelectMapPointActivity.class, pickPoint).setup().get();
        map.findViewById(R.id.select_point_ok).performClick();
        // Results are delivered innermost first: the map page's to the search page, then the
        // search page's to MainActivity, following the order the pages were opened.
        shadowOf(search).receiveResult(pickPoint, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(main).receiveResult(pickEnd, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("地图上的点", text(head, R.id.downline_stopName_tv));

        // both ends set: Amap's bus plan search ends in its error callback, the page says so
        waitFor(() -> NO_PLAN.equals(ShadowToast.getTextOfLatestToast()));
        // Entry 0 is the query just searched; its start name and end coordinates show that both
        // picks were stored together.
        Transfer saved = BusDbHelper.getTransfers(db).get(0);
        assertEquals("汉江桥", saved.getStartPosition());
        assertEquals(LAT, saved.getEndLat(), 1e-5);
        assertEquals(LNG, saved.getEndLng(), 1e-5);

        // Without the reset, the waitFor below would be satisfied at once by the earlier toast.
        ShadowToast.reset();
        // The swap also runs a new search, which stores the swapped pair as a second query; that
        // is why the next visit lists two history rows.
        head.findViewById(R.id.line_change).performClick();
        assertEquals("地图上的点", text(head, R.id.upline_stopName_tv));
        assertEquals("汉江桥", text(head, R.id.downline_stopName_tv));
        waitFor(() -> NO_PLAN.equals(ShadowToast.getTextOfLatestToast()));

        // the next visit lists both queries; a tap asks again
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        JalrodexLinePlanFragment plan = linePlan(again);
        // Two fixed rows, the header at 0 and the footer at the end, plus the two saved queries: 2
        // + 2 = 4.
        assertEquals(2 + 2, ((RecyclerView) plan.getView()).getAdapter().getItemCount());
        // Compared as sets because the order of the two history rows is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("汉江桥", "地图上的点")), new HashSet<>(Arrays.asList(
                text(row(plan, 1), R.id.histroy_start), text(row(plan, 2), R.id.histroy_start))));
        View history = row(plan, 1);
        ShadowToast.reset();
        // A tap copies the row's start and end into the header and searches again, so the same
        // toast returns.
        history.findViewById(R.id.linear_history).performClick();
        assertEquals(text(history, R.id.histroy_start), text(row(plan, 0), R.id.upline_stopName_tv));
        assertEquals(text(history, R.id.histroy_end), text(row(plan, 0), R.id.downline_stopName_tv));
        waitFor(() -> NO_PLAN.equals(ShadowToast.getTextOfLatestToast()));

        // the footer clears the history
        row(plan, 3).performClick();
        assertTrue(BusDbHelper.getTransfers(db).isEmpty());
        assertEquals(2, ((RecyclerView) plan.getView()).getAdapter().getItemCount());
    }

    @Test
    public void olderRoutePlanSavesASwapUnderTheSwappedNames() {
        // The older route page is added over MainActivity's content with commitNow, so it is
        // attached before its results are delivered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinePlanFragment plan = new LinePlanFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plan).commitNow();
        // Result code 1003 sets the start and 1004 the end, each with a LatLng extra and a name
        // extra.
        plan.onActivityResult(0, 1003, new Intent().putExtra("latlng", new LatLng(33.062, 107.008)).putExtra("start", "汉江桥"));
        plan.onActivityResult(0, 1004, new Intent().putExtra("latlng", new LatLng(LAT, LNG)).putExtra("end", "地图上的点"));
        // onChange swaps the ends; together with the query saved when both ends were set, this
        // leaves two saved queries.
        plan.onChange();
        List<Transfer> saved = BusDbHelper.getTransfers(db);
        assertEquals(2, saved.size());
        // Each query's start latitude must belong to its start name: 33.062 for 汉江桥, LAT for the
        // other. A swap that kept the old coordinates under the new names would fail here.
        for (Transfer query : saved) {
            assertEquals(query.getStartPosition(), "汉江桥".equals(query.getStartPosition()) ? 33.062 : LAT, query.getStartLat(), 1e-5);
        }
    }

    /**
     * Builds a one-step BusPath: a walk of walk metres from LAT/LNG to 汉江桥, then a ride on
     * lineName from 汉江桥 to the stop named to, passing passed stations. The fixed 1500 s duration,
     * 8250 m distance and cost 1 give the summary text checked in aPlanOpensItsStepsOverTheMap.
     */
    private static BusPath path(String lineName, String to, int passed, float walk) {
        WalkStep walkStep = new WalkStep();
        walkStep.setInstruction("步行到达汉江桥");
        walkStep.setDistance(walk);
        walkStep.setPolyline(Arrays.asList(new LatLonPoint(LAT, LNG), new LatLonPoint(33.062, 107.008)));
        RouteBusWalkItem walkItem = new RouteBusWalkItem();
        walkItem.setSteps(Arrays.asList(walkStep));
        BusStationItem from = new BusStationItem();
        from.setBusStationName("汉江桥");
        from.setLatLonPoint(new LatLonPoint(33.062, 107.008));
        BusStationItem arrival = new BusStationItem();
        arrival.setBusStationName(to);
        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineName(lineName);
        line.setDepartureBusStation(from);
        line.setArrivalBusStation(arrival);
        // The steps page shows this count plus one: 2 passed stations appear as 3站.
        line.setPassStationNum(passed);
        line.setPolyline(Arrays.asList(new LatLonPoint(33.062, 107.008), new LatLonPoint(33.068, 107.024)));
        BusStep step = new BusStep();
        step.setWalk(walkItem);
        step.setBusLines(Arrays.asList(line));
        BusPath path = new BusPath();
        path.setSteps(Arrays.asList(step));
        path.setDuration(1500);
        path.setDistance(8250);
        path.setWalkDistance(walk);
        path.setCost(1);
        return path;
    }

    @Test
    public void aPlanOpensItsStepsOverTheMap() throws Exception {
        // the plans as Amap's callback hands them to the page (kept in Constant, listed by showRoutes)
        BusRouteResult result = new BusRouteResult();
        // The result carries its start and target points as well as the plans.
        result.setStartPos(new LatLonPoint(LAT, LNG));
        result.setTargetPos(new LatLonPoint(33.068, 107.024));
        result.setPaths(Arrays.asList(path("1路(火车站-大学城)", "市医院", 1, 300), path("K1路(火车站-机场)", "体育馆", 2, 100)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JalrodexLinePlanFragment plan = linePlan(main);
        Constant.setObject(result);
        plan.showRoutes(result);
        // Row 0 is the header, so row 2 holds the second plan, the K1 line.
        View second = row(plan, 2);
        // The name is cut at the bracket: K1路(火车站-机场) is shown as K1路.
        assertEquals("K1路", text(second, R.id.discribleView).trim());
        // 1500 s is 25 minutes, 8250 m is 8.25 km, the walk is 100 m and a cost of 1 shows as 1.0.
        assertEquals("约25分钟 • 8.25公里 • 步行100米 • 票价  1.0  元", text(second, R.id.distanceView));

        // The row's tail opens TransPlanActivity for this plan.
        second.findViewById(R.id.line_plan_tail).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        TransPlanActivity trans = Robolectric.buildActivity(TransPlanActivity.class, opened).setup().get();
        ListView steps = trans.findViewById(R.id.trans_listview);
        // The plan's one BusStep gives two rows, its walk and then its ride, so position 1 is the
        // ride.
        assertEquals(2, steps.getAdapter().getCount());
        View ride = steps.getAdapter().getView(1, null, steps);
        assertEquals("乘坐K1路到达体育馆", text(ride, R.id.discrible_text));
        assertEquals("3站", text(ride, R.id.distance_text));
        // Two pages in the pager for this plan.
        assertEquals(2, ((android.support.v4.view.ViewPager) trans.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aPlanStartingOnFootNamesItsFirstLineWhole() throws Exception {
        // This path has a single step holding both a walk and a ride.
        BusPath onFoot = path("1路(火车站-大学城)", "市医院", 1, 300);
        BusStep walk = new BusStep();
        walk.setWalk(onFoot.getSteps().get(0).getWalk());
        // A walk-only step (no bus lines) is put before it, so the plan's first step names no
        // line; the row must still take its name from the first step that has one.
        onFoot.setSteps(Arrays.asList(walk, onFoot.getSteps().get(0)));
        BusRouteResult result = new BusRouteResult();
        result.setStartPos(new LatLonPoint(LAT, LNG));
        result.setTargetPos(new LatLonPoint(33.068, 107.024));
        result.setPaths(Arrays.asList(onFoot));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JalrodexLinePlanFragment plan = linePlan(main);
        Constant.setObject(result);
        plan.showRoutes(result);
        assertEquals("1路", text(row(plan, 1), R.id.discribleView).trim());

        // its page over the map starts with the line, not with an arrow
        row(plan, 1).findViewById(R.id.line_plan_tail).performClick();
        TransPlanActivity trans = Robolectric.buildActivity(TransPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The pager's first page title must be the line name.
        assertEquals("1路", text(trans.findViewById(R.id.view_pager), R.id.title));
    }

    @Test
    public void nearbyMapShowsTheStopsAroundTheFix() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nearby-location button opens NearbyStopActivity; its fix is then delivered by
        // calling onLocationChanged directly.
        main.findViewById(R.id.bus_nearby_loc).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        NearbyStopActivity nearby = Robolectric.buildActivity(NearbyStopActivity.class, opened).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        nearby.onLocationChanged(fix);
        MapView map = nearby.findViewById(R.id.near_stop_mapView);
        // At the page's starting zoom only one stop marker appears for this fix.
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 1);
        Marker square = map.getMap().getMapScreenMarkers().get(0);
        assertEquals("人民广场", square.getTitle());

        // zoomed out, the map shows all the stops of the 0.02° box around the fix, and no others
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));
        waitFor(() -> map.getMap().getMapScreenMarkers().size() > 1);
        // two loads may overlap while the camera moves: count each stop once
        Set<String> names = new TreeSet<>();
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            names.add(marker.getTitle());
        }
        assertEquals("[人民广场, 体育馆, 南湖公园, 市医院, 汉江桥]", names.toString());

        // moved on to 市医院, its box adds 东关 and 北门; the stops already shown get no second marker
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.068, 107.024), 13));
        waitFor(() -> map.getMap().getMapScreenMarkers().stream().anyMatch(m -> "东关".equals(m.getTitle())));
        // Five stops from before plus 东关 and 北门 make 7; any repeated marker would raise the count.
        assertEquals(7, map.getMap().getMapScreenMarkers().size());

        // Tapping the info window of the 人民广场 marker opens BusStopDetailActivity for that stop.
        nearby.onInfoWindowClick(square);
        Intent stop = shadowOf(nearby).getNextStartedActivity();
        assertEquals(BusStopDetailActivity.class.getName(), stop.getComponent().getClassName());
        // The stop travels as a Parcelable extra under busStop, and its id identifies the stop
        // that was tapped.
        assertEquals("091600003", ((BusStop) stop.getParcelableExtra("busStop")).getStopId());
    }

    /** The device's ringtones (MediaStore): one built-in tone, nothing on external storage. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Answers with a MatrixCursor over the caller's own columns; only the internal audio URI
         * gets a row, so external storage yields an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                // Values are placed by position, so they fit only a projection of nine columns in
                // this order; MatrixCursor.addRow throws IllegalArgumentException when the count
                // differs.
                cursor.addRow(new Object[] {7, "", "", "叮咚", "/system/media/audio/dingdong.ogg", "audio/ogg", "1", "dingdong.ogg", "1000"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        /**
         * The write and type methods do nothing and return null or 0; the settings page only
         * queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void remindSettingsStoreTheCountAndTheRing() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the page's MediaStore queries reach the
        // provider above.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Resets the stored count to 1 and the ring to empty, so the page opens showing 1站.
        SharePrefUtil.setRingAhead(1);
        SharePrefUtil.setRingPath("");
        // ShadowMediaPlayer needs media info for every data source; this gives each one a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RemindSettingsActivity settings = Robolectric.buildActivity(RemindSettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        assertEquals("1站", text(root, R.id.set_earliy_count));

        // the count: a tap two rows below the wheel's middle, then 确定
        settings.findViewById(R.id.set_earliy_count_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(com.zt.publicmodule.R.id.wheel_picker);
        // Running the main looper lays out the dialog so the wheel has a height to aim at.
        shadowOf(Looper.getMainLooper()).idle();
        // Half the height plus two fifths of it, e.g. a 500 px wheel gives 250 + 200 = 450 px.
        float y = wheel.getHeight() / 2f + 2 * wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        // One second on the looper clock lets the wheel's scroll settle before 确定 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(com.zt.publicmodule.R.id.sure).performClick();
        assertEquals("提前二站", text(root, R.id.set_earliy_count));
        assertEquals(2, SharePrefUtil.getRingAhead());

        // the ring: the device's tones open under 提示音; the chosen one is kept as "title,path"
        settings.findViewById(R.id.set_sound_layout).performClick();
        ListView tones = settings.findViewById(R.id.sound_listview);
        assertEquals(View.VISIBLE, tones.getVisibility());
        int dingdong = 0;
        // Searches for the tone's position; if 叮咚 were missing, the index would run past the end
        // and getItem would throw.
        while (!"叮咚".equals(((RingEneity) tones.getAdapter().getItem(dingdong)).getTitle())) {
            dingdong++;
        }
        tones.performItemClick(null, dingdong, dingdong);
        assertEquals("叮咚", text(root, R.id.set_sound_name));
        assertEquals("叮咚,/system/media/audio/dingdong.ogg", SharePrefUtil.getRingPath());

        // opened again, the device's one tone is listed once
        RemindSettingsActivity again = Robolectric.buildActivity(RemindSettingsActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.sound_listview)).getAdapter().getCount());
    }

    @Test
    public void locationFixInTheCityAnotherCityOrNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Zero coordinates mean no fix yet, which makes the page start LocationService.
        Constant.latitude = 0;
        Constant.longitude = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no fix yet: the nearby page starts the location service
        assertNotNull(HomeTestSupport.nextStarted(main, LocationService.class));
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // The listener is a private field, read by reflection so fixes can be fed to the service
        // directly.
        Field field = LocationService.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        AMapLocationListener listener = (AMapLocationListener) field.get(service);

        // a fix in the city (Amap's city code 0916) becomes Constant's coordinates and fills the nearby list
        listener.onLocationChanged(fix(0, LAT, LNG, "0916"));
        assertEquals(LAT, Constant.latitude, 1e-9);
        assertEquals(LNG, Constant.longitude, 1e-9);
        RecyclerView nearby = main.findViewById(R.id.rv_nearby);
        // More than three items shows the nearby list was filled from the new coordinates.
        waitFor(() -> nearby.getAdapter().getItemCount() > 3);

        // a fix in another city clears them and says so
        listener.onLocationChanged(fix(0, 34.27, 108.95, "029"));
        // The sum is 0 only if the 34.27/108.95 fix was not stored and the coordinates were
        // cleared.
        assertEquals(0, Constant.latitude + Constant.longitude, 0);
        assertFalse(WbusPreferences.getInstance().isAsLocationCity());
        waitFor(() -> app.getString(R.string.location_other_city).equals(ShadowToast.getTextOfLatestToast()));

        // a failed fix
        ShadowToast.reset();
        // A nonzero error code with no city code stands for a failed fix; it sets the
        // location-city flag back on.
        listener.onLocationChanged(fix(12, 0, 0, null));
        assertTrue(WbusPreferences.getInstance().isAsLocationCity());
        waitFor(() -> "定位失败，请检查您的网络或者系统定位权限设置".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fix with the given error code, coordinates and city code; a null city code is used
     * for the failed fix.
     */
    private static AMapLocation fix(int errorCode, double latitude, double longitude, String cityCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(errorCode);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setCityCode(cityCode);
        return fix;
    }
}
