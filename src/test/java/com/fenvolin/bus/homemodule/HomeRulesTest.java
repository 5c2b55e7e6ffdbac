/*
 * Checks the rules behind the Home tab's jobs under Robolectric: which favourites the nearby list
 * takes, which stop a nearby favourite opens at, when an arrival reminder fires and under which
 * notification id, the cap of three reminders, and the coordinate order of a picked location.
 * setUp puts the device at HomeTestSupport's LAT/LNG and clears the saved-line table, the reminder
 * count and the notification cache. Each test therefore starts with no favourites, and favourite()
 * inserts the rows it needs. Asynchronous loads are awaited with waitFor.
 */
package com.fenvolin.bus.homemodule;

import static com.fenvolin.bus.homemodule.HomeTestSupport.LAT;
import static com.fenvolin.bus.homemodule.HomeTestSupport.LNG;
import static com.fenvolin.bus.homemodule.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.amap.api.maps2d.model.LatLng;
import com.fenvolin.bus.homemodule.adapter.JalrodexNearByNewAdapter;
import com.fenvolin.bus.homemodule.fragment.JalrodexFavoriteNewFragment;
import com.fenvolin.bus.homemodule.model.JalrodexNearByNewDataManager;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.service.ArrivalThread;
import com.fenvolin.bus.homemodule.ui.BusLineDetailNewActivity;
import com.fenvolin.bus.homemodule.ui.SearchPoiActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.backend.BusData;

