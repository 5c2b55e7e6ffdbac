/*
 * Walks the Home tab's user jobs through the app's own activities, fragments and services under
 * Robolectric. These cover the nearby list and banner on MainActivity, line detail with live
 * buses, stop detail with its lines and destination picker, adding and removing a favourite and
 * its reminder, the favourites list, and stop search with history. Data comes from the backend
 * that HomeTestSupport.backend() returns, and tests read its BusData to compute expected values.
 * setUp clears saved lines and the reminder count and places the device at LAT/LNG. Asynchronous
 * screens are awaited with waitFor, and started activities and services are read from
 * Robolectric's shadows.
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

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.adapter.BusSearchAutoCompleteAdapter;
import com.fenvolin.bus.homemodule.adapter.JalrodexFavoriteNewAdapter;
import com.fenvolin.bus.homemodule.adapter.JalrodexNearByNewAdapter;
import com.fenvolin.bus.homemodule.fragment.JalrodexFavoriteNewFragment;
import com.fenvolin.bus.homemodule.service.ArrivalService;
import com.fenvolin.bus.homemodule.ui.BusLineDetailNewActivity;
import com.fenvolin.bus.homemodule.ui.BusQueryActivity;
import com.fenvolin.bus.homemodule.ui.BusQueryDestinationActivity;
import com.fenvolin.bus.homemodule.ui.BusStopDetailActivity;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.youth.banner.Banner;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.backend.BusData;

/** The Home tab's jobs, each through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String LINE_1 = "09160010"; // 1路 火车站 -> 大学城, 人民广场 is stop 3
    private BackendStandIn backend;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        backend = HomeTestSupport.backend();
        Constant.latitude = LAT;
        Constant.longitude = LNG;
        WbusPreferences.getInstance().setAsLocationCity(true);
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // No saved lines and no reminders are on at the start, which the favourite and reminder
        // counts below assume.
        db.getWritableDatabase().delete("buslinecollected", null, null);
        SharePrefUtil.setTipNumber(0);
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before returning, so callers can
        // look up its views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The stop detail intent BusUtil builds from the /line reply, as a nearby or favourite row would. */
    private Intent lineDetailIntent(FragmentActivity from, String lineId) throws Exception {
        // The start happens asynchronously; the started intent is taken from the shadow instead of
        // being launched, so tests can build the detail activity from it.
        BusUtil.showBusLineDetail(from, lineId, "人民广场", LNG, LAT, db);
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void homeTabListsNearbyStopsAndOpensSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_nearby);
            return list != null && list.getAdapter().getItemCount() > 3;
        });
        RecyclerView list = main.findViewById(R.id.rv_nearby);
        List<Nearby> rows = ((JalrodexNearByNewAdapter) list.getAdapter()).getmData();
        // Row 0 is the type 1 row for 人民广场, followed by a type 3 row.
        assertEquals("1", rows.get(0).getType());
        assertEquals("人民广场", rows.get(0).getStopName());
        assertEquals("3", rows.get(1).getType());

        // the banner of the MODE3 config blocks
        Banner banner = main.findViewById(R.id.banner_home);
        // The banner fills its pager asynchronously; two pages are expected.
        waitFor(() -> bannerPages(banner) == 2);

        // The title search bar opens BusQueryActivity.
        main.findViewById(R.id.ll_title_search).performClick();
        assertEquals(BusQueryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the page count of the first ViewPager child that has an adapter, or 0 while none has
     * one, so waitFor keeps polling.
     */
    private static int bannerPages(Banner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager && ((ViewPager) banner.getChildAt(i)).getAdapter() != null) {
                return ((ViewPager) banner.getChildAt(i)).getAdapter().getCount();
            }
        }
        return 0;
    }

    @Test
    public void lineDetailShowsTheLinesLiveBuses() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = lineDetailIntent(from, LINE_1);
        assertEquals(BusLineDetailNewActivity.class.getName(), intent.getComponent().getClassName());

        // the b[] strings "carId|busType|order|arrived|lng|lat" of the /line reply
        BusData data = backend.data();
        // Expected buses come from the same data the backend answers with, and are compared in
        // order, field by field, with the parcelled list.
        List<BusData.LiveBus> expected = data.liveBuses(data.lines.get(LINE_1));
        ArrayList<BusLive> lives = intent.getParcelableArrayListExtra("busLiveList");
        assertFalse(expected.isEmpty());
        assertEquals(expected.size(), lives.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).carId, lives.get(i).getCarId());
            assertEquals(expected.get(i).order, lives.get(i).getOrder());
            assertEquals(expected.get(i).arrived, lives.get(i).getArrived());
            assertEquals(expected.get(i).lng, lives.get(i).getJingdu(), 1e-9);
            assertEquals(expected.get(i).lat, lives.get(i).getWeidu(), 1e-9);
        }

        BusLineDetailNewActivity detail = Robolectric.buildActivity(BusLineDetailNewActivity.class, intent).setup().get();
        RecyclerView stops = detail.findViewById(R.id.rv_bus_line_detail);
        assertEquals(6, stops.getAdapter().getItemCount());
        assertEquals("1路", ((TextView) detail.findViewById(R.id.bus_line_name)).getText().toString());
        // The arrival text must not be the no-data message 暂无车辆数据.
        String arrival = ((TextView) detail.findViewById(R.id.stop_desc)).getText().toString();
        assertFalse(arrival, arrival.contains("暂无车辆数据"));
    }

    @Test
    public void stopDetailListsTheLinesThroughTheStop() throws Exception {
        BusStop stop = new BusStop();
        stop.setStopId("091600003");
        stop.setStopName("人民广场");
        stop.setJingdu(LNG);
        stop.setWeidu(LAT);
        // The detail screen takes the stop as a parcelable extra and loads its lines itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusStopDetailActivity.class).putExtra("busStop", stop);
        BusStopDetailActivity activity = Robolectric.buildActivity(BusStopDetailActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.stop_listview);
        // Waits for the three lines that pass stop 091600003.
        waitFor(() -> list.getAdapter().getCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nearby_item_line_name)).getText());
        }
        // The names are joined in list order, so this also checks the order 1路, 2路, K1路.
        assertEquals("1路2路K1路", names.toString());

        // its search bar picks a destination stop from the stops on the device
        activity.findViewById(R.id.title_middle_search_rl).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        BusQueryDestinationActivity destination = Robolectric.buildActivity(BusQueryDestinationActivity.class, pick).setup().get();
        ((TextView) destination.findViewById(R.id.destination_key)).setText("体育");
        ListView stops = destination.findViewById(R.id.destination_list);
        waitFor(() -> stops.getAdapter().getCount() == 1);
        stops.performItemClick(null, 0, 0);
        // Result code 2 comes back with the picked stop.
        assertEquals(2, shadowOf(destination).getResultCode());
        // The two activities were built separately, so the result is handed back to the stop
        // detail by hand.
        shadowOf(activity).receiveResult(pick, 2, shadowOf(destination).getResultIntent());
        assertEquals("体育馆", ((TextView) activity.findViewById(R.id.end_stop_name_tv)).getText().toString());
    }

    @Test
    public void lineDetailAddsAndRemovesAFavouriteAndItsReminder() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusLineDetailNewActivity detail = Robolectric.buildActivity(BusLineDetailNewActivity.class,
                lineDetailIntent(from, LINE_1)).setup().get();

        // The collect button saves the line at the stop the intent named, 人民广场, which has stop
        // order 3.
        detail.findViewById(R.id.line_detail_collected_layout).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        BusLineCollected saved = BusDbHelper.getCollectedLine(db, LINE_1, "091600003", "0916");
        assertNotNull(saved);
        assertEquals(3, saved.getOrder());

        // The clock button turns the reminder on: ArrivalService starts with the row marked open,
        // and the reminder count goes from 0 to 1.
        detail.findViewById(R.id.line_detail_clock_layout).performClick();
        Intent service = HomeTestSupport.nextStarted(detail, ArrivalService.class);
        assertTrue(((BusLineCollected) service.getParcelableExtra("remind")).isOpenService());
        assertEquals(1, SharePrefUtil.getTipNumber());
        // the service runs in the foreground under one notice
        ServiceController<ArrivalService> running = Robolectric.buildService(ArrivalService.class, service).create().startCommand(0, 1);
        assertEquals(1, notices("候车提醒已开启"));

        // switching the reminder off asks first
        detail.findViewById(R.id.line_detail_clock_layout).performClick();
        // Clicking dialog_btn02 goes ahead with switching the reminder off.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.zt.publicmodule.R.id.dialog_btn02).performClick();
        Intent off = HomeTestSupport.nextStarted(detail, ArrivalService.class);
        assertFalse(((BusLineCollected) off.getParcelableExtra("remind")).isOpenService());
        // The reminder count drops back to 0.
        assertEquals(0, SharePrefUtil.getTipNumber());
        // the last reminder off stops the service, and its notice goes with it
        running.withIntent(off).startCommand(0, 2).destroy();
        assertEquals(0, notices("候车提醒已开启"));

        // A second click on collect removes the saved line.
        detail.findViewById(R.id.line_detail_collected_layout).performClick();
        assertEquals("收藏取消", ShadowToast.getTextOfLatestToast());
        assertNull(BusDbHelper.getCollectedLine(db, LINE_1, "091600003", "0916"));
    }

    /**
     * Counts posted notifications whose title extra equals the given text.
     */
    private static long notices(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).count();
    }

    @Test
    public void favouritesShowLiveCountsAndDelete() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusLineDetailNewActivity detail = Robolectric.buildActivity(BusLineDetailNewActivity.class,
                lineDetailIntent(from, LINE_1)).setup().get();
        detail.findViewById(R.id.line_detail_collected_layout).performClick();

        JalrodexFavoriteNewFragment favourites = new JalrodexFavoriteNewFragment();
        FragmentActivity host = host(favourites);
        RecyclerView list = favourites.getView().findViewById(R.id.rv_favorite);
        JalrodexFavoriteNewAdapter adapter = (JalrodexFavoriteNewAdapter) list.getAdapter();
        int away = backend.data().stopsAway(backend.data().lines.get(LINE_1), "091600003");
        // Waits for both the row and its live count, since the count fills in after the row
        // appears.
        waitFor(() -> adapter.getmData().size() == 1 && String.valueOf(away).equals(adapter.getmData().get(0).getStopNum()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("1路", ((TextView) row.itemView.findViewById(R.id.collect_line_name)).getText().toString());

        // A long press asks before deleting; dialog_btn02 goes ahead with it.
        row.itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.zt.publicmodule.R.id.dialog_btn02).performClick();
        assertNull(BusDbHelper.getCollectedLine(db, LINE_1, "091600003", "0916"));
        // its reminder was off: the reminder service is left alone
        assertNull(HomeTestSupport.nextStarted(host, ArrivalService.class));
    }

    @Test
    public void searchFindsAStopOpensItAndKeepsItInHistory() throws Exception {
        BusQueryActivity query = Robolectric.buildActivity(BusQueryActivity.class).setup().get();
        ListView list = query.findViewById(R.id.query_list);
        ((TextView) query.findViewById(R.id.query_key)).setText("人民");
        // Suggestions load asynchronously as the key changes.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Suggestions hold the entity package's own BusStop class, whose name is read with getSn.
        assertEquals("人民广场", ((com.fenvolin.bus.homemodule.entity.BusStop)
                ((BusSearchAutoCompleteAdapter) list.getAdapter()).getItems().get(0)).getSn());

        // Picking the first suggestion opens stop detail with a BusStop whose id is 091600003.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(query).getNextStartedActivity();
        assertEquals(BusStopDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("091600003", ((BusStop) opened.getParcelableExtra("busStop")).getStopId());

        ((TextView) query.findViewById(R.id.query_key)).setText("");
        assertEquals("历史记录", ((TextView) query.findViewById(R.id.query_hint)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }
}