/** The rules the Home tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private BackendStandIn backend;
    private DatabaseHelper db;
    private Application app;

    @Before
    public void setUp() {
        backend = HomeTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // Sets the static device position to the same point most favourite() rows are saved at.
        Constant.latitude = LAT;
        Constant.longitude = LNG;
        WbusPreferences.getInstance().setAsLocationCity(true);
        db = DatabaseHelper.getInstance(app);
        // Deletes all saved lines so that rows from an earlier test do not show up.
        db.getWritableDatabase().delete("buslinecollected", null, null);
        // The reminder count and the reminder notification cache start empty, which the cap and
        // notice checks rely on.
        SharePrefUtil.setTipNumber(0);
        Constant.notificationCache.clear();
        // the reminder's tone: a playable R.raw.ms for Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A saved line and stop, as the line detail's collect button stores it. */
    private BusLineCollected favourite(String lineId, String lineName, String stopId, int order, double lng, double lat) {
        BusLineCollected c = new BusLineCollected();
        c.setLineId(lineId);
        c.setPhone(lineName);
        c.setStopId(stopId);
        c.setCurrentStopName("人民广场");
        c.setEndStopName("终点");
        c.setOrder(order);
        c.setJingdu(lng);
        c.setWeidu(lat);
        c.setCityCode("0916");
        c.setLastQueryTime("2026-12-12 09:00:00");
        BusLineCollectedDB.insertCollected(db, c);
        // Reads the row back by line, stop and city so callers get it as the database stored it;
        // the city code must match the 0916 set above.
        return BusDbHelper.getCollectedLine(db, lineId, stopId, "0916");
    }

    @Test
    public void nearbyTakesOnlyFavouritesWithin2km() throws Exception {
        favourite("09160010", "1路", "091600003", 3, LNG, LAT);
        // same stop, but saved 0.03° (about 2.8 km) further east: left out of the nearby request
        favourite("09160020", "2路", "091600003", 3, LNG + 0.03, LAT);
        JalrodexNearByNewAdapter adapter = new JalrodexNearByNewAdapter(
                Robolectric.buildActivity(FragmentActivity.class).setup().get(), db);
        // refresh loads into the adapter asynchronously; waitFor polls until rows arrive.
        new JalrodexNearByNewDataManager(app, adapter, db, null).refresh();
        waitFor(() -> adapter.getmData() != null && adapter.getmData().size() > 0);
        List<String> favouriteLines = new ArrayList<>();
        for (Object row : adapter.getmData()) {
            // Type 2 rows are the favourites within the mixed nearby list.
            if ("2".equals(((Nearby) row).getType())) {
                favouriteLines.add(((Nearby) row).getLineId());
            }
        }
        assertEquals("[09160010]", favouriteLines.toString());
    }

    @Test
    public void aNearbyFavouriteOpensItsLineAtItsOwnStop() throws Exception {
        favourite("09160010", "1路", "091600003", 3, LNG, LAT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_nearby);
        // More than three rows means the nearby load has finished.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        List<Nearby> rows = ((JalrodexNearByNewAdapter) list.getAdapter()).getmData();
        int favourite = 0;
        while (!"2".equals(rows.get(favourite).getType())) {
            favourite++;
        }
        // Without measure and layout the RecyclerView has no bound view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(favourite).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BusLineDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        // selected at 人民广场, not at the row's "开往" stop (the terminal 大学城)
        assertEquals("人民广场", opened.getStringExtra("stopName"));
    }

    @Test
    public void reminderFiresWhenABusIsRingAheadStopsBefore() throws Exception {
        // 09:03: bus F1018 of 1路 is on its way to stop 3 (order 3, not arrived)
        backend = HomeTestSupport.backend("2026-12-12T01:03:00Z");
        BusData data = backend.data();
        BusData.LiveBus moving = data.liveBuses(data.lines.get("09160010")).get(1);
        // encode() begins with carId|busType|order|arrived, so this bus is at order 3 and has not
        // arrived.
        assertEquals("F1018|1|3|0", moving.encode().substring(0, 11));
        // Warn one stop ahead: a bus at order 3 triggers the stop with order 4.
        SharePrefUtil.setRingAhead(1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Two reminders run on the same line: stop 5 built with 2, stop 4 built with 1. Only stop
        // 4 sits ringAhead stops past the bus.
        new ArrivalThread(app, favourite("09160010", "1路", "091600005", 5, LNG, LAT), db, 2).queryArrivals();
        new ArrivalThread(app, favourite("09160010", "1路", "091600004", 4, LNG, LAT), db, 1).queryArrivals();
        waitFor(() -> shadowOf(nm).size() > 0);
        // Gives the stop-5 thread time to post a late notice and runs queued main-thread work, so
        // the count below would catch a second notice.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // one notice, for stop 4 (the bus's order + ringAhead), under the id its cache key names
        assertEquals(1, shadowOf(nm).size());
        // 1001 + 10100 = 11101, the number at the head of stop 4's cache key; the stop-5 thread's
        // key starts with 11102.
        assertNotNull(shadowOf(nm).getNotification(1001 + 10100));
        assertTrue(Constant.notificationCache.containsKey("11101,09160010,091600004"));
        assertFalse(Constant.notificationCache.containsKey("11102,09160010,091600005"));
    }

    @Test
    public void atMostThreeRemindersAreOn() throws Exception {
        BusLineCollected saved = favourite("09160010", "1路", "091600003", 3, LNG, LAT);
        JalrodexFavoriteNewFragment favourites = new JalrodexFavoriteNewFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();

        // With three reminders already on, a fourth toggle is refused: a toast, no service start,
        // and no change to the row.
        SharePrefUtil.setTipNumber(3);
        favourites.toggleRemind(saved, new ImageView(activity));
        assertEquals("最多允许开启三个提醒！", ShadowToast.getTextOfLatestToast());
        assertNull(HomeTestSupport.nextStarted(activity, ArrivalService.class));
        assertFalse(BusDbHelper.getCollectedLine(db, "09160010", "091600003", "0916").isOpenService());

        // With two on, the same toggle starts ArrivalService, marks the row open and raises the
        // count to 3.
        SharePrefUtil.setTipNumber(2);
        favourites.toggleRemind(saved, new ImageView(activity));
        assertNotNull(HomeTestSupport.nextStarted(activity, ArrivalService.class));
        assertTrue(BusDbHelper.getCollectedLine(db, "09160010", "091600003", "0916").isOpenService());
        assertEquals(3, SharePrefUtil.getTipNumber());
    }

    @Test
    public void myLocationGoesToTheRoutePlanAsLatitudeThenLongitude() {
        Intent intent = new Intent(app, SearchPoiActivity.class).putExtra("titleFlag", "0");
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
        search.findViewById(R.id.my_location_layout).performClick();
        // Result code 1003 carries a LatLng built latitude first. Swapping the order would put LNG
        // in latitude, which both this check and the separate lat extra would catch.
        assertEquals(1003, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        LatLng start = result.getParcelableExtra("latlng");
        assertEquals(LAT, start.latitude, 1e-9);
        assertEquals(LNG, start.longitude, 1e-9);
        assertEquals(LAT, result.getDoubleExtra("lat", 0), 1e-9);
    }
}
